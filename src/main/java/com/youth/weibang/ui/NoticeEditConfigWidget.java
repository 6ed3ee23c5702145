/*
 * Runs the option panel of a notice editor that lives inside a host Activity. It looks up its
 * views from that activity, fills a list of directly lower organizations, and wires every row,
 * checkbox, switch and time wheel, keeping the summary texts in step with the choices. The
 * constructor loads the organization list before binding views, because the list adapter and the
 * section visibility both read that list. Choices are stored in the widgets themselves, in the
 * checked and enabled flags on the OrgListDef items, and in one Calendar for the expiry time.
 * Callers read the result through buildContentValues and getSummaryText, and can refresh the
 * organizations with reloadOrgList.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.LabelApi;
import com.youth.weibang.api2.PomeloMessageHub.MessageType;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.event.ImageDisplayHelper;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.util.DensityUtil;
import com.youth.weibang.util.ScreenUtil;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.widget.WBSwitchButton;
import com.youth.weibang.widget.timewheel.OnWheelChangedListener;
import com.youth.weibang.widget.timewheel.WheelView;
import com.youth.weibang.widget.timewheel.adapters.AbstractWheelAdapter;
import com.youth.weibang.widget.timewheel.adapters.WheelAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import timber.log.Timber;

public class NoticeEditConfigWidget implements View.OnClickListener {

    private Activity activity;
    private View sendToView;
    private PrintButton sendToButton;
    private PrintCheck noRingCheck, onlyRingCheck, allRingCheck;
    private TextView sendToText, smsText, overdueText ;
    private View sendToSubView, smsView, overdueRedLine, anonymityView, allAnonymityView, noAnonymityView;
    private PrintCheck superAdminCheck, adminCheck, vipCheck, normalCheck, enableAnonymityCheck, noAnonymityCheck, allAnonymityCheck;
    private PrintButton smsButton, overdueLeftButton, overdueRightButton, sendToOrgButton, anonymityButton;
    private WBSwitchButton smsSwitch;
    private View smsSubView, enableAnonymityView;
    private PrintCheck msgAllCheck, msgOfflineCheck;
    private View overdueSubView;
    private View sendToOrgView;
    private TextView sendToOrgText, anonymityText;
    private PrintButton ringButton;

    private WheelView overdueDayWheel, overdueHourWheel, overdueMinsWheel;
    private TextView overdueMonthText;
    private WBSwitchButton overdueSwitch;
    private View ringSubView;
    private TextView ringText;
    private View anonymitySubView ;
    private WBSwitchButton confirmSwitch ;
    private TextView confirmText ;
    private View confirmView;
    private ListView directOrgList;
    private View sendToOrgSubView, ringView;
    private PrintCheck directOrgCheck, curOrgCheck, allUnderOrgCheck;
    private View allUnderOrgView, directOrgView, curOrgView;

    /**
     * Adapter over orgList. It is created in initViews, so the helpers that call
     * notifyDataSetChanged on it only work once construction has finished.
     */
    private OrgListAdapter orgAdapter = null;
    /**
     * Expiry time being edited. It is created in bindOverdueListeners and replaced by "now plus
     * one day" each time the expiry switch opens. The month buttons and the three wheels then
     * change it in place.
     */
    private Calendar overdueCalendar;

    /**
     * Chooses the SMS row form and decides whether the confirm and anonymity rows appear.
     * MSG_ORG_NOTICE_BOARD_SMS gets an expand button instead of a switch.
     */
    private MessageType noticeType = MessageType.MSG_NONE;

    // 当前Org
    private String orgId = "";
    // 当前直属下级Org
    private List<OrgListDef> orgList = null;
    /**
     * Compared with the Weibang5 skin when an organization has neither a thumbnail nor an industry
     * id.
     */
    private int skinStyle = R.style.youth_weibang_Skin_Weibang5;

    /**
     * Every view is fetched with activity.findViewById, so the activity's content layout must
     * already contain these ids. loadOrgList runs before initViews because the adapter count, the
     * list height and the section visibility all read orgList.
     */
    public NoticeEditConfigWidget(Activity activity, String orgId, MessageType noticeType, int skinStyle){

        this.activity = activity;
        this.orgId = orgId;
        this.noticeType = noticeType;
        this.skinStyle = skinStyle;

        Timber.i("NoticeEditConfigWidget >>> mOrgId = %s, mNoticeType = %s", this.orgId, this.noticeType);

        loadOrgList();
        initViews();
    }

    /**
     * Opens or closes the ring choices and swaps the arrow icon. Any state other than VISIBLE,
     * including INVISIBLE, counts as collapsed here.
     */
    private void toggleRingSubView() {
        if (ringSubView.getVisibility() == View.VISIBLE) {
            ringButton.setIconText(R.string.wb_icon_circlearrow_down);
            ringSubView.setVisibility(View.GONE);
        } else {
            ringButton.setIconText(R.string.wb_icon_circlearrow_up);
            ringSubView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Works in two modes chosen by noticeType. For MSG_ORG_NOTICE_BOARD_SMS the row only expands
     * and collapses with an arrow. For every other type, expanding also turns the SMS switch on,
     * and collapsing turns it off and resets the text, so the switch and the visible sub view stay
     * in step. Only VISIBLE and GONE are handled; an INVISIBLE sub view is left alone.
     */
    private void toggleSmsSubView() {
        if (smsSubView.getVisibility() == View.VISIBLE) {
            if (MessageType.MSG_ORG_NOTICE_BOARD_SMS == noticeType) {
                smsButton.setIconText(R.string.wb_icon_circlearrow_down);
            } else {
                smsSwitch.setState(false);
                smsText.setText("默认不发送短信");
            }
            smsSubView.setVisibility(View.GONE);
        } else if (smsSubView.getVisibility() == View.GONE) {
            if (MessageType.MSG_ORG_NOTICE_BOARD_SMS == noticeType) {
                smsButton.setIconText(R.string.wb_icon_circlearrow_up);
            } else {
                smsSwitch.setState(true);
            }
            smsSubView.setVisibility(View.VISIBLE);
            // On opening, the text follows whichever of the two exclusive boxes is checked. With
            // the default offline box it shows the offline-only wording.
            smsText.setText(msgAllCheck.isChecked() ? "向所有成员发送短信" : "仅向离线成员发送短信");
        }
    }

    /**
     * Same expand and collapse pattern as the ring section, applied to the member-level choices.
     */
    private void toggleSendToSubView() {
        if (sendToSubView.getVisibility() == View.VISIBLE) {
            sendToButton.setIconText(R.string.wb_icon_circlearrow_down);
            sendToSubView.setVisibility(View.GONE);
        } else {
            sendToButton.setIconText(R.string.wb_icon_circlearrow_up);
            sendToSubView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called from a list row or from its box. While "all lower organizations" is checked, every
     * row is disabled and forced on, so changes are ignored. Otherwise the new flag is stored on
     * the model item, and the "direct lower organizations" box is set to whether every item is now
     * checked. For example, with three items, checking the last unchecked one turns that box on,
     * and unchecking any of them turns it off.
     */
    private void onOrgItemChecked(int pos, boolean isChecked) {
        Timber.i("onOrgListItemClicked >>> isChecked = %s", isChecked);
        if (allUnderOrgCheck.isChecked()) {
            return;
        }
        OrgListDef orgListDef = orgList.get(pos);
        orgListDef.setChecked(isChecked);

        directOrgCheck.setChecked(isDirectOrgAllSelected());

        updateSendToOrgDesc();
    }

    /**
     * ViewHolder kept in each row's tag so that recycled rows skip the findViewById lookups.
     */
    class OrgItemHolder {
        ImageView avatarView;
        TextView nameText;
        PrintCheck checkBox;
    }

    /**
     * Reads the outer orgList directly, so in-place changes to that list appear after
     * notifyDataSetChanged without swapping adapters.
     */
    private class OrgListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return NoticeEditConfigWidget.this.orgList != null ? NoticeEditConfigWidget.this.orgList.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            // The empty-list fallback object is only reached if getItem is called while getCount
            // reports zero.
            return NoticeEditConfigWidget.this.orgList != null && NoticeEditConfigWidget.this.orgList.size() > 0 ?
                    NoticeEditConfigWidget.this.orgList.get(i) : new OrgListDef();
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {

            OrgItemHolder orgItemHolder = null;

            // Inflates a row only when the ListView has none to recycle; otherwise it reuses the
            // holder stored in the tag.
            if (null == convertView) {
                orgItemHolder = new OrgItemHolder();

                convertView = activity.getLayoutInflater().inflate(R.layout.build_notice_org_item, null);
                orgItemHolder.avatarView = (ImageView) convertView.findViewById(R.id.build_notice_list_item_headimg);
                orgItemHolder.nameText = (TextView) convertView.findViewById(R.id.build_notice_list_item_name);
                orgItemHolder.checkBox = (PrintCheck) convertView.findViewById(R.id.build_notice_list_item_check);
                convertView.setTag(orgItemHolder);
            } else {
                orgItemHolder = (OrgItemHolder) convertView.getTag();
            }

            OrgListDef orgDef = (OrgListDef) getItem(position);

            final OrgItemHolder finalOrgItemHolder = orgItemHolder;

            loadOrgAvatar(orgItemHolder.avatarView, orgDef);
            orgItemHolder.nameText.setText(orgDef.getOrgName());
            // Enabled and checked state come from the model item, not from the recycled view, so a
            // reused row cannot carry over the previous item's state.
            orgItemHolder.checkBox.setEnabled(orgDef.isEnable());
            orgItemHolder.checkBox.setChecked(orgDef.isChecked());
            // Listeners are set again on every bind so the captured position matches the item now
            // shown in this row. The box has already toggled itself by the time onClick runs, so
            // its new state is passed on.
            orgItemHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    CheckBox cb = (CheckBox) view;

                    if (cb != null) {
                        onOrgItemChecked(position, cb.isChecked());
                    }
                }
            });
            // Tapping the rest of the row passes on the box's state as it stands, without toggling
            // it first.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onOrgItemChecked(position, finalOrgItemHolder.checkBox.isChecked());
                }
            });

            return convertView;
        }
    }

    /**
     * Picks the avatar source in this order: the thumbnail URL, then the industry logo from
     * LabelApi, then a skin-dependent fallback. Null arguments return without touching the view.
     */
    private void loadOrgAvatar(ImageView avatarImg, OrgListDef orgDef) {
        if (null == avatarImg || null == orgDef) {
            return;
        }
        // Reset on every call because the text-avatar branch switches to CENTER and rows are
        // recycled. Without the reset, a reused view would keep that scale type.
        avatarImg.setScaleType(ImageView.ScaleType.FIT_XY);
        if (!TextUtils.isEmpty(orgDef.getOrgAvatarThumbnailImgUrl())) {
            ImageDisplayHelper.displayGqtPic(avatarImg, orgDef.getOrgAvatarThumbnailImgUrl());
        } else if (!TextUtils.isEmpty(orgDef.getIndustryId())) {
            ImageDisplayHelper.displayGqtPic(avatarImg, LabelApi.getIndustryLogo(orgDef.getIndustryId()));
        } else {
            if(skinStyle == R.style.youth_weibang_Skin_Weibang5){
                // 默认皮肤5
                ImageDisplayHelper.displayGqtPic(avatarImg, orgDef.getOrgAvatarThumbnailImgUrl());
            }else{
                String orgName = orgDef.getOrgName();
                // The text avatar uses only the first character of the name; an empty or null name
                // gives an empty string.
                String textIcon = TextUtils.isEmpty(orgName) ? "" : orgName.substring(0, 1);
                avatarImg.setImageDrawable(SkinUtil.createTextAvatarDrawable(activity,textIcon));
                avatarImg.setScaleType(ImageView.ScaleType.CENTER);
            }
        }
    }

    /**
     * Sets the enabled flag on every model item, then re-binds the rows so each box reflects it.
     * Nothing happens, not even a notify, when the list is empty.
     */
    private void setAllOrgEnabled(boolean enable) {
        if (null != orgList && orgList.size() > 0) {
            for (OrgListDef orgListDef : orgList) {
                orgListDef.setEnable(enable);
            }
            orgAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Adding 999 ms lets a time just behind the clock still count as future. For example, now
     * minus 500 ms gives 499, which passes, while now minus 1000 ms gives -1, which fails.
     */
    private boolean isTimeInFuture(long time) {
        // allows up to one second of tolerance
        long result = time - System.currentTimeMillis() + 999;
        return result >= 0;
    }

    /**
     * Shows the expiry in grey when it still lies ahead, and in red with the red line when it has
     * passed. The text is formatted from getOverdueTimeMillis, which reads the calendar only while
     * the expiry switch is open and otherwise returns 0.
     */
    private void updateOverdueText(long overdueTimeInMills) {
        if (isTimeInFuture(overdueTimeInMills)) {
            overdueRedLine.setVisibility(View.GONE);
            overdueText.setText(TimeUtils.formatDate(getOverdueTimeMillis(), "yyyy-MM-dd HH:mm"));
            overdueText.setTextColor(Color.parseColor("#878787"));
        } else {
            overdueRedLine.setVisibility(View.VISIBLE);
            overdueText.setText(TimeUtils.formatDate(getOverdueTimeMillis(), "yyyy-MM-dd HH:mm"));
            overdueText.setTextColor(activity.getResources().getColor(R.color.red_text_color));
        }
    }

    /**
     * Same pattern as setAllOrgEnabled, but for the checked flag. The "direct" and "all lower"
     * boxes use it to select or clear every row at once.
     */
    private void setAllOrgChecked(boolean isChecked) {
        if (null != orgList && orgList.size() > 0) {
            for (OrgListDef orgListDef : orgList) {
                orgListDef.setChecked(isChecked);
            }
            orgAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns a new list of the checked model items in list order. It is empty when nothing is
     * checked or the list is empty.
     */
    private List<OrgListDef> getCheckedOrgs() {
        List<OrgListDef> existCheckedOrgList = new ArrayList<>();
        if (null != orgList && orgList.size() > 0) {
            for (OrgListDef orgListDef : orgList) {
                if (orgListDef.isChecked()) {
                    existCheckedOrgList.add(orgListDef);
                }
            }
        }

        return existCheckedOrgList;
    }


    /**
     * Returns 0 while the expiry switch is off, and buildContentValues sends that 0 as the overdue
     * time. Otherwise it returns the calendar's current time.
     */
    private long getOverdueTimeMillis() {
        if (overdueSwitch.isOpen()) {
            Timber.i("getSelectTimeInLong  time = %s", TimeUtils.formatDate(overdueCalendar.getTimeInMillis(), "yyyy-MM-dd HH:mm"));
            return overdueCalendar.getTimeInMillis();
        }
        return 0;
    }

    /**
     * Builds a comma-terminated list of level values for the checked member boxes, in a fixed
     * order: super admin, system manager, guest, other member. With all four checked the string
     * ends in a comma; with none checked it is empty.
     */
    private String getSendToUserLevels() {
        StringBuffer userLevelBuffer = new StringBuffer();

        if (superAdminCheck.isChecked()) {
            userLevelBuffer.append(OrgUserListDefRelational.OrgUserLevels.SUPER_ADMIN.getValue() + ",");
        }

        if (adminCheck.isChecked()) {
            userLevelBuffer.append(OrgUserListDefRelational.OrgUserLevels.SYSTEM_MANAGER.getValue() + ",");
        }

        if (vipCheck.isChecked()) {
            userLevelBuffer.append(OrgUserListDefRelational.OrgUserLevels.GUEST.getValue() + ",");
        }

        if (normalCheck.isChecked()) {
            userLevelBuffer.append(OrgUserListDefRelational.OrgUserLevels.OTHER_MEMBER.getValue() + ",");
        }

        return userLevelBuffer.toString();
    }

    /**
     * Binds the expand toggle and the three mutually exclusive anonymity choices. Each choice has
     * a row handler and a box handler that do the same work: force its own box on, clear the other
     * two, and set the label. This keeps exactly one box checked even when the user taps a box
     * that is already checked.
     */
    private void bindAnonymityListeners() {
        anonymityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleAnonymitySubView();
            }
        });

        anonymityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleAnonymitySubView();
            }
        });

        enableAnonymityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                enableAnonymityCheck.setChecked(true);
                noAnonymityCheck.setChecked(false);
                allAnonymityCheck.setChecked(false);

                anonymityText.setText("可匿名");
            }
        });

        enableAnonymityCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                enableAnonymityCheck.setChecked(true);
                noAnonymityCheck.setChecked(false);
                allAnonymityCheck.setChecked(false);

                anonymityText.setText("可匿名");
            }
        });

        noAnonymityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noAnonymityCheck.setChecked(true);
                allAnonymityCheck.setChecked(false);
                enableAnonymityCheck.setChecked(false);

                anonymityText.setText("禁止匿名");
            }
        });

        noAnonymityCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noAnonymityCheck.setChecked(true);
                allAnonymityCheck.setChecked(false);
                enableAnonymityCheck.setChecked(false);

                anonymityText.setText("禁止匿名");
            }
        });

        allAnonymityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                allAnonymityCheck.setChecked(true);
                noAnonymityCheck.setChecked(false);
                enableAnonymityCheck.setChecked(false);

                anonymityText.setText("全部匿名");
            }
        });

        allAnonymityCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                allAnonymityCheck.setChecked(true);
                noAnonymityCheck.setChecked(false);
                enableAnonymityCheck.setChecked(false);

                anonymityText.setText("全部匿名");
            }
        });
    }

    /**
     * Tapping the row flips the switch. The label is empty while the switch is open and shows the
     * closed wording otherwise.
     */
    private void bindConfirmListeners() {
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSwitch.setState(!confirmSwitch.isOpen());
                confirmText.setText(confirmSwitch.isOpen() ? "" : "关闭");
            }
        });

        confirmSwitch.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Asks ContactSync for lower organizations only when orgId is non-empty. Afterwards orgList is
     * never null, because it falls back to an empty list, and the adapter and helpers rely on
     * that.
     */
    private void loadOrgList() {
        if (!TextUtils.isEmpty(orgId)) {
            orgList = ContactSync.getDirectlyLowerOrgList(orgId);
        }

        if (null == orgList) {
            orgList = new ArrayList<>();
        }
    }

    /**
     * Gives the ListView a fixed height of 70 dp per row so it shows every item without scrolling
     * inside the outer layout. For example, four organizations give four times the pixel value of
     * 70 dp. With no rows, the existing height is kept.
     */
    private void updateListViewHeight() {
        Timber.i("initListviewHeight >>> ");
        if (null != directOrgList) {
            if (orgAdapter.getCount() == 0) {
                return;
            }
            int totalHeight = DensityUtil.dpToPx(70.0F, activity) * orgAdapter.getCount();

            final ViewGroup.LayoutParams params = directOrgList.getLayoutParams();
            Timber.i("initListviewHeight >>> item height = %s", totalHeight);
            params.height = totalHeight;
            directOrgList.setLayoutParams(params);
        }
    }

    /**
     * Starts with the expiry switch off. Sliding the switch and tapping its row both go through
     * showOverdueTimePicker, which shows or hides the picker according to the switch's new state.
     */
    private void bindOverdueListeners() {
        overdueSwitch.setState(false);
        overdueSwitch.setSlideListener(new WBSwitchButton.SlideListener() {
            @Override
            public void onSlide(boolean isOpen) {
                showOverdueTimePicker();
            }
        });

        activity.findViewById(R.id.notice_edit_config_overdue_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                overdueSwitch.setState(!overdueSwitch.isOpen());
                showOverdueTimePicker();
            }
        });

        // Created here before any wheel exists; showOverdueTimePicker replaces it when the switch
        // opens.
        overdueCalendar = Calendar.getInstance();
        overdueMonthText.setText(TimeUtils.formatDate(overdueCalendar.getTimeInMillis(), "yyyy年MM月"));

        overdueLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moving back is blocked whenever TimeUtils.isSameMonth reports true for the
                // calendar time. Calendar.add keeps the day inside the new month; for example, day
                // 31 moved into a 30-day month becomes day 30. refreshOverdueWheels then rebuilds
                // the day wheel with that month's length.
                if (!TimeUtils.isSameMonth(overdueCalendar.getTimeInMillis())) {
                    overdueCalendar.add(Calendar.MONTH, -1);
                    overdueMonthText.setText(TimeUtils.formatDate(overdueCalendar.getTimeInMillis(), "yyyy年MM月"));
                    refreshOverdueWheels();
                    updateOverdueText(overdueCalendar.getTimeInMillis());
                }
            }
        });

        overdueRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forward moves have no limit. The wheels and the expiry text are refreshed the
                // same way as for the back button.
                overdueCalendar.add(Calendar.MONTH, 1);
                overdueMonthText.setText(TimeUtils.formatDate(overdueCalendar.getTimeInMillis(), "yyyy年MM月"));
                refreshOverdueWheels();
                updateOverdueText(overdueCalendar.getTimeInMillis());
            }
        });
    }

    /**
     * Ring has three exclusive choices handled like the anonymity ones, but only the boxes carry
     * choice handlers. The row and the arrow only expand or collapse the section.
     */
    private void bindRingListeners() {
        ringView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleRingSubView();
            }
        });

        ringButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleRingSubView();
            }
        });

        noRingCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                noRingCheck.setChecked(true);
                onlyRingCheck.setChecked(false);
                allRingCheck.setChecked(false);

                ringText.setText("不响铃");
            }
        });

        onlyRingCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onlyRingCheck.setChecked(true);
                noRingCheck.setChecked(false);
                allRingCheck.setChecked(false);

                ringText.setText("仅组织响铃");
            }
        });

        allRingCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                allRingCheck.setChecked(true);
                noRingCheck.setChecked(false);
                onlyRingCheck.setChecked(false);

                ringText.setText("全部响铃");
            }
        });
    }

    /**
     * Scope rules for organizations. The current-organization box is independent. "All lower"
     * checks every row, checks and disables the "direct" box, and disables every row. "Direct"
     * checks or clears every row. Box handlers run after the box has toggled itself, so they only
     * read its state; row handlers toggle the box first.
     */
    private void bindOrgListeners() {
        sendToOrgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSendToOrgSubView();
            }
        });

        sendToOrgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSendToOrgSubView();
            }
        });

        curOrgCheck.setChecked(false);
        curOrgCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateSendToOrgDesc();
            }
        });

        curOrgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                curOrgCheck.setChecked(!curOrgCheck.isChecked());
                updateSendToOrgDesc();
            }
        });

        allUnderOrgCheck.setChecked(false);
        allUnderOrgCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The order matters: directOrgCheck and the rows follow the new all-lower state
                // first, then updateSendToOrgDesc reads it and gives precedence to the all-lower
                // text.
                directOrgCheck.setChecked(allUnderOrgCheck.isChecked());
                directOrgCheck.setEnabled(!allUnderOrgCheck.isChecked());
                setAllOrgChecked(allUnderOrgCheck.isChecked());
                setAllOrgEnabled(!allUnderOrgCheck.isChecked());

                updateSendToOrgDesc();
            }
        });

        allUnderOrgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allUnderOrgCheck.setChecked(!allUnderOrgCheck.isChecked());
                directOrgCheck.setChecked(allUnderOrgCheck.isChecked());
                directOrgCheck.setEnabled(!allUnderOrgCheck.isChecked());

                setAllOrgChecked(allUnderOrgCheck.isChecked());
                setAllOrgEnabled(!allUnderOrgCheck.isChecked());
                updateSendToOrgDesc();
            }
        });

        directOrgCheck.setChecked(false);
        directOrgCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setAllOrgChecked(directOrgCheck.isChecked());
                updateSendToOrgDesc();
            }
        });

        directOrgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The direct box is disabled while "all lower" is on, so the row handler must
                // check that itself before toggling. The description is refreshed either way.
                if (!allUnderOrgCheck.isChecked()) {
                    directOrgCheck.setChecked(!directOrgCheck.isChecked());
                    setAllOrgChecked(directOrgCheck.isChecked());
                }

                updateSendToOrgDesc();
            }
        });
    }

    /**
     * Makes the SMS row visible, overriding the GONE set in initViews, and picks its form by
     * noticeType: an arrow button for MSG_ORG_NOTICE_BOARD_SMS and a switch for every other type.
     * Both forms share the same sub view holding the all-members and offline-only boxes, which
     * starts on offline-only.
     */
    private void bindSmsListeners() {
        smsView.setVisibility(View.VISIBLE);

        if(MessageType.MSG_ORG_NOTICE_BOARD_SMS == noticeType){
            smsSwitch.setVisibility(View.GONE);
            smsButton.setVisibility(View.VISIBLE);
            smsText.setText("仅向离线成员发送短信");
        }else{
            smsSwitch.setVisibility(View.VISIBLE);
            smsButton.setVisibility(View.GONE);
            smsText.setText("默认不发送短信");
            smsSwitch.setClickCallback(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleSmsSubView();
                }
            });

        }

        msgAllCheck.setChecked(false);
        msgOfflineCheck.setChecked(true);

        smsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSmsSubView();
            }
        });

        smsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSmsSubView();
            }
        });

        // Row handlers check their own box first and then apply the exclusive rule. Box handlers
        // rely on the box's own toggle, so unchecking the all box switches the choice to
        // offline-only.
        activity.findViewById(R.id.notice_edit_config_msg_all_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                msgAllCheck.setChecked(true);
                onMsgAllSelected();
            }
        });
        msgAllCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMsgAllSelected();
            }
        });

        activity.findViewById(R.id.notice_edit_config_msg_offline_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                msgOfflineCheck.setChecked(true);
                onMsgOfflineSelected();
            }
        });
        msgOfflineCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMsgOfflineSelected();
            }
        });

    }

    /**
     * This object handles every member-level row and box through its onClick switch. All four
     * levels start checked, so by default every level is included in send_to_user_levels.
     */
    private void bindUserLevelListeners() {
        sendToView.setOnClickListener(this);
        sendToButton.setOnClickListener(this);
        superAdminCheck.setOnClickListener(this);
        adminCheck.setOnClickListener(this);
        vipCheck.setOnClickListener(this);
        normalCheck.setOnClickListener(this);

        activity.findViewById(R.id.notice_edit_config_superdamin_view).setOnClickListener(this);
        activity.findViewById(R.id.notice_edit_config_admin_view).setOnClickListener(this);
        activity.findViewById(R.id.notice_edit_config_vip_view).setOnClickListener(this);
        activity.findViewById(R.id.notice_edit_config_normal_view).setOnClickListener(this);

        superAdminCheck.setChecked(true);
        adminCheck.setChecked(true);
        vipCheck.setChecked(true);
        normalCheck.setChecked(true);
    }


    /**
     * Rebuilds the three wheels from the calendar: days run from 1 to the month's actual length,
     * hours from 0 to 23, and minutes from 0 to 59 with two digits on a cyclic wheel. Wheel
     * indexes are zero-based, so the day wheel sits at the day minus 1, while hour and minute
     * indexes equal their values. For example, day 15 at 09:05 gives indexes 14, 9 and 5.
     */
    private void refreshOverdueWheels() {
        int hour = overdueCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = overdueCalendar.get(Calendar.MINUTE);
        int day = overdueCalendar.get(Calendar.DAY_OF_MONTH);
        int maxDay = overdueCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        overdueMonthText.setText(TimeUtils.formatDate(overdueCalendar.getTimeInMillis(), "yyyy年MM月"));

        WheelAdapter dayAdapter = new NumericWheelAdapter(activity, 1, maxDay, day);
        dayAdapter.setTextSize(16);
        overdueDayWheel.setViewAdapter(dayAdapter);
        overdueDayWheel.setDrawShadows(true);
        overdueDayWheel.setVisibleItems(3);
        overdueDayWheel.setShadowColor(0x88F6F6F6,0x88F6F6F6,0x88F6F6F6);
        overdueDayWheel.setWheelBackground(R.drawable.wheel_gray_bg);
        overdueDayWheel.setWheelForeground(R.drawable.wb3_picker_forcebg);

        WheelAdapter hourAdapter = new NumericWheelAdapter(activity, 0, 23, hour);
        hourAdapter.setTextSize(16);
        overdueHourWheel.setViewAdapter(hourAdapter);
        overdueHourWheel.setDrawShadows(true);
        overdueHourWheel.setVisibleItems(3);
        overdueHourWheel.setShadowColor(0x88F6F6F6,0x88F6F6F6,0x88F6F6F6);
        overdueHourWheel.setWheelBackground(R.drawable.wheel_gray_bg);
        overdueHourWheel.setWheelForeground(R.drawable.wb3_picker_forcebg);

        WheelAdapter minsAdapter = new NumericWheelAdapter(activity, 0, 59, minute, "%02d");
        minsAdapter.setTextSize(16);
        overdueMinsWheel.setViewAdapter(minsAdapter);
        overdueMinsWheel.setCyclic(true);
        overdueMinsWheel.setDrawShadows(true);
        overdueMinsWheel.setVisibleItems(3);
        overdueMinsWheel.setShadowColor(0x88F6F6F6,0x88F6F6F6,0x88F6F6F6);
        overdueMinsWheel.setWheelBackground(R.drawable.wheel_gray_bg);
        overdueMinsWheel.setWheelForeground(R.drawable.wb3_picker_forcebg);

        overdueHourWheel.setCurrentItem(hour);
        overdueMinsWheel.setCurrentItem(minute);
        overdueDayWheel.setCurrentItem(day - 1);

        // Each listener writes its wheel's value back into the matching calendar field, adding 1
        // for the day, then recolours the expiry text against the present time.
        overdueDayWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                overdueCalendar.set(Calendar.DAY_OF_MONTH, overdueDayWheel.getCurrentItem() + 1);
                updateOverdueText(overdueCalendar.getTimeInMillis());
            }
        });
        overdueHourWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                overdueCalendar.set(Calendar.HOUR_OF_DAY, overdueHourWheel.getCurrentItem());
                updateOverdueText(overdueCalendar.getTimeInMillis());
            }
        });
        overdueMinsWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                overdueCalendar.set(Calendar.MINUTE, overdueMinsWheel.getCurrentItem());
                updateOverdueText(overdueCalendar.getTimeInMillis());
            }
        });
    }

    /**
     * Looks up every view and sets the defaults: each section collapsed, no SMS, expiry hidden,
     * "can be anonymous" and "no ring". Then it binds the listeners. The adapter must be attached
     * before updateListViewHeight runs, and bindOverdueListeners must run before anything reads
     * overdueCalendar.
     */
    private void initViews() {

        sendToView = activity.findViewById(R.id.notice_edit_config_sendto_view);
        sendToText = (TextView) activity.findViewById(R.id.notice_edit_config_sendto_tv);
        sendToButton = (PrintButton) activity.findViewById(R.id.notice_edit_config_sendto_btn);
        sendToSubView = activity.findViewById(R.id.notice_edit_config_sendto_sub_view);
        sendToSubView.setVisibility(View.GONE);           // 发送给的用户列表默认不显示

        superAdminCheck = (PrintCheck) activity.findViewById(R.id.notice_edit_config_superdamin_cb);
        adminCheck = (PrintCheck) activity.findViewById(R.id.notice_edit_config_admin_cb);
        vipCheck = (PrintCheck) activity.findViewById(R.id.notice_edit_config_vip_cb);
        normalCheck = (PrintCheck) activity.findViewById(R.id.notice_edit_config_normal_cb);

        smsView = activity.findViewById(R.id.notice_edit_config_sms_view);
        // Hidden here; bindSmsListeners later shows it, and setSmsViewVisibility lets callers
        // change it again.
        smsView.setVisibility(View.GONE);
        smsText = (TextView) activity.findViewById(R.id.notice_edit_config_send_msg_tv);
        smsButton = (PrintButton) activity.findViewById(R.id.notice_edit_config_sendmsg_btn);
        smsSwitch = (WBSwitchButton) activity.findViewById(R.id.notice_edit_config_sendmsg_cb);
        smsSubView = activity.findViewById(R.id.notice_edit_sms_sub_view);
        smsSubView.setVisibility(View.GONE);

        msgAllCheck = (PrintCheck) activity.findViewById(R.id.notice_edit_config_msg_all_cb);
        msgOfflineCheck = (PrintCheck) activity.findViewById(R.id.notice_edit_config_msg_offline_cb);

        overdueRedLine = activity.findViewById(R.id.notice_edit_config_overdue_red_line);
        overdueRedLine.setVisibility(View.GONE);
        overdueText = (TextView) activity.findViewById(R.id.notice_edit_config_overdue_tv);
        overdueSwitch = (WBSwitchButton) activity.findViewById(R.id.notice_edit_config_overdue_cb);
        overdueSubView = activity.findViewById(R.id.notice_edit_config_overdue_sub_view);
        overdueSubView.setVisibility(View.GONE);
        overdueLeftButton = (PrintButton) activity.findViewById(R.id.notice_edit_config_overdue_sub_left_btn);
        overdueRightButton = (PrintButton) activity.findViewById(R.id.notice_edit_config_overdue_sub_right_btn);
        overdueMonthText = (TextView) activity.findViewById(R.id.notice_edit_config_overdue_sub_month);
        overdueDayWheel = (WheelView) activity.findViewById(R.id.notice_edit_config_overdue_sub_day);
        overdueHourWheel = (WheelView) activity.findViewById(R.id.notice_edit_config_overdue_sub_hour);
        overdueMinsWheel = (WheelView) activity.findViewById(R.id.notice_edit_config_overdue_sub_mins);

        sendToOrgView = activity.findViewById(R.id.notice_edit_config_sendto_org_view);
        sendToOrgText = (TextView) activity.findViewById(R.id.notice_edit_config_sendto_org_tv);
        sendToOrgButton = (PrintButton) activity.findViewById(R.id.notice_edit_config_sendto_org_btn);
        sendToOrgSubView = activity.findViewById(R.id.notice_edit_config_sendto_org_sub_view);
        sendToOrgSubView.setVisibility(View.GONE);
        sendToOrgText.setText("请选择发布到的组织");

        curOrgView = activity.findViewById(R.id.notice_edit_config_cur_org_view);
        curOrgCheck = (PrintCheck) activity.findViewById(R.id.notice_edit_config_cur_org_cb);
        allUnderOrgView = activity.findViewById(R.id.notice_edit_config_all_under_org_view);
        allUnderOrgCheck = (PrintCheck) activity.findViewById(R.id.notice_edit_config_all_under_org_cb);
        directOrgView = activity.findViewById(R.id.notice_edit_config_direct_org_view);
        directOrgList = (ListView) activity.findViewById(R.id.notice_edit_config_direct_lv);
        directOrgCheck = (PrintCheck) activity.findViewById(R.id.notice_edit_config_direct_org_cb);

        orgAdapter = new OrgListAdapter();
        directOrgList.setAdapter(orgAdapter);

        confirmView = activity.findViewById(R.id.notice_edit_config_confirm_view);
        confirmSwitch = (WBSwitchButton) activity.findViewById(R.id.notice_edit_config_confirm_cb);
        confirmText = (TextView) activity.findViewById(R.id.notice_edit_config_confirm_tv);

        anonymityView = activity.findViewById(R.id.notice_edit_config_anonymity_view);
        anonymityButton = (PrintButton) activity.findViewById(R.id.notice_edit_config_anonymity_btn);
        anonymitySubView = activity.findViewById(R.id.notice_edit_config_anonymity_sub_view);
        enableAnonymityView = activity.findViewById(R.id.notice_edit_config_enableanonymity_view);
        noAnonymityView = activity.findViewById(R.id.notice_edit_config_noanonymity_view);
        allAnonymityView = activity.findViewById(R.id.notice_edit_config_allanonynity_view);
        enableAnonymityCheck = (PrintCheck) activity.findViewById(R.id.notice_edit_config_enableanonymity_cb);
        noAnonymityCheck = (PrintCheck) activity.findViewById(R.id.notice_edit_config_noanonymity_cb);
        allAnonymityCheck = (PrintCheck) activity.findViewById(R.id.notice_edit_config_allanonynity_cb);
        enableAnonymityCheck.setChecked(true);
        noAnonymityCheck.setChecked(false);
        allAnonymityCheck.setChecked(false);
        anonymityText = (TextView) activity.findViewById(R.id.notice_edit_config_anonymity_tv);

        ringView = activity.findViewById(R.id.notice_edit_config_ring_view);
        ringText = (TextView) activity.findViewById(R.id.notice_edit_config_ring_tv);
        ringButton = (PrintButton) activity.findViewById(R.id.notice_edit_config_ring_btn);
        ringSubView = activity.findViewById(R.id.notice_edit_config_ring_sub_view);
        ringSubView.setVisibility(View.GONE);
        noRingCheck = (PrintCheck) activity.findViewById(R.id.notice_edit_config_noring_cb);
        onlyRingCheck = (PrintCheck) activity.findViewById(R.id.notice_edit_config_onlyring_cb);
        allRingCheck = (PrintCheck) activity.findViewById(R.id.notice_edit_config_allring_cb);
        noRingCheck.setChecked(true);
        onlyRingCheck.setChecked(false);
        allRingCheck.setChecked(false);

        bindUserLevelListeners();
        bindSmsListeners();
        bindOrgListeners();
        bindOverdueListeners();
        updateOrgSectionVisibility();
        updateListViewHeight();
        bindAnonymityListeners();
        bindConfirmListeners();
        bindRingListeners();
    }

    /**
     * Returns true only when every item is checked. An empty list also returns true.
     */
    private boolean isDirectOrgAllSelected() {
        if (null != orgList && orgList.size() > 0) {
            for (OrgListDef orgListDef : orgList) {
                Timber.i("isDirectOrgAllSelected >>> isChecked = %s", orgListDef.isChecked());
                if (!orgListDef.isChecked()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Rows for lower organizations are shown only when there is at least one. reloadOrgList calls
     * this again after refreshing the list.
     */
    private void updateOrgSectionVisibility() {
        if (null == orgList || orgList.size() <= 0) {
            allUnderOrgView.setVisibility(View.GONE);
            directOrgView.setVisibility(View.GONE);
            directOrgList.setVisibility(View.GONE);
        } else {
            allUnderOrgView.setVisibility(View.VISIBLE);
            directOrgView.setVisibility(View.VISIBLE);
            directOrgList.setVisibility(View.VISIBLE);
        }

        if (MessageType.MSG_ORG_NOTICE_BOARD_SHARE == noticeType ||
            MessageType.MSG_ORG_SHARE_MEDIA_NOTICE_MSG == noticeType) {
            confirmView.setVisibility(View.GONE);       // 共享通告不显示确认设置
            anonymityView.setVisibility(View.GONE);     // 共享通告不显示匿名投票设置
        }
    }

    /**
     * Forces the other box to the opposite state, so exactly one of all/offline stays checked. The
     * text follows whichever box ends up checked.
     */
    private void onMsgAllSelected() {
        boolean isChecked = msgAllCheck.isChecked();
        if (msgOfflineCheck.isChecked() == isChecked) {
            msgOfflineCheck.setChecked(!isChecked);
        }

        if (isChecked) {
            smsText.setText("向所有成员发送短信");
        } else {
            smsText.setText("仅向离线成员发送短信");
        }
    }

    /**
     * Mirror of onMsgAllSelected with the roles swapped: if the offline box ends up unchecked, the
     * all box is forced on and the text switches to all members.
     */
    private void onMsgOfflineSelected() {
        boolean isChecked = msgOfflineCheck.isChecked();
        if (msgAllCheck.isChecked() == isChecked) {
            msgAllCheck.setChecked(!isChecked);
        }

        if (isChecked) {
            smsText.setText("仅向离线成员发送短信");
        } else {
            smsText.setText("向所有成员发送短信");
        }
    }

    /**
     * Builds "发布到" followed by comma-joined parts. First comes the current organization if it is
     * checked, then one of: the all-lower text, the direct text, or the names of the checked rows.
     * A trailing comma means at least one part was added, so it is trimmed and the result shown.
     * Without it only the prefix was built, and the placeholder prompt is shown instead. For
     * example, the current organization plus rows A and B gives the prefix followed by 本组织,A,B.
     */
    private void updateSendToOrgDesc() {
        Timber.i("setSendToOrgDesc >>> ");

        StringBuffer sbBuffer = new StringBuffer();
        sbBuffer.append("发布到");

        if (curOrgCheck.isChecked()) {
            sbBuffer.append("本组织,");
        }

        if (allUnderOrgCheck.isChecked()) {
            sbBuffer.append("所有下级组织,");
        } else if (directOrgCheck.isChecked()) {
            sbBuffer.append("直属下级组织,");
        } else {
            if (null != orgList && orgList.size() > 0) {
                for (OrgListDef orgListDef : orgList) {
                    if (orgListDef.isChecked()) {
                        sbBuffer.append(orgListDef.getOrgName() + ",");
                    }
                }
            }
        }

        String resultText = sbBuffer.toString();
        if (resultText.endsWith(",")) {
            resultText = resultText.substring(0, resultText.length() - 1);
            sendToOrgText.setText(resultText);
        } else {
            sendToOrgText.setText("请选择发布到的组织");
        }
    }

    /**
     * Joins the checked level labels with "、". The last label carries no separator, so only a
     * shorter selection leaves a trailing one that needs trimming. For example, super admin and
     * VIP give 发送给主管、VIP. All four checked shows the everyone text; none checked shows the prompt.
     */
    private void updateSendToUserText() {
        StringBuffer sendToBuffer = new StringBuffer();
        if (superAdminCheck.isChecked()) {
            sendToBuffer.append("主管、");
        }
        if (adminCheck.isChecked()) {
            sendToBuffer.append("协管、");
        }
        if (vipCheck.isChecked()) {
            sendToBuffer.append("VIP、");
        }
        if (normalCheck.isChecked()) {
            sendToBuffer.append("普通成员");
        }

        if (sendToBuffer.length() > 0) {
            if (!superAdminCheck.isChecked() || !adminCheck.isChecked() || !vipCheck.isChecked() || !normalCheck.isChecked()) {
                String s = "发送给" + sendToBuffer.toString();
                if (s.endsWith("、")) {
                    s = s.substring(0, s.length() - 1);
                }
                sendToText.setText(s);
            } else {
                sendToText.setText("发送给所有人");
            }
        } else {
            sendToText.setText("请选择要发送至的成员");
        }
    }

    /**
     * Only VISIBLE and GONE are switched; an INVISIBLE sub view stays as it is.
     */
    private void toggleAnonymitySubView() {
        if (anonymitySubView.getVisibility() == View.VISIBLE) {
            anonymityButton.setIconText(R.string.wb_icon_circlearrow_down);
            anonymitySubView.setVisibility(View.GONE);
        } else if (anonymitySubView.getVisibility() == View.GONE) {
            anonymityButton.setIconText(R.string.wb_icon_circlearrow_up);
            anonymitySubView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When the switch is open, this shows the wheels and resets the calendar to the present moment
     * plus one day, discarding earlier picks. For example, opening at 14:05 sets the same minute
     * tomorrow. When the switch is closed, it hides the wheels and restores the grey
     * permanent-validity text.
     */
    private void showOverdueTimePicker() {
        Timber.i("showOverdueTimePickerView >>> ");

        if (overdueSwitch.isOpen()) {
            overdueSubView.setVisibility(View.VISIBLE);

            overdueCalendar = Calendar.getInstance();
            overdueCalendar.add(Calendar.DAY_OF_MONTH, 1);

            overdueText.setText(TimeUtils.formatDate(overdueCalendar.getTimeInMillis(), "yyyy-MM-dd HH:mm"));

            refreshOverdueWheels();
        } else {
            overdueSubView.setVisibility(View.GONE);
            overdueText.setText("默认永久有效");
            overdueText.setTextColor(Color.parseColor("#878787"));
            overdueRedLine.setVisibility(View.GONE);
        }
    }


    /**
     * Packs the current choices into ContentValues for the caller. For the scope level, all-lower
     * wins; otherwise any checked row gives direct-lower; otherwise it is NONE. The level is
     * stored by ordinal, so the enum's order matters. sub_ids joins the checked org ids with
     * commas and no trailing comma; three rows give "a,b,c". Because all-lower also checks every
     * row, those ids are sent too.
     */
    public ContentValues buildContentValues() {

        List<OrgListDef> checkedOrgList = getCheckedOrgs();

        OrgNoticeBoardListDef1.NoticeBoardLevel level = OrgNoticeBoardListDef1.NoticeBoardLevel.NONE;

        if (allUnderOrgCheck.isChecked()) {
            level = OrgNoticeBoardListDef1.NoticeBoardLevel.ALL_LOWER_ORG_USER;
        } else if (checkedOrgList.size() > 0) {
            level = OrgNoticeBoardListDef1.NoticeBoardLevel.DIRECTLY_LOWER_ORG_USER;
        }

        StringBuffer orgIdsBuffer = new StringBuffer();
        for (int i = 0; i < checkedOrgList.size(); i++) {
            orgIdsBuffer.append(checkedOrgList.get(i).getOrgId());
            if (i + 1 < checkedOrgList.size()) {
                orgIdsBuffer.append(",");
            }
        }

        ContentValues values = new ContentValues();
        values.put("sub_id_count", checkedOrgList.size());
        values.put("sub_ids", orgIdsBuffer.toString());
        values.put("iscontainmyorg", curOrgCheck.isChecked());
        values.put("noticelevel", level.ordinal());
        values.put("overdue_time", getOverdueTimeMillis());
        values.put("send_to_user_levels", getSendToUserLevels());
        values.put("is_send_sms_all", msgAllCheck.isChecked());
        values.put("send_sms_open", smsSwitch.isOpen());
        values.put("need_confirm", confirmSwitch.isOpen());

        // 3 = anonymity allowed, 2 = anonymity forbidden, 1 = all anonymous
        int anonymityState = 3;
        if (enableAnonymityCheck.isChecked()) {
            anonymityState = 3;
        } else if (allAnonymityCheck.isChecked()) {
            anonymityState = 1;
        } else if (noAnonymityCheck.isChecked()) {
            anonymityState = 2;
        }
        values.put("anonymity_state", anonymityState);

        // Follows the three ring boxes: 0 means no ring, 1 means only the organization rings, 2
        // means all ring.
        int whetherRing = 0;
        if (noRingCheck.isChecked()) {
            whetherRing = 0;
        } else if (onlyRingCheck.isChecked()) {
            whetherRing = 1;
        } else if (allRingCheck.isChecked()) {
            whetherRing = 2;
        }
        values.put("whether_ring", whetherRing);

        Timber.i("backTo >>> values = %s", values.toString());

        return values;
    }

    /**
     * Lets the host hide or show the SMS row after bindSmsListeners has made it visible.
     */
    public void setSmsViewVisibility(int visibility) {
        if(smsView != null){
            smsView.setVisibility(visibility);
        }
    }

    /**
     * 返回摘要文本作为详细配置的设置
     */
    public String getSummaryText() {
        // Joins the four visible texts for members, SMS, expiry and organizations with commas,
        // after removing "默认" from each, then drops the final comma. For example, 默认不发送短信 becomes
        // 不发送短信, and 默认永久有效 becomes 永久有效.
        StringBuffer summaryBuffer = new StringBuffer();

        String sendTo = sendToText.getText().toString();
        summaryBuffer.append((sendTo.contains("默认") ? sendTo.replace("默认", "") : sendTo).toString() + ",");

        String sendMsg = smsText.getText().toString();
        summaryBuffer.append((sendMsg.contains("默认") ? sendMsg.replace("默认", "") : sendMsg).toString() + ",");

        String overdue = overdueText.getText().toString();
        summaryBuffer.append((overdue.contains("默认") ? overdue.replace("默认", "") : overdue).toString() + ",");

        String org = sendToOrgText.getText().toString();
        summaryBuffer.append((org.contains("默认") ? org.replace("默认", "") : org) + ",");

        String result = summaryBuffer.toString();

        if (result.endsWith(",")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    /**
     * Refills the same list object in place, since the adapter reads that field, then re-binds the
     * rows and re-evaluates section visibility and list height. An empty or null result from
     * ContactSync clears the list.
     */
    public void reloadOrgList() {
        List<OrgListDef> tmp = ContactSync.getDirectlyLowerOrgList(orgId);
        if (tmp != null && tmp.size() > 0) {
            orgList.clear();
            orgList.addAll(tmp);
        } else {
            orgList.clear();
        }

        orgAdapter.notifyDataSetChanged();

        updateOrgSectionVisibility();

        updateListViewHeight();
    }

    /**
     * Public, so the host can expand or collapse the organization choices. Only VISIBLE and GONE
     * are switched.
     */
    public void toggleSendToOrgSubView() {
        if (sendToOrgSubView.getVisibility() == View.VISIBLE) {
            sendToOrgButton.setIconText(R.string.wb_icon_circlearrow_down);
            sendToOrgSubView.setVisibility(View.GONE);
        } else if (sendToOrgSubView.getVisibility() == View.GONE) {
            sendToOrgButton.setIconText(R.string.wb_icon_circlearrow_up);
            sendToOrgSubView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A row click does not touch the box, so row views toggle their box before updating the text.
     * Box clicks only update the text, because the box has already toggled itself.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.notice_edit_config_sendto_btn:
            case R.id.notice_edit_config_sendto_view:
                toggleSendToSubView();
                break;
            case R.id.notice_edit_config_superdamin_view:
                superAdminCheck.setChecked(!superAdminCheck.isChecked());
                updateSendToUserText();
                break;
            case R.id.notice_edit_config_admin_view:
                adminCheck.setChecked(!adminCheck.isChecked());
                updateSendToUserText();
                break;
            case R.id.notice_edit_config_vip_view:
                vipCheck.setChecked(!vipCheck.isChecked());
                updateSendToUserText();
                break;
            case R.id.notice_edit_config_normal_view:
                normalCheck.setChecked(!normalCheck.isChecked());
                updateSendToUserText();
                break;
            case R.id.notice_edit_config_superdamin_cb:
            case R.id.notice_edit_config_admin_cb:
            case R.id.notice_edit_config_vip_cb:
            case R.id.notice_edit_config_normal_cb:
                updateSendToUserText();
                break;
            case R.id.notice_edit_config_sendto_org_view:
            case R.id.notice_edit_config_sendto_org_btn:
                toggleSendToOrgSubView();
                break;
        }
    }

    /**
     * Wheel adapter that maps index i to minValue + i, optionally formatted. For example, a
     * minimum of 1 with index 4 gives "5", and "%02d" with index 5 gives "05".
     */
    private class NumericWheelAdapter extends AbstractWheelAdapter {
        // index of the item most recently built
        int currentItem;
        private String format = null;
        /**
         * Value passed in by refreshOverdueWheels. configureTextView draws the item black when
         * currentItem equals this value and grey otherwise.
         */
        int currentValue;
        private int minValue;
        private float density;

        public NumericWheelAdapter(Context context, int minValue, int maxValue, int currentValue) {
            super(context, minValue, maxValue);
            this.currentValue = currentValue;
            this.minValue = minValue;
            setTextSize(16);
            density = ScreenUtil.getDensity(activity);
        }

        public NumericWheelAdapter(Context context, int minValue, int maxValue, int currentValue, String format) {
            super(context, minValue, maxValue);
            this.format = format;
            this.currentValue = currentValue;
            this.minValue = minValue;
            density = ScreenUtil.getDensity(activity);
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            currentItem = index;
            TextView textView;
            if (convertView != null) {
                textView = (TextView) convertView;
            } else {
                textView = new TextView(activity);
            }
            // Height scales with screen density: it is 60 px at density 1.5, and density 3.0 gives
            // 120 px.
            textView.setHeight((int) (density * 60.0F / 1.5F));
            textView.setTextColor(0xFF000000);
            textView.setText(getItemText(index));
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(18.0F);
            return textView;
        }

        @Override
        public CharSequence getItemText(int index) {
            // Indexes outside the adapter's range return null.
            if (index >= 0 && index < getItemsCount()) {
                int value = minValue + index;
                return format != null ? String.format(format, value) : Integer.toString(value);
            }
            return null;
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            view.setTextColor(currentItem == currentValue ? 0xFF000000 : 0xFF878787);
            view.setTypeface(Typeface.SANS_SERIF);
        }
    }
}
