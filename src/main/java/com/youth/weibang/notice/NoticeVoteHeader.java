/*
 * Shows the vote section of a notice's detail header and handles the current user's voting. bind
 * stores the notice, loadVoteList reads its vote from ContactSync and sorts the options, and
 * bindVoteHeader fills the header views. updateCommitState then builds either clickable option
 * views or read-only result views. Clicks add to or remove from the shared checked-item list, and
 * submitVote sends those ids through ContactSync.noticeVote. onEvent handles the vote reply and
 * the vote-list reply, and a successful vote refreshes and rebinds the header. createView must run
 * before bind, because most methods here use the headerHolder field that it sets.
 */
package com.youth.weibang.notice;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.youth.weibang.R;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.VoteItemDef;
import com.youth.weibang.def.VoteListDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.feed.holder.ItemHolderBase;
import com.youth.weibang.feed.holder.NoticeDetailHolder;
import com.youth.weibang.feed.holder.VoteHeaderHolder;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.ImageLoader;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.ui.ImagePreviewSampleActivity;
import com.youth.weibang.widget.notice.VoteItemView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import timber.log.Timber;

/**
 * Keeps state for a single notice at a time, and each call to bind replaces it: the vote data, the
 * option views, the selection and the participant count.
 */
public class NoticeVoteHeader extends OrgNoticeBoardItemPresenter {

    private LayoutInflater      inflater;
    private Activity            activity;
    /**
     * Set only by createView, and used by the click handlers, refreshCommitButton and
     * setCommitEnabled without being passed in.
     */
    private VoteHeaderHolder    headerHolder;

    /**
     * Holds the option views of the latest rendering, in display order. The single-select branch
     * of onItemChecked walks this list to uncheck every option.
     */
    private List<VoteItemView>  voteItemViews;
    /**
     * Null until the first option click. addVoteItemViews sets it back to null, so a rebind drops
     * any unsent selection. submitVote reads the ids from this list.
     */
    private List<VoteItemDef>   checkedItems;
    /**
     * Sum of the two user counts from the last bind. onViewDetailClick opens the details only when
     * it is above zero.
     */
    private int                 totalVoteCount = 0;

    /**
     * Null until the first bind. After that loadVoteList always leaves it non-null, with an empty
     * VoteListDef when no vote is stored.
     */
    private VoteListDef         voteData;

    public NoticeVoteHeader(Activity activity, int layoutResId) {
        super(activity, layoutResId);
        this.voteData = null;
        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
    }

    /**
     * Colours given to options by their rank in vote count. Ranks past the fourth all reuse the
     * last entry: with six voted options, ranks four and five both get the fifth colour.
     */
    private String[] itemColors = new String[]{"#e367b9", "#4bc064", "#edab48", "#3db4eb", "#a0a0a0"};

    //投票或者修改提交状态
    private void updateCommitState(VoteHeaderHolder headerHolder) {
        // getMyVoteCount is the largest personal count on any one option. Example: maxVoteCount 1
        // and one personal vote on some option gives 1, which is not below 1, so the read-only
        // "已投票" branch runs.
        if (getMyVoteCount() < voteData.getMaxVoteCount()) {
            headerHolder.commitButton.setEnabled(true);
            addVoteItemViews(headerHolder);
        } else {
            headerHolder.commitButton.setText("已投票");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                headerHolder.commitButton.setBackground(activity.getResources().getDrawable(R.drawable.wb4_white_btn_selector));
            }
            headerHolder.commitButton.setEnabled(false);
            headerHolder.commitButton.setTextColor(activity.getResources().getColor(R.color.lightest_gray_text_color));
            headerHolder.nonameView.setVisibility(View.GONE);
            renderVoteItems(headerHolder);
        }

