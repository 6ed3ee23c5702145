/*
 * Shows one user's industry tag with its praise, bad-review and comment counts, the owner's
 * self-assessment, and a pull-to-refresh list of text, picture, voice and video comments. It also
 * lets the viewer post each kind of comment, optionally anonymously. onCreate reads the relation
 * from the intent, starts a TagCommentPager on page 0, builds the views and then the emoji panel.
 * Sends and page loads go through LabelApi and TagCommentPager, and their results arrive as
 * ApiEvents on the EventBus. onEventMainThread then reloads the shared comment list, rereads the
 * relation and updates the counts, list and input state. Picked photos, recorded voice and video
 * come back through onActivityResult.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.youth.weibang.R;
import com.youth.weibang.adapter.EmojiGridAdapter;
import com.youth.weibang.adapter.EmojiPagerAdapter;
import com.youth.weibang.def.IndustryDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.TagIndustryCommentsDef;
import com.youth.weibang.def.TagIndustryDef;
import com.youth.weibang.def.TagIndustryRelationDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.AudioPlayer;
import com.youth.weibang.event.EmojiSpanner;
import com.youth.weibang.event.FileDownloader;
import com.youth.weibang.event.ImageDisplayHelper;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.api2.LabelApi;
import com.youth.weibang.api2.PomeloMessageHub.MessageType;
import com.youth.weibang.api2.SyncManager;
import com.youth.weibang.api2.TagCommentPager;
import com.youth.weibang.picker.image.ActivityResultParser;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.DensityUtil;
import com.youth.weibang.util.NetworkUtil;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.util.StringUtil;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.LinkifyHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 行业标签-标签评论
 */

public class TagIndustryTagCommentActivity extends BaseActivity {

    /**
     * Returned by getKey and used as the tag for every DebugLog call in this class.
     */
    private static final String TAG = TagIndustryTagCommentActivity.class.getSimpleName();

    /**
     * Taken from the "industry_relation_id" extra. Later rereads of the relation after sends,
     * reviews and self-assessment edits look it up again by this id.
     */
    private String                             relationId                = null;
    /**
     * Number of the comment page last asked for. It starts at 0, and each pull-to-refresh
     * increments it before requesting. rollbackPage steps it back when a page load replies with
     * anything but 200, never below 0.
     */
    private int                                pageIndex                 = 0;
    /**
     * Number of rows from the first visible row to the end of the list, recorded when scrolling
     * goes idle. restoreScrollPosition turns it back into a position after the list grows. It
     * stays 0 until the user has scrolled.
     */
    private int                                scrollOffset              = 0;
    /**
     * Cached relation record, reassigned from LabelApi after each event that may change it. Its
     * counts and disabled-comments flag therefore reflect the latest read.
     */
    private TagIndustryRelationDef             relation                  = null;
    private TagIndustryDef                     tagIndustry               = null;
    /**
     * Loads comment pages for this uid and relation. The list the adapter shows is the one taken
     * from its getComments.
     */
    private TagCommentPager                    commentLoader             = null;
    /**
     * Set once from commentLoader.getComments in loadRelation and never reassigned. The adapter
     * and the picture preview both read this same reference.
     */
    private List<TagIndustryCommentsDef>         comments;
    /**
     * Uid of the relation's owner, not of the viewer. It decides whether the settings button
     * appears, and it is passed to every send call.
     */
    private String                             uid;
    /**
     * Industry of the tag, filled in initView. When LabelApi has none it is replaced by an empty
     * IndustryDef, so openIndustryChat never sees null here.
     */
    private IndustryDef                        industry                  = null;

    /**
     * hideView is shown while the input has focus, and tapping it dismisses the keyboard and emoji
     * panel. emojiPanelLayout is toggled by the emoji button.
     */
    private View hideView, rootView, emojiPanelLayout;
    private InputMethodManager inputMethodManager;
    private PullToRefreshListView commentListView;
    private ListViewAdapter listAdapter;
    private TextView commentCountText, selfCommentText, goodText, badText, goodPlusText, badPlusText;
    /**
     * Its checked state is sent as the anonymous flag with every comment, and it is cleared after
     * a successful send.
     */
    private PrintCheck anonymousCheck;
    private TextView anonymousText;
    private EditText inputEdit;
    private ImageView picBtn, voiceBtn, videoBtn;
    private TextView sendBtn;
    /**
     * Each one plays the float-up effect on its plus label and hides that label when it ends. Both
     * are built in initAnimations and are used only from the click handlers set in initView.
     */
    private Animation badPlusAnim, goodPlusAnim;

    private ViewPager emojiPager;
    /**
     * Holds one indicator view per emoji page. selectDot marks the one that matches the current
     * page.
     */
    private ArrayList<View> emojiDots;
    private LinkifyHelper emojiTextHelper;
    private PrintView emojiOpenBtn;
    private EmojiSpanner emojiManager;

    @Override
    public String getKey() {
        return TAG;
    }

    /**
     * Routes each result to one send method by request code; the result code itself is not
     * checked. sendVideo and sendVoice send nothing on null data, and sendPhoto sends nothing on a
     * null or empty parsed list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        List<ContentValues> photoPathList;

        switch (requestCode)
        {
            // The parsed list holds one ContentValues per picked image, and sendPhoto uses only
            // the first.
            case 27:
                photoPathList = ActivityResultParser.parse(data);

                sendPhoto(photoPathList);


                break;

            case 1004:
                sendVideo(data);

                break;

            case 1008:
                sendVoice(data);
                break;

            default:
                break;
        }
    }

    /**
     * Must run before initView, because it sets relation, tagIndustry, uid, commentLoader and
     * comments, which initView and the adapter read. The relation id in the intent must resolve
     * through LabelApi, since its fields are read straight away.
     */
    private void loadRelation(Intent intent){
        relationId = intent.getStringExtra("industry_relation_id");
        relation = LabelApi.findTagIndustryRelationById(relationId);
        tagIndustry = LabelApi.getTagIndustry(relation.getTagIndustryId());
        uid = relation.getUid();
        commentLoader = new TagCommentPager(uid, relationId);
        // reloadComments runs before getComments and requestPage(0). The reply to the page request
        // is handled in onEventMainThread, which reloads again and redraws the list.
        commentLoader.reloadComments();
        comments = commentLoader.getComments();
        commentLoader.requestPage(pageIndex);
        emojiTextHelper = LinkifyHelper.create(this);
    }

