/*
 * Lists, page by page, the comments returned by the tag-industry comments request for the industry
 * whose id arrives in the "industry_id" intent extra, and lets the reader view pictures, play
 * voice clips and open video links. A CommentPageLoader of page size 10 owns the comment list; the
 * activity and its adapter both hold that same list object, so the adapter's notifyDataSetChanged
 * shows whatever the loader has appended to it. Requests go out from initData and from each pull
 * at the list's end, and answers come back through EventBus as ApiEvents, handled on the main
 * thread by onEventMainThread. That handler either appends the page or rolls pageIndex back, then
 * ends the pull animation and toggles the empty-state text. Voice playback goes through the
 * PlayerWidget singleton, which onPause stops and onDestroy resets.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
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
import com.youth.weibang.api2.CommentPageLoader;
import com.youth.weibang.api2.LabelApi;
import com.youth.weibang.api2.PomeloMessageHub;
import com.youth.weibang.def.IndustryDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.TagIndustryMyCommentsDef;
import com.youth.weibang.def.TagIndustryRelationDef;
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

/**
 * 标签行业的评论列表
 */
public class TagIndustryMyCommentActivity extends BaseActivity {

    /**
     * Used both as the log tag and as the key returned by getKey.
     */
    private static final String TAG = TagIndustryMyCommentActivity.class.getSimpleName();

    /**
     * Set from the intent in initData; the same id is used to build the page loader and to look up
     * the industry for the header.
     */
    private String industryId = "";

    private EmojiSpanner emojiHelper;
    private LinkifyHelper fontScaler;

    private PullToRefreshListView listView;
    private ListViewAdapter adapter;
    private TextView emptyView;

    /**
     * Never null after initView, because a missing industry is replaced by an empty IndustryDef;
     * openIndustryMap reads it without a check.
     */
    private IndustryDef industry = null;

    /**
     * Index of the last page asked for; it rises on each pull and falls back when a request fails,
     * and the loader is told every change.
     */
    private int pageIndex = 0;
    private CommentPageLoader commentPageLoader;

    private List<TagIndustryMyCommentsDef> comments;
    /**
     * First visible row, captured only when scrolling stops, and restored after new rows are added
     * so the list does not jump.
     */
    private int scrollPosition = 0;

    /**
     * Binds each comment to a reused row, choosing the text, picture, voice or video layout from
     * the comment's type code.
     */
    private static class ListViewAdapter extends BaseAdapter {

        private Context context;
        /**
         * The play button of the voice clip tapped most recently, so its icon can be reset to play
         * when another clip is tapped.
         */
        private ImageView lastVoiceButton;
        private TagIndustryMyCommentActivity activity;

        /**
         * The context must be a TagIndustryMyCommentActivity, because it is cast to one for the
         * emoji text, the profile jump and the toasts; any other activity fails here with a
         * ClassCastException.
         */
        public ListViewAdapter(List<TagIndustryMyCommentsDef> fLabelCommentsDefs, Activity context) {
            activity = (TagIndustryMyCommentActivity) context;
            this.context = context;
            this.comments = fLabelCommentsDefs;
        }

        /**
         * Cached child views of one row; the three voice views are filled only when a voice
         * comment is bound.
         */
        private class ViewHolder {
            TextView nameView;
            TextView labelView;//标签名称
            TextView labelDetailView;//自我评价
            TextView commentTextView;//评论内容
            TextView timeView;
            TextView anonymousView;

            ImageView avatarView;
            ImageView avatarBgView;

            ImageView picView;

            LinearLayout voiceLayout;
            ImageView voicePlayButton;
            ProgressBar voiceProgressBar;
            TextView voiceLengthView;

            ImageView videoView;
        }

        private List<TagIndustryMyCommentsDef> comments;

