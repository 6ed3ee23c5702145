/*
 * Shows the full detail of one organization notice (text, picture, voice, video or file) and, when
 * the server allows, the list of organizations that already relayed it. onCreate registers on
 * EventBus, loadIntentData takes the notice passed in the intent and asks ContactSync for its
 * detail, and initView binds the views and renders that first copy through refreshView.
 * onEventMainThread then receives the detail reply, replaces noticeDef, renders again and fills
 * the relayed-organization list through MyAdapter. Voice playback goes through the PlayerWidget
 * singleton, with a background thread sending progress messages to progressHandler. That thread
 * and the player callbacks coordinate through the shared volatile fields playing and
 * progressGeneration.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.PomeloMessageHub.MessageType;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.AudioPlayer.PlayerListener;
import com.youth.weibang.event.EmojiSpanner;
import com.youth.weibang.event.ImageDisplayHelper;
import com.youth.weibang.util.DensityUtil;
import com.youth.weibang.util.FileUtil;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.LinkifyHelper;
import com.makeramen.roundedimageview.RoundedImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

/**
 * Notice detail activity class
 */
public class NoticeDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Returned by getKey.
     */
    private static String TAG = "NoticeDetailActivity";

    //avatar picture
    private RoundedImageView posterAvatar;
    //poster post organization name
    private TextView postOrgNameText;
    //poster post time
    private TextView postTimeText;
    //poster name
    private TextView posterNameText;
    //voice play button
    private ImageView voicePlayButton;
    //voice play progress bar
    private ProgressBar voiceProgressBar;
    //voice length text
    private TextView voiceLengthText;
    //voice layout
    private FrameLayout voiceLayout;
    //theme image view
    private ImageView themePic;
    //resend text
    private TextView resendText;
    //content text
    private TextView contentText;
    //source avatar
    private RoundedImageView sourceAvatar;
    //source name text
    private TextView sourceNameText;
    //relay user name text
    private TextView sourcePostTimeText;
    //source time text
    private TextView sourceTimeText;
    //relay to all organizations text
    private TextView relayAllText;
    //list view
    private ListView listView;
    //adapter
    private MyAdapter adapter;
    //organizations list
    private List<OrgListDef> orgList;
    //footer layout
    private RelativeLayout footerLayout;
    //notice board list def
    private OrgNoticeBoardListDef1 noticeDef;
    //list background view
    private View listLayout;
    //send to levels text
    private TextView sendToText;
    //exist time text
    private TextView existTimeText;

    /**
     * Created in loadIntentData and used by setFormattedText after the text is set, so no text can
     * be formatted before loadIntentData runs.
     */
    private LinkifyHelper textLinkHelper;

    // 是否正在播放语音
    private volatile boolean playing = true;
    // 每次开始进度条时递增，旧的进度线程发现不一致即退出
    private volatile int progressGeneration = 0;
    
	/**
	 * Also assigned in loadIntentData; onCreate calls loadIntentData before initView, and that
	 * order keeps setFormattedText from reaching a null formatter.
	 */
	private EmojiSpanner textFormatter = null;

	/** 视频按钮 */
	private ImageView videoButton;
	/**
	 * Shown only for file notices; refreshView attaches its click handler.
	 */
	private View fileLayout = null;
	private TextView fileNameText = null;

    //progress handler
    private Handler progressHandler = new Handler() {
		// The Handler is built on the main thread with the default constructor, so these updates
		// run on the UI thread even though startProgress posts from a worker thread. Message 0
		// resets the bar and restores the full length text; any other message carries the elapsed
		// ticks.
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 0) {
				voiceProgressBar.setProgress(0);
				voiceLengthText.setText(noticeDef.getVoiceLength() + "''");
			} else {
				Bundle bundle = msg.getData();
				// "pro" counts tenths of a second, the same unit as the bar's max set in initView.
				int pro = (int)bundle.getLong("pro");
				voiceProgressBar.setProgress(pro);
                // Integer division turns ticks into whole seconds, e.g. pro 37 gives "3''".
                voiceLengthText.setText(pro / 10 + "''");
            }
			
		}
    };

    /**
     * Renders the org_text_avatar_tv layout holding the given text into a bitmap through the
     * view's drawing cache, then sets the drawable bounds to a 52dp square. refreshView uses it
     * for letter avatars when an organization has no thumbnail.
     */
    private Drawable createAvatarDrawable(String nameStr) {
        TextView tv = (TextView) getLayoutInflater().inflate(R.layout.org_text_avatar_tv, null);
        tv.setText(TextUtils.isEmpty(nameStr) ? "" : nameStr);
        // Both specs are UNSPECIFIED, so the TextView measures to its natural size instead of a
        // parent's limits.
        int width   = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height  = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        tv.measure(width, height);
        int measuredHeight = tv.getMeasuredHeight();
        // measure and layout must come before buildDrawingCache; without them the view has no size
        // to draw into.
        tv.layout(0,0, tv.getMeasuredWidth(), measuredHeight);
        tv.buildDrawingCache();
        Bitmap bitmap = tv.getDrawingCache();

        Drawable drawable = new BitmapDrawable(null, bitmap);
        // The dp value becomes pixels for the current screen, e.g. 104px on a density of 2.0.
        int size = DensityUtil.dpToPx(52.0F, this);
        drawable.setBounds(0, 0, size, size);

        return drawable;
    }

    /**
     * 开始进度条
     *
     */
    private void startProgress(final long length) {
		// Each call takes a new generation number, and any older thread still looping sees the
		// mismatch and exits. If the user starts twice, the first thread holds gen 1, the second
		// gen 2, and the first stops at its next tick.
		final int gen = ++progressGeneration;
		new Thread(new Runnable() {
			// Ticks remaining, one per 0.1 second; a 5-second voice gives 50.
			long len = length * 10;

			public void run() {
				// The loop ends when playback stops, a newer thread takes over, or all ticks are
				// used.
				while (playing && gen == progressGeneration && len > 0) {//每0.1秒为1个单位，所以语音长度乘以10倍
					len--;
					Message createMessage = new Message();
					Bundle b = new Bundle();// 存放数据
					// Elapsed ticks equal total minus remaining, so a 50-tick run sends 1, 2, ...
					// up to 50.
					b.putLong("pro", length * 10 - len);
					createMessage.setData(b);
					createMessage.what = 1;
					progressHandler.sendMessage(createMessage);
					
					// The 100ms sleep sets the tick pace; an interrupt is only logged and the loop
					// goes on.
					try {
						//0.1s更新一次
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				// The reset message goes only when the loop ended because playing was cleared; a
				// finished run or a superseded thread sends nothing, and the bar keeps its last
				// value until a player callback resets it.
				if (!playing && progressHandler != null) {
					progressHandler.sendEmptyMessage(0);
				}
			}
		}).start();
	}

    /**
     * loadIntentData method
     * <p>load intent data</p>
     */
    private void loadIntentData(Intent dataIntent) {
        // This list is the one MyAdapter holds, so it must exist before initView builds the
        // adapter. Later replies clear and refill this same object instead of replacing it.
        orgList = new ArrayList<>();
        textFormatter =  EmojiSpanner.getInstance(getApplicationContext());
        textLinkHelper = LinkifyHelper.create(this);

        // Without the extra an empty notice stands in, so later getters never run on a null
        // noticeDef. The detail request uses its org and notice ids, and the reply arrives in
        // onEventMainThread.
        noticeDef = (OrgNoticeBoardListDef1) dataIntent.getSerializableExtra("noticedef");
        if (noticeDef == null)
            noticeDef = new OrgNoticeBoardListDef1();

        ContactSync.getOrgNoticeBoardDetail(noticeDef.getOrgId(), noticeDef.getNoticeBoardId());
    }

    /**
     * set listview height
     *
     * @param listView
     */
    public static void fixListViewHeight(ListView listView) {
        // Sets a ListView's height to the sum of all row heights plus the dividers between rows,
        // so every row shows at once inside the enclosing ScrollView. Three 60px rows with a 1px
        // divider give 180 + 2 = 182px.
        if (listView == null) {
            return;
        }

        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }

        int totalHeight = 0;

        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing null for the recycled view makes the adapter build a fresh row to measure.
            View listItem = adapter.getView(i, null, listView);
            // A measure spec of 0 means size 0 in UNSPECIFIED mode, so each row reports its
            // natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount()-1));

        listView.setLayoutParams(params);
    }

    /**
     * 格式化显示链接文本
     *
     * @param mTextView
     * @param string
     */
    private void setFormattedText(TextView mTextView, String string) {
		// Emoji spans are built first and linkify runs on the text already in the view; linkifying
		// first would be lost when setText replaces the text.
		mTextView.setText(textFormatter.buildLargeEmojiText(string));

		textLinkHelper.linkify(mTextView);
    }

    /**
     * Refresh View
     */
    private void refreshView() {
        // Picks the visible media block from the notice type, then fills the poster, relay source,
        // audience and expiry fields. It runs once from initView with the intent copy and again
        // whenever the detail reply brings a new notice.
        if (noticeDef == null) return;

        MessageType nType = MessageType.MSG_NONE;
        // Types with no case below fall to default and leave every media view as it already was.
        nType = MessageType.fromCode(noticeDef.getNoticeBoardType());
        switch (nType) {
            case MSG_NOTICE_BOARD_VOICE:
                voiceLayout.setVisibility(View.VISIBLE);
                themePic.setVisibility(View.GONE);
                fileLayout.setVisibility(View.GONE);
                videoButton.setVisibility(View.GONE);
                voiceLengthText.setText(String.valueOf(noticeDef.getVoiceLength()) + "''");
                break;
            case MSG_NOTICE_BOARD_PIC:
                voiceLayout.setVisibility(View.GONE);
                fileLayout.setVisibility(View.GONE);
                videoButton.setVisibility(View.GONE);
                themePic.setVisibility(View.VISIBLE);
                // The placeholder shows only when there is no thumbnail but the notice has an id;
                // otherwise the URL goes to the display helper as it is.
                if (TextUtils.isEmpty(noticeDef.getPThumbnailUrl()) && !TextUtils.isEmpty(noticeDef.getNoticeBoardId())) {
                    themePic.setImageResource(R.drawable.pictrue2_bg);
                } else {
                    ImageDisplayHelper.displayDefault(noticeDef.getPThumbnailUrl(), themePic, null);
                }
                break;
            case MSG_ORG_NOTICE_BOARD_SMS:
            case MSG_NOTICE_BOARD_TEXT:
                voiceLayout.setVisibility(View.GONE);
                themePic.setVisibility(View.GONE);
                fileLayout.setVisibility(View.GONE);
				videoButton.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(noticeDef.getNoticeBoardContent())) {
                	setFormattedText(contentText, noticeDef.getNoticeBoardContent());
                }
                break;
            case MSG_NOTICE_BOARD_VIDEO:
                voiceLayout.setVisibility(View.GONE);
                themePic.setVisibility(View.GONE);
                fileLayout.setVisibility(View.GONE);
				videoButton.setVisibility(View.VISIBLE);
				videoButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String url = noticeDef.getVideoUrl();
						if(!TextUtils.isEmpty(url)) {
							if(!url.startsWith("http://") && !url.startsWith("https://")) {
								url = "http://" + url;
							}

							Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
							startActivity(i);
						} else {
							ToastUtils.showText(getApplicationContext(), "\u94fe\u63a5\u4e0d\u5408\u6cd5");
						}
					}
				});
                break;
            case MSG_NOTICE_BOARD_FILE:
				voiceLayout.setVisibility(View.GONE);
				themePic.setVisibility(View.GONE);
				videoButton.setVisibility(View.GONE);
				fileLayout.setVisibility(View.VISIBLE);

				Timber.i("file name = %s", noticeDef.getFileName());
				fileNameText.setText(TextUtils.isEmpty(noticeDef.getFileName()) ? "\u6587\u4ef6" : noticeDef.getFileName());

				fileLayout.setOnClickListener(new View.OnClickListener() {

                    /**
                     * Called when a view has been clicked.
                     *
                     * @param v The view that was clicked.
                     */
                    @Override
                    public void onClick(View v) {
                        Timber.i("downloadingFile LocalFileUrl = %s, httpFileUrl = %s", noticeDef.getLocalFileUrl(), noticeDef.getHttpFileUrl());

                        // Only a local path is opened; the HTTP URL is just logged.
                        if (!TextUtils.isEmpty(noticeDef.getLocalFileUrl())) {
                            FileUtil.openFile(NoticeDetailActivity.this, noticeDef.getLocalFileUrl());
                        } else {
                            ToastUtils.showText(NoticeDetailActivity.this, "\u6253\u5f00\u6587\u4ef6\u5931\u8d25");
                        }
                    }
                });
				break;
            default:
                break;
        }

        Timber.i("refreshView extraText = %s", noticeDef.getExtraTextDesc());
        // Runs after the switch, so for text notices a non-empty extra description replaces the
        // content that was just set.
        if (!TextUtils.isEmpty(noticeDef.getExtraTextDesc())) { // 增加文本描述
        	setFormattedText(contentText, noticeDef.getExtraTextDesc());
        }

        // 启用文本中的超链接跳转，如果有的话
        contentText.setMovementMethod(LinkMovementMethod.getInstance());

        //发布机构头像
        if (!TextUtils.isEmpty(noticeDef.getCreateOrgThumbnailUrl())) {
            // A thumbnail value containing "industry_" carries an industry code after the marker:
            // "industry_12" shows the icon for "12", and a bare "industry_" shows the default
            // industry icon.
            if (noticeDef.getCreateOrgThumbnailUrl().contains("industry_")) {
                String industryCode = noticeDef.getCreateOrgThumbnailUrl().replace("industry_","");
                if (!(TextUtils.isEmpty(industryCode))) {
                    ImageDisplayHelper.displayIndustryIcon(posterAvatar, industryCode);
                } else {
                    posterAvatar.setImageResource(R.drawable.industry_icon);
                }
            } else {
                ImageDisplayHelper.displayGqtPic(posterAvatar, noticeDef.getCreateOrgThumbnailUrl());
            }

            posterAvatar.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            // On any theme except Weibang5 the organization's first character becomes a letter
            // avatar; with no usable name, or on Weibang5, the themed "gqt_pic" drawable is used.
            if (getAppTheme() != R.style.youth_weibang_Skin_Weibang5) {
                String orgName = "";
                try {
                    // substring throws on a null or empty name; the catch leaves orgName empty so
                    // the fallback branch runs.
                    orgName = noticeDef.getCreateOrgName().substring(0, 1);
                } catch (Exception e) {
                }

                if (!TextUtils.isEmpty(orgName)) {
                    posterAvatar.setImageDrawable(createAvatarDrawable(orgName));
                    // CENTER keeps the 52dp letter bitmap at its own size instead of stretching
                    // it.
                    posterAvatar.setScaleType(ImageView.ScaleType.CENTER);
                } else {
                    posterAvatar.setImageResource(SkinUtil.getWb3DrawableId(this, "gqt_pic", getAppTheme()));
                    posterAvatar.setScaleType(ImageView.ScaleType.FIT_XY);
                }
            } else {
                posterAvatar.setImageResource(SkinUtil.getWb3DrawableId(this, "gqt_pic", getAppTheme()));
                posterAvatar.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        }
        
        postOrgNameText.setText(noticeDef.getCreateOrgName());
        // The poster block shows the creation time; the relay block below uses the relay time.
        String dateStr = TimeUtils.formatShortDateTime(noticeDef.getNoticeBoardCreateTime());
        postTimeText.setText(dateStr);
        posterNameText.setText("\u53d1\u5e03\u4eba\uff1a" + noticeDef.getCreateUserName());

        //转发机构头像
        if (!TextUtils.isEmpty(noticeDef.getRelayOrgThumbnailUrl())) {
            // Same avatar rules as the poster block, applied to the relaying organization and
            // sourceAvatar.
            if (noticeDef.getRelayOrgThumbnailUrl().contains("industry_")) {
                String industryCode = noticeDef.getRelayOrgThumbnailUrl().replace("industry_","");
                if (!(TextUtils.isEmpty(industryCode))) {
                    ImageDisplayHelper.displayIndustryIcon(sourceAvatar, industryCode);
                } else {
                    sourceAvatar.setImageResource(R.drawable.industry_icon);
                }
            } else {
                ImageDisplayHelper.displayGqtPic(sourceAvatar, noticeDef.getRelayOrgThumbnailUrl());
            }

            sourceAvatar.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            if (getAppTheme() != R.style.youth_weibang_Skin_Weibang5) {
                String orgName = "";
                try {
                    orgName = noticeDef.getRelayOrgName().substring(0, 1);
                } catch (Exception e) {
                }

                if (!TextUtils.isEmpty(orgName)) {
                    sourceAvatar.setImageDrawable(createAvatarDrawable(orgName));
                    sourceAvatar.setScaleType(ImageView.ScaleType.CENTER);
                } else {
                    sourceAvatar.setImageResource(SkinUtil.getWb3DrawableId(this, "gqt_pic", getAppTheme()));
                    sourceAvatar.setScaleType(ImageView.ScaleType.FIT_XY);
                }
            } else {
                sourceAvatar.setImageResource(SkinUtil.getWb3DrawableId(this, "gqt_pic", getAppTheme()));
                sourceAvatar.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        }

        sourceNameText.setText(noticeDef.getRelayOrgName());
        dateStr = TimeUtils.formatShortDateTime(noticeDef.getNoticeBoardRelayTime());
        sourceTimeText.setText(dateStr);
        // The relay user's name follows a fixed prefix, as the poster's does above.
        sourcePostTimeText.setText("\u4e0b\u53d1\u4eba\uff1a" + noticeDef.getRelayUserName());

        // 将UserLevels的格式进行优化
        String levelString = noticeDef.getToOrgUserLevels();
        String strTemp = "";
        Timber.i("levelString = %s", levelString);
        // && binds tighter than ||, so this is true when all four codes appear, when the value is
        // "[]" or when it is empty, and then one all-members label is shown.
        if (levelString.contains("400") && levelString.contains("300") && levelString.contains("200") && levelString.contains("100") || "[]".equals(levelString) || TextUtils.isEmpty(levelString)) {
        	strTemp = "\u6240\u6709\u6210\u5458";
        } else {
            // Otherwise each code found adds its label; the first three labels end with a
            // separator and the last does not.
            if (levelString.contains("400")) {
                strTemp += "\u4e3b\u7ba1\u3001";
            }
            if (levelString.contains("300")) {
                strTemp += "\u534f\u7ba1\u3001";
            }
            if (levelString.contains("200")) {
                strTemp += "VIP\u3001";
            }
            if (levelString.contains("100")) {
                strTemp += "\u666e\u901a\u6210\u5458";
            }
            
            // Drops a trailing separator, e.g. "[400,200]" builds two labels each followed by a
            // separator, and the last separator is cut off.
            if (strTemp.endsWith("\u3001")) {
            	strTemp = strTemp.substring(0, strTemp.length() - 1);
            }
        }

        sendToText.setText(strTemp);

        String existTimeStr = "";
        // A lifecycle of 0 shows a fixed label; any other value is formatted as "yyyy-MM-dd
        // HH:mm".
        if (noticeDef.getLifecycle() == 0) {
            existTimeStr = "\u6c38\u4e45\u6709\u6548";
        } else {
            existTimeStr = TimeUtils.formatDate(noticeDef.getLifecycle(), "yyyy-MM-dd HH:mm");
        }

        existTimeText.setText(existTimeStr);
    }

    /**
     * initView method
     * <p>init view</p>
     */
    private void initView() {
        // Binds views and listeners; it reads noticeDef and orgList, so it must run after
        // loadIntentData.
        setHeaderText("\u516c\u544a\u6765\u6e90");
        showHeaderBackBtn(true);

        listView = (ListView) findViewById(R.id.notice_detail_listview);

        // The adapter shares orgList, so refilling that list and calling notifyDataSetChanged is
        // enough to update the rows.
        adapter = new MyAdapter(orgList, this);
        listView.setAdapter(adapter);
        listView.setFocusable(false);

        posterAvatar = (RoundedImageView) findViewById(R.id.notice_detail_poster_avatar);
        postOrgNameText = (TextView) findViewById(R.id.notice_detail_post_org_name);
        postTimeText = (TextView) findViewById(R.id.notice_detail_post_time);
        posterNameText = (TextView) findViewById(R.id.notice_detail_poster_name);

        ScrollView scrollView = (ScrollView) findViewById(R.id.notice_detail_parent);
        voicePlayButton = (ImageView)findViewById(R.id.notice_detail_voice_play);
        voiceProgressBar = (ProgressBar)findViewById(R.id.notice_detail_voice_progressbar);
        voiceLengthText = (TextView)findViewById(R.id.notice_detail_voice_length);
        voiceLayout = (FrameLayout) findViewById(R.id.notice_detail_voice_layout);
        themePic = (ImageView) findViewById(R.id.notice_detail_themepic);
        ProgressBar voiceLoadingBar = (ProgressBar)findViewById(R.id.notice_detail_voice_loadingbar);

        resendText = (TextView) findViewById(R.id.notice_detail_resend);
        contentText = (TextView) findViewById(R.id.notice_detail_content);

        ImageView superiorImageView = (ImageView) findViewById(R.id.notice_detail_superior);
        sourceAvatar = (RoundedImageView)findViewById(R.id.notice_detail_source_avatar);
        sourceNameText = (TextView)findViewById(R.id.notice_detail_source_name);
        sourcePostTimeText = (TextView)findViewById(R.id.notice_detail_source_post_time);
        sourceTimeText = (TextView)findViewById(R.id.notice_detail_source_time);
        relayAllText = (TextView) findViewById(R.id.relay_all_under_org_text);
        footerLayout = (RelativeLayout) findViewById(R.id.footer_layout);

		videoButton = (ImageView) findViewById(R.id.notice_detail_video);
		listLayout = findViewById(R.id.notice_detail_list_layout);
		// The relayed-organization area stays hidden until a detail reply shows there is something
		// to list.
		listLayout.setVisibility(View.GONE);

		fileLayout = findViewById(R.id.notice_detail_file_layout);
		fileNameText = (TextView) findViewById(R.id.notice_detail_file_name_tv);

        themePic.setOnClickListener(this);

        sendToText = (TextView)findViewById(R.id.notice_detail_sendto_tv);
        existTimeText = (TextView)findViewById(R.id.notice_detail_exist_time_tv);

        // The max is in tenths of a second to match startProgress ticks, e.g. 12 seconds gives
        // 120. It is set only from the intent copy and is not updated when a reply replaces
        // noticeDef.
        voiceProgressBar.setMax(noticeDef.getVoiceLength() * 10);
        
        resendText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				RelayNoticeActivity2.start(NoticeDetailActivity.this, noticeDef.getOrgId(), noticeDef.getNoticeBoardId(), noticeDef.getNoticeBoardType());
			}
		});
        
        voicePlayButton.setOnClickListener(this);
        voicePlayButton.setBackgroundResource(R.drawable.wb3_record_play);

        // The relay action is hidden for overdue notices and, below, for notices sent to all
        // levels whose level is 2.
        if (noticeDef.isOverdue()) {
            resendText.setVisibility(View.GONE);
        }
        
        // 发送给所有成员且级别为2的公告不显示转发
        if (noticeDef.isToAllOrgUserLevels() && 2 == noticeDef.getNoticeBoardLevel()) {
        	resendText.setVisibility(View.GONE);
        }

        // First render, using the intent data until the detail reply arrives.
        refreshView();
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onClick(View v) {
        // Handles the voice play button and the theme picture; both listeners are set in initView.
        switch (v.getId()) {
            case R.id.notice_detail_voice_play:
				PlayerWidget play = PlayerWidget.getInstance();
                // With a local voice file the notice is marked read, its local URL is saved
                // through ContactSync, and the listener starts the progress thread once the player
                // is prepared.
                if (!TextUtils.isEmpty(noticeDef.getVoiceLocalUrl())) {
                    noticeDef.setVoiceReaded(true);
					// Clearing playing stops any running progress thread at its next tick, and
					// that thread then posts the reset message.
					playing = false;
                    ContactSync.updateSessionLocalUrl(SessionListDef1.SessionType.SESSION_ORG_NOTICE_BOARD, noticeDef.getOrgId(), noticeDef.getNoticeBoardId(), noticeDef.getVoiceLocalUrl(), 1);
					play.addPlayListener(noticeDef.getVoiceLocalUrl(), new PlayerListener() {

						@Override
						public void onStop() {
							voicePlayButton.setBackgroundResource(R.drawable.wb3_record_play);
							playing = false;
							voiceProgressBar.setProgress(0);
						}

						@Override
						public void onProgress(int percent, int currentPosition) {

						}

						@Override
						public void onComplete() {
							voicePlayButton.setBackgroundResource(R.drawable.wb3_record_play);
							playing = false;
							voiceProgressBar.setProgress(0);
						}

						@Override
						public void onError2() {
							voicePlayButton.setBackgroundResource(R.drawable.wb3_record_play);
							playing = false;
							voiceProgressBar.setProgress(0);
							ToastUtils.showText(NoticeDetailActivity.this, "\u8bed\u97f3\u64ad\u653e\u5931\u8d25");
						}

						@Override
						public void onPrepared2() {
							// playing must be true before startProgress, or the new thread's loop
							// condition fails at once.
							playing = true;
							voicePlayButton.setBackgroundResource(R.drawable.wb3_record_pause);

							startProgress(noticeDef.getVoiceLength());
						}
					});

                } else {
					// Same callbacks without startProgress, so in this branch the bar never
					// advances.
					play.addPlayListener(noticeDef.getVoiceLocalUrl(), new PlayerListener() {

						@Override
						public void onStop() {
							voicePlayButton.setBackgroundResource(R.drawable.wb3_record_play);
							playing = false;
							voiceProgressBar.setProgress(0);
						}

						@Override
						public void onProgress(int percent, int currentPosition) {

						}

						@Override
						public void onComplete() {
							voicePlayButton.setBackgroundResource(R.drawable.wb3_record_play);
							playing = false;
							voiceProgressBar.setProgress(0);
						}

						@Override
						public void onError2() {
							voicePlayButton.setBackgroundResource(R.drawable.wb3_record_play);
							playing = false;
							voiceProgressBar.setProgress(0);
							ToastUtils.showText(NoticeDetailActivity.this, "\u8bed\u97f3\u64ad\u653e\u5931\u8d25");
						}

						@Override
						public void onPrepared2() {
							playing = true;
							voicePlayButton.setBackgroundResource(R.drawable.wb3_record_pause);
						}
					});
                }

                break;
			case R.id.notice_detail_themepic:
				// Opens the full-size image; themePic only shows for picture notices.
				ImagePreviewSampleActivity.launchSingle(this, noticeDef.getPOriginalUrl());
				break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notice_detail);

        // Registered before loadIntentData sends the detail request, so the reply event can reach
        // this activity.
        EventBus.getDefault().register(this);

        loadIntentData(getIntent());

        initView();
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the event bus and resets the shared player so nothing keeps playing
        // after this screen closes.
        EventBus.getDefault().unregister(this);
        PlayerWidget.getInstance().initPlayer();
        super.onDestroy();
    }

    public void onEventMainThread(ApiEvent event) {
        // Events are ignored unless AppContext marks this instance as the current activity.
        if (AppContext.currentActivity != this) return;

        if (ApiEvent.EventType.WB_GET_ORG_NOTICE_BOARD_DETAIL == event.getEventType()) {
            // Code 1 shows a failure toast, 200 is handled below, and any other code is ignored.
            if(event.getCode() == 1) {
                ToastUtils.showText(this, "\u83b7\u53d6\u516c\u544a\u8be6\u60c5\u5931\u8d25");
                return;
            }

            if (event.getCode() == 200) {
                try {
                    // The reply map may hold the notice, the viewer's own organization entry and
                    // the direct organization list; a bad cast is caught at the end of the block.
                    HashMap<String, Object> map = (HashMap<String, Object>) event.getData();

                    OrgNoticeBoardListDef1 orgNoticeDef = null;
                    OrgListDef orgListDef = null;
                    List<OrgListDef> orgListDefs = null;

                    if (map != null) {
                        orgNoticeDef = (OrgNoticeBoardListDef1) map.get("notice_def");
                        orgListDef = (OrgListDef) map.get("my_org_def");
                        orgListDefs = (List<OrgListDef>) map.get("directly_org_list");
                    }

                    if (orgNoticeDef != null) {
                        noticeDef = orgNoticeDef;
                        refreshView();
                    }

                    if (orgListDef != null) {
                        // When the organization relays to all, only the relay-all text shows and
                        // the list itself stays hidden.
                        if (orgListDef.isRelayNoticeBoardAll()) {
                            relayAllText.setVisibility(View.VISIBLE);
							listLayout.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
                        } else {
                            if (orgListDefs != null && orgListDefs.size() > 0) {
                                relayAllText.setVisibility(View.GONE);
								
								// Refills the shared list with only the organizations whose
								// isRelayAlready is true.
								orgList.clear();
								for(OrgListDef def : orgListDefs) {
									if(def.isRelayAlready()) {
										orgList.add(def);
									}
								}
								
								if(orgList.size() > 0) {
									listLayout.setVisibility(View.VISIBLE);
								} else {
									listLayout.setVisibility(View.GONE);
								}

                                adapter.notifyDataSetChanged();

                                // Runs after notifyDataSetChanged so the height is measured over
                                // the new rows.
                                fixListViewHeight(listView);
                            }
                        }
                    } else {
						// Without the viewer's organization entry the whole relayed-list area is
						// hidden.
						listLayout.setVisibility(View.GONE);
					}

                    // The footer is hidden after every successful reply, whatever the list shows.
                    footerLayout.setVisibility(View.GONE);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        PlayerWidget playerWidget = PlayerWidget.getInstance();
        // The player widget gets the first chance to consume the key; only keys it leaves pass to
        // the default handling.
        if (playerWidget.onVolumeKey(keyCode, event))
            return true;
        
        return super.onKeyDown(keyCode, event);
    }

    /**
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops whenever the activity leaves the foreground.
        PlayerWidget.getInstance().stopPlayer();
    }

    @Override
    protected void onStop() {
        super.onStop();
		// Clearing playing ends any running progress thread at its next tick.
		playing = false;
    }


    /**
     * Adapter Class
     *
     * <p>已转发公告的机构列表
     */
    private class MyAdapter extends BaseAdapter {
        /**
         * The same list object as the activity's orgList, so changes made there show after
         * notifyDataSetChanged.
         */
        private List<OrgListDef> items = null;
        private Activity activity = null;

        public MyAdapter(List<OrgListDef> items, Activity activity) {
            this.items = items;
            this.activity = activity;
        }

        /**
         * Fills one row: the organization thumbnail, or the default picture when it has no URL,
         * and the organization name. Any exception is caught so one bad row does not stop the
         * list.
         */
        private void bindView(ViewHolder holder, final int posion) {
        	try {
	        	OrgListDef item = (OrgListDef) getItem(posion);
	
	        	if(item != null) {
	                if (TextUtils.isEmpty(item.getOrgAvatarThumbnailImgUrl())) {
	                    holder.avatar.setImageResource(R.drawable.wb3_gqt_pic);
	                } else {
	                    ImageDisplayHelper.displayGqtPic(holder.avatar, item.getOrgAvatarThumbnailImgUrl());
	                }
	
	        		holder.nameText.setText(item.getOrgName());
	        	}
        	} catch (Exception e) {
        		e.printStackTrace();
			}
        }

        @Override
        public int getCount() {
            if (items == null) return 0;
            return items.size();
        }

        @Override
        public Object getItem(int position) {
        	// Returns null for an empty list; bindView checks for null before binding.
        	if (items == null || items.size() <= 0) return null;
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            View item;

            // New rows are inflated and get a ViewHolder in their tag, and recycled rows reuse
            // that holder instead of looking up their views again.
            if (convertView == null) {
                holder = new ViewHolder();
                item = activity.getLayoutInflater().inflate(R.layout.org_search_list_item, null);
                item.setBackgroundColor(Color.WHITE);
                holder.avatar = (ImageView) item.findViewById(R.id.org_search_list_org_atatar);
                holder.nameText = (TextView) item.findViewById(R.id.org_search_list_org_name);
                item.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                item = convertView;
            }

            bindView(holder, position);

            return item;
        }

        class ViewHolder {
            ImageView avatar;
            TextView nameText;
        }
    }

}
