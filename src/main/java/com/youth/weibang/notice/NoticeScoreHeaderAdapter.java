/*
 * Renders the header of a score notice's detail page and sends the user's scores. bind stores the
 * notice, fills the shared notice fields, then fillHeader loads the score definition and its items
 * from the local database and sorts them. From that data it sets title, picture, deadline,
 * anonymity row, result-visibility text, commit button, permission-gated views and one
 * ScoreItemView per item. createView must run before bind, because the header field it sets is
 * used everywhere; bind must run before any click, because it fills scoreList and scoreViews.
 * Submitting calls OrgApi; the answer comes back through onEvent, which refreshes and rebinds on
 * success.
 */
package com.youth.weibang.notice;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.youth.weibang.R;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.ScoreItemDef;
import com.youth.weibang.def.ScoreListDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.feed.holder.ItemHolderBase;
import com.youth.weibang.feed.holder.NoticeDetailHolder;
import com.youth.weibang.feed.holder.ScoreHeaderHolder;
import com.youth.weibang.ui.ImagePreviewSampleActivity;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.ImageLoader;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.ScoreItemView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import timber.log.Timber;

/**
 * 类说明：评分详情页的头部布局
 */

public class NoticeScoreHeaderAdapter extends OrgNoticeBoardItemPresenter {

    /**
     * Taken from the activity once; createView uses it to inflate the header layout.
     */
    private LayoutInflater inflater;
    /**
     * Reloaded from the database on each bind by loadScoreDef, and null until then; interceptClick
     * and onEvent read it without a null check.
     */
    private ScoreListDef scoreList;
    /**
     * One view per score item in display order; rebuilt by addScoreItems and read by the commit
     * checks and submitScores.
     */
    private List<ScoreItemView> scoreViews;

    /**
     * The holder made by the latest createView; bind, onEvent and the click handlers all write
     * into it.
     */
    private ScoreHeaderHolder header;

    /**
     * Colors assigned by ranking position in sortScoreItems: positions 0 to 3 get their own entry,
     * and every later position reuses the last entry.
     */
    private String[] scoreColors = {"#f19ec2", "#9cde92", "#facd89", "#81d4fa", "#a0a0a0"};

    /**
     * Both fields start null, so nothing that reads them may run before the first bind.
     */
    public NoticeScoreHeaderAdapter(Activity activity, int type) {
        super(activity, type);

        scoreList = null;
        scoreViews = null;

        activity23 = activity;
        inflater = activity.getLayoutInflater();
    }

    /**
     * Kept as the context for inflating, image loading, toasts and launching other screens.
     */
    private Activity activity23 = null;

    @NonNull
    @Override
    public ItemHolderBase createView(@NonNull ViewGroup parent) {
        Timber.i("onCreateViewHolder >>> ");
        // Replacing the field means later binds and events act on the newest holder only.
        header = new ScoreHeaderHolder(activity23, inflater.inflate(R.layout.notice_detail_header_base_info_layout, parent, false));
        return header;
    }

    @Override
    public void bind(@NonNull OrgNoticeBoardListDef1 noticeValue) {
        Timber.i("onBindViewHolder >>> ");
        // Stored first, because the helpers called from fillHeader read currentNotice rather than
        // their parameter.
        currentNotice = noticeValue;

        // The shared notice fields are bound through the base class before the score-specific
        // parts are filled over them.
        bindNotice((NoticeDetailHolder)header, noticeValue);
        fillHeader(header, noticeValue);

    }


    @Override
    public void refresh() {

        // Does nothing before the first bind; on success the reply arrives in onEvent as
        // WB_GET_SCORE_DETAIL_API, which rebinds.
        if (currentNotice != null) {

            OrgApi.getScoreDetail(getLoginUid(), currentNotice.getChildId(), currentNotice.getNoticeBoardId());
        }
    }

    @Override
    public boolean interceptClick(View view, @NonNull OrgNoticeBoardListDef1 noticeValue) {

        switch (view.getId()) {
            case R.id.notice_item_simple_pic_top_iv: {

                String topPicUrlString = scoreList.getTopPicUrl();

                // Same fallback as in fillHeader: the score's own top picture first, then the
                // notice's video top image.
                String urlString = TextUtils.isEmpty(topPicUrlString) ? noticeValue.getVideoTopImgUrl() : topPicUrlString;

                ImagePreviewSampleActivity.launchSingle(activity23, urlString);
                break;
            }

            case R.id.notice_detail_header_score_noname_view: {
                // Tapping the whole row flips the checkbox, so the row and the box act as one
                // control.
                header.nonameCheckBox.setChecked(!header.nonameCheckBox.isChecked());
                break;
            }

            case R.id.notice_detail_header_score_commit_btn:

                onCommitClick();
                break;

            case R.id.notice_detail_header_score_detail_view:

                onDetailClick();
                break;
        }

        return false;
    }

