/*
 * Toggles a tag's selection when its checkbox is tapped, keeping the adapter's shared selectedTags
 * list, the checkbox and the tag's checked flag in step. Whether the tag is already in
 * selectedTags decides the direction. Selecting is refused with a toast once the list holds
 * maxCount entries: with maxCount 3 and three tags selected, a tap on a fourth unchecks its box
 * and leaves the list unchanged.
 */
package com.youth.weibang.widget;

import android.view.View;

import com.youth.weibang.def.VideoTagDef;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.util.ToastUtils;

class TagCheckClickListener implements View.OnClickListener {
    final TagGridAdapter owner;
    final VideoTagDef tag;
    final PrintCheck checkBox;

    TagCheckClickListener(TagGridAdapter owner, VideoTagDef tag, PrintCheck checkBox) {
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
                checkBox.setChecked(isChecked);
                tag.setChecked(isChecked);
                ToastUtils.showText(owner.activity, "最多可选" + owner.maxCount + "项");
                return;
            }
            owner.selectedTags.add(tag);
            isChecked = true;
            checkBox.setChecked(true);
        }
        tag.setChecked(isChecked);
    }
}