        // Runs after both branches above, so a closed vote always ends with the "已结束" text and a
        // disabled button. Open votes that are also closed were already given non-clickable
        // options in addVoteItemViews.
        if (voteData.isClosed()) {
            headerHolder.commitButton.setText("已结束");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                headerHolder.commitButton.setBackground(activity.getResources().getDrawable(R.drawable.wb4_white_btn_selector));
            }
            headerHolder.commitButton.setTextColor(activity.getResources().getColor(R.color.lightest_gray_text_color));
            headerHolder.commitButton.setEnabled(false);
            headerHolder.nonameView.setVisibility(View.GONE);
        }
    }

    //绑定投票标题布局内容
    private void bindVoteHeader(VoteHeaderHolder headerHolder, OrgNoticeBoardListDef1 item) {
        // Must come first, because every later voteData read here depends on the freshly loaded
        // and sorted data.
        loadVoteList();

        //设置投票标题内容
        bindLinkedText(headerHolder.titleView, voteData.getVoteTitle(), item.getTitleColor());
        bindTextWithColor(headerHolder.descView, voteData.getVoteContent(), item.getExtraDescColor());
        String voteTopPicUrl = voteData.getVoteTopPicUrl();
        // Falls back to the notice's top image. The picture area is hidden only when both URLs are
        // empty.
        if (TextUtils.isEmpty(voteTopPicUrl)) {
            voteTopPicUrl = item.getVideoTopImgUrl();
        }
        if (TextUtils.isEmpty(voteTopPicUrl)) {
            headerHolder.baseContentLayout.setVisibility(View.GONE);
        }
        else {
            headerHolder.baseContentLayout.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(activity, headerHolder.picView, voteTopPicUrl);
        }
        headerHolder.maxCountTv.setText("投票最多选" + voteData.getMaxMultiSelect() + "项");

        //设置投票截至日期
        long endTime = voteData.getVoteCloseTime();
        // A close time of 0 is shown as having no deadline. Any other value is formatted as month,
        // day and time.
        headerHolder.endTimeTv.setText(endTime == 0? "截止日期:永久有效" : "截止日期:" + TimeUtils.formatDate(voteData.getVoteCloseTime(), "MM月dd日 HH:mm"));

        //设置是否允许匿名相关状态
        //不允许匿名
        if (voteData.getAnonymousType() == VoteListDef.AnonymousType.NO_ANONYMOUS.ordinal()) {
            headerHolder.nonameView.setVisibility(View.GONE);
        }
        //选择投票是否允许匿名
        else if (voteData.getAnonymousType() == VoteListDef.AnonymousType.SELECT_ANONYMOUS.ordinal()) {

            headerHolder.nonameView.setVisibility(View.VISIBLE);
            headerHolder.nonameCheckBox.setClickable(true);
        }
        //全部匿名
        else if (voteData.getAnonymousType() == VoteListDef.AnonymousType.ALL_ANONYMOUS.ordinal()) {
            // For all-anonymous votes the checkbox shows the checked icon in both states and is
            // checked and not clickable, so submitVote always receives true from isChecked
            // here.
            headerHolder.nonameCheckBox.setVisibility(View.VISIBLE);
            headerHolder.nonameCheckBox.setCheckIcons(R.string.wb_icon_check_box_p, R.string.wb_icon_check_box_p);
            headerHolder.nonameCheckBox.setChecked(true);
            headerHolder.nonameCheckBox.setClickable(false);
        }

        //设置是否允许查看结果
        //可见
        if (voteData.getVoteResultVisibleType() == VoteListDef.VoteResultType.VISIBLE.ordinal()) {
            headerHolder.settingResultTv.setText("*该投票结果始终可见");
        }
        //投票后可见
        else if (voteData.getVoteResultVisibleType() == VoteListDef.VoteResultType.VOTED_VISIBLE.ordinal()) {
            headerHolder.settingResultTv.setText("*该投票结果投票后可见");
        }
        //不可见
        else if (voteData.getVoteResultVisibleType() == VoteListDef.VoteResultType.INVISIBLE.ordinal()) {
            headerHolder.settingResultTv.setText("*该投票结果不可见");
        }

        //设置投票参与人数
        totalVoteCount = voteData.getAnoVoteUserCount() + voteData.getNanoVoteUserCount();
        headerHolder.detailDescTv.setText(totalVoteCount + "人参与,共" + getVoteCountTotal() + "票");

        //设置是否允许查看详情
        updateAuthControl(headerHolder);

        //更新投票状态（已结束或已投票）
        updateCommitState(headerHolder);

        //设置点击监听
        bindItemClicks(headerHolder.detailView, item);
        bindItemClicks(headerHolder.commitButton, item);
        bindItemClicks(headerHolder.picView, item);
    }

    //用户点击投票项
    private void onItemChecked(VoteItemDef itemDef, VoteItemView voteItemView, boolean isChecked) {

        // Created lazily, because addVoteItemViews resets the list to null on every rebind.
        if (checkedItems == null) {
            checkedItems = new ArrayList<>();
        }

        //单选
        if (voteData.getMaxMultiSelect() == 1) {
            checkedItems.clear();
            checkedItems.add(itemDef);

            for (VoteItemView otherItemView : voteItemViews) {
                otherItemView.setCheckedState(false);
            }
            voteItemView.setCheckedState(true);
        }
        //多选
        else if (voteData.getMaxMultiSelect() > 1) {
            if (isChecked) {
                // The limit is checked only when adding. The early return skips setCheckedState,
                // so the view stays unchecked. Example: with a limit of 2 and two options picked,
                // a third click only shows the toast.
                if (voteData.getMaxMultiSelect() <= checkedItems.size()) {
                    ToastUtils.showText(activity, "投票最多可投" + voteData.getMaxMultiSelect() + "项");
                    return;
                }
                if (!checkedItems.contains(itemDef)) {
                    checkedItems.add(itemDef);
                }
            }
            else {
                if (checkedItems.contains(itemDef)) {
                    checkedItems.remove(itemDef);
                }
            }

            // In multi-select mode the view follows the requested state, unless the limit check
            // above has already returned.
            voteItemView.setCheckedState(isChecked);
        }
    }

    //为投票项排序并设置颜色
    private void sortVoteItems(List<VoteItemDef> voteItemDefs) {
        // Works in two passes. It first sorts by vote count, highest first, to hand out colours by
        // rank, then sorts by sequence to restore the display order. Options with no votes keep
        // whatever colour they already had.
        Timber.i("sortVoteItemsOrderByCount >>> ");
        if (voteItemDefs == null || voteItemDefs.size() <= 0) {
            return;
        }

        Timber.i("sortVoteItemsOrderByCount >>> itemDefs size = %s", voteItemDefs.size());

        //按票数进行排序
        Collections.sort(voteItemDefs, new Comparator<VoteItemDef>() {
            @Override
            public int compare(VoteItemDef o1, VoteItemDef o2) {

                // Returning 1 when the second count is larger puts higher counts first.
                // Collections.sort is stable, so options with equal counts keep their relative
                // order.
                int item1Count = o1.getAnoVoteCount() + o1.getNanoVoteCount();
                int item2Count = o2.getAnoVoteCount() + o2.getNanoVoteCount();
                if (item2Count > item1Count) {
                    return 1;
                }
                else if (item2Count == item1Count) {
                    return 0;
                }

                return -1;
            }
        });

        //设置排序后颜色
        int i = 0;
        // The rank only advances for options with votes. Example: counts [5, 0, 3] sort to [5, 3,
        // 0]; 5 gets the first colour, 3 the second, and 0 none.
        for (VoteItemDef voteItemDef : voteItemDefs) {
            if (voteItemDef.getAnoVoteCount() + voteItemDef.getNanoVoteCount() > 0) {
                voteItemDef.setVoteItemBgColor((i < itemColors.length) ? itemColors[i] : itemColors[itemColors.length - 1]);
                i++;
            }
        }

        //按照原投票项顺序排序
        Collections.sort(voteItemDefs, new Comparator<VoteItemDef>() {
            @Override
            public int compare(VoteItemDef o1, VoteItemDef o2) {
                if (o1.getVoteItemSeq() > o2.getVoteItemSeq()) {
                    return 1;
                }
                else if (o1.getVoteItemSeq() == o2.getVoteItemSeq()) {
                    return 0;
                }

                return -1;
            }
        });
    }

    //检查并设置查看详情控制
    private void updateAuthControl(VoteHeaderHolder headerHolder) {
        Timber.i("setUserAuthControlView >>> ");
        // The membership lookup passes the notice's org id twice.
        OrgRelationDef orgRelationDef = OrgRelationDef
                .getDbOrgRelationDef(getLoginUid(),
                        currentNotice.getOrgId(), currentNotice.getOrgId());

        // The relaying org wins over the creating org, the same rule that isOrgOwner uses.
        String tempOrgId = currentNotice.getRelayOrgId();
        if (TextUtils.isEmpty(tempOrgId)) {
            tempOrgId = currentNotice.getCreateOrgId();
        }
        Timber.i("setUserAuthControlView >>> tempOrgId = %s, toOrgId = %s", tempOrgId, currentNotice.getOrgId());

        // The IS_SEE_VOTE_DETAIL authority decides visibility only for a notice that is the org's
        // own and whose original fixed notice id equals its board id. In every other case both
        // views are hidden.
        if (TextUtils.equals(tempOrgId, currentNotice.getOrgId())
                && TextUtils.equals(currentNotice.getOriFixNoticeId(), currentNotice.getNoticeBoardId())) {
            Timber.i("showAuthorityControlView >>> else");
            //这里是非转发通知的权限处理
            //设置是否允许点击查看详情权限
            if (orgRelationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.IS_SEE_VOTE_DETAIL)) {
                headerHolder.detailView.setVisibility(View.VISIBLE);
                headerHolder.settingResultTv.setVisibility(View.VISIBLE);
            } else {
                headerHolder.detailView.setVisibility(View.GONE);
                headerHolder.settingResultTv.setVisibility(View.GONE);
            }
        }

        else {
            Timber.i("setUserAuthControlView >>> setVisibility gone");
            headerHolder.settingResultTv.setVisibility(View.GONE);
            headerHolder.detailView.setVisibility(View.GONE);
        }

    }

    //渲染投票项
    private void renderVoteItems(VoteHeaderHolder headerHolder) {
        // The container and view list are cleared before the null checks, so no stale options
        // remain even when nothing is added. These views never accept clicks.
        headerHolder.textItemsView.setVisibility(View.VISIBLE);
        headerHolder.textItemsView.removeAllViews();
        if (voteItemViews == null) {
            voteItemViews = new ArrayList<>();
        }
        voteItemViews.clear();

        boolean isShowResult = canShowVoteResult(hasMyVote());

        if (voteData == null) {
            return;
        }
        if (voteData.voteItemList == null || voteData.voteItemList.size() <= 0) {
            return;
        }

        int allCount = getAllVoteCount();
        for (VoteItemDef voteItem : voteData.voteItemList) {
            if (voteItem == null) {
                continue;
            }

            VoteItemView voteItemView = new VoteItemView(activity, voteItem, allCount);
            voteItemView.setEnableToClick(false);
            if (isShowResult) {
                voteItemView.setShowResult(true);
            }
            else {
                voteItemView.setShowResult(false);
            }
            voteItemView.refreshView();
            headerHolder.textItemsView.addView(voteItemView);

            voteItemViews.add(voteItemView);
            // The label is taken from the running list size, so skipped null entries leave no
            // gaps: "选项1", "选项2", and so on.
            voteItemView.setItemStr("选项" + voteItemViews.size());
        }
    }

    //获取我的投票数目
    private int getMyVoteCount() {
        // Returns the highest personal count on one option, not the sum. Example: personal counts
        // [1, 1, 0] give 1, not 2.
        if (voteData == null) {
            return 0;
        }
        if (voteData.voteItemList == null || voteData.voteItemList.size() <= 0) {
            return 0;
        }

        int myVoteCount = 0;
        for (VoteItemDef voteItem : voteData.voteItemList) {
            int myVoteCountTemp = 0;
            myVoteCountTemp += voteItem.getMyAnoVoteCount();
            myVoteCountTemp += voteItem.getMyNanoVoteCount();

            if (myVoteCountTemp >= myVoteCount) {
                myVoteCount = myVoteCountTemp;
            }
        }
        return myVoteCount;
    }

    //添加投票项视图
    private void addVoteItemViews(VoteHeaderHolder headerHolder) {
        // Builds clickable options for a user who may still vote. It also replaces voteItemViews
        // and clears checkedItems, so the selection starts empty.
        headerHolder.textItemsView.setVisibility(View.VISIBLE);
        headerHolder.textItemsView.removeAllViews();

        if (voteData == null) {
            return;
        }
        if (voteData.voteItemList == null || voteData.voteItemList.size() <= 0) {
            return;
        }

        boolean isShowResult = canShowVoteResult(hasMyVote());

        voteItemViews = new ArrayList<>();
        checkedItems = null;

        int allCount = getAllVoteCount();
        for (VoteItemDef voteItem : voteData.voteItemList) {
            if (voteItem == null) {
                continue;
            }

            final VoteItemView voteItemView = new VoteItemView(activity, voteItem, allCount);
            // Options of a closed vote are added but cannot be clicked.
            voteItemView.setEnableToClick(voteData.isClosed() ? false : true);
            if (isShowResult) {
                voteItemView.setShowResult(true);
            }
            else {
                voteItemView.setShowResult(false);
            }

            headerHolder.textItemsView.addView(voteItemView);

            voteItemViews.add(voteItemView);
            voteItemView.setItemStr("选项" + voteItemViews.size());
            // The flag from the view is negated before onItemChecked, which applies its argument
            // as the new checked state. refreshCommitButton then matches the button to the
            // selection.
            voteItemView.setListener(new VoteItemView.VoteItemListener() {
                @Override
                public void onItemClick(boolean isChecked) {
                    onItemChecked(voteItem, voteItemView, !isChecked);
                    refreshCommitButton();
                }
            });

        }
    }

    //是否显示投票结果
    private boolean canShowVoteResult(boolean hasMyVote) {

        // A missing membership row is replaced by a default object, so the level check below still
        // runs.
        OrgUserListDefRelational userListDefRelational = OrgUserListDefRelational.getDbOrgUserListRelationalDef(this.currentNotice.getOrgId(), getLoginUid());
        if (userListDefRelational == null) {
            userListDefRelational = new OrgUserListDefRelational();
        }

        //管理员可见
        if (isOrgOwner() && userListDefRelational.getOrgUserLevel() != OrgUserListDefRelational.OrgUserLevels.OTHER_MEMBER.getValue()) {
            return true;
        }


        //所有人可见
        if (voteData.getVoteResultVisibleType() == VoteListDef.VoteResultType.VISIBLE.ordinal()) {
            return true;
        }

        //己投票后可见
        else if (voteData.getVoteResultVisibleType() == VoteListDef.VoteResultType.VOTED_VISIBLE.ordinal()) {
            if (hasMyVote) {
                return true;
            }
        }

        //所有人不可见
        else if (voteData.getVoteResultVisibleType() == VoteListDef.VoteResultType.INVISIBLE.ordinal()) {
            return false;
        }

        return false;
    }


    //获取所有用户投票数目
    private int getAllVoteCount() {

        // Sums both counts over all options, the same sum as getVoteCountTotal. It is passed to
        // each VoteItemView together with that option.
        int allCount = 0;

        if (voteData.voteItemList == null || voteData.voteItemList.size() <= 0) {
            return allCount;
        }

        for (VoteItemDef voteItemDef : voteData.voteItemList) {
            allCount += voteItemDef.getAnoVoteCount();
            allCount += voteItemDef.getNanoVoteCount();
        }

        return allCount;
    }


    //获取总票数
    private int getVoteCountTotal() {

        int total = 0;

        if (voteData.voteItemList == null || voteData.voteItemList.size() <= 0) {
            return total;
        }

        for (VoteItemDef voteItemDef : voteData.voteItemList) {
            total += voteItemDef.getAnoVoteCount();
            total += voteItemDef.getNanoVoteCount();
        }

        return total;
    }


    /**
     * 判断是否本机构的通知
     */
    private boolean isOrgOwner() {
        // Example: relayOrgId empty, createOrgId "A" and orgId "A" give true. A relayOrgId of "B"
        // would give false.
        String tempOrgId = this.currentNotice.getRelayOrgId();
        if (TextUtils.isEmpty(tempOrgId)) {
            tempOrgId = this.currentNotice.getCreateOrgId();
        }

        return TextUtils.equals(tempOrgId, this.currentNotice.getOrgId());
    }

    //检查通知是否已投票
    private boolean hasMyVote() {
        // Stops at the first option with any personal vote.
        if (voteData == null) {
            return false;
        }
        if (voteData.voteItemList == null || voteData.voteItemList.size() <= 0) {
            return false;
        }

        boolean hasMyVote = false;
        for (VoteItemDef voteItem : voteData.voteItemList) {
            if (voteItem.getMyAnoVoteCount() + voteItem.getMyNanoVoteCount() > 0) {
                hasMyVote = true;
                break;
            }
        }
        return hasMyVote;
    }

    //加载投票列表
    private void loadVoteList() {
        // Sorting runs only on loaded data. The empty VoteListDef fallback lets bindVoteHeader
        // call getters without null checks, and its default values then drive the display.
        voteData = ContactSync.getVoteByRelationalId(currentNotice.getNoticeBoardId());

        if (voteData != null && voteData.voteItemList != null) {
            sortVoteItems(voteData.voteItemList);
        }

        if (voteData == null) {
            voteData = new VoteListDef();
        }

    }

    //提交按钮点击监听
    private void onCommitClick() {
        // The button is disabled before sending, and onEvent enables it again when the
        // WB_NOTICE_VOTE reply arrives, whether it succeeds or fails.
        if (voteData.isClosed()) {
            return;
        }
        headerHolder.commitButton.setEnabled(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            headerHolder.commitButton.setBackground(SkinUtil.getDrawableByAttr(activity, R.attr.light_theme_btn_shape));
        }
        submitVote(headerHolder.nonameCheckBox.isChecked());
    }

    //详情点击监听
    private void onViewDetailClick() {
        // Uses the participant count from the last bind, not the vote total.
        if (totalVoteCount > 0) {
            ActivityLauncher.startNoticeVoteDetail(activity, voteData.getVoteId());
        }
        else {
            ToastUtils.showText(activity, "还没有人参与投票");
        }
    }

    //更新投票选中为提交按钮
    private void refreshCommitButton() {

        // The button is enabled and drawn with the green shape only while at least one option is
        // selected.
        if (checkedItems != null && checkedItems.size() > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                headerHolder.commitButton.setBackground(SkinUtil.getDrawableByAttr(activity, R.attr.green_btn_shape));
            }
            headerHolder.commitButton.setEnabled(true);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                headerHolder.commitButton.setBackground(SkinUtil.getDrawableByAttr(activity, R.attr.light_theme_btn_shape));
            }
            headerHolder.commitButton.setEnabled(false);
        }

    }


    @NonNull
    @Override
    public ItemHolderBase createView(@NonNull ViewGroup parent) {

        Timber.i("onCreateViewHolder >>> ");
        // Kept in a field because later clicks and events use it. bind casts it to
        // NoticeDetailHolder.
        headerHolder = new VoteHeaderHolder(activity,
                inflater.inflate(R.layout.notice_detail_header_base_info_layout, parent , false));

        return headerHolder;
    }

    /**
     * Only sends the request. onEvent rebinds when a WB_GET_VOTES_BY_ORI_NOTICE_ID event with code
     * 200 arrives.
     */
    public void requestVotesByNoticeId(String oriNoticeBoardId) {
        Timber.i("apiGetVotesByOriNoticeId >>> ");
        ContactSync.requestVotesByNoticeId(oriNoticeBoardId);
    }

    /**
     * 调用接口进行点击选择投票
     * @param isAnonymous 是否匿名
     */
    public void submitVote(boolean isAnonymous){

        // Ids are sent in selection order. Nothing is sent when no option is selected; only a
        // toast is shown.
        List<String> choiceIds = new ArrayList<>();
        if(checkedItems == null || checkedItems.size() <= 0){
            ToastUtils.showText(activity, "您没有选择投票项");
            return;
        }

        for(VoteItemDef item : checkedItems){
            choiceIds.add(item.getVoteItemId());
        }

        String orgName = OrgListDef.getOrgDisplayName(currentNotice.getOrgId());
        String remarkName = ContactSync.getOrgUserRemark(getLoginUid(), currentNotice.getOrgId());
        //发送投票
        ContactSync.noticeVote(voteData.getVoteId(), choiceIds, isAnonymous, currentNotice.getOrgId(), orgName, remarkName);
    }

    /**
     * 提交投票的按钮是否可用
     */
    public void setCommitEnabled(boolean enable) {
        // Called from onEvent to enable the button again after a vote reply.
        if (headerHolder.commitButton != null) {
            headerHolder.commitButton.setEnabled(enable);
        }
    }

    @Override
    public void bind(@NonNull OrgNoticeBoardListDef1 item) {
        Timber.i("onBindViewHolder >>> ");
        // Set before any binding step, because loadVoteList, updateAuthControl, isOrgOwner and
        // canShowVoteResult all read currentNotice.
        this.currentNotice = item;
        bindNotice((NoticeDetailHolder) headerHolder, item);

        bindVoteHeader(headerHolder, item);
    }

    @Override
    public void refresh() {
        // Only requests fresh data. The header is redrawn later, when onEvent handles the reply.
        if (this.currentNotice != null) {
            requestVotesByNoticeId(this.currentNotice.getNoticeBoardId());
        }
    }

    @Override
    public boolean interceptClick(View view, OrgNoticeBoardListDef1 item) {

        // Every case, and the default path, returns false.
        switch (view.getId()) {
            case R.id.notice_detail_header_vote_commit_btn:     //提交按钮
                onCommitClick();
                return false;

            case R.id.notice_detail_header_vote_detail_view:    //查看投票详情
                onViewDetailClick();
                return false;

            case R.id.notice_item_simple_pic_top_iv:

                // Same image fallback as bindVoteHeader, so the preview opens the picture the
                // header showed.
                String picUrl = voteData.getVoteTopPicUrl();
                if (TextUtils.isEmpty(picUrl)) {
                    picUrl = item.getVideoTopImgUrl();
                }
                ImagePreviewSampleActivity.launchSingle(activity, picUrl);

                return false;
        }
        return false;
    }

    @Override
    public void onEvent(ApiEvent event) {
        // The parent class handles the event first, and then the two vote event types are checked
        // here.
        super.onEvent(event);

        if (ApiEvent.EventType.WB_NOTICE_VOTE == event.getEventType()) {
            // Enabled again on any reply, so a failed vote can be sent again.
            setCommitEnabled(true);

            if (event.getCode() != 200) {
                // Data is cast to String. With no data, or an empty message, the generic failure
                // toast is shown.
                String resultMsg = event.getData() != null ? (String) event.getData() : "";
                if (!TextUtils.isEmpty(resultMsg)) {
                    ToastUtils.showText(activity, resultMsg);
                }
                else {
                    ToastUtils.showText(activity, "投票失败");
                }
            }
            else {
                ToastUtils.showText(activity, "投票成功");
                // A successful vote starts the request, then the WB_GET_VOTES_BY_ORI_NOTICE_ID
                // reply, then a full rebind that shows the user's new vote.
                refresh();
            }
        }

        else if (ApiEvent.EventType.WB_GET_VOTES_BY_ORI_NOTICE_ID == event.getEventType()) {
            if (event.getCode() == 200) {
                // Rebinds the current notice, which reloads the vote from ContactSync and redraws
                // every part of the header.
                bind(currentNotice);
            }
        }
    }
}