    @Override
    public void onEvent(ApiEvent event) {
        super.onEvent(event); // 事件回调交给基类处理

        // 评分接口返回后，恢复按钮状态
        if(ApiEvent.EventType.WB_NOTICE_DOSCORE_API == event.getEventType()) {
            // Re-enabled on every result, failures included, so the user can submit again.
            if(header.commitButton != null) {
                header.commitButton.setEnabled(true);
            }
            if(event.getResultCode() == 200) {
                // A successful score triggers a detail fetch, whose success below rebinds the
                // header with the new counts and states.
                refresh();
            }
        }else if(ApiEvent.EventType.WB_GET_SCORE_DETAIL_API == event.getEventType()) {
            if(event.getResultCode() == 200) {
                // Rebinding reloads scoreList from the database, so the detail response must
                // already be stored there.
                bind(currentNotice);
            }
        }
    }

    private void fillHeader(final ScoreHeaderHolder holder, OrgNoticeBoardListDef1 noticeValue) {

        // Must come first: every following step reads scoreList and its sorted item list.
        loadScoreDef();

        // 标题
        bindLinkedText(holder.titleView, scoreList.getTitle(), noticeValue.getTitleColor());

        // 内容简述
        String descColor  = TextUtils.isEmpty(noticeValue.getExtraDescColor()) ? scoreList.getContentColor() : noticeValue.getExtraDescColor();
        bindTextWithColor(holder.descView, scoreList.getContent(), descColor);

        // 顶部图片
        String url = scoreList.getTopPicUrl();
        if (TextUtils.isEmpty(url)) {
            url = noticeValue.getVideoTopImgUrl();
        }

        // With neither URL present the whole picture area is hidden instead of showing an empty
        // image.
        if (TextUtils.isEmpty(url)) {
            holder.baseContentLayout.setVisibility(View.GONE);
        } else {
            holder.baseContentLayout.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(activity23, holder.picView, url);
        }

        // Zero is treated as no deadline and shown as permanently valid; any other value is
        // formatted as month, day, hour and minute.
        long closeTime = scoreList.getScoreCloseTime();

        holder.endTimeTv.setText(closeTime == 0 ? "截止日期:永久有效"
                : "截止日期:" + TimeUtils.formatDate(scoreList.getScoreCloseTime(), "MM月dd日 HH:mm"));

        // The anonymity row is hidden once scoring is closed or every item is scored. Anonymity
        // types are stored as ints and compared against enum ordinals.
        if (scoreList.isClose() || playEulogizeAnimation()) {
            holder.nonameView.setVisibility(View.GONE);
        } else if (scoreList.getAnonymousType() == ScoreListDef.AnonymousType.SELECT_ANONYMOUS.ordinal()) {
            holder.nonameView.setVisibility(View.VISIBLE);
            holder.nonameView.setClickable(true);
            holder.nonameCheckBox.setClickable(true);
        } else if (scoreList.getAnonymousType() == ScoreListDef.AnonymousType.ALL_ANONYMOUS.ordinal()) {
            holder.nonameCheckBox.setClickable(false);
            holder.nonameView.setClickable(false);
            holder.nonameView.setVisibility(View.VISIBLE);
            // Passing the checked icon for both states makes the box look checked whatever
            // happens, and it is forced on.
            holder.nonameCheckBox.setCheckIcons(R.string.wb_icon_check_box_p, R.string.wb_icon_check_box_p);
            holder.nonameCheckBox.setChecked(true);
        } else {
            holder.nonameView.setVisibility(View.GONE);
        }

        // 结果是否可见
        if (scoreList.getResultVisbType() == ScoreListDef.ResultVisbType.VISIBLE.ordinal()) {
            holder.settingResultTv.setText("*该评分结果始终可见");
        } else if (scoreList.getResultVisbType() == ScoreListDef.ResultVisbType.VOTED_VISIBLE.ordinal()) {
            holder.settingResultTv.setText("*该评分结果评分后可见");
        } else if (scoreList.getResultVisbType() == ScoreListDef.ResultVisbType.INVISIBLE.ordinal()) {
            holder.settingResultTv.setText("*该评分结果不可见");
        }

        // 更新评分详情Text
        holder.detailDescTv.setText(scoreList.getTotalScoreUserCountNoRepeat() + "人参与,共" + scoreList.getTotalUserCount() + "票");

        // 更新评分确认按钮
        updateCommitButton(holder);

        // 添加权限控制
        updateAuthControls(holder);

        // 添加具体的评分项目布局
        addScoreItems(holder);

        // 绑定各按钮
        bindItemClicks(header.commitButton, noticeValue);
        bindItemClicks(header.nonameView, noticeValue);
        bindItemClicks(header.detailView, noticeValue);
        bindItemClicks(header.picView, noticeValue);

    }

