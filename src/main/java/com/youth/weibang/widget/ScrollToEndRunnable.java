/*
 * Scrolls the owner's tag grid to position tags.size(), past the last tag, and is posted after a
 * new tag is added.
 */
package com.youth.weibang.widget;

class ScrollToEndRunnable implements Runnable {
    final TagInputListener owner;

    ScrollToEndRunnable(TagInputListener owner) {
        super();
        this.owner = owner;
    }

    @Override // java.lang.Runnable
    public void run() {
        owner.gridView.smoothScrollToPosition(owner.tags.size());
    }
}
