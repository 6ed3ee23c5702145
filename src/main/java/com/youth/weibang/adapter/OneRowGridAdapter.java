package com.youth.weibang.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.youth.weibang.R;

import java.util.List;

/**
 * One row of names, for example the org path "A > B > C" above an org list. Every name but the
 * last is followed by " > "; the last, the current one, is drawn in the main colour.
 */
public class OneRowGridAdapter extends BaseAdapter {

    private Context context;
    private List<String> names;
    /** Horizontal padding of each name, in dp. */
    private int paddingDp;

    public OneRowGridAdapter(Context context, List<String> names, int paddingDp) {
        this.context = context;
        this.names = names;
        this.paddingDp = paddingDp;
    }

    @Override
    public int getCount() {
        return names == null ? 0 : names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paddingDp, context.getResources().getDisplayMetrics());
        textView.setPadding(padding, 0, padding, 0);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setSingleLine(true);
        textView.setTextSize(14);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        boolean last = position == getCount() - 1;
        textView.setText(last ? names.get(position) : names.get(position) + " >");
        textView.setTextColor(context.getResources().getColor(last ? R.color.wb5_main_color : R.color.dark_gray_text_color));
        return textView;
    }
}