        @Override
        public int getCount() {
            // A null list counts as empty, so the list simply shows no rows.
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

        /**
         * Reuses the recycled row's holder when there is one, then resets every part whose content
         * depends on the comment, because a recycled row still shows its previous item.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final TagIndustryMyCommentsDef comment = comments.get(position);
            final ViewHolder holder;

            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.my_comment_list_item_layout,
                        null);
                holder.nameView = (TextView) convertView.findViewById(R.id.my_comment_listitem_name);
                holder.labelView = (TextView) convertView.findViewById(R.id.my_comment_lable_name);
                holder.labelDetailView = (TextView) convertView.findViewById(R.id.my_comment_lable_detail);
                holder.anonymousView = (TextView) convertView.findViewById(R.id.my_comment_anonymous);
                holder.commentTextView = (TextView) convertView.findViewById(R.id.my_comment_textview);
                holder.timeView = (TextView) convertView.findViewById(R.id.my_comment_time_textview);
                holder.avatarView = (ImageView) convertView.findViewById(R.id.my_comment_listitem_avatar);
                holder.avatarBgView = (ImageView) convertView.findViewById(R.id.my_comment_listitem_avatar_bg);

                holder.voiceLayout = (LinearLayout) convertView.findViewById(R.id.my_comment_item_voicemsg);
                holder.picView = (ImageView) convertView.findViewById(R.id.my_comment_item_pic);
                holder.videoView = (ImageView) convertView.findViewById(R.id.my_comment_item_video_view);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            holder.nameView.setText(comment.getOptNickname());
            // The tag name and self-assessment lines come from the relation when it is found.
            // Otherwise the tag name alone is shown and the self-assessment reads as none.
            TagIndustryRelationDef rel = LabelApi.findTagIndustryRelationById(comment.getUserTagIndustryId());
            if (rel != null) {
                IndustryDef def = LabelApi.findIndustryById(rel.getIndustryId());
                if (def != null) {
                    holder.labelView.setText(def.getIndustryName() + ":" + comment.getTagIndustryName());
                } else {
                    holder.labelView.setText(comment.getTagIndustryName());
                }
                if (TextUtils.isEmpty(rel.getSelfAssessment())) {
                    holder.labelDetailView.setText("自我评价 : 无  ");
                } else {
                    holder.labelDetailView.setText("自我评价 :" + rel.getSelfAssessment());
                }
            } else {
                holder.labelView.setText(comment.getTagIndustryName());
                holder.labelDetailView.setText("自我评价 : 无  ");
            }
            // Times are shown to the minute, for example 2 digits each for month, day, hour and
            // minute after a 4-digit year.
            String s = TimeUtils.formatDate(comment.getCommentTime(), "yyyy-MM-dd HH:mm");
            holder.timeView.setText(s);

            DebugLog.logInfo(TAG, "getBreviaryImgUrl = " + comment.getBreviaryImgUrl());

            // The avatar image is drawn into avatarView, while taps are caught on avatarBgView,
            // which opens the poster's profile through openIndustryMap.
            ImageDisplayHelper.displayByModeAlt(1, comment.getOptAvatarThumbnailUrl(), holder.avatarView);

            holder.avatarBgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    activity.openIndustryMap(activity,comment.getOptUid());
                }
            });

            DebugLog.logInfo(TAG, "isAnonymous = " + comment.isAnonymous());

            // Set in both directions, because a recycled row may still show the marker from an
            // anonymous comment.
            if (comment.isAnonymous()) {
                holder.anonymousView.setVisibility(View.VISIBLE);
            } else {
                holder.anonymousView.setVisibility(View.GONE);
            }

            // Reset on every bind, because the picture, voice and video branches may apply the
            // comment's own description color, which would otherwise carry over to the next item
            // shown in this row.
            holder.commentTextView.setTextColor(Color.parseColor("#666666"));
            if (PomeloMessageHub.MessageType.MSG_TAG_INDUSTRY_COMMENT_TEXT_MSG.getCode() == comment.getCommentType()
            ) {        //文本消息
                holder.videoView.setVisibility(View.GONE);
                holder.picView.setVisibility(View.GONE);
                holder.voiceLayout.setVisibility(View.GONE);
                // When the text is empty, the text view is hidden.
                if (!TextUtils.isEmpty(comment.getTextContent())) {
                    activity.setEmojiText(holder.commentTextView, comment.getTextContent());
                    holder.commentTextView.setVisibility(View.VISIBLE);
                } else {
                    holder.commentTextView.setVisibility(View.GONE);
                }
            } else if (PomeloMessageHub.MessageType.MSG_TAG_INDUSTRY_COMMENT_PIC_MSG.getCode() == comment.getCommentType()){  //图片消息
                holder.videoView.setVisibility(View.GONE);
                holder.picView.setVisibility(View.VISIBLE);
                holder.voiceLayout.setVisibility(View.GONE);
                if (TextUtils.isEmpty(comment.getDescText())) {
                    holder.commentTextView.setVisibility(View.GONE);
                } else {
                    holder.commentTextView.setVisibility(View.VISIBLE);
                    holder.commentTextView.setText(comment.getDescText());
                    if (!StringUtil.isNullOrEmpty(comment.getDescColor()))
                        holder.commentTextView.setTextColor(SkinUtil.getColorFromString(comment.getDescColor()));
                }

                // Builds the gallery from the original URL of every picture comment in list order
                // and opens it at this comment's URL; for items [text, pic A, voice, pic B],
                // tapping B gives [A, B] and index 1. With duplicate URLs, indexOf picks the first
                // match.
                holder.picView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<String> arrayUrl = new ArrayList<String>();
                        PomeloMessageHub.MessageType messageType;
                        if (comments != null && comments.size() > 0) {
                            for (TagIndustryMyCommentsDef fLabelCommentsDef : comments) {
                                messageType = PomeloMessageHub.MessageType.fromCode(fLabelCommentsDef.getCommentType());
                                if (PomeloMessageHub.MessageType.MSG_TAG_INDUSTRY_COMMENT_PIC_MSG == messageType) {
                                    String imgurl = fLabelCommentsDef.getOriginalImgUrl();

                                    arrayUrl.add(imgurl);
                                }
                            }
                        }
                        if (arrayUrl.size() > 0) {
                            int index = arrayUrl.indexOf(comment.getOriginalImgUrl());
                            ImagePreviewSampleActivity.launchUrls(activity, arrayUrl, index);
                        }
                    }
                });

                // The row shows the thumbnail URL, while the gallery opened above uses the
                // original image URLs.
                ImageDisplayHelper.displayDefault(comment.getBreviaryImgUrl(), holder.picView, null);
            } else if (PomeloMessageHub.MessageType.MSG_TAG_INDUSTRY_COMMENT_VOICE_MSG.getCode() == comment.getCommentType()) { //语音消息
                // The voice views are looked up here rather than when the holder is created, so
                // they are set only once a voice comment has been bound to this row.
                holder.voicePlayButton = (ImageView) convertView.findViewById(R.id.my_comment_item_voice_play);
                holder.voiceProgressBar = (ProgressBar) convertView.findViewById(R.id.my_comment_itemvoice_progressbar);
                holder.voiceLengthView = (TextView) convertView.findViewById(R.id.my_comment_item_voice_length);
                holder.videoView.setVisibility(View.GONE);
                holder.picView.setVisibility(View.GONE);
                holder.voiceLayout.setVisibility(View.VISIBLE);
                holder.voicePlayButton.setBackgroundResource(R.drawable.wb3_record_play);
                // The length is shown with two apostrophes after it, for example 15 becomes 15''.
                holder.voiceLengthView.setText(comment.getAudioLength() + "''");

                if (TextUtils.isEmpty(comment.getDescText())) {
                    holder.commentTextView.setVisibility(View.GONE);
                } else {
                    holder.commentTextView.setVisibility(View.VISIBLE);
                    holder.commentTextView.setText(comment.getDescText());
                    if (!StringUtil.isNullOrEmpty(comment.getDescColor()))
                        holder.commentTextView.setTextColor(SkinUtil.getColorFromString(comment.getDescColor()));
                }

                holder.voicePlayButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Puts the previously tapped clip's button back to the play icon before
                        // this one becomes the current button.
                        if (lastVoiceButton != null) {
                            lastVoiceButton.setBackgroundResource(R.drawable.wb3_record_play);
                        }
                        lastVoiceButton = holder.voicePlayButton;
                        // With no local file yet, the clip is downloaded first; playback starts
                        // only once a non-empty output path comes back, and a null or empty path
                        // leaves the button as it is.
                        if (TextUtils.isEmpty(comment.getLocalAudioUrl())) {
                            DebugLog.logInfo(TAG,"fLabelCommentsDef.getAudioUrl() = " + comment.getAudioUrl());

                            FileDownloader.getInstance().download(activity, comment.getAudioUrl(), comment.getFileName(), null, new FileDownloader.DownloadCallback() {
                                @Override
                                public void onPathReady(String outputFile) {
                                    if (!TextUtils.isEmpty(outputFile)) {
                                        DebugLog.logInfo(TAG,"fLabelCommentsDef.getLocalAudioUrl() = " + comment.getLocalAudioUrl());
                                        // The local path is stored on the comment object, so a
                                        // later tap on the same clip skips the download and goes
                                        // straight to the player.
                                        comment.setLocalAudioUrl(outputFile);
                                        comments.get(position).setLocalAudioUrl(outputFile);
                                        // The listener switches the button to the pause icon when
                                        // playback is prepared, and back to play with the progress
                                        // bar at zero on stop, completion or error; an error also
                                        // shows a toast.
                                        PlayerWidget.getInstance().addPlayListener(comment.getLocalAudioUrl(), new AudioPlayer.PlayerListener() {
                                            @Override
                                            public void onStop() {
                                                holder.voicePlayButton.setBackgroundResource(R.drawable.wb3_record_play);
                                                holder.voiceProgressBar.setProgress(0);
                                            }

                                            @Override
                                            public void onProgress(int currProgress, int maxProgress) {
                                            }

                                            @Override
                                            public void onComplete() {
                                                holder.voicePlayButton.setBackgroundResource(R.drawable.wb3_record_play);
                                                holder.voiceProgressBar.setProgress(0);
                                            }

                                            @Override
                                            public void onError2() {
                                                holder.voicePlayButton.setBackgroundResource(R.drawable.wb3_record_play);
                                                holder.voiceProgressBar.setProgress(0);
                                                ToastUtils.showText(activity, "语音播放失败");
                                            }

                                            @Override
                                            public void onPrepared2() {
                                                holder.voicePlayButton.setBackgroundResource(R.drawable.wb3_record_pause);
                                            }
                                        });
                                    }
                                }
                            });
                        } else {
                            // Same listener as after a download, used when the clip is already
                            // stored locally.
                            PlayerWidget.getInstance().addPlayListener(comment.getLocalAudioUrl(), new AudioPlayer.PlayerListener() {

                                @Override
                                public void onStop() {
                                    holder.voicePlayButton.setBackgroundResource(R.drawable.wb3_record_play);
                                    holder.voiceProgressBar.setProgress(0);
                                }

                                @Override
                                public void onProgress(int currProgress, int maxProgress) {

                                }

                                @Override
                                public void onComplete() {
                                    holder.voicePlayButton.setBackgroundResource(R.drawable.wb3_record_play);
                                    holder.voiceProgressBar.setProgress(0);
                                }

                                @Override
                                public void onError2() {
                                    holder.voicePlayButton.setBackgroundResource(R.drawable.wb3_record_play);
                                    holder.voiceProgressBar.setProgress(0);
                                    ToastUtils.showText(activity, "语音播放失败");
                                }

                                @Override
                                public void onPrepared2() {
                                    holder.voicePlayButton.setBackgroundResource(R.drawable.wb3_record_pause);
                                }
                            });
                        }
                    }
                });
            } else if (PomeloMessageHub.MessageType.MSG_TAG_INDUSTRY_COMMENT_VIDEO_MSG.getCode() == comment.getCommentType()){  //视频消息
                holder.videoView.setVisibility(View.VISIBLE);
                holder.picView.setVisibility(View.GONE);
                holder.voiceLayout.setVisibility(View.GONE);
                if (TextUtils.isEmpty(comment.getDescText())) {
                    holder.commentTextView.setVisibility(View.GONE);
                } else {
                    holder.commentTextView.setVisibility(View.VISIBLE);
                    holder.commentTextView.setText(comment.getDescText());
                    // Unlike the picture and voice branches, the description color is used here
                    // only when ActivityLauncher.acceptAll with TYPE_INT also passes for it.
                    if (!StringUtil.isNullOrEmpty(comment.getDescColor()) && ActivityLauncher.acceptAll(ActivityLauncher.ExtraType.TYPE_INT, comment.getDescColor()))
                        holder.commentTextView.setTextColor(SkinUtil.getColorFromString(comment.getDescColor()));
                }

                holder.videoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String link = comment.getVideoUrl();
                        if (!TextUtils.isEmpty(link)) {
                            if (!link.startsWith("http://") && !link.startsWith("https://")) {
                                link = "http://" + link;
                            }
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                            activity.startActivity(intent);
                        } else {
                            ToastUtils.showText(activity, "链接不合法");
                        }

                    }
                });
            }
            return convertView;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_comment_list_activity);

        // Registered before initData sends the first request, so the answer's ApiEvent cannot
        // arrive before the activity is listening; unregistered in onDestroy.
        EventBus.getDefault().register(this);

        // initData must run before initView, because the adapter built in initView is given the
        // comment list that initData takes from the loader.
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Resets the shared player as the screen goes away, so playback and listeners bound to
        // this screen's rows do not outlive it.
        PlayerWidget.getInstance().initPlayer();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PlayerWidget.getInstance().stopPlayer();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys go to the player first; if it handles the key, the event stops here.
        if(PlayerWidget.getInstance().onVolumeKey(keyCode, event))
            return true;

        return super.onKeyDown(keyCode, event);
    }

    private void initData() {

        industryId = getIntent().getStringExtra("industry_id");

        // Pages hold 10 comments each; appendPage is called before getComments, and then page 0 is
        // requested.
        commentPageLoader = new CommentPageLoader(industryId, 10);
        commentPageLoader.appendPage();
        comments = commentPageLoader.getComments();

        commentPageLoader.requestPage(pageIndex);
    }

    private void initView() {
        showHeaderBackBtn(true);

        // Falls back to an empty IndustryDef when the id is not found, so the header shows plain
        // "我的评论" and later reads of industry do not hit null.
        industry = LabelApi.findIndustryById(industryId);
        if (industry == null) {
            industry = new IndustryDef();
        }

        emojiHelper = EmojiSpanner.getInstance(getApplicationContext());
        fontScaler = LinkifyHelper.create(this);

        setHeaderText(!TextUtils.isEmpty(industry.getIndustryName()) ?
                "我的评论(" + industry.getIndustryName() + ")" : "我的评论");

        emptyView = (TextView) findViewById(R.id.my_no_comment_textview);
        emptyView.setVisibility(View.GONE);

        listView = (PullToRefreshListView) findViewById(R.id.my_comment_listview);
        // Only pulling past the bottom is enabled, so a pull always asks for the next page and
        // never reloads the first one.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.getLoadingLayoutProxy().setReleaseLabel("加载更多");
        adapter = new ListViewAdapter(comments, TagIndustryMyCommentActivity.this);
        listView.setAdapter(adapter);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                String timeStamp = TimeUtils.nowString();
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(StringUtil.formatMessageTime(timeStamp));


                if (commentPageLoader != null) {
                    // Moves to the next page before asking for it; a failed answer later rolls the
                    // index back through decrementPageIndex.
                    pageIndex++;
                    commentPageLoader.setPageIndex(pageIndex);

                    // When the loader reports everything loaded, the pull is ended and the list
                    // redrawn at once, without waiting for the event; the request below is still
                    // sent.
                    if (commentPageLoader.isAllLoaded()) {
                        listView.onRefreshComplete();
                        adapter.notifyDataSetChanged();
                        restoreScrollPosition();
                    }

                    commentPageLoader.requestPage(pageIndex);
                }
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only the resting position is kept, so fling positions in between do not
                // overwrite it.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    scrollPosition = view.getFirstVisiblePosition();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * Selects the saved row only when it lies inside the current list; with 10 rows, position 7 is
     * restored and position 12 is skipped.
     */
    private void restoreScrollPosition() {
        if (scrollPosition >= 0 && adapter.getCount() > 0 && scrollPosition < adapter.getCount()) {
            // Posted so the selection is applied after the list has laid out the rows added by
            // notifyDataSetChanged.
            listView.post(new Runnable() {
                @Override
                public void run() {
                    listView.getRefreshableView().setSelection(scrollPosition);
                }
            });

        }
    }

    /**
     * Emoji are turned into images first, then links in the resulting text are made clickable.
     */
    private void setEmojiText(TextView textView, String content) {
        textView.setText(emojiHelper.buildRichText(content));
        fontScaler.linkify(textView);
    }

    /**
     * Called by EventBus on the main thread for every ApiEvent; only the tag-industry comments
     * answer is handled, and every such answer ends the pull animation.
     */
    public void onEventMainThread(ApiEvent event) {
        if (ApiEvent.EventType.WB_GET_TAG_INDUSTRY_COMMENTS_BY_UID == event.getEventType()) {
            completeRefresh();
            switch (event.getResultCode()) {
                // Result codes 1 and 3, like any code other than 200, undo the page step taken
                // when the request was sent.
                case 1:
                case 3:
                    decrementPageIndex();
                    break;
                case 200:
                    // On success the new page is appended to the shared list; the list is redrawn
                    // and the scroll spot restored only when appendPage returns true.
                    if (commentPageLoader != null && commentPageLoader.appendPage()) {
                        adapter.notifyDataSetChanged();
                        restoreScrollPosition();
                    }
                    break;
                default:
                    decrementPageIndex();
                    break;
            }

            if (commentPageLoader == null) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }

            // This check decides what is finally shown: the empty text appears only when the list
            // exists and holds no comments, and a null list leaves it hidden.
            if (comments != null && comments.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    private void completeRefresh() {
        // Posted so the pull-to-refresh widget is completed on the UI queue after any pending
        // layout.
        listView.post(new Runnable() {
            @Override
            public void run() {
                if (listView != null) {
                    listView.onRefreshComplete();
                }
            }
        });
    }

    /**
     * Called on any failed answer; with pageIndex at 3, the failed page 3 becomes 2 again, so the
     * next pull asks for page 3 once more.
     */
    private void decrementPageIndex() {
        // A failure on the first page sets it to -1, so the next pull asks for page 0 again.
        if (pageIndex >= 0) {
            pageIndex--;
        }

        if (commentPageLoader != null) {
            commentPageLoader.setPageIndex(pageIndex);
        }
    }

    /**
     * Opens the tapped user's profile in industry-map mode for this screen's industry; industry is
     * never null here because initView replaces a missing one with an empty IndustryDef.
     */
    public void openIndustryMap(Activity activity, String userId) {
        //行业地图入口
        ActivityLauncher.startPersonDetail(activity,
                userId,
                PersonChatHistoryListDef.EnterType.ENTER_INDUSTRY_MAP,
                industry.getIndustryId(),
                industry.getIndustryName(), "");
    }

    @Override
    public String getKey() {
        return TAG;
    }
}
