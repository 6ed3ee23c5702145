// Stand-in for ViewPagerIndicator's PageIndicator (com.viewpagerindicator; served only as an apklib, which
// cannot go on the class path here): an indicator bound to a ViewPager that follows its page changes.
package com.viewpagerindicator;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
    void setViewPager(ViewPager view);

    void setViewPager(ViewPager view, int initialPosition);

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    void notifyDataSetChanged();
}
