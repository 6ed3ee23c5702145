/*
 * Shows one tag's detail screen: its name, introduction, source line and praise count, a paged
 * comment list, and an input bar for posting text, picture, voice or video comments. Server calls
 * go out through EntryTracker or OrgApi, and their replies come back later as ApiEvent objects on
 * the EventBus, which onEventMainThread routes by type to the handle and on*Result methods. For
 * that reason the screen registers on the bus when created and unregisters when destroyed. Picture
 * and voice comments take two steps: a picker or recorder result starts a file upload, and the
 * upload reply, branched on its type field, posts the comment using the reply's URLs plus
 * description fields kept in instance state. The tag field supplies every request id and the
 * ownership checks, and each detail reply replaces it and redraws the header.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.ResBodyGetTagComments;
import com.example.weibang.swaggerclient.model.ResBodyGetTagDetail;
import com.example.weibang.swaggerclient.model.ResBodyLaunchTagComment;
import com.example.weibang.swaggerclient.model.Tag;
import com.example.weibang.swaggerclient.model.TagComment;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.adapter.ClickableAdapter;
import com.youth.weibang.adapter.HeaderWrapperAdapter;
import com.youth.weibang.adapter.TagCommentAdapter;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.api2.PomeloMessageHub;
import com.youth.weibang.api3.EntryTracker;
import com.youth.weibang.def.ImgPreviewDef;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.TextFormatter.callback.FileDownloadCallback;
import com.youth.weibang.picker.image.ActivityResultParser;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.BitmapUtils;
import com.youth.weibang.util.FileUtil;
import com.youth.weibang.util.FileUtils;
import com.youth.weibang.util.JsonUtils;
import com.youth.weibang.util.NetworkUtil;
import com.youth.weibang.util.StringUtil;
import com.youth.weibang.util.ThemeHelper;
import com.youth.weibang.util.ToastUtils;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreContainer;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreHandler;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreRecyclerViewContainer;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * Also acts as the comment adapter's image-preview callback: the adapter can ask it for a view
 * holder by adapter position, and it passes tapped image comments here.
 */