    /**
     * Wires the emoji toggle button, the paged emoji grid and its dot indicator. It runs last in
     * onCreate because its callbacks write into inputEdit, which initView assigns.
     */
    private void initEmojiPanel(final Context context){
        emojiPanelLayout = findViewById(R.id.tag_industry_comm_emoji_layout);

        emojiManager = EmojiSpanner.getInstance(getApplicationContext());

        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        emojiOpenBtn = (PrintView) findViewById(R.id.tag_industry_comm_emoji_open_btn);

        emojiOpenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the panel also hides the soft keyboard. A second tap only closes the
                // panel.
                if (emojiPanelLayout.getVisibility() != View.VISIBLE) {
                    showEmojiPanel();
                    hideSoftKeyboard();
                } else {
                    hideEmojiPanel();
                }
            }
        });

        emojiPager = (ViewPager) findViewById(R.id.emoji_panel_vp);

        // Only page selection is handled: it moves the highlighted dot to the new page.
        emojiPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });



        // In the grid callbacks, delete sends one backspace to the input, and picking an emoji
        // inserts it as an image span at the cursor.
        EmojiPagerAdapter epa = new EmojiPagerAdapter(this, 3, 7, new EmojiGridAdapter.OnEmojiSelectListener() {
            @Override
            public void onDeleteClick() {
                sendBackspace(inputEdit);
            }

            @Override
            public void onEmojiClick(String emoji, int resId) {
                // One ImageSpan covers the whole emoji text, so the text stays in the Editable and
                // is what gets sent, while the drawable is drawn in its place.
                SpannableString ess = new SpannableString(emoji);

                Resources resources = getResources();

                Drawable d = resources.getDrawable(resId);
                // Pixel size for 20 dp, used as both the width and the height of the drawable
                // bounds.
                int imgSide = DensityUtil.dipToPx(20.0F, context);
                d.setBounds(0, 0, imgSide, imgSide);

                ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);

                ess.setSpan(span, 0, emoji.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Inserts at selectionStart, so selected text is not replaced and the emoji lands
                // in front of it.
                inputEdit.getText().insert(inputEdit.getSelectionStart(), ess);
            }
        });

        emojiPager.setAdapter(epa);

        ViewGroup indicator_layout = (ViewGroup) findViewById(R.id.chat_emoji_panel_indicator_layout);
        // Clearing the old indicator views and the dot list lets this method run again without
        // doubling the dots.
        if(indicator_layout.getChildCount() != 0){
            indicator_layout.removeAllViews();
        }

        if(null != emojiDots){
            emojiDots.clear();
        }

        int dotCount = epa.getCount();
        // Dot spacing is getScreenDensity truncated to an int, times four pixels on each side. For
        // example, density 2.75 gives 2 * 4 = 8 px, and density 1.5 gives 1 * 4 = 4 px.
        int padding = Float.valueOf(getScreenDensity()).intValue() * 4;

        emojiDots = new ArrayList<>(dotCount);

        // One dot is created per emoji page, so a dot's index matches the pager position passed to
        // selectDot.
        for(int i = 0 ; i < dotCount ; i++){
            ImageView dot = new ImageView(this);
            dot.setPadding(padding, 0, padding, 0);
            dot.setImageDrawable(SkinUtil.getDrawableByAttr(this, R.attr.emoji_dot));
            emojiDots.add(dot);
            indicator_layout.addView(dot);
        }

        // The pager starts on page 0, so the first dot is highlighted without waiting for a page
        // change.
        selectDot(0);
    }

    /**
     * Opens a one-to-one chat with toMyUid, entered from the industry context with this tag's
     * industry id and name. industry is set in initView, so this relies on initView having run.
     */
    public void openIndustryChat(Activity activity, String toMyUid) {
        ActivityLauncher.startPersonChat(
                activity,
                toMyUid,
                PersonChatHistoryListDef.EnterType.ENTER_INDUSTRY_MAP,
                industry.getIndustryId(),
                industry.getIndustryName(), ""
        );
    }

    /**
     * Sends the first picked image as a picture comment, with its caption and caption colour. It
     * returns on a null or empty list. It shows a toast instead of sending when the network is
     * down or when the relation is missing or has comments disabled.
     */
    private void sendPhoto(List<ContentValues> photoPathList){
        Timber.i("sendPhoto >>> images = %s", photoPathList);

        if (photoPathList == null || photoPathList.size() <= 0) {
            return;
        }

        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showText(this, "请检查您的网络连接");
            return;
        }

        // The text box is emptied before the send, so typed text is dropped rather than sent with
        // the picture.
        if (inputEdit != null)
            inputEdit.setText("");


        if(null != relation && !relation.isDisableComments()){
            // Reads the keys "path", "desc" and "descColor" from the first entry; any further
            // entries are ignored.
            ContentValues cv = photoPathList.get(0);
            String imagePath = cv.getAsString("path");
            String desc = cv.getAsString("desc");
            String descColor = cv.getAsString("descColor");
            LabelApi.sendTagIndustryPicComment(uid, relation.getUserTagIndustryId() , imagePath, desc, descColor, anonymousCheck.isChecked());
        }else {
            ToastUtils.showText(this, "该标签已关闭评论");
        }
    }


    /**
     * Sends a video as a video comment, reading its path, description and colour from the result
     * extras. The disabled-comments check happens in videoBtn's click handler before the video
     * screen is launched.
     */
    private void sendVideo(Intent data) {
        Timber.i("sendVideo >>> data = %s", data);

        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showText(this, "请检查您的网络连接");
            return;
        }

        if(null != inputEdit){
            inputEdit.setText("");
        }
        if(null != data){
            // A missing extra yields null, which is passed on to LabelApi as is.
            String videoPath = data.getStringExtra("yuanjiao.intent.action.VIDEO_URL");
            String videoDesc = data.getStringExtra("yuanjiao.intent.action.VIDEO_DESC");
            String descColor = data.getStringExtra("yuanjiao.intent.action.VIDEO_DESC_COLOR");

            LabelApi.sendTagIndustryVideoComment(uid, relation.getUserTagIndustryId(), videoPath, videoDesc, descColor, anonymousCheck.isChecked());
        }
    }

    /**
     * Sends a recorded voice clip with its length, description and colour. The input is cleared
     * before the network check, so the text is emptied even when the send is refused.
     */
    private void sendVoice(Intent data){
        if(null != inputEdit){
            inputEdit.setText("");
        }
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showText(this, "请检查您的网络连接");
            return;
        }
        if(null != data){
            String voicePath = data.getStringExtra("yuanjiao.intent.action.VOICE_PATH");
            String voiceDesc = data.getStringExtra("yuanjiao.intent.action.VOICE_DESC");
            String descColor = data.getStringExtra("yuanjiao.intent.action.VOICE_DESC_COLOR");
            // The length falls back to 0 when the result carries no length extra.
            int voiceLength = data.getIntExtra("yuanjiao.intent.action.VOICE_LENGTH", 0);

            LabelApi.sendTagIndustryVoiceComment(uid, relation.getUserTagIndustryId(), voicePath, voiceLength, voiceDesc, descColor, anonymousCheck.isChecked());
        }
    }

    /**
     * Deselects every dot and then selects the one at selectedIndex. An index past the end, or no
     * dots yet, leaves all dots unchanged.
     */
    private void selectDot(int selectedIndex){
        if(null != emojiDots && selectedIndex < emojiDots.size()){
            for(View v : emojiDots){
                v.setSelected(false);
            }
            emojiDots.get(selectedIndex).setSelected(true);
        }
    }

    /**
     * Returns the filtered input text, or an empty string before initView has set inputEdit. The
     * voice and video screens receive it as their starting text.
     */
    private String getInputText(){
        String inputText = "";

        if(null != inputEdit){
                inputText = ActivityLauncher.getStringFilter(inputEdit.getText().toString());
        }

        return inputText;
    }

    /**
     * Looks up the industry, sets the title, and binds every view and click handler. It also shows
     * the relation's counts and self-assessment and sets up the comment list with its paging and
     * scroll tracking. It needs loadRelation to have run first.
     */
    private void initView(){
        showHeaderBackBtn(true);
        industry = LabelApi.getIndustry(tagIndustry.getIndustryId());
        if(industry == null){
            industry = new IndustryDef();
        }
        // The title is "industry:tag" when the industry has a name, and just the tag name
        // otherwise.
        setHeaderText(!TextUtils.isEmpty(industry.getIndustryName())? industry.getIndustryName()+":"+tagIndustry.getTagIndustryName():tagIndustry.getTagIndustryName());
        // Only the tag's owner gets the settings button. It opens LabelDisableCommentActivity,
        // passing relationId under the "user_tag_industry_id" key along with the tag name.
        if(TextUtils.equals(uid, getMyUid())){
            setsecondImageView(R.string.wb_title_setting, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent addIntent = new Intent(TagIndustryTagCommentActivity.this, LabelDisableCommentActivity.class);
                    addIntent.putExtra("user_tag_industry_id", relationId);
                    addIntent.putExtra("tag_name", tagIndustry.getTagIndustryName());
                    startActivity(addIntent);
                }
            });
        }

        this.inputMethodManager = (InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE);

        rootView = findViewById(R.id.tag_industry_comm_root_view);
        hideView = findViewById(R.id.tag_industry_comm_hide_view);
        selfCommentText = (TextView) findViewById(R.id.tag_industry_comm_self_comment);
        commentListView = (PullToRefreshListView) findViewById(R.id.tag_industry_comm_comment_listview);
        anonymousCheck = (PrintCheck) findViewById(R.id.tag_industry_comm_no_name_cb);
        anonymousText = (TextView) findViewById(R.id.tag_industry_comm_no_name_tv);
        inputEdit = (EditText) findViewById(R.id.tag_industry_comm_input_et);
        sendBtn = (TextView) findViewById(R.id.tag_industry_comm_send_iv);
        commentCountText = (TextView) findViewById(R.id.tag_industry_comm_comment_textview);
        goodText = (TextView) findViewById(R.id.tag_industry_comm_good_textview);
        badText = (TextView) findViewById(R.id.tag_industry_comm_bad_textview);
        goodPlusText = (TextView) findViewById(R.id.tag_industry_comm_good_plus_tv);
        badPlusText = (TextView) findViewById(R.id.tag_industry_comm_bad_plus_tv);
        picBtn = (ImageView) findViewById(R.id.tag_industry_comm_pic_image_view);
        voiceBtn = (ImageView) findViewById(R.id.tag_industry_comm_voice_image_view);
        videoBtn = (ImageView) findViewById(R.id.tag_industry_comm_video_btn);


        // Tapping empty space on the root view dismisses the keyboard.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
            }
        });

        // The label toggles the checkbox, so either one can be tapped.
        anonymousText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anonymousCheck.setChecked(!anonymousCheck.isChecked());
            }
        });


        // The video, picture and voice buttons each refuse with a toast when comments are
        // disabled. Picture and video also need a network connection before launching.
        videoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (! relation.isDisableComments()) {
                    showInputOptions();
                } else {
                    ToastUtils.showText(TagIndustryTagCommentActivity.this, "该标签已关闭评论");
                }

            }
        });

        picBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!relation.isDisableComments()){
                    if(NetworkUtil.isNetworkAvailable(TagIndustryTagCommentActivity.this)){
                        ActivityLauncher.startImagePicker(TagIndustryTagCommentActivity.this, true);
                    }else{
                        ToastUtils.showText(TagIndustryTagCommentActivity.this, "请检查网络连接");
                    }
                }else{
                    ToastUtils.showText(TagIndustryTagCommentActivity.this, "该标签已关闭评论");
                }


            }
        });

        voiceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (! relation.isDisableComments()) {
                    // Passes this class's canonical name and the current input text to the
                    // recording screen.
                    ActivityLauncher.startRecording(TagIndustryTagCommentActivity.this, TagIndustryTagCommentActivity.class.getCanonicalName(), getInputText());
                } else {
                    ToastUtils.showText(TagIndustryTagCommentActivity.this, "该标签已关闭评论");
                }
            }
        });

        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!relation.isDisableComments()){
                    // The text is trimmed before the empty check, so input of only spaces enables
                    // the button yet is refused with a toast. The trimmed text is what gets sent.
                    String textContent = inputEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(textContent)) {

                        ToastUtils.showText(TagIndustryTagCommentActivity.this, "评论不能为空");
                        return;
                    }
                    // The input is not cleared here. The success event for
                    // WB_SEND_TAG_INDUSTRY_COMMENT clears it and reloads the list.
                    LabelApi.sendTagIndustryTextComment(uid, relation.getUserTagIndustryId(), textContent, anonymousCheck.isChecked());

                }else{
                    ToastUtils.showText(TagIndustryTagCommentActivity.this, "该标签已关闭评论");
                }
            }
        });
        // Starts disabled; the TextWatcher below enables it once the input holds any text.
        sendBtn.setEnabled(false);

        selfCommentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard();

                // Opens TagIndustryCommitCommentActivity only when the assessment runs past five
                // lines or the current uid owns the tag. The is-my-tag extra uses the same owner
                // comparison.
                if(selfCommentText.getLineCount() > 5 || TextUtils.equals(relation.getUid(), SyncManager.getCurrentUid())) {
                    Intent intent = new Intent(TagIndustryTagCommentActivity.this, TagIndustryCommitCommentActivity.class);
                    intent.putExtra(TagIndustryCommitCommentActivity.EXTRA_USER_TAG_INDUSTRY_ID, relation.getUserTagIndustryId());
                    intent.putExtra(TagIndustryCommitCommentActivity.EXTRA_IS_MY_TAG, TextUtils.equals(relation.getUid(), SyncManager.getCurrentUid())
                    );
                    startActivity(intent);
                }
            }
        });

        goodText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the floating label. clearAnimation before startAnimation makes repeated
                // taps restart the effect from the beginning.
                goodPlusText.setVisibility(View.VISIBLE);

                goodPlusText.clearAnimation();
                goodPlusText.setAnimation(goodPlusAnim);
                goodPlusText.startAnimation(goodPlusAnim);

                if(null != relation){
                    // Type 1 marks a good review and the bad button sends 2. The shown counts are
                    // refreshed when the review event arrives, not here.
                    LabelApi.doTagIndustryGoodOrBadReview(relation.getTagIndustryId(), relation.getUserTagIndustryId(), 1);
                }
            }
        });

        badText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                badPlusText.setVisibility(View.VISIBLE);

                badPlusText.clearAnimation();
                badPlusText.setAnimation(badPlusAnim);
                badPlusText.startAnimation(badPlusAnim);

                if(null != relation){
                    LabelApi.doTagIndustryGoodOrBadReview(relation.getTagIndustryId(), relation.getUserTagIndustryId(), 2);
                }
            }
        });

        // An empty self-assessment shows "无". Each count above 999 shows as "999+": for example,
        // 1000 becomes "999+" while 999 stays "999".
        if(null != relation){
            com.youth.weibang.event.DebugLog.logInfo(TAG, "assessment = " + relation.getSelfAssessment());

            selfCommentText.setText(
                    TextUtils.isEmpty(relation.getSelfAssessment())?
                            "无":
                            relation.getSelfAssessment()
            );

            goodText.setText(relation.getPraiseCount() > 999? "999+": relation.getPraiseCount() + "");
            badText.setText(relation.getBadReviewCount() > 999 ? "999+" : relation.getBadReviewCount() + "");
            commentCountText.setText(relation.getCommentsCount() > 999 ? "999+": relation.getCommentsCount() + "");
        }

        // Pull from the top only. Each pull asks for the next page, and the release label reads
        // load more.
        commentListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        commentListView.getLoadingLayoutProxy().setReleaseLabel("加载更多");

        // The adapter keeps the same comments reference the activity holds.
        listAdapter = new ListViewAdapter(comments, this);

        commentListView.setAdapter(listAdapter);

        commentListView.setOnRefreshListener(
                new PullToRefreshBase.OnRefreshListener<ListView>(){
                    @Override
                    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                                StringUtil.formatMessageTime(TimeUtils.nowString())
                        );
                        if(null != commentLoader){
                            // pageIndex is advanced before the request, and a failed load steps it
                            // back through rollbackPage. For example, from page 0 a pull asks for
                            // page 1, and a non-200 reply returns pageIndex to 0.
                            int loadPage = ++pageIndex;
                            commentLoader.setPageIndex(loadPage);
                            // If the loader already has this page, the refresh ends and the list
                            // redraws at once. The page is still requested afterwards.
                            if(commentLoader.isPageLoaded()){
                                commentListView.onRefreshComplete();
                                listAdapter.notifyDataSetChanged();
                                restoreScrollPosition();
                            }
                            commentLoader.requestPage(loadPage);
                        }
                    }
                }
        );

        commentListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView listView, int scrollState) {
                switch (scrollState)
                {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // Recorded only when scrolling stops, as the number of rows from the top
                        // visible one to the end. For example, 30 rows with row 10 on top gives
                        // 20.
                        scrollOffset = listAdapter.getCount() - listView.getFirstVisiblePosition();
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });

        // Tapping a comment row only dismisses the keyboard.
        commentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int pos, long l) {
                hideSoftKeyboard();
            }
        });

        // The click listener covers taps while the field already has focus, which do not fire the
        // focus listener below. Both listeners show the overlay and close the emoji panel.
        inputEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideView.setVisibility(View.VISIBLE);
                hideEmojiPanel();
            }
        });

        inputEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, boolean hasFocus) {
                if (hasFocus) {
                    hideView.setVisibility(View.VISIBLE);
                    hideEmojiPanel();
                }
            }
        });

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Enabled for any non-empty text, including whitespace only; the send handler
                // trims and rejects that case.
                sendBtn.setEnabled(!TextUtils.isEmpty(inputEdit.getText().toString()));

            }
        });

        // Tapping the overlay closes the keyboard, the overlay itself and the emoji panel.
        hideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
                hideView.setVisibility(View.GONE);
                hideEmojiPanel();
            }
        });

        // Applies the comments-disabled state once the views exist; the disable event calls this
        // again later.
        updateInputState();
    }

    /**
     * A relation with comments disabled locks the input and shows a matching hint. A null relation
     * is treated as open.
     */
    private void updateInputState() {
        if(relation != null && relation.isDisableComments()){
            inputEdit.setHint("该标签已关闭评论");
            inputEdit.setEnabled(false);
        }else {
            inputEdit.setHint("请输入文本消息");
            inputEdit.setEnabled(true);
        }
    }

    /**
     * Clears the emoji button's selected state if the panel was visible, then hides the panel.
     */
    private void hideEmojiPanel(){
        if(emojiPanelLayout != null && emojiPanelLayout.getVisibility() == View.VISIBLE){
            emojiOpenBtn.setSelected(false);
        }
        emojiPanelLayout.setVisibility(View.GONE);
    }

    /**
     * Marks the emoji button selected if the panel was hidden, then shows the panel.
     */
    private void showEmojiPanel(){
        if(emojiPanelLayout != null && emojiPanelLayout.getVisibility() != View.VISIBLE){
            emojiOpenBtn.setSelected(true);
        }
        emojiPanelLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Sends only a key-down Delete event to the field, which handles it like one press of the
     * Delete key.
     */
    public void sendBackspace(EditText editText){
        KeyEvent keyEventDown = new KeyEvent(KeyEvent.ACTION_DOWN,
                KeyEvent.KEYCODE_DEL);
        editText.onKeyDown(KeyEvent.KEYCODE_DEL, keyEventDown);
    }

    /**
     * Uses inputEdit's window token to close the keyboard. It does nothing until initView has
     * fetched the input manager.
     */
    public void hideSoftKeyboard(){
        if(this.inputMethodManager != null){
            this.inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
        }
    }

    /**
     * Loads the same upward-translate animation twice, so the good and bad labels animate
     * independently and each one hides its own label when done.
     */
    private void initAnimations(){
        goodPlusAnim = AnimationUtils.loadAnimation(this, R.anim.translate_up);

        goodPlusAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                goodPlusText.setVisibility(View.GONE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        badPlusAnim = AnimationUtils.loadAnimation(this, R.anim.translate_up);

        badPlusAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                badPlusText.setVisibility(View.GONE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * The order of steps matters. EventBus registration comes before loadRelation's first page
     * request so the reply is received. loadRelation runs before initView, which reads its fields.
     * initEmojiPanel comes last, since its callbacks use the input field that initView assigns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tag_industry_comment_layout);

        EventBus.getDefault().register(this);

        loadRelation(getIntent());
        initView();
        initAnimations();

        initEmojiPanel(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Calls initPlayer on the shared PlayerWidget instance after event delivery to this screen
        // has stopped.
        PlayerWidget.getInstance().initPlayer();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key presses go to the shared player first, and the event is consumed when the player
        // handles it.
        if (PlayerWidget.getInstance().onVolumeKey(keyCode, event))
            return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 处于覆盖状态时停止播放
        PlayerWidget.getInstance().stopPlayer();
    }

    /**
     * Binds each comment to a recycled row, choosing which of the text, picture, voice and video
     * views to show from the comment type and wiring each row's click actions. It also remembers
     * the play button of the voice clip last tapped.
     */
    private class ListViewAdapter extends BaseAdapter{
        private List<TagIndustryCommentsDef> comments;
        /**
         * The play button of the voice clip last tapped. Its icon is reset to play when another
         * clip is tapped.
         */
        private ImageView playingVoiceView;

        public ListViewAdapter(List<TagIndustryCommentsDef> comments, Activity activity) {
            this.comments = comments;

            com.youth.weibang.event.DebugLog.logInfo(TAG, "list size = " + comments.size());
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return this.comments != null ? this.comments.size(): 0;
        }

        @Override
        public Object getItem(int position) {
            return this.comments != null? this.comments.get(position): null;
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids follow row order rather than the comment.
            return position;
        }

        /**
         * Reuses convertView through a ViewHolder, so each known type sets the visibility of every
         * content view and the text colour is reset before binding. A comment type that matches
         * none of the four codes keeps whatever visibility the recycled row had.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final ViewHolder vHolder;
            final TagIndustryCommentsDef fLabelCommentsDef = comments.get(position);

            com.youth.weibang.event.DebugLog.logInfo(TAG, "commentType = " + fLabelCommentsDef.getCommentType() + ", textContent = " + fLabelCommentsDef.getTextContent() + "comment id =" + fLabelCommentsDef.getCommentId());

            if(convertView == null){
                convertView = getLayoutInflater().inflate(R.layout.lable_comment_list_item, null);
                vHolder = new ViewHolder();

                vHolder.avatarImage = (ImageView) convertView.findViewById(R.id.lable_comment_item_avatar);
                vHolder.nameText = (TextView) convertView.findViewById(R.id.lable_comment_item_name);
                TextView deleteBtn = (TextView) convertView.findViewById(R.id.lable_comment_item_delete);
                TextView reportBtn = (TextView) convertView.findViewById(R.id.lable_comment_item_report);
                vHolder.contentText = (TextView) convertView.findViewById(R.id.lable_comment_item_comment);
                vHolder.picImage = (ImageView) convertView.findViewById(R.id.lable_comment_item_image);
                vHolder.voiceLayout = (LinearLayout) convertView.findViewById(R.id.lable_comment_item_voicemsg);
                vHolder.videoImage = (ImageView) convertView.findViewById(R.id.label_comment_item_video_view);
                vHolder.timeText = (TextView) convertView.findViewById(R.id.lable_comment_item_time_textview);

                convertView.setTag(vHolder);
            }else{
                vHolder = (ViewHolder) convertView.getTag();
            }

            // Reset to the default colour first, since a recycled row may still carry a caption
            // colour from a picture, voice or video comment.
            vHolder.contentText.setTextColor(Color.parseColor("#404040"));

            // Anonymous comments show the default avatar and a fixed name instead of the
            // commenter's own.
            if(fLabelCommentsDef.isAnonymous()){
                vHolder.avatarImage.setImageResource(R.drawable.online_def_avatar);
                vHolder.nameText.setText("匿名");
            }else{
                vHolder.nameText.setText(fLabelCommentsDef.getNickname());
                ImageDisplayHelper.displayByMode(1, fLabelCommentsDef.getAvatarThumbnailUrl(), vHolder.avatarImage);
            }

            // Comment time is shown as year-month-day hours:minutes.
            final String timeStr = TimeUtils.formatDate(fLabelCommentsDef.getCommentTime(), "yyyy-MM-dd HH:mm");

            vHolder.timeText.setText(timeStr);

            // For a text comment, an empty body hides the text view. Otherwise emoji codes are
            // rendered and links are made clickable.
            if (MessageType.MSG_TAG_INDUSTRY_COMMENT_TEXT_MSG.getCode() == fLabelCommentsDef.getCommentType()) {
                //
                // 文本消息
                //
                if (TextUtils.isEmpty(fLabelCommentsDef.getTextContent())) {
                    vHolder.contentText.setVisibility(View.GONE);
                } else {
                    setCommentText(vHolder.contentText, fLabelCommentsDef.getTextContent());
                    vHolder.contentText.setVisibility(View.VISIBLE);
                }

                vHolder.picImage.setVisibility(View.GONE);
                vHolder.voiceLayout.setVisibility(View.GONE);
                vHolder.videoImage.setVisibility(View.GONE);

            } else if (MessageType.MSG_TAG_INDUSTRY_COMMENT_PIC_MSG.getCode() == fLabelCommentsDef.getCommentType()) {
                //
                // 图片消息
                //

                vHolder.picImage.setVisibility(View.VISIBLE);
                vHolder.voiceLayout.setVisibility(View.GONE);
                vHolder.videoImage.setVisibility(View.GONE);

                // The caption is shown only when non-empty. Its colour is applied only when the
                // string passes ActivityLauncher.acceptAll with TYPE_INT; otherwise the default
                // colour stays.
                if (!TextUtils.isEmpty(fLabelCommentsDef.getDescText())) {
                    vHolder.contentText.setText(fLabelCommentsDef.getDescText());
                    vHolder.contentText.setVisibility(View.VISIBLE);
                    if (!StringUtil.isNullOrEmpty(fLabelCommentsDef.getDescColor())
                            && ActivityLauncher.acceptAll(ActivityLauncher.ExtraType.TYPE_INT, fLabelCommentsDef.getDescColor())) {

                        vHolder.contentText.setTextColor(SkinUtil.getColorFromString(fLabelCommentsDef.getDescColor()));
                    }
                } else {
                    vHolder.contentText.setVisibility(View.GONE);
                }

                com.youth.weibang.event.DebugLog.logInfo(TAG, "image url = " + fLabelCommentsDef.getBreviaryImgUrl());

                ImageDisplayHelper.displayWithListener(fLabelCommentsDef.getBreviaryImgUrl(), vHolder.picImage, null);

                // Opens the preview over the original URLs of every picture comment in the
                // activity's list, in list order, starting at this one.
                vHolder.picImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final List<String> originUrlList = new ArrayList<>();

                        List<TagIndustryCommentsDef> allComments = TagIndustryTagCommentActivity.this.comments;
                        if (allComments != null && allComments.size() > 0) {
                            for (TagIndustryCommentsDef labelCommentsDef : allComments) {
                                // Types are compared by enum here, while elsewhere getView
                                // compares them by numeric code.
                                MessageType type = MessageType.fromCode(labelCommentsDef.getCommentType());

                                if (MessageType.MSG_TAG_INDUSTRY_COMMENT_PIC_MSG == type) {
                                    originUrlList.add(labelCommentsDef.getOriginalImgUrl());
                                }
                            }
                        }

                        if (originUrlList.size() > 0) {
                            // indexOf returns the first match, so when two comments share an
                            // original URL, tapping either one opens at the earlier one.
                            int currentPic = originUrlList.indexOf(fLabelCommentsDef.getOriginalImgUrl());
                            ImagePreviewSampleActivity.launchUrls(TagIndustryTagCommentActivity.this, originUrlList, currentPic);
                        }
                    }
                });
            } else if (MessageType.MSG_TAG_INDUSTRY_COMMENT_VOICE_MSG.getCode() == fLabelCommentsDef.getCommentType()) {
                //
                // 语音消息
                //
                com.youth.weibang.event.DebugLog.logInfo(TAG, "audio url = " + fLabelCommentsDef.getAudioUrl());
                // Voice views are looked up only on this path and stored in the holder, so they
                // are fetched again each time a voice row binds.
                vHolder.voicePlayBtn = (ImageView) convertView.findViewById(R.id.lable_comment_item_voice_play);
                vHolder.voiceProgressBar = (ProgressBar) convertView.findViewById(R.id.lable_comment_itemvoice_progressbar);
                vHolder.voiceLengthText = (TextView) convertView.findViewById(R.id.lable_comment_item_voice_length);

                vHolder.picImage.setVisibility(View.GONE);
                vHolder.voiceLayout.setVisibility(View.VISIBLE);
                vHolder.videoImage.setVisibility(View.GONE);

                if (!TextUtils.isEmpty(fLabelCommentsDef.getDescText())) {
                    vHolder.contentText.setText(fLabelCommentsDef.getDescText());
                    vHolder.contentText.setVisibility(View.VISIBLE);
                    if (!StringUtil.isNullOrEmpty(fLabelCommentsDef.getDescColor())
                            && ActivityLauncher.acceptAll(ActivityLauncher.ExtraType.TYPE_INT, fLabelCommentsDef.getDescColor())) {
                        vHolder.contentText.setTextColor(SkinUtil.getColorFromString(fLabelCommentsDef.getDescColor()));
                    }
                } else {
                    vHolder.contentText.setVisibility(View.GONE);
                }


                vHolder.voicePlayBtn.setBackgroundResource(R.drawable.wb3_record_play);
                // The length is shown with two apostrophes, so 12 shows as 12''. The raw length is
                // also stored as the view's tag.
                vHolder.voiceLengthText.setText(fLabelCommentsDef.getAudioLength() + "''");
                vHolder.voiceLengthText.setTag(fLabelCommentsDef.getAudioLength());

                vHolder.voicePlayBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        com.youth.weibang.event.DebugLog.logInfo(TAG, "fLabelCommentsDef.getLocalAudioUrl() = " + fLabelCommentsDef.getLocalAudioUrl());

                        // 重置之前一个语音的播放图标
                        if (playingVoiceView != null) {
                            // The previously tapped button goes back to the play icon before this
                            // one becomes the tracked button.
                            playingVoiceView.setBackgroundResource(R.drawable.wb3_record_play);
                        }

                        // 标志当前的播放按钮
                        playingVoiceView = vHolder.voicePlayBtn;

                        // With no local file, the clip is downloaded, the path is recorded and
                        // then handed to the player. With a local path, the player is called
                        // straight away.
                        if (TextUtils.isEmpty(fLabelCommentsDef.getLocalAudioUrl())) {

                            com.youth.weibang.event.DebugLog.logInfo(TAG, "fLabelCommentsDef.getAudioUrl() = " + fLabelCommentsDef.getAudioUrl());
                            FileDownloader.getInstance().download(TagIndustryTagCommentActivity.this, fLabelCommentsDef.getAudioUrl(), fLabelCommentsDef.getFileName(), null, new FileDownloader.DownloadCallback() {
                                @Override
                                public void onPathReady(String path) {
                                    // An empty path from the downloader skips playback without a
                                    // message.
                                    if (!TextUtils.isEmpty(path)) {
                                        com.youth.weibang.event.DebugLog.logInfo(TAG, "fLabelCommentsDef.getLocalAudioUrl() = " + fLabelCommentsDef.getLocalAudioUrl());
                                        fLabelCommentsDef.setLocalAudioUrl(path);
                                        // The path is copied to every comment with the same id,
                                        // compared as strings, so later taps find a local file.
                                        for (TagIndustryCommentsDef c : comments) {   //更新本地url
                                            if (String.valueOf(c.getCommentId()).equals(String.valueOf(fLabelCommentsDef.getCommentId()))) {
                                                c.setLocalAudioUrl(path);
                                            }
                                        }
                                        // Registers this file's listener with the shared player.
                                        // The listener switches the icon to pause when prepared,
                                        // and back to play on completion, stop or error.
                                        // Completion and error also reset the progress bar.
                                        PlayerWidget.getInstance().addPlayListener(fLabelCommentsDef.getLocalAudioUrl(),
                                                new AudioPlayer.PlayerListener() {
                                                    @Override
                                                    public void onPrepared2() {
                                                        vHolder.voicePlayBtn.setBackgroundResource(R.drawable.wb3_record_pause);
                                                    }

                                                    @Override
                                                    public void onComplete() {
                                                        vHolder.voicePlayBtn.setBackgroundResource(R.drawable.wb3_record_play);
                                                        vHolder.voiceProgressBar.setProgress(0);
                                                    }

                                                    @Override
                                                    public void onStop() {
                                                        vHolder.voicePlayBtn.setBackgroundResource(R.drawable.wb3_record_play);

                                                    }

                                                    @Override
                                                    public void onError2() {
                                                        vHolder.voicePlayBtn.setBackgroundResource(R.drawable.wb3_record_play);
                                                        vHolder.voiceProgressBar.setProgress(0);
                                                        ToastUtils.showText(TagIndustryTagCommentActivity.this, "语音播放失败");
                                                    }

                                                    @Override
                                                    public void onProgress(int current, int all) {
                                                        // The player reports the duration first and the
                                                        // position second, whatever the names here say.
                                                        if (current >= all) {
                                                            // Progress updates only when the first argument is
                                                            // at least the second. The bar's maximum becomes the
                                                            // first value and its progress the second, so (9000,
                                                            // 3000) shows a third, while (3000, 9000) changes
                                                            // nothing.
                                                            if (vHolder.voiceProgressBar != null) {
                                                                vHolder.voiceProgressBar.setMax(current);
                                                                vHolder.voiceProgressBar.setProgress(all);
                                                            }
                                                        }
                                                    }
                                                });

                                    }
                                }
                            });
                        } else {

                            // The same listener as in the download path, used for clips that
                            // already have a local path.
                            PlayerWidget.getInstance().addPlayListener(fLabelCommentsDef.getLocalAudioUrl(),
                                    new AudioPlayer.PlayerListener() {
                                        @Override
                                        public void onPrepared2() {
                                            vHolder.voicePlayBtn.setBackgroundResource(R.drawable.wb3_record_pause);
                                        }

                                        @Override
                                        public void onComplete() {
                                            vHolder.voicePlayBtn.setBackgroundResource(R.drawable.wb3_record_play);
                                            vHolder.voiceProgressBar.setProgress(0);
                                        }

                                        @Override
                                        public void onStop() {
                                            vHolder.voicePlayBtn.setBackgroundResource(R.drawable.wb3_record_play);

                                        }

                                        @Override
                                        public void onError2() {
                                            vHolder.voicePlayBtn.setBackgroundResource(R.drawable.wb3_record_play);
                                            vHolder.voiceProgressBar.setProgress(0);
                                            ToastUtils.showText(TagIndustryTagCommentActivity.this, "语音播放失败");
                                        }

                                        @Override
                                        public void onProgress(int current, int all) {
                                            if (current >= all) {
                                                if (vHolder.voiceProgressBar != null) {
                                                    vHolder.voiceProgressBar.setMax(current);
                                                    vHolder.voiceProgressBar.setProgress(all);
                                                }
                                            }
                                        }
                                    });
                        }
                    }
                });
            } else if (MessageType.MSG_TAG_INDUSTRY_COMMENT_VIDEO_MSG.getCode() == fLabelCommentsDef.getCommentType()) {
                //
                // 视频消息
                //
                vHolder.picImage.setVisibility(View.GONE);
                vHolder.voiceLayout.setVisibility(View.GONE);
                // A video comment shows only the video view and an optional coloured caption;
                // tapping the video view opens its URL.
                vHolder.videoImage.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(fLabelCommentsDef.getDescText())) {
                    vHolder.contentText.setVisibility(View.VISIBLE);
                    vHolder.contentText.setText(fLabelCommentsDef.getDescText());
                    if (!StringUtil.isNullOrEmpty(fLabelCommentsDef.getDescColor())
                            && ActivityLauncher.acceptAll(ActivityLauncher.ExtraType.TYPE_INT, fLabelCommentsDef.getDescColor())) {
                        vHolder.contentText.setTextColor(SkinUtil.getColorFromString(fLabelCommentsDef.getDescColor()));
                    }
                } else {
                    vHolder.contentText.setVisibility(View.GONE);
                }

                vHolder.videoImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String videoUrl = fLabelCommentsDef.getVideoUrl();

                        if (!TextUtils.isEmpty(videoUrl)) {
                            if (!videoUrl.startsWith("http://") && !videoUrl.startsWith("https://")) {
                                videoUrl = "http://" + videoUrl;
                            }

                            // ACTION_VIEW leaves the choice of viewer app to the system.
                            Intent videoIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(videoUrl));

                            startActivity(videoIntent);
                        } else {
                            // An empty or null video URL shows a toast instead of launching.
                            ToastUtils.showText(TagIndustryTagCommentActivity.this, "链接不合法");
                        }
                    }
                });
            }

            // Tapping a named commenter's avatar opens a chat with them, while an anonymous one
            // only shows a toast.
            vHolder.avatarImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!fLabelCommentsDef.isAnonymous()){
                        openIndustryChat(TagIndustryTagCommentActivity.this, fLabelCommentsDef.getMyuid());
                    }else{
                        ToastUtils.showText(TagIndustryTagCommentActivity.this, "匿名用户");
                    }
                }
            });

            return convertView;
        }

        //评论内容的表情加载
        private void setCommentText(TextView conTv, String sourceText){
            // Emoji spans are built first, and then linkify runs on the same view, so links are
            // found in the emoji-rendered text.
            CharSequence charSequence = emojiManager.buildLargeEmojiText(sourceText);
            conTv.setText(charSequence);
            emojiTextHelper.linkify(conTv);
        }
    }

    /**
     * Row views cached on convertView's tag. The three voice fields are filled only once a voice
     * row has been bound.
     */
    private class ViewHolder{

        ImageView avatarImage;
        TextView nameText;
        TextView contentText;
        ImageView picImage;
        ImageView videoImage;
        LinearLayout voiceLayout;
        ImageView voicePlayBtn;
        ProgressBar voiceProgressBar;
        TextView voiceLengthText;
        TextView timeText;
    }

    /**
     * Posted to the list's message queue, so the pull-to-refresh header closes after the current
     * event handling finishes.
     */
    private void finishRefresh(){
        commentListView.post(new Runnable() {
            @Override
            public void run() {
                if (commentListView != null) {
                    commentListView.onRefreshComplete();
                }
            }
        });
    }

    /**
     * Undoes one increment after a failed or exhausted page load, never going below 0, and gives
     * the loader the same page. For example, 3 becomes 2, and 0 stays 0.
     */
    private void rollbackPage() {
        if (pageIndex > 0) {
            --pageIndex;
        }
        if (commentLoader != null) {
            commentLoader.setPageIndex(pageIndex);
        }
    }

    /**
     * Keeps the same comment in view after rows are added ahead of it by counting back from the
     * end. With scrollOffset 20 and a list grown from 30 to 40 rows, it selects row 20, which is
     * the row that was at 10 if the ten new rows came before it. An offset at or past the row
     * count selects the top.
     */
    private void restoreScrollPosition(){
        // Skipped for an empty list.
        if(scrollOffset >= 0 && listAdapter.getCount() > 0){
            commentListView.post(new Runnable() {
                @Override
                public void run() {
                    int position;
                    if(scrollOffset < listAdapter.getCount()){
                        position = listAdapter.getCount() - scrollOffset;
                        commentListView.getRefreshableView().setSelection(
                                position
                        );
                    }else{
                        commentListView.getRefreshableView().setSelection(0);
                    }
                }
            });
        }
    }

    /**
     * Checks the network, then opens the video screen with this class name and the current input
     * text.
     */
    private void showInputOptions() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showText(this, "请检查您的网络连接");
            return;
        }

        ActivityLauncher.startVideo(this, TagIndustryTagCommentActivity.class.getCanonicalName(), getInputText());
    }

    /**
     * Handles API replies on the main thread, branching on event type: comment page loads, comment
     * sends, good or bad reviews, self-assessment edits and the comments-disabled switch. All but
     * the page-load branch reread the relation from LabelApi before updating the screen.
     */
    public void onEventMainThread(ApiEvent event) {

        if (ApiEvent.EventType.WB_GET_COMMENTS_BY_USER_TAG_INDUSTRY_ID == event.getType()) {
            // The pull-to-refresh header closes for every result code.
            finishRefresh();
            switch (event.getResultCode()) {
                // On success, the loader's list is reloaded and redrawn, then the scroll position
                // is restored so the row being read stays in view.
                case 200: {
                    if(null != commentLoader){
                        commentLoader.reloadComments();
                        listAdapter.notifyDataSetChanged();
                        restoreScrollPosition();
                    }
                    break;
                }
                // Result 3 shows the all-loaded toast and, having no break, falls into default.
                // pageIndex is therefore rolled back too, and the next pull asks for the same page
                // number again.
                case 3: {
                    ToastUtils.showText(this, "已加载完所有消息");
                }
                default: {
                    rollbackPage();
                    break;
                }
            }
        } else if (ApiEvent.EventType.WB_SEND_TAG_INDUSTRY_COMMENT == event.getType()) {

            switch (event.getResultCode()) {
                case 1:
                    ToastUtils.showText(getApplicationContext(), "评论发表失败");
                    break;
                // On success, the list is reloaded, the input and the anonymous box are cleared,
                // and the relation is reread to update the comment count.
                case 200: {
                    commentLoader.reloadComments();
                    listAdapter.notifyDataSetChanged();
                    inputEdit.setText("");
                    anonymousCheck.setChecked(false);

                    ToastUtils.showText(this, "评论发表成功");
                    relation = LabelApi.findTagIndustryRelationById(relationId);

                    if(null != relation){
                        commentCountText.setText(relation.getCommentsCount() > 999? "999+": relation.getCommentsCount() + "");
                    }
                    break;
                }
                default:
                    break;
            }

        } else if (ApiEvent.EventType.WB_DO_TAG_INDUSTRY_GOOD_OR_BAD_REVIEW == event.getType()) {

            // Counts are reread for every result code, not only success, and each is capped at
            // "999+".
            relation = LabelApi.findTagIndustryRelationById(relationId);

            if(null != relation){
                if(relation.getPraiseCount() > 999){
                    goodText.setText("999+");
                }else{
                    goodText.setText(relation.getPraiseCount() + "");
                }

                if(relation.getBadReviewCount() > 999){
                    badText.setText("999+");
                }else{
                    badText.setText(relation.getBadReviewCount()+"");
                }
            }


            switch (event.getResultCode())
            {
                case 200:
                    break;

                // Only the listed codes show a toast; 200 and any other code stay silent.
                case 80904:
                    ToastUtils.showText(this, "不能重复执行该操作");
                    break;

                case 80907:
                    ToastUtils.showText(this, "操作过于频繁，请稍后再试");
                    break;

                case 1:
                    ToastUtils.showText(getApplicationContext(), "评论发表失败");
                    break;

                default:
                    break;
            }

        } else if (ApiEvent.EventType.WB_MODIFY_SELFASSESSMENT_BY_USER_TAG_INDUSTRY_ID == event.getType()) {
            switch (event.getResultCode()) {
                case 200:
                    relation = LabelApi.findTagIndustryRelationById(relationId);
                    if (null != relation) {
                        // After an edit, the text comes straight from the relation, without the
                        // "无" fallback used in initView.
                        selfCommentText.setText(relation.getSelfAssessment());
                    }
                    break;
                default:
                    break;
            }
        }else if(ApiEvent.EventType.WB_DISABLE_TAG_INDUSTRY_COMMENTS == event.getType()){
            if(event.getResultCode() == 200){
                // On success, the relation is fetched again and updateInputState locks or unlocks
                // the input to match.
                relation = LabelApi.findTagIndustryRelationById(relation.getUserTagIndustryId());
                updateInputState();
            }
        }
    }

}
