/*
 * Builds one TextView per marquee entry from the notice_item layout, filled with the entry's text
 * and color.
 */
package com.youth.weibang.zqplayer.marquee;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.zqplayer.model.MarqueeAdItem;

public class NoticeAdapter extends com.gongwen.marqueen.a_2<TextView,MarqueeAdItem> {

    private LayoutInflater inflater;

    public NoticeAdapter(Context context) {
        super(context);
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public TextView a(MarqueeAdItem data) {

        // Inflated with no parent, so no container layout params are applied.
        TextView tv = (TextView) inflater.inflate(R.layout.notice_item, null);

        tv.setText(data.text);
        // The color is turned into a string and parsed, so it must be a form Color.parseColor
        // accepts, such as #RRGGBB. Anything else, including null, throws.
        tv.setTextColor(Color.parseColor(data.color+""));

        return tv;
    }
}