public class TagDetailActivity extends BaseActivity implements View.OnClickListener,
                                                               ClickableAdapter.ImagePreviewCallback<TagComment> {

    /**
     * getKey also returns this value.
     */
    public static final String TAG = TagDetailActivity.class.getSimpleName();

    /**
     * 启动TagDetailActivity
     */
    public static void start(Activity act, Tag tag, int tagType) {
        // Empty org and operator ids mean no organisation context. This sends introduction edits
        // through modifyUserTag.
        start(act, tag, tagType, "", "");
    }

    /**
     * 启动TagDetailActivity
     */
    public static void start(Activity act, Tag tag, int tagType, String orgId, String optId) {
        // These extra keys must match the ones read back in loadIntentExtras. Tag travels as a
        // Serializable, which is why it is read back with getSerializableExtra.
        Intent toTagDetail = new Intent(act, TagDetailActivity.class);
        toTagDetail.putExtra("tag_type", tagType);
        toTagDetail.putExtra("tag", tag);
        toTagDetail.putExtra("org_id", orgId);
        toTagDetail.putExtra("opt_id", optId);
        act.startActivity(toTagDetail);
    }

    /**
     * Used when the intent has no "tag_type" extra. The header, settings button and editor checks
     * branch only on 20 and 21; any other value leaves the source line and settings button
     * untouched.
     */
    private int                     tagType     = 20;
    /**
     * loadIntentExtras overwrites both fields with getStringExtra, which gives null when the extra
     * is missing. A null or empty orgId sends introduction edits through modifyUserTag.
     */
    private String                  orgId       = "";
    private String                  optId       = "";
    /**
     * Starts as the intent's tag and is replaced whole by each detail reply. updateHeader puts an
     * empty Tag in place of null.
     */
    private Tag                     tag;

    private PtrClassicFrameLayout   refreshLayout;
    private RecyclerView            recyclerView;
    private LinearLayoutManager     layoutManager;
    private TagCommentAdapter       commentAdapter;
    /**
     * This same list object is passed to TagCommentAdapter. loadMore, getItemIndexInDataList and
     * showCommentImages read it directly rather than asking the adapter.
     */
    private List<TagComment>        commentList;
    private LoadMoreRecyclerViewContainer loadMoreContainer;

    private TextView                commentNumView;
    private TextView                goodNumView;
    private TextView                introView;
    private TextView                sourceView;

    private PrintButton             goodButton;
    private TextView                goodPlusView;
    private Animation               fadeAnimation;

    private CommentInputBar         inputBar;
    private View                    emptyView;

    /**
     * Time in milliseconds of the last action that checkRequestInterval accepted; the starting
     * value of 0 lets the first action through.
     */
    private long                    lastActionTime = 0;

    /**
     * Set by updateIntroduction when the introduction runs past three lines. openCommentEditor
     * then opens the editor for any viewer, so the full text can be read.
     */
    private boolean                 introEllipsized = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_details);
        // Registers before initView, because initView sends the first detail and comment requests
        // and their replies arrive as events. loadIntentExtras must also run first, since initView
        // reads tag and tagType.
        EventBus.getDefault().register(this);
        loadIntentExtras(getIntent());
        initView();
        initAnimation();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so that no later event reaches views that are being
        // torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Stops any playing voice or video clip when the screen leaves the foreground.
        PlayerWidget.getInstance().stopPlayer();
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Timber.i("onActivityResult >>> ");
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 27 brings picked images, 1008 a voice recording, 1004 a video and 44 the
        // edited introduction text. 45 reads no data and only fetches the tag detail again.
        switch (requestCode) {
            case 27: {
                List<ContentValues> images = ActivityResultParser.parse(data);
                onSelectPicResult(images);
                break;
            }

            case 1008:
                onRecordVoiceResult(data);
                break;

            case 1004:
                onRecordVideoResult(data);
                break;

            case 44: {
                if (data != null) {
                    String text = data.getStringExtra("yuanjiao.intent.action.outputList");
                    onEditIntroductionResult(text);
                }
                break;
            }

            case 45: {
                getTagDetail();
                break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tag_detail_myself_introduction:
                openCommentEditor();
                break;
        }

    }

    public void onEventMainThread(ApiEvent event) {

        // The bus delivers each ApiEvent to every registered screen, so only the one in front
        // handles it. Replies that arrive while another screen is on top are dropped, including
        // comment pages.
        if (AppContext.currentActivity != this) {
            return;
        }

        if (ApiEvent.EventType.SWG_GET_TAG_DETAIL == event.getType()) {

            // 200 is the only success code. A successful reply with null data is ignored without a
            // message.
            if (event.getCode() == 200) {
                if (null != event.getData()) {
                    handleTagDetailResult((ResBodyGetTagDetail) event.getData());
                }
            } else {
                ToastUtils.showObjectOrDefault(this, event.getMessage(), "");
            }

        } else if (ApiEvent.EventType.WB_UPLOAD_RES_API == event.getType()) {

            if (event.getCode() == 200) {
                if (null != event.getData()) {
                    onUploadResResult((JSONObject) event.getData());
                }
            } else {
                ToastUtils.showObjectOrDefault(this, event.getMessage(), "");
            }
        } else if (ApiEvent.EventType.SWG_GET_TAG_COMMENTS == event.getType()) {

            // Stops the pull-to-refresh spinner before anything else, on success and on failure
            // alike, so a failed fetch does not leave it spinning.
            stopRefresh();

            if (event.getCode() != 200) {
                ToastUtils.showObjectOrDefault(this, event.getMessage(), "");

            } else {
                if (event.getData() != null) {
                    handleCommentsResult((ResBodyGetTagComments) event.getData());
                }
            }

            hideEmptyView();

        } else if (ApiEvent.EventType.SWG_LAUNCH_TAG_COMMENT == event.getType()) {

            if (event.getCode() == 200) {
                if (null != event.getData()) {
                    onLaunchCommentResult(event.getData());
                }
            } else {
                ToastUtils.showObjectOrDefault(this, event.getMessage(), "");
            }
        } else if (ApiEvent.EventType.SWG_MODIFY_USER_TAG == event.getType() ||
                   ApiEvent.EventType.SWG_MODIFY_ORG_TAG == event.getType()) {

            if (event.getCode() == 200) {
                    // After a successful introduction change, the detail is fetched again so the
                    // header shows the server's copy.
                    getTagDetail();
            } else {
                ToastUtils.showObjectOrDefault(this, event.getMessage(), "");
            }

        } else if (ApiEvent.EventType.SWG_PRAISE_TAG == event.getType()) {

            int code = event.getCode();
            if (200 == code) {
                // Counts up from the number on screen, not from the server: "12" becomes 13, and
                // text that is not a number counts as 0, giving 1. The tag is then recorded
                // locally as praised, which is what isPraised reads.
                int goodNum = StringUtil.toIntOrZero(goodNumView.getText().toString()) + 1;
                goodNumView.setText(goodNum + "");
                ThemeHelper.addParisedTag(this, tag.getId());
            }
            else if (610 == code) {
                // 610 also records the tag as praised but leaves the count alone. The icon was
                // already switched when the button was clicked, whatever the result.
                ThemeHelper.addParisedTag(this, tag.getId());
            } else {
                ToastUtils.showObjectOrDefault(this, event.getMessage(), "");
            }
            return;
        }
    }

    private void loadIntentExtras(Intent intent) {
        if (null != intent) {
            // tag may be null here; updateHeader deals with that.
            tagType = intent.getIntExtra("tag_type", 20);
            tag     = (Tag) intent.getSerializableExtra("tag");
            orgId   = intent.getStringExtra("org_id");
            optId   = intent.getStringExtra("opt_id");
        }
        // Created whether or not there is an intent, because initView hands this list to the
        // adapter.
        commentList = new ArrayList<>();
    }

    private void initView() {
        showHeaderBackBtn(true);
        // Reads tag and tagType, so it depends on loadIntentExtras having already run.
        initRightHeadBtn();

        sourceView = (TextView) findViewById(R.id.tag_detail_source_tv);
        introView = (TextView) findViewById(R.id.tag_detail_myself_introduction);
        introView.setOnClickListener(this);
        commentNumView = (TextView) findViewById(R.id.tag_detail_comment_num_textview);

        goodButton = (PrintButton) findViewById(R.id.tag_detail_good_btn);
        goodNumView = (TextView) findViewById(R.id.tag_detail_good_num_textview);
        goodPlusView = (TextView) findViewById(R.id.tag_detail_good_plus_tv);

        emptyView = findViewById(R.id.tag_detail_comment_empty_tv);

        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_recyclerView_frame);
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setBackgroundColor(0xffffffff);
        refreshLayout.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks recyclerView rather than the content argument. That field is set further
                // down in initView, before any pull can start.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Waits 500 ms and then reloads the first comment page. The spinner ends in
                // stopRefresh when the comments reply arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshData();
                    }
                }, 500);
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.ptr_recyclerView);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setPadding(0, 0, 0, 0);
        recyclerView.setBackgroundColor(0xffffffff);
        recyclerView.setLayoutManager(layoutManager);
        commentAdapter = new TagCommentAdapter(this, commentList);

        HeaderWrapperAdapter wrapperAdapter = new HeaderWrapperAdapter(commentAdapter);

        recyclerView.setAdapter(wrapperAdapter);

        loadMoreContainer = (LoadMoreRecyclerViewContainer) findViewById(R.id.ptr_recyclerView_loadmore_layout);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.getFooterView().setBackgroundColor(Color.parseColor("#fafafa"));
        // When the list is scrolled to its end, the container calls loadMore by itself.
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                loadMore();
            }
        });

        // inputBar must exist before updateHeader, which sets its hint and whether it accepts
        // input.
        initInputBar();

        bindListeners();
        updateHeader();

        // Both first requests go out together; their replies come back separately as events.
        getTagDetail();
        getTagComments();
    }

    private void bindListeners() {
        goodButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the "+1" view and plays the rise animation; the listener set in
                // initAnimation hides the view when the animation ends.
                goodPlusView.setVisibility(View.VISIBLE);
                goodPlusView.clearAnimation();
                goodPlusView.setAnimation(fadeAnimation);
                goodPlusView.startAnimation(fadeAnimation);
                // Switches the icon at once, before the server replies. updateGoodButton makes the
                // button unclickable only once isPraised is true.
                goodButton.setIconText(R.string.wb_icon_thumbs_up);
                praiseTag();
            }
        });

        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the list hides the keyboard and emoji panel. Returning false lets the
                // RecyclerView still scroll and handle taps.
                if (MotionEvent.ACTION_DOWN == event.getAction()) {
                    Timber.i("initView >>> listview onTouch action = %s", event.getAction());
                    inputBar.hideKeyboard();
                    inputBar.hideEmojiPanel();
                }
                return false;
            }
        });
    }

    private void initAnimation() {
        fadeAnimation = AnimationUtils.loadAnimation(this,
                R.anim.translate_up);

        fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                goodPlusView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {


            }
        });
    }

    private void initInputBar() {
        LinearLayout l = (LinearLayout) findViewById(R.id.tag_detail_comment_input_layout);
        inputBar = new CommentInputBar(this, l);

        inputBar.setInputMode(7);

        inputBar.setListener(new CommentInputBar.CommentInputListener() {
            @Override
            public void onSendClick() {
                // Reads the text before clearInput runs, because the delayed post below uses this
                // captured copy.
                final String text = inputBar.getRawText();
                if (TextUtils.isEmpty(text.trim())) {
                    ToastUtils.showText(TagDetailActivity.this, "发送的消息不能为空");
                    return;
                }
                if (!NetworkUtil.isNetworkConnected(TagDetailActivity.this)) {
                    ToastUtils.showText(TagDetailActivity.this, "请检查您的网络连接");
                    return;
                }
                // The throttle check comes after the empty and network checks, so a rejected send
                // does not use up the 10-second window.
                if (!checkRequestInterval()) {
                    return;
                }

                inputBar.clearInput();
                inputBar.hideKeyboardAndPanel();
                moveToTop();

                // Posts 500 ms after hiding the keyboard and scrolling to the top. The reply is
                // added to the list by onLaunchCommentResult.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        postTextComment(text);
                    }
                }, 500);

            }

            @Override
            public void onPicClick() {
                // The throttle runs before openMediaPicker's network check, so a tap made while
                // offline still stamps lastActionTime.
                if (!checkRequestInterval()) {
                    return;
                }
                openMediaPicker();
            }

            @Override
            public void onVoiceClick() {
                if (!NetworkUtil.isNetworkConnected(TagDetailActivity.this)) {
                    ToastUtils.showText(TagDetailActivity.this, "请检查您的网络连接");
                    return;
                }
                if (!checkRequestInterval()) {
                    return;
                }
                // The recorder gets this class's name and the current input text; its result comes
                // back under request code 1008.
                ActivityLauncher.startRecording(TagDetailActivity.this, TagDetailActivity.class.getCanonicalName(), inputBar.getInputText());
            }

            @Override
            public void onVideoClick() {
                if (!NetworkUtil.isNetworkConnected(TagDetailActivity.this)) {
                    ToastUtils.showText(TagDetailActivity.this, "请检查您的网络连接");
                    return;
                }
                if (!checkRequestInterval()) {
                    return;
                }
                // The video result comes back under request code 1004 and is posted without an
                // upload.
                ActivityLauncher.startVideo(TagDetailActivity.this, TagDetailActivity.class.getCanonicalName(), inputBar.getInputText());
            }

            @Override
            public void onEmojiSent(String text) {
            }

            @Override
            public void onUrlClick() {

            }

            @Override
            public void onFileClick() {

            }

            @Override
            public void onRoseClick() {

            }

            @Override
            public void onCallClick() {

            }

            @Override
            public void onLocateClick() {

            }
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                
            }
        });
    }

    /**
     * Accepts one action per 10 seconds. It stamps the time only when it accepts, so taps that are
     * too early do not push the wait further back. Example: accepted at t=0, a tap at 4000 ms is
     * refused, a tap at 10000 ms is accepted because 10000 - 0 is not below 10000.
     */
    private boolean checkRequestInterval() {
        if (System.currentTimeMillis() - lastActionTime < 10 * 1000) {
            ToastUtils.showText(this, "您操作过于频繁，请10秒后重试");
            return false;
        } else {
            lastActionTime = System.currentTimeMillis();
            return true;
        }
    }

    private void loadMore() {
        Timber.i("loadMore >>>");

        // Asks for the next page after the last comment shown, using that comment's syncTag with
        // the "clientHistory" id. notifyDataAppendChanged adds the reply to the end. With an empty
        // list no request is sent, and the footer is finished with no more pages.
        if (commentList != null && commentList.size() > 0) {
            TagComment comment = commentList.get(commentList.size() - 1);
            EntryTracker.getTagComments("", getMyUid(), tag.getId(), "", "", "clientHistory", comment.getSyncTag());
        } else {
            loadMoreFinish(true, false);
        }
    }

    /**
     * Runs once during setup with the intent's tag and again after each detail reply.
     */
    private void updateHeader() {
        if (tag == null) {
            tag = new Tag();
        }

        setHeaderText(tag.getTagName());
        // With type 20 the source line is shown only when the tag has source info and the current
        // user owns it. updateSourceText can still hide it when the source type is not recognised.
        if (tagType == 20) {
            if (hasBeFromInfo()) {
                updateSourceText();
                if (!TextUtils.equals(tag.getUid(), getMyUid())) {
                    sourceView.setVisibility(View.GONE);
                }
            } else {
                sourceView.setVisibility(View.GONE);
            }
        }
        else if (tagType == 21) {
            if (hasBeFromInfo()) {
                updateSourceText();
                if (canSetOrgTags()) {
                    // Unlike type 20, this VISIBLE overrides a GONE that updateSourceText set for
                    // an unrecognised source type.
                    sourceView.setVisibility(View.VISIBLE);
                } else {
                    sourceView.setVisibility(View.GONE);
                }
            } else {
                sourceView.setVisibility(View.GONE);
            }
        }

        updateIntroduction();
        goodNumView.setText(String.valueOf(tag.getPraiseCount()));
        // An unalbeComment value of 1 turns off the input bar and shows a hint instead; any other
        // value turns it back on, so a later detail reply can undo the block.
        if (tag.getUnalbeComment() == 1) {
            inputBar.setHint("该标签已禁止评论");
            inputBar.setInputEnabled(false);
        } else {
            inputBar.setHint("点此输入评论");
            inputBar.setInputEnabled(true);
        }
        // updateGoodButton only ever switches to the praised state, so a reply saying "not
        // praised" does not undo an earlier click.
        updateGoodButton(isPraised());
    }

    /**
     * Shows the tag's own introduction, then replaces it with the first source entry's
     * introduction when that one is not empty.
     */
    private void updateIntroduction() {
        if (tag != null ) {
            introView.setText(tag.getTagIntroduction());
        }

        // tag is not null here, because updateHeader, the only caller, replaces null first.
        if (tag.getBeFromInfos() != null && tag.getBeFromInfos().size() > 0
                && !TextUtils.isEmpty(tag.getBeFromInfos().get(0).getBeFromTagIntroduction())) {
            introView.setText(tag.getBeFromInfos().get(0).getBeFromTagIntroduction());
        }

        // 超过三行时省略显示，否则显示完全
        if (introView.getLineCount() > 3) {
            // This flag makes the introduction tappable for every viewer; see openCommentEditor.
            introEllipsized = true;
            introView.setEllipsize(TextUtils.TruncateAt.END);
            introView.setMaxLines(3);
        } else {
            introEllipsized = false;
            introView.setEllipsize(null);
            introView.setMaxLines(4);
        }
    }

    private void updateSourceText() {
        if (tag != null && tag.getBeFromInfos() != null && tag.getBeFromInfos().size() > 0) {
            // Adds "" so the type is compared as text. 2 gives the organisation label, 3 and 4 the
            // parent-organisation label, and any other value hides the line.
            String beFromType = tag.getBeFromInfos().get(0).getBeFromType() + "";
            String orgName = tag.getBeFromInfos().get(0).getBeFromName();

            sourceView.setVisibility(View.VISIBLE);
            sourceView.setText("来源：【上级组织】" + tag.getBeFromInfos().get(0).getBeFromName());
            if (TextUtils.equals(beFromType, "2")) {
                sourceView.setText("来源：【组织】" + orgName);

            } else if (TextUtils.equals(beFromType + "",  "3")) {
                sourceView.setText("来源：【上级组织】" + orgName);

            } else if (TextUtils.equals(beFromType + "",  "4")) {
                sourceView.setText("来源：【上级组织】" + orgName);

            } else {
                sourceView.setVisibility(View.GONE);
            }
        }
    }

    private boolean isPraised() {
        // Reads the local record written by the praise handler, not anything from the server.
        return ThemeHelper.isParised(this, tag.getId());
    }

    private boolean hasBeFromInfo() {
        return tag != null && tag.getBeFromInfos() != null && tag.getBeFromInfos().size() > 0;
    }

    private boolean canSetOrgTags() {
        // Looks up the stored relation for this user, orgId and optId, and checks whether it
        // grants SET_ORG_TAGS.
        return OrgRelationDef
                .getDbOrgRelationDef(getMyUid(), orgId, optId)
                .getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.SET_ORG_TAGS);
    }

    // 点中右上角设置按钮进入标签设置界面
    private void initRightHeadBtn() {

        Timber.i("initRightHeadBtn  getmyuid-->%s,taguid-->%s,tagId-->%s",getMyUid(),tag.getUid(),tag.getId());

        // Type 20 shows the settings button only to the tag's owner, and type 21 only to users
        // with org-tag authority. Everyone else has it removed.
        if (tagType == 20) {
            if (!TextUtils.equals(tag.getUid(), getMyUid())) {
                dismissRightBtn();
                return;
            }

            setsecondImageView(R.string.wb_title_setting, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TagSwitchSetActivity.start(TagDetailActivity.this, tag, orgId, tagType);
                }
            });
        } else if (tagType == 21) {
            if (!canSetOrgTags()) {
                dismissRightBtn();
                return;
            }

            setsecondImageView(R.string.wb_title_setting, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TagSwitchSetActivity.start(TagDetailActivity.this, tag, orgId, tagType);
                }
            });
        }

    }

    private void openCommentEditor() {

        // Opens the editor when the viewer may edit (owner for type 20, org authority for type 21)
        // and the tag has no source info, or in any case when the introduction is truncated, so
        // the full text can be read.
        if (tagType == 20) {

            if ((TextUtils.equals(tag.getUid(), getMyUid()) && !hasBeFromInfo()) || introEllipsized) {
                TagCommentActivity.start(this, tag, orgId, optId, tagType);
            }
        } else if (tagType == 21) {

            if ((canSetOrgTags() && !hasBeFromInfo()) || introEllipsized) {
                TagCommentActivity.start(this, tag, orgId, optId, tagType);
            }
        }

    }

    private void openMediaPicker() {

        if (!NetworkUtil.isNetworkConnected(this)) {
            ToastUtils.showText(this, "请检查网络连接");
            return;
        }

        // true and the current input text are passed on to the picker unchanged.
        ActivityLauncher.openImagePickerWithOptions(this, true, inputBar.getInputText());
    }

    private void getTagDetail() {
        Timber.i("tagGetTagDetailPostAsync >>> ");
        // The reply is handled by handleTagDetailResult, which replaces tag and redraws the
        // header.
        EntryTracker.getTagDetail("", getMyUid(), tag.getId());
    }

    private void praiseTag() {
        Timber.i("tagGetTagDetailPostAsync >>> ");
        EntryTracker.praiseTag("", getMyUid(), tag.getId());
    }

    private void getTagComments() {
        Timber.i("apiGetTagCommentsPostAsync >>> ");
        // Fetches the first page with the "clientFirst" id and an empty sync tag.
        // notifyDataAppendChanged treats every reply id except "clientHistory" the way it treats
        // this one.
        EntryTracker.getTagComments("", getMyUid(), tag.getId(), "", "", "clientFirst", "");
    }

    private void postTextComment(String text) {
        Timber.i("apiTextCommentPostAsync >>> text = %s", text);

        // Nickname and avatar come from the local user record. The anonymous checkbox is sent as 1
        // or 0.
        UserInfoDef user = UserInfoDef.getDbUserDef(getMyUid());
        String nickname = user.getNickname();
        String avatarUrl = user.getAvatarThumbnailUrl();
        int anonymous = inputBar.isAnonymousChecked() ? 1 : 0;

        EntryTracker.sendTextComment("", getMyUid(), tag.getId(), 0, 0, "", nickname, "", anonymous, text, "", avatarUrl, "");
    }

    private void postPicComment(String oImageUrl, String bImageUrl, String fileName) {
        Timber.i("apiPicCommentPostAsync >>> oImageUrl = %s, fileName = %s", oImageUrl, fileName);

        if (!NetworkUtil.isNetworkConnected(this)) {
            ToastUtils.showText(this, "请检查您的网络连接");
            return;
        }

        // Unlike the text path, this clears the input only after the upload has finished. picDesc
        // and picDescColor are the values onSelectPicResult saved.
        inputBar.clearInput();
        UserInfoDef user = UserInfoDef.getDbUserDef(getMyUid());
        String nickname = user.getNickname();
        String avatarUrl = user.getAvatarThumbnailUrl();
        int anonymous = inputBar.isAnonymousChecked() ? 1 : 0;

        EntryTracker.sendPicComment("", getMyUid(), tag.getId(), 0, 0, "", nickname, "", anonymous, oImageUrl, bImageUrl, fileName, picDesc, picDescColor, avatarUrl, "");
    }

    private void postVoiceComment(String oUrl, String fileName, String desc, String desc_color, int length) {
        Timber.i("apiVoiceCommentPostAsync >>> fileName = %s", fileName);

        if (!NetworkUtil.isNetworkConnected(this)) {
            ToastUtils.showText(this, "请检查您的网络连接");
            return;
        }

        inputBar.clearInput();
        UserInfoDef user = UserInfoDef.getDbUserDef(getMyUid());
        String nickname = user.getNickname();
        String avatarUrl = user.getAvatarThumbnailUrl();
        int anonymous = inputBar.isAnonymousChecked() ? 1: 0;

        EntryTracker.sendVoiceComment("", getMyUid(), tag.getId(), 0, 0, "", nickname, "", anonymous, oUrl, fileName, desc, desc_color, String.valueOf(length), avatarUrl, "");
    }

    private void postIntroduction(String text) {
        Timber.i("apiTagModifyUserTagPostAsync >>> text = %s", text);

        // An empty introduction goes out as the four-letter text "null", not as an empty string.
        if (TextUtils.isEmpty(text)) {
            text = "null";
        }

        // Only the introduction is changed; the four trailing nulls leave the other tag settings
        // out of the request.
        EntryTracker.modifyOrgTag("", getMyUid(), orgId, tag.getId(), text, null, null, null, null);
    }

    private void postIntroductionWithoutOrg(String text) {
        Timber.i("apiTagModifyUserTagPostAsync >>> text = %s", text);

        if (TextUtils.isEmpty(text)) {
            text = "null";
        }

        EntryTracker.modifyUserTag("", getMyUid(), tag.getId(), text, null);
    }

    private void postVoiceCommentWithoutOrg(String oUrl, String fileName, String desc) {
        Timber.i("apiVoiceCommentPostAsync >>> ");

        if (!NetworkUtil.isNetworkConnected(this)) {
            ToastUtils.showText(this, "请检查您的网络连接");
            return;
        }

        // Video results come here directly from onRecordVideoResult, without an upload step.
        inputBar.clearInput();
        UserInfoDef user = UserInfoDef.getDbUserDef(getMyUid());
        String nickname = user.getNickname();
        String avatarUrl = user.getAvatarThumbnailUrl();
        int anonymous = inputBar.isAnonymousChecked() ? 1: 0;

        EntryTracker.sendVoiceCommentNoOrg("", getMyUid(), tag.getId(), 0, 0, "", nickname, "", anonymous, oUrl, fileName, desc, avatarUrl, "");
    }

    private void handleTagDetailResult(ResBodyGetTagDetail resBodyGetTagDetail) {
        if (resBodyGetTagDetail != null) {
            // If the reply's data is null, tag becomes null, and updateHeader then puts an empty
            // Tag in its place.
            tag = resBodyGetTagDetail.getData();
        }
        updateHeader();
    }

    private void handleCommentsResult(ResBodyGetTagComments resBody) {
        Timber.i("onGetTagCommentsResult >>> ");

        if (null == resBody) {
            return;
        }

        if (null == resBody.getData()) {
            return;
        }

        // hasMore is true only when the field is exactly 1. The total count replaces the counter
        // on screen.
        boolean hasMore = 1 == resBody.getData().getHasMore();
        setCommentCount(resBody.getData().getAllCount());

        notifyDataAppendChanged(resBody.getClientCmdId(), resBody.getData().getComments());
        // Counted after the new comments are added: 3 items gives true and 6 gives false. The
        // footer receives this as its empty flag.
        boolean isEmpty = commentAdapter.getItemCount() <= 5;

        loadMoreFinish(isEmpty, hasMore);

        if (commentAdapter.getItemCount() <= 0) {
            ToastUtils.showText(this, "暂无评论");
        }
    }

    private void onSelectPicResult(List<ContentValues> images) {
        Timber.i("onSelectPicResult >>> images = %s", images);

        // Only the first picked image is used. Its path, description and colour are kept in
        // fields, because the comment is posted later from the upload reply.
        if (null != images && images.size() > 0) {
            ContentValues v = images.get(0);
            picPath = v.getAsString("path");
            picDesc = v.getAsString("desc");
            picDescColor = v.getAsString("descColor");
            uploadPic(picPath);
        }
    }

    /**
     * Pending media state shared by the result handlers and onUploadResResult. Only one set is
     * held, so a second pick or recording made before the upload reply overwrites it.
     */
    private String  picPath = "";
    private String  picDesc = "";
    private String  picDescColor = "";
    private int     voiceLength = 0;

    private void onRecordVoiceResult(Intent data) {
        Timber.i("onRecordVoiceResult >>> data = %s", data);
        if (data == null) {
            return;
        }

        // The voice file's path, description, colour and length in seconds come from the
        // recorder's extras; the length defaults to 0.
        picPath = data.getStringExtra("yuanjiao.intent.action.VOICE_PATH");
        picDesc = data.getStringExtra("yuanjiao.intent.action.VOICE_DESC");
        picDescColor = data.getStringExtra("yuanjiao.intent.action.VOICE_DESC_COLOR");
        voiceLength = data.getIntExtra("yuanjiao.intent.action.VOICE_LENGTH", 0);
        uploadCommentFile(new File(picPath), "voice");
    }

    private void onRecordVideoResult(Intent data) {
        Timber.i("onRecordVideoResult >>> data = %s", data);
        if (data == null) {
            return;
        }

        // The recorder's result already holds a URL, so it is posted straight away instead of
        // being uploaded first.
        postVoiceCommentWithoutOrg(data.getStringExtra("yuanjiao.intent.action.VIDEO_URL"),
                data.getStringExtra("yuanjiao.intent.action.VIDEO_DESC"),
                data.getStringExtra("yuanjiao.intent.action.VIDEO_DESC_COLOR"));
    }

    private void uploadPic(String imgPath) {
        // The picked path is fetched as a File before uploading. onStart and onError do nothing,
        // so a failed fetch leads to no upload and no message.
        BitmapUtils.downloadFile(this, imgPath, new FileDownloadCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onSuccess(final File file) {
                // A missing or null file is skipped without a message.
                if (null != file && file.exists()) {
                    uploadCommentFile(file, "pic");
                }
            }
        });
    }

    private void uploadCommentFile(File file, String type) {
        Timber.i("apiUploadRes >>> ");
        // Each upload gets a fresh random UUID as its id.
        String uuid = UUID.randomUUID().toString();

        // The type ("pic" or "voice") goes with the upload. onUploadResResult branches on the
        // reply's type field, which must match one of these two values.
        OrgApi.requestWithValues(getMyUid(), uuid, 1,
                "tagComments",
                file.getName(), FileUtil.getFileMd5(file), picPath, type, null);
    }

    private void onUploadResResult(JSONObject jsonObj) {
        Timber.i("onUploadResResult >>> ");

        if (null == jsonObj) {
            return;
        }

        String oUrl = JsonUtils.optStringEmpty(jsonObj, "o_url");
        String bUrl = JsonUtils.optStringEmpty(jsonObj, "b_url");
        String type = JsonUtils.optStringEmpty(jsonObj, "type");

        // The file name is the last part of the path the reply gives, not of the local file.
        String fileName = FileUtils.getFileName(JsonUtils.optStringEmpty(jsonObj, "path"));

        // Reply types other than "pic" and "voice" post nothing.
        if (TextUtils.equals("pic", type)) {
            postPicComment(oUrl, bUrl, fileName);
        } else if (TextUtils.equals("voice", type)) {
            postVoiceComment(oUrl, fileName, picDesc, picDescColor, voiceLength);
        }
    }

    private void onEditIntroductionResult(String text) {
        Timber.i("onEditIntroductionResult >>> text = %s, mOrgId = %s", text, orgId);
        // The new text is shown at once, before the server confirms it. A successful change then
        // fetches the detail again, which redraws it from the server.
        introView.setText(text);

        // A non-empty orgId routes the edit through modifyOrgTag with that org; otherwise
        // modifyUserTag is used. Both replies lead to getTagDetail.
        if (!TextUtils.isEmpty(orgId)) {
            postIntroduction(text);
        } else {
            postIntroductionWithoutOrg(text);
        }
    }

    private void onLaunchCommentResult(Object obj) {

        // Any other object type is ignored. The new comment goes to the top, and the counter goes
        // up by one.
        if (obj instanceof ResBodyLaunchTagComment) {
            addCommentItem(((ResBodyLaunchTagComment) obj).getData());
            increaseCommentCount();
        }
    }

    private void stopRefresh() {
        // Comment replies also arrive after the first load and after load-more, when no refresh is
        // running, so refreshComplete is called only while one is.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete();
        }
    }

    private void refreshData() {
        int item = commentAdapter.getItemCount();
        // Reloads the first page; notifyDataAppendChanged places the result.
        getTagComments();
    }

    private void moveToTop() {
        Timber.i("moveToTop >>> ");
        // Does not scroll an empty list.
        if (commentAdapter.getItemCount() > 0) {
            recyclerView.scrollToPosition(0);
        }
    }

    private void addCommentItem(TagComment comment) {
        Timber.i("notifyDataAddItem >>> ");
        if (comment != null) {
            int insertPosition = 0;
            // Skips a comment whose id is already in the list. An empty id returns -1, so such a
            // comment is always inserted at the top.
            int itemIndex = getItemIndexInDataList(comment.getCommentId());
            Timber.i("notifyDataAddItem >>> itemIndex = %s", itemIndex);
            if (itemIndex < 0) {
                commentAdapter.insertComment(comment, insertPosition);
            }
        }
        moveToTop();
        hideEmptyView();
    }

    private void notifyDataAppendChanged(String reqType, List<TagComment> comments) {
        Timber.i("notifyDataAppendChanged >>> getType = %s", reqType);
        // "clientHistory" pages go in after the current items, at position getItemCount(). Any
        // other id, such as the first page, calls addComments with false and position 0.
        if (TextUtils.equals("clientHistory", reqType)) {

            commentAdapter.addComments(comments, true, commentAdapter.getItemCount());

        } else {

            commentAdapter.addComments(comments, false, 0);
        }
    }

    private void hideEmptyView() {
        // Both branches hide the view. An empty list is reported by the toast in
        // handleCommentsResult.
        int itemCount = commentAdapter.getItemCount();
        if (itemCount <= 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void loadMoreFinish(boolean isEmpty, boolean hasMore) {
        Timber.i("loadMoreFinish >>> emptyResult = %s, hasMore = %s", isEmpty, hasMore);
        // loadMoreContainer is null only until initView assigns it.
        if (loadMoreContainer != null) {
            loadMoreContainer.loadMoreFinish(isEmpty, hasMore);
        }
    }

    private void setCommentCount(int count) {
        commentNumView.setText(String.valueOf(count));
    }

    private void increaseCommentCount() {
        String num = commentNumView.getText().toString();
        // Counts up from the text on screen: "7" becomes 8, and text that is not a number becomes
        // 1.
        int count = StringUtil.toIntOrZero(num);

        setCommentCount(count + 1);
    }

    /**
     * Searches from the end of the list and returns the first matching index, or -1 when nothing
     * matches or msgId is empty.
     */
    private int getItemIndexInDataList(String msgId) {
        Timber.i("getItemIndexExistInDataList >>> msgId = %s", msgId);
        if (TextUtils.isEmpty(msgId)) {
            return -1;
        }
        if (commentList != null && commentList.size() > 0) {
            for (int i = commentList.size() - 1; i >= 0; i--) {
                TagComment comment = commentList.get(i);
                if (!TextUtils.isEmpty(msgId) && TextUtils.equals(comment.getCommentId(), msgId)) {
                    return i;
                }
            }
        }
        return -1;
    }

    private void updateGoodButton(final Boolean flag) {
        // false leaves the button as it is, so the praised state is never reset on this screen.
        if ( flag ) {
            goodButton.setIconText(R.string.wb_icon_thumbs_up);
            goodButton.setClickable(false);
        }
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(int adapterPosition) {
        Timber.i("onGetVisibleViewHolder >>> position = %s", adapterPosition);
        // RecyclerView returns null when no view holder is laid out at that position.
        return recyclerView.findViewHolderForAdapterPosition(adapterPosition);
    }

    public void openGifPreview(TagComment def) {
        // The GIF preview is built only from the comment's original image URL; the other fields
        // are zero or empty.
        GifPreviewActivity.start(TagDetailActivity.this, ImgPreviewDef.newInsDef(0, "", 0, "", def.getOImageUrl()));
    }

    @Override
    public void onImagePreview(TagComment img, View view) {
        Timber.i("onImgPreview >>> ");
        if (img == null) {
            return;
        }
        // Checks the extension without regard to case, so "a.GIF" also opens the GIF preview.
        if (img.getOImageUrl().toLowerCase().endsWith(".gif")) {
            openGifPreview(img);
        } else {
            showCommentImages(img, view);
        }
    }

    @Override
    public String getKey() {
        return TAG;
    }

    public void showCommentImages(TagComment img, View v) {
        // Collects the original URLs of picture comments in list order and notes where the tapped
        // one falls. Example: comments [pic a, text, pic b, pic c] with b tapped give urls [a, b,
        // c] and position 1. If no URL matches, position stays 0; if several match, the last one
        // wins.
        List<String> urls = new ArrayList<>();
        int position = 0;
        if (commentList != null && commentList.size() > 0) {
            for (TagComment comment : commentList) {
                PomeloMessageHub.MessageType type = PomeloMessageHub.MessageType.fromCode(comment.getMsgType());
                if (PomeloMessageHub.MessageType.MSG_TAG_COMMENT_PIC == type) {
                    if (!TextUtils.isEmpty(comment.getOImageUrl()) && TextUtils.equals(comment.getOImageUrl(), img.getOImageUrl())) {
                        position = urls.size();
                    }
                    if (!TextUtils.isEmpty(comment.getOImageUrl())) {
                        urls.add(comment.getOImageUrl());
                    }
                }
            }
        }

        if (urls.size() > 0) {
            // Nothing opens when there are no picture URLs.
            ImagePreviewSampleActivity.launchUrls(this, urls, position);
        }
    }
}
