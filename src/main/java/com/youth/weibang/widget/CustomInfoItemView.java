/*
 * A name/value row view and a builder that configures it. The row inflates one of two layouts
 * depending on isCreate. CustomInfoItemBuilder creates the view once, and each setter changes that
 * same instance. build attaches the uid and returns it. The view stores uid and showForAll only
 * for callers to read back. When the ellipsis arrow is requested as hidden, a check runs after
 * layout. If the last value line was truncated, it shows the arrow and opens TextInfoActivity with
 * the full name and value.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.ui.BaseActivity;
import com.youth.weibang.ui.TextInfoActivity;

public class CustomInfoItemView extends RelativeLayout {

    /**
     * The builder's setCallback makes this visible and routes its clicks to onDeleteClick, but
     * only when the listener is non-null.
     */
    private PrintView deleteView;
    public TextView nameView;
    public TextView valueView;
    private ImageView valueIcon;
    public View valueLine;
    public View valueDivider;
    private LinearLayout nameLayout;
    private LinearLayout contentLayout;
    /**
     * Stored and returned by the accessors; nothing in this class reads it to change display.
     */
    private int showForAll;
    private String uid;

    public String getName() {
        // Trimmed, so a name of "  Age " reads back as "Age".
        return nameView.getText().toString().trim();
    }

    public int getShowForAll() {
        return showForAll;
    }

    public void setShowForAll(int showForAll) {
        this.showForAll = showForAll;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setmNameTv(String name) {
        nameView.setText(name);
    }

    public String getValue() {
        return valueView.getText().toString().trim();
    }

    public void setmValueTv(String value) {
        valueView.setText(value);
    }

    /**
     * Intentionally does nothing; the listener is wired in CustomInfoItemBuilder.setCallback.
     */
    public void setCallback(CustomInfoItemListener listener) {
    }

    public interface CustomInfoItemListener {
        void onItemClick(CustomInfoItemView view);

        void onDeleteClick(CustomInfoItemView view);
    }

    /**
     * 构造方法
     *
     * @param context 上下文
     */
    public CustomInfoItemView(Context context, Boolean isCreate) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);

        // The create layout only looks up the delete, name, value and icon views. nameLayout,
        // valueLine, valueDivider and contentLayout stay null, so the builder setters that touch
        // them apply only to items built with isCreate false.
        if (isCreate) {
            inflater.inflate(R.layout.org_custom_info_create_item, this, true);
            deleteView = (PrintView) findViewById(R.id.org_custom_info_delete_ptv);
            nameView = (TextView) findViewById(R.id.org_custom_info_name_tv);
            valueView = (TextView) findViewById(R.id.org_custom_info_value_tv);
            valueIcon = (ImageView) findViewById(R.id.org_custom_info_value_iv);
            deleteView = (PrintView) findViewById(R.id.org_custom_info_delete_ptv);
        } else {
            inflater.inflate(R.layout.org_custom_info_item, this, true);
            deleteView = (PrintView) findViewById(R.id.org_custom_info_delete_ptv);
            nameView = (TextView) findViewById(R.id.org_custom_info_name_tv);
            valueView = (TextView) findViewById(R.id.org_custom_info_value_tv);
            valueIcon = (ImageView) findViewById(R.id.org_custom_info_value_iv);
            nameLayout = (LinearLayout) findViewById(R.id.custom_info_name_layout);
            deleteView = (PrintView) findViewById(R.id.org_custom_info_delete_ptv);
            valueLine = findViewById(R.id.org_custom_info_value_line);
            valueDivider = findViewById(R.id.org_custom_info_value_divider);
            contentLayout = (LinearLayout) findViewById(R.id.org_custom_info_content_tv);
        }
    }

    public static class CustomInfoItemBuilder {

        /**
         * One view is created in the constructor and returned by build, so a second build from the
         * same builder returns the same instance.
         */
        private CustomInfoItemView itemView;
        private BaseActivity activity;

        public CustomInfoItemBuilder(final BaseActivity activity, Boolean isCreate) {
            itemView = new CustomInfoItemView(activity, isCreate);
            this.activity = activity;
        }

        public CustomInfoItemBuilder setNameText(String text) {
            itemView.nameView.setText(text);
            return this;
        }

        public CustomInfoItemBuilder setNameColor(int textColorId) {
            // textColorId is a color resource id resolved through the activity's resources, not a
            // raw ARGB value.
            itemView.nameView.setTextColor(activity.getResources().getColor(textColorId));
            return this;
        }

        public CustomInfoItemBuilder setNameLayoutWidth(int width) {
            // The cast requires the name layout's params to be LinearLayout.LayoutParams; width is
            // in pixels, as LayoutParams widths are.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)itemView.nameLayout.getLayoutParams();
            params.width = width;
            itemView.nameLayout.setLayoutParams(params);
            return this;
        }

        public CustomInfoItemBuilder setValueText(String text) {
            itemView.valueView.setText(text);
            return this;
        }

        public CustomInfoItemBuilder setDividerVisibility(int visibility) {
            // Divider and line always get the same visibility, e.g. View.GONE hides both.
            itemView.valueDivider.setVisibility(visibility);
            itemView.valueLine.setVisibility(visibility);
            return this;
        }

        public CustomInfoItemBuilder setContentPadding(int left, int top, int right, int bottom) {
            itemView.contentLayout.setPadding(left, top, right, bottom);
            return this;
        }

        public CustomInfoItemBuilder setShowForAllValue(int showValue) {
            itemView.setShowForAll(showValue);
            return this;
        }
        public CustomInfoItemBuilder setNameTextSize(int textSize) {
            // TextView.setTextSize(float) interprets the value in sp.
            itemView.nameView.setTextSize(textSize);
            return this;
        }

        public CustomInfoItemBuilder setValueColor(int textColorId) {
            itemView.valueView.setTextColor(activity.getResources().getColor(textColorId));
            return this;
        }

        public CustomInfoItemBuilder setValueMaxLines(int num) {
            itemView.valueView.setMaxLines(num);
            return this;
        }

        public CustomInfoItemBuilder setValueTextSize(int textSize) {
            itemView.valueView.setTextSize(textSize);
            return this;
        }

        /**
         * A null listener hides the arrow icon and installs no click handlers. Otherwise the
         * delete icon is shown, a row click calls onItemClick, and a delete click calls
         * onDeleteClick, each with the built view.
         */
        public CustomInfoItemBuilder setCallback(final CustomInfoItemListener listener) {
            if (listener == null) {
                itemView.valueIcon.setVisibility(GONE);
                return this;
            }
            itemView.setCallback(listener);
            itemView.deleteView.setVisibility(VISIBLE);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(itemView);
                }
            });

            itemView.deleteView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onDeleteClick(itemView);
                }
            });

            return this;
        }


        /**
         * true only shows the arrow and installs no click handler. false defers to a check of the
         * rendered text.
         */
        public CustomInfoItemBuilder setEllipsisArrowVisible(Boolean visible) {
            if (visible) {
                itemView.valueIcon.setVisibility(VISIBLE);
            } else {
                // Posting runs after the view has been laid out, when getLayout can return the
                // rendered text; if it is still null or has no lines, nothing changes.
                itemView.valueView.post(new Runnable() {
                    @Override
                    public void run() {
                        Layout layout = itemView.valueView.getLayout();
                        if (layout == null) {
                            return;
                        }

                        int lines = layout.getLineCount();

                        if (lines <= 0) {
                            return;
                        }

                        // A positive ellipsis count on the last visible line means the text was
                        // cut. For example, with setValueMaxLines(2) and text needing 4 lines, the
                        // arrow shows and a row click opens the full text. That row listener
                        // replaces any one set earlier by setCallback, since a view keeps a single
                        // click listener.
                        if (layout.getEllipsisCount(lines - 1) > 0) {
                            itemView.valueIcon.setVisibility(VISIBLE);
                            itemView.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    TextInfoActivity.start(activity, itemView.getName(), itemView.getValue());
                                }
                            });
                        } else {
                            itemView.valueIcon.setVisibility(GONE);
                        }
                    }
                });
            }
            return this;
        }

        /**
         * The uid is attached here rather than in the constructor, so callers set it once all
         * display setters have run.
         */
        public CustomInfoItemView build(String uid) {
            itemView.setUid(uid);
            return itemView;
        }
    }
}