    /**
     * 更新评分项目列表
     */
    private void addScoreItems(final ScoreHeaderHolder holder) {
        Timber.i("addScoreItems");

        if (scoreViews == null) {
            scoreViews = new ArrayList<>();
        } else {
            scoreViews.clear();
        }

        holder.itemsView.removeAllViews();

        if (scoreList != null && scoreList.scoreItemList != null && scoreList.scoreItemList.size() > 0) {

            for (ScoreItemDef scoreItem : scoreList.scoreItemList) {
                ScoreItemView scoreView = new ScoreItemView(activity23, scoreItem, scoreList.getTotalUserCount(), scoreItem.isDoscore());
                scoreView.setScoreType(scoreList.getGradeType());

                // Whether the score and progress are shown depends on the user's role and the
                // score's visibility setting, as worked out in isResultVisible.
                if (isResultVisible(scoreItem.isDoscore())) {
                    scoreView.showProgress();
                    scoreView.setShowScore(true);
                } else {
                    scoreView.setShowScore(false);
                }
                scoreView.setScoreInterface(new ScoreItemView.OnScoreChangeListener() {
                    @Override
                    public void onScoreChanged(int score) {
                        // Every score change re-checks all item views to decide whether the commit
                        // button is enabled.
                        updateCommitButtonState(holder);
                    }
                });

                // 评分已结束或本项已评分时不可再评分
                if (scoreList.isClose() || scoreItem.isDoscore()) {
                    scoreView.disableScoring();
                } else {
                    scoreView.enableScoring();
                }

                holder.itemsView.addView(scoreView);
                scoreViews.add(scoreView);

                // True only on the last pass, since the list was cleared above; with 3 items the
                // third view hides its divider.
                if(scoreViews.size() == scoreList.scoreItemList.size()) {
                    scoreView.setDividerVisible(false);
                }
            }

        }
    }

    /**
     * 按票数排名为评分项目分配背景色（规则：先按照参与评分的人数排序，相同时按照总的得票数排序），最后按序号恢复排序
     */
    private void sortScoreItems(List<ScoreItemDef> items) {

        if (items == null || items.size() <= 0) {
            return;
        }

        Timber.i("sortScoreItemsOrderByCount >>> itemDefs.size() = %s", items.size());

        Collections.sort(items, new Comparator<ScoreItemDef>() {
            @Override
            public int compare(ScoreItemDef o1, ScoreItemDef o2) {
                // Descending by participant count, with ties broken by total score count, also
                // descending.
                int i = o2.getTotalScoreUserCount() - o1.getTotalScoreUserCount();
                int j = o2.getTotalScoreCount() - o1.getTotalScoreCount();

                if (i == 0) {
                    return j;
                }

                return i;
            }
        });

        for (int i = 0, len = items.size(); i < len; i++) {

            ScoreItemDef itemDef = items.get(i);
            // Items with no participants get no color here and keep whatever value they already
            // had.
            if (itemDef.getTotalScoreUserCount() > 0) {
                itemDef.setScoreItemBgColor(i < scoreColors.length ? scoreColors[i] : scoreColors[scoreColors.length - 1]);
            }
        }

        // Collections.sort is stable, so items with equal scoreSeq keep their ranking order.
        Collections.sort(items, new Comparator<ScoreItemDef>() {
            @Override
            public int compare(ScoreItemDef o1, ScoreItemDef o2) {

                if (o1.getScoreSeq() > o2.getScoreSeq()) {
                    return 1;
                } else if (o1.getScoreSeq() == o2.getScoreSeq()) {
                    return 0;
                }
                return -1;
            }
        });

    }

