/*
 * Toggles a tag when its whole row is tapped. Membership in the shared selectedTags list decides
 * the direction, and adding past maxCount is refused with a toast. The checkbox and the tag flag
 * are both set after every accepted toggle: a row tap on a selected tag removes it from the list
 * and unchecks the box, and a tap on an unselected tag below the limit adds and checks it.
 */
package com.youth.weibang.widget;

import android.view.View;

import com.youth.weibang.def.VideoTagDef;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.util.ToastUtils;

class TagRowClickListener implements View.OnClickListener {
    final VideoTagDef tag;
    final PrintCheck checkBox;
    final TagGridAdapter owner;

    TagRowClickListener(TagGridAdapter owner, VideoTagDef tag, PrintCheck checkBox) {
        super();
        this.owner = owner;
        this.tag = tag;
        this.checkBox = checkBox;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {

        boolean isChecked = owner.selectedTags.contains(tag);
        if (isChecked) {
            isChecked = false;
            owner.selectedTags.remove(tag);
        } else {
            if (owner.selectedTags.size() >= owner.maxCount) {
                isChecked = false;
                this.checkBox.setChecked(isChecked);
                this.tag.setChecked(isChecked);
                ToastUtils.showText(owner.activity, "最多可选" + owner.maxCount + "项");
                return;
            }
            owner.selectedTags.add(tag);
            isChecked = true;
        }
        checkBox.setChecked(isChecked);
        tag.setChecked(isChecked);
    }
}
