/*
 * Lists the current user's own comments on other people's labels in a pull-to-load list, one label
 * family at a time, and lets each row open its attached picture, voice clip or video. At startup
 * the launch "type" extra is mapped to a label family, and a MyLabelCommentPager is built that
 * reloads from the database and then calls loadPage for page 0. WB_GET_MY_COMMENTS events arrive
 * on the main thread; they reload from the database, redraw the rows and close the pull spinner.
 * Pulling from the end advances pageIndex, and a failed event steps it back. The header menu swaps
 * the shown type for its partner in the same family and restarts at page 0, while voice rows share
 * the PlayerWidget singleton and report progress through mHandler.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.youth.weibang.R;
import com.youth.weibang.api2.MyLabelCommentPager;
import com.youth.weibang.api2.PomeloMessageHub;
import com.youth.weibang.def.LabelsDef;
import com.youth.weibang.def.MyLabelCommentsDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.PopMenuItem;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.AudioPlayer;
import com.youth.weibang.event.DebugLog;
import com.youth.weibang.event.EmojiSpanner;
import com.youth.weibang.event.FileDownloader;
import com.youth.weibang.event.ImageDisplayHelper;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.util.StringUtil;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.LinkifyHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MyCommentListActivity extends BaseActivity {

    /**
     * Returned by getKey and used as the tag for every DebugLog call in this class, including
     * those in the adapter.
     */
    private static String TAG = MyCommentListActivity.class.getSimpleName();

    /**
     * Type currently shown. initPager normalises it, and switchLabelType rewrites it, so the
     * header title, the menu labels and the person-detail entry type chosen in openLabelMap all
     * follow this one field.
     */
    private LabelsDef.LabelType labelType;
    /**
     * Taken from the pager in initPager and handed as the same reference to the adapter. It stays
     * null when no pager is created, and the adapter then reports zero rows.
     */
    private List<MyLabelCommentsDef> comments = null;
    private PullToRefreshListView listView;
    private TextView emptyView;
    private ListViewAdapter adapter;
    /**
     * Created only for the good-at/need, tutor and youth families; for any other type it stays
     * null, and every use below checks for null first.
     */
    private MyLabelCommentPager pager;

    /**
     * Zero-based page last given to the pager. A pull increments it, switching type resets it to
     * 0, and a failed reply decrements it but never below 0.
     */
    private int pageIndex = 0;

    /**
     * Set true by onPrepared2 and false by the stop, complete and error callbacks of whichever
     * voice row was played last.
     */
    private boolean playing;

    /**
     * Progress bar and length label of the row whose play button was tapped last. mHandler writes
     * into these two views, so progress appears only on that row.
     */
    private ProgressBar currentProgressBar;
    private TextView currentLengthView;


    /**
     * Both helpers are used only by setEmojiText, which is applied to plain text comments and not
     * to media descriptions.
     */
    private EmojiSpanner emojiSpanner;
    private LinkifyHelper linkifyHelper;

    /**
     * First visible row, captured when scrolling stops. restoreScrollPosition jumps back to it
     * after the data changes, so loading more rows does not reset the list to the top.
     */
    private int scrollPosition = 0;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.my_comment_list_activity);

        // Registered before initPager issues the first loadPage, so onEventMainThread is already
        // listening when WB_GET_MY_COMMENTS events start to arrive.
        EventBus.getDefault().register(this);

        emojiSpanner = EmojiSpanner.getInstance(getApplicationContext());
        linkifyHelper = LinkifyHelper.create(this);

        // getType turns the ordinal back into a LabelType. Without the extra the default is
        // HOBBY's ordinal, a type for which initPager creates no pager.
        labelType = LabelsDef.LabelType.getType(getIntent().getIntExtra("type", LabelsDef.LabelType.HOBBY.ordinal()));

        // Must run before initView, because the adapter built there is given the comments list
        // that initPager assigns.
        this.initPager(labelType);

        this.initView();

    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops ApiEvents from reaching views that are being torn down;
        // initPlayer is then called on the same PlayerWidget singleton that onPause stops.
        EventBus.getDefault().unregister(this);
        PlayerWidget.getInstance().initPlayer();
        super.onDestroy();
    }

    /**
     * Collapses each pair to its first type: NEED becomes GOODAT, TUTOR_DEMAND becomes
     * TUTOR_SUPPLY, and YOUTH_QUIZ becomes YOUTH_ANS, so the list always opens on that side. The
     * branches test and rewrite the labelType field; the type parameter is not read. Each branch
     * builds MyLabelCommentPager(10, labelType), calls reloadFromDb and then takes getCommentList.
     */
    private void initPager(LabelsDef.LabelType type){
        if(labelType == LabelsDef.LabelType.GOODAT || labelType == LabelsDef.LabelType.NEED){
            labelType = LabelsDef.LabelType.GOODAT;
            pager = new MyLabelCommentPager(10, labelType);
            // reloadFromDb runs before the list is taken, so the adapter starts with whatever the
            // pager holds after it.
            pager.reloadFromDb();
            comments = pager.getCommentList();
        }else if (labelType == LabelsDef.LabelType.TUTOR_SUPPLY || labelType == LabelsDef.LabelType.TUTOR_DEMAND) {
            labelType = LabelsDef.LabelType.TUTOR_SUPPLY;
            pager = new MyLabelCommentPager(10, labelType);
            pager.reloadFromDb();
            comments = pager.getCommentList();
        }else if (labelType == LabelsDef.LabelType.YOUTH_ANS || labelType == LabelsDef.LabelType.YOUTH_QUIZ) {
            labelType = LabelsDef.LabelType.YOUTH_ANS;
            pager = new MyLabelCommentPager(10, labelType);
            pager.reloadFromDb();
            comments = pager.getCommentList();
        }

        // Any other type, HOBBY included, leaves pager and comments null, so no page is requested
        // and the list shows no rows.
        if (pager != null) {
            pager.loadPage(pageIndex);
        }
    }

    private void initView(){
        updateHeaderTitle();
        showHeaderBackBtn(true);
        // Youth types get no header menu button. Every other type gets the list button that opens
        // showHeaderMenu.
        if(labelType == LabelsDef.LabelType.YOUTH_QUIZ || labelType == LabelsDef.LabelType.YOUTH_ANS){
        }else {
            setsecondImageView(R.string.wb_title_list, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showHeaderMenu();
                }
            });
        }

        emptyView = (TextView)findViewById(R.id.my_no_comment_textview);
        // Hidden at start and shown later only by the empty-list checks in switchLabelType and
        // onEventMainThread.
        emptyView.setVisibility(View.GONE);
        listView = (PullToRefreshListView)findViewById(R.id.my_comment_listview);
        // PULL_FROM_END makes only an upward pull at the bottom trigger onRefresh, and that
        // handler loads the next page instead of reloading the first.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.getLoadingLayoutProxy().setReleaseLabel("加载更多");
        // The adapter shares the comments reference; later refreshes only call
        // notifyDataSetChanged and never hand it a new list.
        adapter = new ListViewAdapter(comments, this);
        listView.setAdapter(adapter);

        // Advances to the next page before asking for it. For example, from page 0 a pull sets
        // pageIndex to 1, calls setPageIndex(1), redraws at once if fetchFromDb returns true, and
        // then calls loadPage(1). A failed WB_GET_MY_COMMENTS event later brings pageIndex back to
        // 0 through decrementPageIndex.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = TimeUtils.nowString();
                // The "last updated" label on the loading layout is set to the current time before
                // any data is fetched.
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(StringUtil.formatMessageTime(label));

                if (pager != null) {
                    pageIndex++;
                    pager.setPageIndex(pageIndex);

                    // 刷新数据
                    if(pager.fetchFromDb()) {
                        listView.onRefreshComplete();
                        adapter.notifyDataSetChanged();
                        restoreScrollPosition();
                    }

                    // loadPage runs whether or not fetchFromDb succeeded. When it did not, the
                    // spinner stays until a WB_GET_MY_COMMENTS event calls completeRefreshLater.
                    pager.loadPage(pageIndex);
                }
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Saving only in SCROLL_STATE_IDLE keeps positions passed during a fling from
                // overwriting the resting one; onScroll is left empty.
                if (scrollState == SCROLL_STATE_IDLE) {
                    scrollPosition = view.getFirstVisiblePosition();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });

    }

    /**
     * Builds two entries whose callbacks pass 0 or 1 to switchLabelType. Index 0 is the
     * need/question side and 1 the good-at/answer side, matching the cases there.
     */
    private void showHeaderMenu() {

        List<PopMenuItem> popItems = new ArrayList<PopMenuItem>();

        // The youth family shows "my questions" and "my answers"; every other family shows "need
        // labels" and "good-at labels".
        if(labelType == LabelsDef.LabelType.YOUTH_ANS || labelType == LabelsDef.LabelType.YOUTH_QUIZ){
            popItems.add(PopMenuItem.newItem("我的提问",
                    new PopMenuItem.PopMenuCallback() {
                        @Override
                        public void onItemClick() {
                            switchLabelType(0);
                        }
                    }));

            popItems.add(PopMenuItem.newItem("我的回答",
                    new PopMenuItem.PopMenuCallback() {
                        @Override
                        public void onItemClick() {
                            switchLabelType(1);
                        }
                    }));
        }else {
            popItems.add(PopMenuItem.newItem("需要标签",
                    new PopMenuItem.PopMenuCallback() {
                        @Override
                        public void onItemClick() {
                            switchLabelType(0);
                        }
                    }));

            popItems.add(PopMenuItem.newItem("擅长标签",
                    new PopMenuItem.PopMenuCallback() {
                        @Override
                        public void onItemClick() {
                            switchLabelType(1);
                        }
                    }));
        }
        showPopupMenuView(popItems);
    }

    /**
     * Maps the current type to its partner in the same family and reloads from page 0. With 0,
     * GOODAT becomes NEED, TUTOR_SUPPLY becomes TUTOR_DEMAND and YOUTH_ANS becomes YOUTH_QUIZ;
     * with 1 the mapping runs the other way. A type already on the requested side keeps its value,
     * but the title is still rewritten and the list still reloaded. Any other index only updates
     * the empty view.
     */
    private void switchLabelType(int index) {

        switch (index) {
            case 0: // 需要标签
                if(labelType != LabelsDef.LabelType.NEED
                        || labelType != LabelsDef.LabelType.TUTOR_DEMAND
                        || labelType != LabelsDef.LabelType.YOUTH_QUIZ){
                    if(labelType == LabelsDef.LabelType.GOODAT){
                        labelType = LabelsDef.LabelType.NEED;
                    }else if(labelType == LabelsDef.LabelType.TUTOR_SUPPLY){
                        labelType = LabelsDef.LabelType.TUTOR_DEMAND;
                    }else if(labelType == LabelsDef.LabelType.YOUTH_ANS){
                        labelType = LabelsDef.LabelType.YOUTH_QUIZ;
                    }

                    updateHeaderTitle();

                    // The page is reset before refreshList so the new type starts at its first
                    // page. scrollPosition is kept, and restoreScrollPosition applies it only if
                    // it falls within the new row count.
                    pageIndex = 0;
                    refreshList();
                }
                break;

            case 1: // 擅长标签
                if(labelType != LabelsDef.LabelType.GOODAT
                        || labelType != LabelsDef.LabelType.TUTOR_SUPPLY
                        || labelType != LabelsDef.LabelType.YOUTH_ANS){
                    if(labelType == LabelsDef.LabelType.NEED){
                        labelType = LabelsDef.LabelType.GOODAT;
                    }else if(labelType == LabelsDef.LabelType.TUTOR_DEMAND){
                        labelType = LabelsDef.LabelType.TUTOR_SUPPLY;
                    }else if(labelType == LabelsDef.LabelType.YOUTH_QUIZ){
                        labelType = LabelsDef.LabelType.YOUTH_ANS;
                    }
                    updateHeaderTitle();

                    pageIndex = 0;
                    refreshList();
                }
                break;

            default:
                break;
        }

        // The second check sets the final state: the empty text shows only when a list exists and
        // holds no rows, and a null list leaves it hidden. It runs right after refreshList, so it
        // reflects the list as fetchFromDb left it, before any event arrives.
        if(comments == null){
            emptyView.setVisibility(View.VISIBLE);
        }else {
            emptyView.setVisibility(View.GONE);
        }

        if(comments != null && comments.size() == 0){
            emptyView.setVisibility(View.VISIBLE);
        }else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Reuses the pager from initPager, passing it the new type and page, so comments and the
     * adapter need no rebinding. Unlike the pull handler it redraws even when fetchFromDb returns
     * false, so the rows always reflect the list's current contents after the switch.
     */
    private void refreshList(){
        if(pager != null) {
            pager.setLabelType(this.labelType);
            pager.setPageIndex(pageIndex);
            // 刷新数据
            if(pager.fetchFromDb()) {
                listView.onRefreshComplete();
                adapter.notifyDataSetChanged();
                restoreScrollPosition();
            }else {
                adapter.notifyDataSetChanged();
            }

            // As in the pull handler, the page is requested regardless of what fetchFromDb
            // returned; the reply then arrives through onEventMainThread.
            pager.loadPage(pageIndex);
        }
    }

    /**
     * GOODAT and TUTOR_SUPPLY share the "good-at" title, NEED and TUTOR_DEMAND share the "need"
     * title, and each youth type has its own title.
     */
    private void updateHeaderTitle() {

        DebugLog.logInfo(TAG, "mlabeltype = " + labelType);

        String title = "";
        if (labelType == LabelsDef.LabelType.GOODAT || labelType == LabelsDef.LabelType.TUTOR_SUPPLY) {
            title = "我评论过的(擅长)";
        } else if (labelType == LabelsDef.LabelType.NEED || labelType == LabelsDef.LabelType.TUTOR_DEMAND) {
            title = "我评论过的(需要)";
        }else if (labelType == LabelsDef.LabelType.YOUTH_ANS) {
            title = "我评论过的(专家特长)";
        }else if (labelType == LabelsDef.LabelType.YOUTH_QUIZ) {
            title = "我评论过的(提问)";
        } else {
            // HOBBY and any other type return before setHeaderText, so the header keeps whatever
            // text it had.
            return;
        }

        setHeaderText(title);
    }

    /**
     * EventBus calls a method with this name on the main thread, so it may touch views directly.
     * Only WB_GET_MY_COMMENTS is handled, and the spinner is closed whatever the status. Status
     * 200 redraws only if reloadFromDb returns true. Any other status steps pageIndex back so the
     * next pull asks for the same page again: a failed request for page 3 leaves pageIndex at 2,
     * and the next pull asks for 3 again.
     */
    public void onEventMainThread(ApiEvent event) {
        if (ApiEvent.EventType.WB_GET_MY_COMMENTS == event.getEventType()) {
            completeRefreshLater();
            switch(event.getStatus()){
                case 200:
                    // 刷新数据
                    if(pager != null
                            && pager.reloadFromDb()) {
                        adapter.notifyDataSetChanged();
                        restoreScrollPosition();
                    }
                    break;
                default:
                    decrementPageIndex();
                    break;
            }

            if(comments == null){
                emptyView.setVisibility(View.VISIBLE);
            }else {
                emptyView.setVisibility(View.GONE);
            }

            if(comments != null && comments.size() == 0){
                emptyView.setVisibility(View.VISIBLE);
            }else {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the activity. It writes "pro" into the current voice row's bar, whose max is the
     * audio length times 10, and shows pro/10 with integer division; for example, pro 47 is shown
     * as 4''. Rows that were not tapped last are never touched.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            int pro = data.getInt("pro");
            int total = data.getInt("index");
            if(currentProgressBar != null){
                currentProgressBar.setProgress(pro);
            }

            if(currentLengthView != null){
                currentLengthView.setText((pro/10)+"''");
            }
        }
    };

    /**
     * Posting defers onRefreshComplete to the list's message queue, so it runs after the event
     * currently being handled has finished.
     */
    private void completeRefreshLater() {
        listView.post(new Runnable() {
            @Override
            public void run() {
                if(listView != null) {
                    listView.onRefreshComplete();
                }
            }
        });
    }

    /**
     * Floors at 0 and then syncs the pager, so pageIndex and the pager's page agree. For example,
     * 2 becomes 1, and 0 stays 0.
     */
    private void decrementPageIndex() {
        if (pageIndex > 0) {
            pageIndex--;
        }

        if (pager != null) {
            pager.setPageIndex(pageIndex);
        }
    }

    /**
     * 刷新后保持滚动位置不变
     */
    private void restoreScrollPosition() {
        // Applies scrollPosition only when it names an existing row, 0 ≤ position < count. For
        // example, a saved 15 is skipped when a type switch leaves 10 rows. Posting lets the new
        // data lay out before setSelection runs on the inner ListView returned by
        // getRefreshableView.
        if (!(scrollPosition < 0)
                && adapter.getCount() > 0 &&
                scrollPosition < adapter.getCount()) {
            listView.post(new Runnable() {
                @Override
                public void run() {
                    listView.getRefreshableView().setSelection(scrollPosition);
                }
            });
        }
    }


    /**
     * Binds each MyLabelCommentsDef to a recycled item view, choosing which media widgets to show
     * from the comment's type code. Its comments field shadows the activity's field but holds the
     * reference passed in initView.
     */
    private class ListViewAdapter extends BaseAdapter {
        private List<MyLabelCommentsDef> comments;
        private Context context;


        /**
         * Holds views looked up once per inflated row. The three voice fields are filled only when
         * an audio row is bound and remain null until then.
         */
        private class ViewHolder {
            TextView nameView;
            TextView labelNameView;
            TextView labelDetailView;
            TextView anonymousView;
            TextView contentView;
            TextView timeView;
            ImageView avatarView;
            ImageView avatarBgView;
            ImageView picView;
            LinearLayout voiceLayout;
            ProgressBar voiceProgressBar;
            TextView voiceLengthView;
            ImageView voicePlayView;
            ImageView videoView;
        }


        public ListViewAdapter(List<MyLabelCommentsDef> _comments, Activity _context) {
            comments = _comments;
            context = _context;
        }

        /**
         * Play button tapped last in any row. Tapping another button first resets this one's icon
         * to the play image and then tracks the new one.
         */
        private ImageView playingView;

        /**
         * Builds the text with buildLargeEmojiText and then runs linkify on the view. Only the
         * plain text branch uses it, so media descriptions get neither treatment.
         */
        private void setEmojiText(TextView target, String text){
            target.setText(emojiSpanner.buildLargeEmojiText(text));
            linkifyHelper.linkify(target);
        }

        @Override
        public int getCount() {
            // A null list reports 0 rows, so getView is never asked for a position when no pager
            // exists.
            return comments != null ? comments.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return comments != null ? comments.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Reads the list directly and relies on the caller passing position < getCount. The
            // comment's own type code, not the screen's labelType, picks the label prefix below.
            final MyLabelCommentsDef comment = comments.get(position);
            LabelsDef.LabelType mLabelType = LabelsDef.LabelType.getType(comment.getLabelType());
            final ViewHolder holder;

            // A new row is inflated only when there is no view to recycle; otherwise the holder
            // stored in its tag is reused, so every visibility and text below must be set on each
            // bind.
            if (convertView == null) {

                holder = new ViewHolder();

                // Inflated with a null parent, so LayoutInflater does not apply the root's layout
                // parameters from the item layout.
                convertView = LayoutInflater.from(context).inflate(R.layout.my_comment_list_item_layout, null);

                holder.nameView = (TextView)convertView.findViewById(R.id.my_comment_listitem_name);
                holder.labelNameView = (TextView)convertView.findViewById(R.id.my_comment_lable_name);
                holder.labelDetailView = (TextView)convertView.findViewById(R.id.my_comment_lable_detail);
                holder.anonymousView = (TextView)convertView.findViewById(R.id.my_comment_anonymous);
                holder.contentView = (TextView)convertView.findViewById(R.id.my_comment_textview);
                holder.timeView = (TextView)convertView.findViewById(R.id.my_comment_time_textview);
                holder.avatarView = (ImageView)convertView.findViewById(R.id.my_comment_listitem_avatar);
                holder.avatarBgView = (ImageView)convertView.findViewById(R.id.my_comment_listitem_avatar_bg);
                holder.voiceLayout = (LinearLayout)convertView.findViewById(R.id.my_comment_item_voicemsg);
                holder.picView = (ImageView)convertView.findViewById(R.id.my_comment_item_pic);
                holder.videoView = (ImageView)convertView.findViewById(R.id.my_comment_item_video_view);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }

            // Any listener, even an empty one, makes the row clickable, so taps on the row
            // background are consumed by the row itself.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            holder.nameView.setText(comment.getNickname());

            // 填充标签信息
            if(mLabelType == LabelsDef.LabelType.GOODAT){
                holder.labelNameView.setText("擅长：" + comment.getLabelName());
            }else if(mLabelType == LabelsDef.LabelType.NEED){
                holder.labelNameView.setText("需要：" + comment.getLabelName());
            }else if (mLabelType == LabelsDef.LabelType.TUTOR_DEMAND) {
                holder.labelNameView.setText("家教需要：" + comment.getLabelName());
            }else if (mLabelType == LabelsDef.LabelType.TUTOR_SUPPLY) {
                holder.labelNameView.setText("家教擅长：" + comment.getLabelName());
            }else if (mLabelType == LabelsDef.LabelType.YOUTH_ANS) {
                holder.labelNameView.setText("专家特长：" + comment.getLabelName());
            }else if (mLabelType == LabelsDef.LabelType.YOUTH_QUIZ) {
                holder.labelNameView.setText("提问：" + comment.getLabelName());
            }

            // 填充自我评价
            if (!TextUtils.isEmpty(comment.getLabelselfAssessment())) {
                holder.labelDetailView.setText("自我评价 :" + comment.getLabelselfAssessment());
            } else {
                holder.labelDetailView.setText("自我评价 : 无  ");
            }

            // 填充时间
            String strTime = TimeUtils.formatDate(comment.getCommentTime(), "yyyy-MM-dd HH:mm");
            holder.timeView.setText(strTime);

            DebugLog.logInfo(TAG, "getBreviaryImgUrl = " + comment.getBreviaryImgUrl());

            ImageDisplayHelper.displayByModeAlt(1,comment.getAvatarThumbnailUrl(),holder.avatarView);

            // Tapping the avatar background opens the commenter's person detail. openLabelMap
            // picks the entry type from the screen's labelType, not from this comment's type.
            holder.avatarBgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openLabelMap(MyCommentListActivity.this, comment.getUid());
                }
            });

            DebugLog.logInfo(TAG, "isAnonymous = " + comment.isAnonymous());
            // Both branches set visibility because a recycled row may still show the badge from
            // its last comment.
            if (comment.isAnonymous()) {
                holder.anonymousView.setVisibility(View.VISIBLE);
            } else {
                holder.anonymousView.setVisibility(View.GONE);
            }

            // Reset to grey on every bind because the media branches may apply the comment's own
            // description colour, which a recycled row would otherwise keep.
            holder.contentView.setTextColor(Color.parseColor("#666666"));

            // Each branch lists seven codes: hobby, good-at, need, tutor demand, tutor supply, and
            // the two youth types. A code outside all four branches leaves the media and content
            // views as the recycled row last had them.
            if (PomeloMessageHub.MessageType.MSG_LABEL_HOBBY_TEXT.getCode() == comment.getCommentType()
                    || PomeloMessageHub.MessageType.MSG_LABEL_GOODAT_TEXT.getCode() == comment.getCommentType()
                    || PomeloMessageHub.MessageType.MSG_LABEL_NEED_TEXT.getCode() == comment.getCommentType()
                    || PomeloMessageHub.MessageType.MSG_LABEL_TUTOR_DEMAND_COMMENT_TEXT.getCode() == comment.getCommentType()
                    || PomeloMessageHub.MessageType.MSG_LABEL_TUTOR_SUPPLY_COMMENT_TEXT.getCode() == comment.getCommentType()
                    || PomeloMessageHub.MessageType.MSG_TAG_QNZS_PROBLEM_COMMENT_TEXT_MSG.getCode() == comment.getCommentType()
                    || PomeloMessageHub.MessageType.MSG_TAG_QNZS_ANSWER_COMMENT_TEXT_MSG.getCode() == comment.getCommentType()) {

                // 隐藏图片控件
                holder.videoView.setVisibility(View.GONE);
                holder.picView.setVisibility(View.GONE);
                // 隐藏语音控件
                holder.voiceLayout.setVisibility(View.GONE);

                // An empty text comment hides the content view.
                if (!TextUtils.isEmpty(comment.getTextContent())) {
                    setEmojiText(holder.contentView, comment.getTextContent());
                    holder.contentView.setVisibility(View.VISIBLE);
                } else {
                    holder.contentView.setVisibility(View.GONE);
                }

                // 进行图片的显示
            } else if (PomeloMessageHub.MessageType.MSG_LABEL_GOODAT_PIC.getCode() == comment.getCommentType()
                    || PomeloMessageHub.MessageType.MSG_LABEL_HOBBY_PIC.getCode() == comment.getCommentType()
                    || PomeloMessageHub.MessageType.MSG_LABEL_NEED_PIC.getCode() == comment.getCommentType()
                    || PomeloMessageHub.MessageType.MSG_LABEL_TUTOR_DEMAND_COMMENT_PIC.getCode() == comment.getCommentType()
                    || PomeloMessageHub.MessageType.MSG_LABEL_TUTOR_SUPPLY_COMMENT_PIC.getCode() == comment.getCommentType()
                    || PomeloMessageHub.MessageType.MSG_TAG_QNZS_PROBLEM_COMMENT_PIC_MSG.getCode() == comment.getCommentType()
                    || PomeloMessageHub.MessageType.MSG_TAG_QNZS_ANSWER_COMMENT_PIC_MSG.getCode() == comment.getCommentType()) {

                // Picture rows show the description as plain text, tinted with getDescColor
                // through SkinUtil when a colour is given; an empty description hides the text
                // view.
                holder.videoView.setVisibility(View.GONE);
                holder.voiceLayout.setVisibility(View.GONE);
                holder.picView.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(comment.getDescText())) {
                    holder.contentView.setText(comment.getDescText());
                    if(!StringUtil.isNullOrEmpty(comment.getDescColor())) {
                        holder.contentView.setTextColor(SkinUtil.getColorFromString(comment.getDescColor()));
                    }
                    holder.contentView.setVisibility(View.VISIBLE);
                } else {
                    holder.contentView.setVisibility(View.GONE);
                }

                // 设置大图预览
                holder.picView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The gallery covers every picture comment in the activity's list, in list
                        // order, not just the tapped one. indexOf on the tapped comment's original
                        // URL picks the start, so with duplicate URLs the first match wins. For
                        // example, picture comments A, B and C with a tap on B open at index 1.
                        int index = 0;

                        List<String> imgUrls = new ArrayList<String>();

                        if(MyCommentListActivity.this.comments != null && MyCommentListActivity.this.comments.size() > 0){
                            for (MyLabelCommentsDef fLabelCommentsDef : MyCommentListActivity.this.comments) {

                                // fromCode turns the stored code back into a MessageType so the
                                // same seven picture types can be compared; text, voice and video
                                // comments are skipped.
                                PomeloMessageHub.MessageType messageType = PomeloMessageHub.MessageType.fromCode(fLabelCommentsDef.getCommentType());
                                if (PomeloMessageHub.MessageType.MSG_LABEL_GOODAT_PIC == messageType
                                        || PomeloMessageHub.MessageType.MSG_LABEL_HOBBY_PIC == messageType
                                        || PomeloMessageHub.MessageType.MSG_LABEL_NEED_PIC == messageType
                                        || PomeloMessageHub.MessageType.MSG_LABEL_TUTOR_DEMAND_COMMENT_PIC == messageType
                                        || PomeloMessageHub.MessageType.MSG_LABEL_TUTOR_SUPPLY_COMMENT_PIC == messageType
                                        || PomeloMessageHub.MessageType.MSG_TAG_QNZS_PROBLEM_COMMENT_PIC_MSG == messageType
                                        || PomeloMessageHub.MessageType.MSG_TAG_QNZS_ANSWER_COMMENT_PIC_MSG == messageType) {
                                    imgUrls.add(fLabelCommentsDef.getOriginalImgUrl());
                                }
                            }
                        }

                        if (imgUrls.size() > 0) {
                            index = imgUrls.indexOf(comment.getOriginalImgUrl());
                            ImagePreviewSampleActivity.launchUrls(MyCommentListActivity.this, imgUrls, index);
                        }

                    }
                });

                // The row shows the thumbnail URL, while the gallery is given original URLs.
                ImageDisplayHelper.displayDefault(comment.getBreviaryImgUrl(), holder.picView, null);

                // 显示语音消息
            } else if (PomeloMessageHub.MessageType.MSG_LABEL_HOBBY_AUDIO.getCode() == comment.getCommentType()
                    || PomeloMessageHub.MessageType.MSG_LABEL_GOODAT_AUDIO.getCode() == comment.getCommentType()
                    || PomeloMessageHub.MessageType.MSG_LABEL_NEED_AUDIO.getCode() == comment.getCommentType()
                    || PomeloMessageHub.MessageType.MSG_LABEL_TUTOR_DEMAND_COMMENT_AUDIO.getCode() == comment.getCommentType()
                    || PomeloMessageHub.MessageType.MSG_LABEL_TUTOR_SUPPLY_COMMENT_AUDIO.getCode() == comment.getCommentType()
                    || PomeloMessageHub.MessageType.MSG_TAG_QNZS_PROBLEM_COMMENT_VOICE_MSG.getCode() == comment.getCommentType()
                    || PomeloMessageHub.MessageType.MSG_TAG_QNZS_ANSWER_COMMENT_VOICE_MSG.getCode() == comment.getCommentType()) {

                // Voice views are looked up on each audio bind and cached in the holder for the
                // click listener below.
                holder.voicePlayView = (ImageView) convertView.findViewById(R.id.my_comment_item_voice_play);
                holder.voiceProgressBar = (ProgressBar) convertView.findViewById(R.id.my_comment_itemvoice_progressbar);
                holder.voiceLengthView = (TextView) convertView.findViewById(R.id.my_comment_item_voice_length);
                holder.videoView.setVisibility(View.GONE);
                holder.picView.setVisibility(View.GONE);
                holder.voiceLayout.setVisibility(View.VISIBLE);

                // The icon is reset on every bind. The length label shows the raw getAudioLength
                // string followed by ''.
                holder.voicePlayView.setBackgroundResource(R.drawable.wb3_record_play);
                holder.voiceLengthView.setText(comment.getAudioLength() + "''");

                if (!TextUtils.isEmpty(comment.getDescText())) {
                    holder.contentView.setText(comment.getDescText());
                    if(!StringUtil.isNullOrEmpty(comment.getDescColor())) {
                        holder.contentView.setTextColor(SkinUtil.getColorFromString(comment.getDescColor()));
                    }
                    holder.contentView.setVisibility(View.VISIBLE);
                } else {
                    holder.contentView.setVisibility(View.GONE);
                }

                holder.voicePlayView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                                // Points mHandler at this row's bar and label before any playback,
                                // so progress from the shared player lands here.
                                currentProgressBar = holder.voiceProgressBar;
                                currentLengthView = holder.voiceLengthView;
                                // The max is the length in tenths: "12.5" gives 125. parseDouble
                                // throws NumberFormatException for a non-numeric length and
                                // NullPointerException for a null one.
                                currentProgressBar.setMax((int) (Double.parseDouble(comment.getAudioLength()) * 10));


                                // Resets the previously tracked button to the play icon before
                                // this one replaces it in playingView.
                                if (playingView != null) {
                                    playingView.setBackgroundResource(R.drawable.wb3_record_play);
                                }
                                playingView = holder.voicePlayView;

                                // With no cached local path the clip is downloaded first. Only a
                                // non-empty localPath is stored and handed to the player; an empty
                                // one ends silently, with no toast.
                                if (TextUtils.isEmpty(comment.getLocalAudioUrl())) {

                                    DebugLog.logInfo(TAG, "fLabelCommentsDef.getAudioUrl() = " + comment.getAudioUrl());

                                    FileDownloader.getInstance().download(MyCommentListActivity.this,
                                            comment.getAudioUrl(), comment.getFileName(), null, new FileDownloader.DownloadCallback() {
                                                @Override
                                                public void onPathReady(String localPath) {
                                                    if (!TextUtils.isEmpty(localPath)) {
                                                        DebugLog.logInfo(TAG, "fLabelCommentsDef.getLocalAudioUrl() = " + comment.getLocalAudioUrl());

                                                        // Storing the path on the comment makes later taps
                                                        // on this row skip the download and take the else
                                                        // branch.
                                                        comment.setLocalAudioUrl(localPath);
                                                        MyLabelCommentsDef fLabelCommentsDef = comment;
                                                        // The path is stored on the comment this row
                                                        // was bound to.
                                                        fLabelCommentsDef.setLocalAudioUrl(localPath);

                                                        // The listener resets the icon and bar to idle on
                                                        // stop, completion or error, and shows the pause
                                                        // icon once the player reports onPrepared2. The else
                                                        // branch registers identical behaviour for an
                                                        // already-downloaded clip.
                                                        PlayerWidget.getInstance().addPlayListener(comment.getLocalAudioUrl(), new AudioPlayer.PlayerListener() {

                                                            @Override
                                                            public void onStop() {
                                                                holder.voicePlayView.setBackgroundResource(R.drawable.wb3_record_play);
                                                                playing = false;
                                                                holder.voiceProgressBar.setProgress(0);
                                                            }

                                                            @Override
                                                            public void onProgress(int percent, int position) {

                                                            }

                                                            @Override
                                                            public void onComplete() {
                                                                holder.voicePlayView.setBackgroundResource(R.drawable.wb3_record_play);
                                                                playing = false;
                                                                holder.voiceProgressBar.setProgress(0);
                                                            }

                                                            @Override
                                                            public void onError2() {
                                                                holder.voicePlayView.setBackgroundResource(R.drawable.wb3_record_play);
                                                                playing = false;
                                                                holder.voiceProgressBar.setProgress(0);
                                                                // Besides resetting the row, an error shows a "voice
                                                                // playback failed" toast.
                                                                ToastUtils.showText(MyCommentListActivity.this, "语音播放失败");
                                                            }

                                                            @Override
                                                            public void onPrepared2() {
                                                                playing = true;
                                                                holder.voicePlayView.setBackgroundResource(R.drawable.wb3_record_pause);
                                                            }
                                                        });

                                                    }

                                                }
                                            });
                                } else {

                                    // The path is already known, so the listener is registered
                                    // directly with no download.
                                    PlayerWidget.getInstance().addPlayListener(comment.getLocalAudioUrl(), new AudioPlayer.PlayerListener() {

                                                @Override
                                                public void onStop() {
                                                    holder.voicePlayView.setBackgroundResource(R.drawable.wb3_record_play);
                                                    playing = false;
                                                    holder.voiceProgressBar.setProgress(0);
                                                }

                                                @Override
                                                public void onProgress(int percent, int position) {

                                                }

                                                @Override
                                                public void onComplete() {
                                                    holder.voicePlayView.setBackgroundResource(R.drawable.wb3_record_play);
                                                    playing = false;
                                                    holder.voiceProgressBar.setProgress(0);
                                                }

                                                @Override
                                                public void onError2() {
                                                    holder.voicePlayView.setBackgroundResource(R.drawable.wb3_record_play);
                                                    playing = false;
                                                    holder.voiceProgressBar.setProgress(0);
                                                    ToastUtils.showText(MyCommentListActivity.this, "语音播放失败");
                                                }

                                                @Override
                                                public void onPrepared2() {
                                                    playing = true;
                                                    holder.voicePlayView.setBackgroundResource(R.drawable.wb3_record_pause);
                                                }
                                            });
                                }
                            }
                        });

            } else if (PomeloMessageHub.MessageType.MSG_LABEL_HOBBY_VIDEO.getCode() == comment.getCommentType()
                    || PomeloMessageHub.MessageType.MSG_LABEL_GOODAT_VIDEO.getCode() == comment.getCommentType()
                    || PomeloMessageHub.MessageType.MSG_LABEL_NEED_VIDEO.getCode() == comment.getCommentType()
                    || PomeloMessageHub.MessageType.MSG_LABEL_TUTOR_DEMAND_COMMENT_VIDEO.getCode() == comment.getCommentType()
                    || PomeloMessageHub.MessageType.MSG_LABEL_TUTOR_SUPPLY_COMMENT_VIDEO.getCode() == comment.getCommentType()
                    || PomeloMessageHub.MessageType.MSG_TAG_QNZS_ANSWER_COMMENT_VIDEO_MSG.getCode() == comment.getCommentType()
                    || PomeloMessageHub.MessageType.MSG_TAG_QNZS_PROBLEM_COMMENT_VIDEO_MSG.getCode() == comment.getCommentType()) {

                // Video rows show only the video icon; description text and colour are handled as
                // in the picture branch.
                holder.videoView.setVisibility(View.VISIBLE);
                holder.picView.setVisibility(View.GONE);
                holder.voiceLayout.setVisibility(View.GONE);

                if (!TextUtils.isEmpty(comment.getDescText())) {
                    holder.contentView.setText(comment.getDescText());
                    if(!StringUtil.isNullOrEmpty(comment.getDescColor())) {
                        holder.contentView.setTextColor(SkinUtil.getColorFromString(comment.getDescColor()));
                    }
                    holder.contentView.setVisibility(View.VISIBLE);
                } else {
                    holder.contentView.setVisibility(View.GONE);
                }

                holder.videoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String videoUrl = comment.getVideoUrl();
                        if (!TextUtils.isEmpty(videoUrl)) {
                            // 判断头部是否包含http
                            if (!videoUrl.startsWith("http://") && !videoUrl.startsWith("https://")) {
                                videoUrl = "http://" + videoUrl;
                            }
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(videoUrl));
                            startActivity(intent);
                        } else {
                            ToastUtils.showText(MyCommentListActivity.this, "链接不合法");
                        }
                    }
                });
            }

            return convertView;
        }

    }

    /**
     * 打开标签地图
     * @param context
     * @param userId
     */
    public void openLabelMap(Activity context, String userId) {
        // Picks the person-detail entry type from the screen's labelType: HOBBY goes to the
        // hobbies map, GOODAT or NEED to the volunteer map, the tutor types to the tutor map, and
        // the youth types to the youth map. Any other type starts nothing. The only caller here
        // passes this activity as the context.
        if (labelType == LabelsDef.LabelType.HOBBY) {

            ActivityLauncher.startPersonDetail(context,userId, PersonChatHistoryListDef.EnterType.ENTER_HOBBIES_MAP,"","爱好","");

        } else if (labelType == LabelsDef.LabelType.GOODAT || labelType == LabelsDef.LabelType.NEED) {

            ActivityLauncher.startPersonDetail(context,userId, PersonChatHistoryListDef.EnterType.ENTER_VOLUNTEER_MAP,"","志愿者","");

        } else if (labelType == LabelsDef.LabelType.TUTOR_DEMAND || labelType == LabelsDef.LabelType.TUTOR_SUPPLY) {

            ActivityLauncher.startPersonDetail(context,userId, PersonChatHistoryListDef.EnterType.ENTER_TUTOR_MAP,"","家教","");
        }else if (labelType == LabelsDef.LabelType.YOUTH_ANS || labelType == LabelsDef.LabelType.YOUTH_QUIZ) {

            ActivityLauncher.startPersonDetail(context,userId, PersonChatHistoryListDef.EnterType.ENTER_YOUTH_MAP,"","青年之声","");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // PlayerWidget sees each key first; when it reports the key handled, the event stops here,
        // and otherwise default key handling runs.
        if (PlayerWidget.getInstance().onVolumeKey(keyCode, event)){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the shared player whenever the screen leaves the foreground, so a clip started
        // here does not keep playing behind another screen.
        PlayerWidget.getInstance().stopPlayer();
    }

}
