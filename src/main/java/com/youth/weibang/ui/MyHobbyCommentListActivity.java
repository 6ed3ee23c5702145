/*
 * Shows the hobby-label comments the current user has written as a pull-up, paged list with text,
 * picture, voice and video rows. onCreate creates a MyLabelCommentPager and shares its comment
 * list with the adapter. Later pages are requested through the pager, and results arrive as
 * WB_GET_MY_COMMENTS events on the main thread. Those events refresh the shared list, restore the
 * scroll position or step the page index back. The page counter, the saved scroll position and the
 * progress views of the last tapped voice row are activity state read by the adapter, the refresh
 * listener and the Handler. Audio playback goes through the PlayerWidget singleton, which is
 * stopped in onPause and reset in onDestroy.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.AudioPlayer;
import com.youth.weibang.event.DebugLog;
import com.youth.weibang.event.EmojiSpanner;
import com.youth.weibang.event.FileDownloader;
import com.youth.weibang.event.ImageDisplayHelper;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.StringUtil;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.LinkifyHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MyHobbyCommentListActivity extends BaseActivity {

    /**
     * Serves both as the key returned by getKey() and as the tag for DebugLog output.
     */
    private static String tag = MyHobbyCommentListActivity.class.getSimpleName();

    /**
     * The same List instance is held by the pager, the adapter and the picture click handler, so a
     * pager reload shows up in the adapter after notifyDataSetChanged() without a new adapter.
     */
    private List<MyLabelCommentsDef> comments = null;
    private ListViewAdapter adapter;
    private PullToRefreshListView pullListView;
    /**
     * Pages of 10 comments for one label type; its page index is kept in step with page by
     * rollbackPage() and the refresh listener.
     */
    private MyLabelCommentPager loader;

    private EmojiSpanner faceManager;
    private LinkifyHelper textSizeManager;

    private TextView noCommentView;

    /**
     * Zero-based index of the last requested page; it rises on each pull-up and is stepped back
     * when a request fails or adds nothing, never going below 0.
     */
    private int page = 0;
    /**
     * First visible row recorded when scrolling stops; it is reapplied after a reload so new rows
     * don't jump the list to the top.
     */
    private int scrollPosition = 0;

    private LabelsDef.LabelType labelType;

    /**
     * Point at the progress bar and length label of the voice row last tapped, so the Handler
     * updates only that row.
     */
    private ProgressBar progressBar;
    private TextView durationView;

    private boolean isPlayingAudio;

    private void setupHeader() {
        setHeaderText("我评论过的(爱好)");
    }

    /**
     * Opens the person-detail screen for uid in the hobbies-map entry mode; the avatar click in
     * each row uses it.
     */
    public static void start(Activity activity, String uid) {
        ActivityLauncher.startPersonDetail(activity,
                uid,
                PersonChatHistoryListDef.EnterType.ENTER_HOBBIES_MAP,
                "", "爱好", "");
    }

    @Override
    public String getKey() {
        return tag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_comment_list_activity);

        // Registering before loadComments means the event for page 0 can reach onEventMainThread
        // once onCreate returns.
        EventBus.getDefault().register(this);

        labelType = LabelsDef.LabelType.HOBBY;

        // Must run before initView(), because initView hands the pager's list to the adapter and a
        // null list would leave the adapter empty for good.
        loadComments(labelType);

        initView();
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops events from reaching a destroyed activity whose views are gone.
        EventBus.getDefault().unregister(this);

        // Resets the shared player so a voice comment from this screen doesn't keep playing or
        // keep listeners into these rows.
        PlayerWidget.getInstance().initPlayer();

        super.onDestroy();
    }

    /**
     * Builds a pager of 10 per page, keeps a reference to its list and starts the request for the
     * current page, normally 0; the answer comes back later as an ApiEvent.
     */
    private void loadComments(LabelsDef.LabelType labelType) {
        loader = new MyLabelCommentPager(10,labelType);
        comments = loader.getCommentList();
        loader.loadPage(page);

    }


    /**
     * 事件响应
     */
    public void onEventMainThread(ApiEvent event) {
        // Other ApiEvent types are ignored; every result for this type ends the pull spinner
        // first, whatever the code.
        if (ApiEvent.EventType.WB_GET_MY_COMMENTS == event.getEventType()) {
            completeRefresh();
            switch (event.getResultCode()) {
                // Result codes 1, 3 and any code not handled below all undo the page increment so
                // the same page can be pulled again; only 3 also tells the user that everything is
                // loaded.
                case 1:{
                    rollbackPage();
                    break;
                }
                case 3:{
                    ToastUtils.showText(this, "已加载完所有消息");
                    rollbackPage();
                    break;
                }
                case 200:{
                    if (loader != null) {
                        // The pager reports whether the database held any rows up to the requested
                        // page; only then is the shared list refreshed and the saved scroll
                        // position reapplied.
                        boolean reloaded = loader.reloadFromDb();
                        if (reloaded) {
                            adapter.notifyDataSetChanged();
                            restoreScrollPosition();
                        }
                        // A page of 10 that added no rows is rolled back, so the next pull asks
                        // for it again.
                        if (!reloaded || comments.size() <= page * 10) {
                            // For example, after pulling to page 2 the list must hold more than 20
                            // rows; with exactly 20 the toast shows and page goes back to 1.
                            ToastUtils.showText(this, "已加载完所有消息");
                            rollbackPage();
                        }
                    }
                    break;
                }
                default:{
                    rollbackPage();
                    break;
                }

            }

            // The second check overrides the first, so the empty-view text ends up visible only
            // when the list exists and has no rows; a null list leaves it hidden.
            if(comments == null){
                noCommentView.setVisibility(View.VISIBLE);
            }else {
                noCommentView.setVisibility(View.GONE);
            }

            if(comments != null && comments.size() == 0){
                noCommentView.setVisibility(View.VISIBLE);
            }else {
                noCommentView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Keeps page and the pager's index equal, so the next pull's ++page asks again for the page
     * that failed instead of skipping it.
     */
    private void rollbackPage() {
        if (page > 0) {
            page--;
        }

        if (loader != null) {
            loader.setPageIndex(page);
        }
    }

    /**
     * Posted to the view's queue so onRefreshComplete() runs after any refresh state change still
     * pending on the list.
     */
    private void completeRefresh() {
        pullListView.post(new Runnable() {
            @Override
            public void run() {
                if (pullListView != null) {
                    pullListView.onRefreshComplete();
                }
            }
        });
    }

    /**
     * Relies on loadComments() having set comments, since the adapter keeps that list reference
     * for its whole life.
     */
    private void initView() {

        setupHeader();
        showHeaderBackBtn(true);

        faceManager = EmojiSpanner.getInstance(this.getApplicationContext());
        textSizeManager = LinkifyHelper.create(this);

        noCommentView = (TextView) findViewById(R.id.my_no_comment_textview);
        noCommentView.setVisibility(View.GONE);


        pullListView = (PullToRefreshListView) findViewById(R.id.my_comment_listview);

        // Only pulling up from the bottom is enabled, which makes every refresh a request for the
        // next page rather than a reload from the top.
        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pullListView.getLoadingLayoutProxy().setReleaseLabel("加载更多");

        adapter = new ListViewAdapter(comments, this);
        pullListView.setAdapter(adapter);

        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Stamps the loading header with the current time each time a pull starts.
                String nowTime = TimeUtils.nowString();
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(StringUtil.formatMessageTime(nowTime));

                if(loader != null){
                    // The page is raised before the request; an event with a failure code later
                    // lowers it again through rollbackPage().
                    int tempPage = ++page;
                    loader.setPageIndex(tempPage);
                    // When fetchFromDb() returns true the stored rows are shown at once and the
                    // spinner stops; the network request below is still sent, and its event may
                    // reload the list again.
                    if(loader.fetchFromDb()) {
                        pullListView.onRefreshComplete();
                        adapter.notifyDataSetChanged();
                        restoreScrollPosition();
                    }
                    loader.loadPage(tempPage);
                }
            }
        });

        pullListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Saving only on SCROLL_STATE_IDLE records where the user stopped, not each frame
                // of a fling.
                if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
                    scrollPosition = view.getFirstVisiblePosition();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

    }

    /**
     * Skips a negative position, an empty list, or a position at or past the row count; for
     * example, a saved 12 with 10 rows is ignored.
     */
    private void restoreScrollPosition() {
        if (scrollPosition < 0) {
            return;
        }

        if (adapter.getCount() <= 0) {
            return;
        }

        if (scrollPosition >= adapter.getCount()) {
            return;
        }

        // Posted so setSelection runs after the list has taken in the data change from
        // notifyDataSetChanged().
        pullListView.post(new Runnable() {
            @Override
            public void run() {
                ListView list = pullListView.getRefreshableView();
                list.setSelection(scrollPosition);
            }
        });
    }


    /**
     * Reads a progress value in tenths of a second from the "pro" key and applies it to the last
     * tapped voice row; both views stay null until a play button has been tapped.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            Bundle b = msg.getData();
            int progress = b.getInt("pro");
            int i = b.getInt("index");

            if(progressBar != null){
                progressBar.setProgress(progress);
            }
            if(durationView != null){
                // Shows whole seconds from tenths, for example progress 35 gives "3''", using
                // integer division.
                durationView.setText(progress/10 + "''");
            }
        }
    };


    /**
     * Volume keys go to the player widget first; only keys it doesn't consume reach the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Player Widget
        if (PlayerWidget.getInstance().onVolumeKey(keyCode, event)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Stops playback when the screen leaves the foreground, so audio doesn't run on after the user
     * switches away.
     */
    @Override
    protected void onPause() {
        super.onPause();

        PlayerWidget.getInstance().stopPlayer();
    }


    /**
     * Binds one comment per row and picks the row's media part by the comment's type code: text,
     * picture, voice or video.
     */
    private class ListViewAdapter extends BaseAdapter {

        private List<MyLabelCommentsDef> comments;
        private Context context;

        public ListViewAdapter(List<MyLabelCommentsDef> comments, Activity activity) {
            this.comments = comments;
            this.context = activity;
        }

        @Override
        public int getCount() {
            if(comments != null){
                return comments.size();
            }else{
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            if(comments != null){
                return comments.get(position);
            }else{
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The row's label type comes from the comment itself, so the prefix can differ from
            // the screen's HOBBY filter.
            final MyLabelCommentsDef comment = comments.get(position);
            final LabelsDef.LabelType labelType = LabelsDef.LabelType.getType(comment.getLabelType());
            final ViewHolder vh;

            // A new row inflates the layout once and caches its common views in a ViewHolder kept
            // as the view's tag; recycled rows reuse them.
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.my_comment_list_item_layout, null);
                vh.nicknameView = (TextView) convertView.findViewById(R.id.my_comment_listitem_name);
                vh.labelNameView = (TextView) convertView.findViewById(R.id.my_comment_lable_name);
                vh.labelDetailView = (TextView) convertView.findViewById(R.id.my_comment_lable_detail);
                vh.anonymousView = (TextView) convertView.findViewById(R.id.my_comment_anonymous);
                vh.descView = (TextView) convertView.findViewById(R.id.my_comment_textview);
                vh.timeView = (TextView) convertView.findViewById(R.id.my_comment_time_textview);
                vh.avatarView = (ImageView) convertView.findViewById(R.id.my_comment_listitem_avatar);
                vh.voiceLayout = (LinearLayout) convertView.findViewById(R.id.my_comment_item_voicemsg);
                vh.picView = (ImageView) convertView.findViewById(R.id.my_comment_item_pic);
                vh.videoView = (ImageView) convertView.findViewById(R.id.my_comment_item_video_view);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            vh.nicknameView.setText(comment.getNickname());

            // Picks a Chinese prefix by label type; for any other type the label name view keeps
            // whatever text a recycled row had.
            if(labelType == LabelsDef.LabelType.HOBBY){
                vh.labelNameView.setText("爱好：" + comment.getLabelName());
            }else if(labelType == LabelsDef.LabelType.GOODAT){
                vh.labelNameView.setText("擅长：" + comment.getLabelName());
            }else if(labelType == LabelsDef.LabelType.NEED){
                vh.labelNameView.setText("需要：" + comment.getLabelName());
            }

            // An empty self-assessment is shown as the word for none, so the line never appears
            // blank.
            if(TextUtils.isEmpty(comment.getLabelselfAssessment())){
                vh.labelDetailView.setText("自我评价 : 无  ");
            }else {
                vh.labelDetailView.setText("自我评价 :" + comment.getLabelselfAssessment());
            }

            // Comment time is shown to the minute in the given pattern.
            String commentTimeString = TimeUtils.formatDate(comment.getCommentTime(), "yyyy-MM-dd HH:mm");
            vh.timeView.setText(commentTimeString);

            DebugLog.logInfo(tag,"getBreviaryImgUrl = "+comment.getBreviaryImgUrl());
            ImageDisplayHelper.displayByModeAlt(1,comment.getAvatarThumbnailUrl(),vh.avatarView);

            // The listener is set again on each bind, so a recycled avatar opens the profile of
            // the comment it now shows.
            vh.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    start(MyHobbyCommentListActivity.this,comment.getUid());
                }
            });

            DebugLog.logInfo(tag,"isAnonymous = "+comment.isAnonymous());
            // Anonymous comments show a marker; the else branch is needed so a recycled row
            // doesn't keep the marker from an anonymous comment.
            if(comment.isAnonymous()){
                vh.anonymousView.setVisibility(View.VISIBLE);
            }else {
                vh.anonymousView.setVisibility(View.GONE);
            }
            //评论文字
            if(PomeloMessageHub.MessageType.MSG_LABEL_HOBBY_TEXT.getCode() == comment.getCommentType()
                    || PomeloMessageHub.MessageType.MSG_LABEL_GOODAT_TEXT.getCode() == comment.getCommentType()
                    || PomeloMessageHub.MessageType.MSG_LABEL_NEED_TEXT.getCode()== comment.getCommentType()){
                // Text comments hide all three media views and render the body with emoji spans
                // and links.
                vh.videoView.setVisibility(View.GONE);
                vh.picView.setVisibility(View.GONE);
                vh.voiceLayout.setVisibility(View.GONE);
                String text = comment.getTextContent();
                // With empty text the description view is hidden.
                if ( ! TextUtils.isEmpty(text) ) {
                    setFaceText(vh.descView, text);
                    vh.descView.setVisibility(View.VISIBLE);
                } else {
                    vh.descView.setVisibility(View.GONE);
                }
            }else if (PomeloMessageHub.MessageType.MSG_LABEL_GOODAT_PIC.getCode() == comment.getCommentType()
                            || PomeloMessageHub.MessageType.MSG_LABEL_HOBBY_PIC.getCode() == comment.getCommentType()
                            || PomeloMessageHub.MessageType.MSG_LABEL_NEED_PIC.getCode() == comment.getCommentType()) {
                // Picture comments show the thumbnail and an optional caption; the description
                // view is hidden when there is no caption.
                vh.videoView.setVisibility(View.GONE);
                vh.picView.setVisibility(View.VISIBLE);
                vh.voiceLayout.setVisibility(View.GONE);
                if(TextUtils.isEmpty(comment.getDescText())){
                    vh.descView.setVisibility(View.GONE);
                }else {
                    vh.descView.setVisibility(View.VISIBLE);
                    vh.descView.setText(comment.getDescText());
                }

                // Gathers the original image URL of every picture comment in list order, so the
                // preview can be swiped through all pictures on the screen.
                vh.picView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<String> urls = new ArrayList<>();
                        if(MyHobbyCommentListActivity.this.comments != null && MyHobbyCommentListActivity.this.comments.size() > 0) {
                            for (MyLabelCommentsDef labelCommentsDef : MyHobbyCommentListActivity.this.comments) {
                                PomeloMessageHub.MessageType type = PomeloMessageHub.MessageType.fromCode(labelCommentsDef.getCommentType());
                                if(PomeloMessageHub.MessageType.MSG_LABEL_GOODAT_PIC == type
                                        || PomeloMessageHub.MessageType.MSG_LABEL_HOBBY_PIC == type
                                        || PomeloMessageHub.MessageType.MSG_LABEL_NEED_PIC == type){
                                    urls.add(labelCommentsDef.getOriginalImgUrl());
                                }
                            }
                        }

                        if(urls.size() > 0) {
                            // Finds the tapped picture's place in that list; for rows text, pic A,
                            // voice, pic B the URLs are A, B and tapping B opens at index 1. With
                            // duplicate URLs the first match is used.
                            int index = urls.indexOf(comment.getOriginalImgUrl());
                            ImagePreviewSampleActivity.launchUrls(MyHobbyCommentListActivity.this,urls,index);
                        }

                    }
                });

                // The list row shows the small image URL, while the preview above uses the
                // original one.
                ImageDisplayHelper.displayDefault(comment.getBreviaryImgUrl(),vh.picView,null);
            }else if(PomeloMessageHub.MessageType.MSG_LABEL_HOBBY_AUDIO.getCode() == comment.getCommentType()
                || PomeloMessageHub.MessageType.MSG_LABEL_GOODAT_AUDIO.getCode() == comment.getCommentType()
                || PomeloMessageHub.MessageType.MSG_LABEL_NEED_AUDIO.getCode() == comment.getCommentType()){
                // The voice views are looked up only when an audio row is bound and are then kept
                // in the holder.
                vh.voicePlayView = (ImageView) convertView.findViewById(R.id.my_comment_item_voice_play);
                vh.voiceProgress = (ProgressBar) convertView.findViewById(R.id.my_comment_itemvoice_progressbar);
                vh.voiceLengthView = (TextView) convertView.findViewById(R.id.my_comment_item_voice_length);

                vh.videoView.setVisibility(View.GONE);
                vh.picView.setVisibility(View.GONE);
                vh.voiceLayout.setVisibility(View.VISIBLE);
                vh.voicePlayView.setBackgroundResource(R.drawable.wb3_record_play);
                // The stored length string is shown with a seconds mark, for example 4.2''.
                vh.voiceLengthView.setText(comment.getAudioLength()+"''");

                if(TextUtils.isEmpty(comment.getDescText())){
                    vh.descView.setVisibility(View.GONE);
                }else {
                    vh.descView.setVisibility(View.VISIBLE);
                    vh.descView.setText(comment.getDescText());
                }

                // A final copy is needed so the click and player callbacks can reach this row's
                // views.
                final ViewHolder finalVh = vh;
                vh.voicePlayView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Points the activity's progress views at this row and sets the bar's
                        // range in tenths of a second, for example a length of "4.2" gives a max
                        // of 42; a length that isn't a number makes parseDouble throw
                        // NumberFormatException.
                        isPlayingAudio = false;
                        progressBar = finalVh.voiceProgress;
                        durationView = finalVh.voiceLengthView;
                        progressBar.setMax((int) (Double.parseDouble(comment.getAudioLength()) * 10));
                        // 播放音频
                        if (TextUtils.isEmpty(comment.getLocalAudioUrl())) {
                            DebugLog.logInfo(tag,"fLabelCommentsDef.getAudioUrl() = "+comment.getAudioUrl());
                            // Without a local file the audio is downloaded first, and playback
                            // starts only from onPathReady.
                            FileDownloader.getInstance().download(MyHobbyCommentListActivity.this,
                                    comment.getAudioUrl(),
                                    comment.getFileName(),
                                    null,
                                    new FileDownloader.DownloadCallback() {
                                @Override
                                public void onPathReady(String path) {
                                    // An empty path means there is nothing to play, so nothing is
                                    // started and the icon stays on play.
                                    if (!TextUtils.isEmpty(path)) {
                                        DebugLog.logInfo(tag,"fLabelCommentsDef.getLocalAudioUrl() = "+comment.getLocalAudioUrl());
                                        // Storing the path on the comment makes later taps on this
                                        // row take the local branch and skip the download.
                                        comment.setLocalAudioUrl(path);
                                        // The player callbacks switch the icon to pause on prepare
                                        // and back to play with zero progress on stop, completion
                                        // or error; an error also shows a toast.
                                        PlayerWidget.getInstance().addPlayListener(comment.getLocalAudioUrl(), new AudioPlayer.PlayerListener() {
                                            @Override
                                            public void onPrepared2() {
                                                finalVh.voicePlayView.setBackgroundResource(R.drawable.wb3_record_pause);
                                            }

                                            @Override
                                            public void onStop() {
                                                finalVh.voicePlayView.setBackgroundResource(R.drawable.wb3_record_play);
                                                finalVh.voiceProgress.setProgress(0);
                                            }

                                            @Override
                                            public void onProgress(int current, int duration) {
                                            }

                                            @Override
                                            public void onComplete() {
                                                finalVh.voicePlayView.setBackgroundResource(R.drawable.wb3_record_play);
                                                finalVh.voiceProgress.setProgress(0);
                                            }

                                            @Override
                                            public void onError2() {
                                                finalVh.voicePlayView.setBackgroundResource(R.drawable.wb3_record_play);
                                                finalVh.voiceProgress.setProgress(0);
                                                ToastUtils.showText(MyHobbyCommentListActivity.this, "语音播放失败");
                                            }
                                        });
                                    }
                                }
                            });
                        } else {
                            // Same callbacks as after a download, used when the file is already on
                            // the device.
                            PlayerWidget.getInstance().addPlayListener(comment.getLocalAudioUrl(), new AudioPlayer.PlayerListener() {
                                @Override
                                public void onPrepared2() {
                                    finalVh.voicePlayView.setBackgroundResource(R.drawable.wb3_record_pause);
                                }

                                @Override
                                public void onStop() {
                                    finalVh.voicePlayView.setBackgroundResource(R.drawable.wb3_record_play);
                                    finalVh.voiceProgress.setProgress(0);
                                }

                                @Override
                                public void onProgress(int current, int duration) {
                                }

                                @Override
                                public void onComplete() {
                                    finalVh.voicePlayView.setBackgroundResource(R.drawable.wb3_record_play);
                                    finalVh.voiceProgress.setProgress(0);
                                }

                                @Override
                                public void onError2() {
                                    finalVh.voicePlayView.setBackgroundResource(R.drawable.wb3_record_play);
                                    finalVh.voiceProgress.setProgress(0);
                                    ToastUtils.showText(MyHobbyCommentListActivity.this, "语音播放失败");
                                }
                            });
                        }
                    }
                });
            }else if (PomeloMessageHub.MessageType.MSG_LABEL_HOBBY_VIDEO.getCode() == comment.getCommentType()
                                || PomeloMessageHub.MessageType.MSG_LABEL_GOODAT_VIDEO.getCode() == comment.getCommentType()
                                || PomeloMessageHub.MessageType.MSG_LABEL_NEED_VIDEO.getCode() == comment.getCommentType()){
                // Video rows show a thumbnail-style view with an optional caption; tapping it
                // hands the URL to the system.
                vh.videoView.setVisibility(View.VISIBLE);
                vh.picView.setVisibility(View.GONE);
                vh.voiceLayout.setVisibility(View.GONE);

                if(TextUtils.isEmpty(comment.getDescText())){
                    vh.descView.setVisibility(View.GONE);
                }else {
                    vh.descView.setVisibility(View.VISIBLE);
                    vh.descView.setText(comment.getDescText());
                }

                vh.videoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty URL shows an invalid-link toast instead of starting an intent.
                        String videoAddress = comment.getVideoUrl();
                        if(!TextUtils.isEmpty(videoAddress)) {
                            String url = videoAddress;
                            if (!videoAddress.startsWith("http://") && !videoAddress.startsWith("https://")) {
                                url = "http://" + videoAddress;
                            }
                            // Uses an implicit ACTION_VIEW intent, so whichever installed app
                            // handles the link plays the video.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            MyHobbyCommentListActivity.this.startActivity(intent);
                        }else {
                            ToastUtils.showText(MyHobbyCommentListActivity.this, "链接不合法");
                        }
                    }
                });
            }
            return convertView;
        }

        //设置表情
        private void setFaceText(TextView textView, String text) {
            // Builds the text with emoji spans first, then adds clickable links to the same
            // TextView.
            textView.setText(faceManager.buildRichText(text));
            textSizeManager.linkify(textView);
        }
    }

    /**
     * Caches one row's views; the four voice fields stay null until an audio comment is bound to
     * that row.
     */
    private class ViewHolder{


        TextView nicknameView;
        TextView labelNameView;
        TextView labelDetailView;
        TextView anonymousView;
        TextView descView;
        TextView timeView;
        ImageView avatarView;
        ImageView picView;

        LinearLayout voiceLayout;
        ImageView voicePlayView;
        ProgressBar voiceProgress;
        TextView voiceLengthView;

        ImageView videoView;

    }

}