    private void updateCommitButtonState(ScoreHeaderHolder holder) {

        boolean hasChanged = false;

        // Counts any view with a score above zero, whether or not its item was already scored;
        // onCommitClick filters further.
        for (ScoreItemView itemView : scoreViews) {
            if (itemView.getCurrentScore() > 0) {
                hasChanged = true;
            }
        }

        if (hasChanged) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                holder.commitButton.setBackground(SkinUtil.getDrawableByAttr(activity23, R.attr.green_btn_shape));
            }
            holder.commitButton.setEnabled(true);
        } else {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                holder.commitButton.setBackground(SkinUtil.getDrawableByAttr(activity23, R.attr.light_theme_btn_shape));
            }
            holder.commitButton.setEnabled(false);
        }
    }

    /**
     * 更新评分确认按钮状态
     */
    private void updateCommitButton(ScoreHeaderHolder holder) {

        // The button has three states: all items scored, scoring closed, or scoring open. All
        // three leave it disabled.
        boolean isAllScored = playEulogizeAnimation();

        if (isAllScored) { // 全部评分过

            // 设置白色按钮背景
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                holder.commitButton.setBackground(activity23.getResources().getDrawable(R.drawable.wb4_white_btn_selector));
            }
            // 设置按钮文字
            holder.commitButton.setText("已评分");
            // 设置按钮状态
            holder.commitButton.setEnabled(false);
            // 设置按钮文字颜色
            holder.commitButton.setTextColor(activity23.getResources().getColor(R.color.lightest_gray_text_color));
        } else {
            if(scoreList.isClose()) { // 评分已关闭
                // 显示已结束评分字样
                holder.commitButton.setText("已结束");

                // 设置白色按钮背景
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    holder.commitButton.setBackground(activity23.getResources().getDrawable(R.drawable.wb4_white_btn_selector));
                }
                // 设置按钮文字颜色
                holder.commitButton.setTextColor(activity23.getResources().getColor(R.color.lightest_gray_text_color));
            } else { // 评分进行中
                // 改为确认评分字样
                holder.commitButton.setText("确认评分");
                // 设置按钮背景
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                    holder.commitButton.setBackground(SkinUtil.getDrawableByAttr(activity23, R.attr.light_theme_btn_shape));
                }
                // 设置按钮文字颜色
                holder.commitButton.setTextColor(activity23.getResources().getColor(R.color.white));
            }
            // 按钮状态为false
            holder.commitButton.setEnabled(false);
        }
    }

    /**
     * 获取评分项目是否已全部评分
     */
    private boolean playEulogizeAnimation() {

        if (scoreList != null && scoreList.scoreItemList != null) {
            for (ScoreItemDef scoreItem : scoreList.scoreItemList) {
                // 只要有一个未评分的，则提前return false
                if (!scoreItem.isDoscore()) {
                    return false;
                }
            }
            return true;
        }

        return false;
    }

    private boolean decrementEulogizeCount() {

        // The source org is the relay org when one is set, otherwise the creating org; the result
        // is whether it matches the notice's own org.
        String tempOrgId = currentNotice.getRelayOrgId();

        tempOrgId = TextUtils.isEmpty(tempOrgId) ? currentNotice.getCreateOrgId() : tempOrgId;

        return TextUtils.equals(tempOrgId, currentNotice.getOrgId());
    }

    private boolean isResultVisible(boolean isScored) {

        // Looks up the user's membership record in the notice's org from local contact data; it
        // may be null if the user is not a member.
        OrgUserListDefRelational orgUser = ContactSync.getOrgUserRelational(
                getLoginUid(), currentNotice.getOrgId());

        // 本组织的非普通成员可直接查看结果
        if (orgUser != null && decrementEulogizeCount() &&
                orgUser.getOrgUserLevel() != OrgUserListDefRelational.OrgUserLevels.OTHER_MEMBER.getValue()) {
            return true;
        } else if (scoreList.getResultVisbType() == ScoreListDef.ResultVisbType.VISIBLE.ordinal()) {
            return true;
        } else if (scoreList.getResultVisbType() == ScoreListDef.ResultVisbType.VOTED_VISIBLE.ordinal() && isScored) {
            return true;
        } else if (scoreList.getResultVisbType() == ScoreListDef.ResultVisbType.INVISIBLE.ordinal()) {
            return false;
        }

        return false;
    }

    /**
     * 评分详情的权限控制
     */
    private void updateAuthControls(ScoreHeaderHolder holder) {

        Timber.i("setUserAuthControlView >>> ");

        // Permissions come from the local relation record, keyed by the login user and the
        // notice's org passed twice.
        OrgRelationDef relationDef = OrgRelationDef.getDbOrgRelationDef(
                getLoginUid(),
                currentNotice.getOrgId(),
                currentNotice.getOrgId());

        String tempOrgId = currentNotice.getRelayOrgId();

        if (TextUtils.isEmpty(tempOrgId)) {
            tempOrgId = currentNotice.getCreateOrgId();
        }

        Timber.i("setUserAuthControlView >>> tempOrgId = %s, toOrgId = %s", tempOrgId, currentNotice.getOrgId());

        // Both views are shown only inside the source org, on the original notice (oriFixNoticeId
        // equal to its own id), and only with SEE_SCORE_DETAIL authority.
        if (!(TextUtils.equals(tempOrgId, currentNotice.getOrgId()) && TextUtils.equals(currentNotice.getOriFixNoticeId(), currentNotice.getNoticeBoardId()))) {

            Timber.i("setUserAuthControlView >>> setVisibility gone");
            holder.settingResultTv.setVisibility(View.GONE);
            holder.detailView.setVisibility(View.GONE);
        } else {

            Timber.i("showAuthorityControlView >>> else");

            // A missing relation record is not checked for here.
            if (relationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.SEE_SCORE_DETAIL)) {
                holder.detailView.setVisibility(View.VISIBLE);
                holder.settingResultTv.setVisibility(View.VISIBLE);
            } else {
                holder.detailView.setVisibility(View.GONE);
                holder.settingResultTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 确认评分点击操作
     */
    private void onCommitClick() {

        boolean hasChanged = false;
        // Needs at least one view with a score above zero on an item not yet scored; otherwise a
        // toast says nothing was scored.
        for (ScoreItemView scoreItem : scoreViews) {

            if (scoreItem.getCurrentScore() > 0 && !scoreItem.isDoScore()) {
                hasChanged = true;
            }
        }

        if (hasChanged) {
            submitScores(header.nonameCheckBox.isChecked());
        } else {
            ToastUtils.showText(activity23, "您还没有评分");
        }

    }

    /**
     * 评分详情点击操作
     */
    private void onDetailClick() {

        // With zero votes the detail screen is not opened, because there would be nothing to list.
        if (scoreList.getTotalUserCount() <= 0) {
            ToastUtils.showText(activity23, "还没有人参与");
        } else {
            ActivityLauncher.startNoticeScoreDetail(activity23, scoreList.getScoreId());
        }
    }

    /**
     * 加载评分定义
     */
    private void loadScoreDef() {

        // Looked up by the notice board id. When no row exists, an empty definition is used so
        // later getters still have an object to call.
        scoreList = ScoreListDef.getDbScoreListDefByRelId(currentNotice.getNoticeBoardId());

        if (scoreList == null) {
            scoreList = new ScoreListDef();
        }

        Timber.i("loadScoreDef >>> scoreId = %s", scoreList.getScoreId());
        // Items are loaded separately by the definition's score id and replace any list already on
        // it.
        scoreList.scoreItemList = ScoreItemDef.getDbScoreItemDefs(scoreList.getScoreId());

        sortScoreItems(scoreList.scoreItemList);
    }

    /**
     * Sends every view with a score above zero as a score_item_id and score_number pair. If
     * scoreViews is null, an empty list is sent.
     */
    public void submitScores(boolean isAnonymous) {
        List<ContentValues> noticeDoscoreItemList = new ArrayList<>();

        if (scoreViews != null) {
            for (ScoreItemView itemView : scoreViews) {
                if (itemView.getCurrentScore() > 0) {
                    ContentValues cv = new ContentValues();
                    cv.put("score_item_id", itemView.getScoreItemId());
                    cv.put("score_number", itemView.getCurrentScore());
                    noticeDoscoreItemList.add(cv);
                }
            }
        }

        // The org display name and the user's remark come from local caches and are sent with the
        // scores.
        String orgName = OrgListDef.getOrgDisplayName(currentNotice.getOrgId());
        String orgUserRemark = ContactSync.getOrgUserRemark(getLoginUid(), currentNotice.getOrgId());

        OrgApi.noticeDoscoreMany(getLoginUid(),
                currentNotice.getOrgId(), scoreList.getScoreId(), noticeDoscoreItemList, isAnonymous, orgName, orgUserRemark);
    }

}
