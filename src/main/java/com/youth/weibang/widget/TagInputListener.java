/*
 * Handles a click that adds the typed tag: it reads the trimmed text of inputText and appends it
 * as a new VideoTagDef to tags, the list the grid adapter shows. It first refuses when
 * selectedTags is already at maxCount, and it reports a name equal to an existing tag through
 * listener.onError without adding anything. A new tag below the limit is marked checked and put in
 * selectedTags. The grid is then refreshed, the input is cleared and a scroll to the end is
 * posted.
 */
package com.youth.weibang.widget;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.youth.weibang.def.VideoTagDef;
import com.youth.weibang.util.ToastUtils;

import java.util.List;

final class TagInputListener implements View.OnClickListener {
    final BaseAdapter adapter;
    final Activity activity;
    final EditText inputText;
    final GridView gridView;
    final DialogUtil.TagSelectListener listener;
    final int maxCount;
    final List selectedTags;
    final List tags;

    TagInputListener(List selectedTags, int maxCount, Activity activity, EditText inputText, List tags, DialogUtil.TagSelectListener listener, BaseAdapter adapter, GridView gridView) {
        super();
        this.selectedTags = selectedTags;
        this.maxCount = maxCount;
        this.activity = activity;
        this.inputText = inputText;
        this.tags = tags;
        this.listener = listener;
        this.adapter = adapter;
        this.gridView = gridView;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {

        // This check runs before the name is read, so at the limit even an empty or duplicate name
        // only produces this toast.
        if (selectedTags.size() >= maxCount) {
            ToastUtils.showText(activity, "最多选择" + maxCount + "项");
            return;
        }

        String tagName = inputText.getText().toString().trim();
        if (tags != null && tags.size() > 0) {
            for (Object o : tags) {
                VideoTagDef videoTag = (VideoTagDef) o;
                // The comparison is exact and case-sensitive against the trimmed input, and
                // TextUtils.equals also counts two nulls as equal.
                if (TextUtils.equals(videoTag.getTag(), tagName)) {
                    if (listener != null) {
                        listener.onError("");
                    }

                    return;
                }
            }
        }

        if (!TextUtils.isEmpty(tagName)) {
            // For example, with 25 tags and a first row measuring 60 px tall, the grid is capped
            // at 480 px. measure(0, 0) passes UNSPECIFIED specs so the row reports its natural
            // height. The cast needs the grid's parent to be a LinearLayout.
            if (tags != null && tags.size() > 24) {
                // Limit the grid to eight rows of the measured item height
                View dropDownView = adapter.getView(0, null, gridView);
                dropDownView.measure(0, 0);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) (gridView.getLayoutParams());
                layoutParams.height = dropDownView.getMeasuredHeight() * 8;
                gridView.setLayoutParams(layoutParams);
            }

            final VideoTagDef tag = new VideoTagDef();
            tag.setTag(tagName);
            if (selectedTags.size() < maxCount) {
                tag.setChecked(true);
                selectedTags.add(tag);
            } else {
                tag.setChecked(false);
            }
            // Adds to the list that the grid adapter also uses; the dialog hands over an empty list
            // when it is given none.
            tags.add(tag);
            adapter.notifyDataSetChanged();

            inputText.setText("");
            // Posted to the current thread's looper so the scroll runs after this click handling
            // ends, once the grid has taken the new item.
            new Handler().post(new ScrollToEndRunnable(this));
        } else {
            // An empty or whitespace-only name only clears the field and shows a toast.
            inputText.setText("");
            ToastUtils.showText(activity, "标签不能为空");
        }
    }
}
