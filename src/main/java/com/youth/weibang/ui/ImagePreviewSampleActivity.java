/*
 * Shows a full-screen, swipeable preview of one or more images and opens a long-press menu for
 * sharing, forwarding, collecting, saving and reading QR codes. The static launch methods put an
 * image list, a start position and a setting type into the intent. onCreate then runs initData,
 * which turns those extras into previewList, and initView, which binds the pager to that list.
 * Each page comes from createPageView, whose long press reaches onImageLongPress, and that method
 * picks the card, uri or url menu. bitmapCache is filled by the page-change listener;
 * identifyQrCode returns empty and saveImage downloads again when the page's bitmap is not yet
 * cached.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.youth.weibang.R;
import com.youth.weibang.adapter.PagerViewAdapter;
import com.youth.weibang.api2.MessageApi;
import com.youth.weibang.api2.PomeloMessageHub;
import com.youth.weibang.def.ActionChatHistoryListDef;
import com.youth.weibang.def.CardMsgDef;
import com.youth.weibang.def.CollectMsgDef;
import com.youth.weibang.def.GroupChatHistoryListDef;
import com.youth.weibang.def.ImgPreviewDef;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.OrgChatHistoryListDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.event.ActivityTransitions;
import com.youth.weibang.library.zxing.decoding.QRCodeDecoder;
import com.youth.weibang.util.BitmapUtil;
import com.youth.weibang.util.BitmapUtils;
import com.youth.weibang.util.ContentValuesUtils;
import com.youth.weibang.util.FileUtil;
import com.youth.weibang.util.ImageLoader;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtils;
import com.youth.weibang.widget.frescozoomable.ZoomableDraweeView;
import com.youth.weibang.widget.multiimageselect.widget.PreviewViewPager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class ImagePreviewSampleActivity extends BaseActivity {

    /**
     * Also returned by getKey as this screen's key.
     */
    public static final String TAG = ImagePreviewSampleActivity.class.getSimpleName();

    /**
     * Static, so one value is shared by every instance and outlives the activity until a single
     * tap clears it. launchPreviewDefsWithOptions sets it, and a tap then leaves through
     * onBackPressed instead of finishActivity with a fade.
     */
    private static Boolean fromShareTransition = false;

    /**
     * Filled once in initData from whichever intent extra is present, and indexed by pager page
     * positions in the listener, createPageView and getDefAt.
     */
    private List<ImgPreviewDef> previewList = null;
    /**
     * Start page read from the intent (default 0) and handed to setCurrentItem in initView.
     */
    private int position = 0;
    /**
     * Only the value 2 makes onImageLongPress show the card menu; launchContentValues is the only
     * launcher here that sends 2.
     */
    private int settingType = 1; //1:列表，2：contentValues

    private PreviewViewPager viewPager;

    /**
     * Keys are local file paths or remote urls. The map is synchronized because a background
     * download thread writes to it while the UI thread reads it.
     */
    private Map<String, Bitmap> bitmapCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        enableSystemBarTint(false);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        setContentView(R.layout.activity_image_preview);
        initData();
        initView();
    }

    @Override
    public String getKey() {
        return TAG;
    }

    private class ImagePreviewAdapter extends PagerViewAdapter {

        /**
         * The list goes to the parent adapter unchanged; each page view comes from createPage
         * below.
         */
        public ImagePreviewAdapter(Context context, List mDatas) {
            super(context, mDatas);
        }

        @Override
        public View createPage(int position) {
            // Delegates to the outer activity so each page can reach previewList and the
            // long-press menus.
            return createPageView(position);
        }
    }

    /**
     * Wraps one url in a one-element list and opens the preview at index 0.
     */
    public static void launchSingle(Activity activity, String url) {
        List<String> list = new ArrayList<>();
        list.add(url);
        launchUrls(activity, list, 0);
    }

    /**
     * The list is cast to ArrayList for the extra, so callers must pass an ArrayList or the cast
     * throws. Setting type 1 routes long presses to the uri or url menus.
     */
    public static void launchUrls(Activity activity, List<String> list, int position) {
        Intent intent = new Intent(activity, ImagePreviewSampleActivity.class);
        intent.putExtra("yuanjiao.intent.action.previewList", (ArrayList<String>) list);
        intent.putExtra("yuanjiao.intent.action.position", position);
        intent.putExtra("yuanjiao.intent.action.SETTING_TYPE", 1);
        activity.startActivity(intent);
        ActivityTransitions.scaleIn(activity);
    }

    /**
     * Same as launchUrls but with full ImgPreviewDef objects, which can carry message ids so the
     * forward and collect items appear.
     */
    public static void launchPreviewDefs(Activity activity, ArrayList<ImgPreviewDef> list, int position) {
        Intent intent = new Intent(activity, ImagePreviewSampleActivity.class);
        intent.putParcelableArrayListExtra("yuanjiao.intent.action.previewListdef", list);
        intent.putExtra("yuanjiao.intent.action.position", position);
        intent.putExtra("yuanjiao.intent.action.SETTING_TYPE", 1);
        activity.startActivity(intent);
        ActivityTransitions.scaleIn(activity);
    }

    /**
     * Uses no scaleIn; the transition comes from the options bundle. The static flag is set before
     * starting so the new instance's tap handler sees it.
     */
    public static void launchPreviewDefsWithOptions(Activity activity, ArrayList<ImgPreviewDef> list, int position, ActivityOptions compat) {
        Intent intent = new Intent(activity, ImagePreviewSampleActivity.class);
        intent.putParcelableArrayListExtra("yuanjiao.intent.action.previewListdef", list);
        intent.putExtra("yuanjiao.intent.action.position", position);
        intent.putExtra("yuanjiao.intent.action.SETTING_TYPE", 1);
        fromShareTransition = true;
        activity.startActivity(intent, compat.toBundle());
    }

    /**
     * The ContentValues keys read back in initData are url, uri, card_id, card_type and card_desc.
     * Setting type 2 makes every long press show the card menu.
     */
    public static void launchContentValues(Activity activity, List<ContentValues> list, int position) {
        Intent intent = new Intent(activity, ImagePreviewSampleActivity.class);
        intent.putParcelableArrayListExtra("yuanjiao.intent.action.ContentValues", (ArrayList<ContentValues>) list);
        intent.putExtra("yuanjiao.intent.action.position", position);
        intent.putExtra("yuanjiao.intent.action.SETTING_TYPE", 2);
        activity.startActivity(intent);
        ActivityTransitions.scaleIn(activity);
    }

    /**
     * Only the first non-empty source is used, in the order ContentValues, then url strings, then
     * ImgPreviewDef list. For example, an intent with both a url list and a def list yields only
     * the urls. With no intent, or all sources empty, previewList stays empty and the pager has no
     * pages.
     */
    public void initData() {
        if (previewList == null) previewList = new ArrayList<>();

        Intent intent = getIntent();

        if (null != intent) {
            position = intent.getIntExtra("yuanjiao.intent.action.position", 0);
            settingType = intent.getIntExtra("yuanjiao.intent.action.SETTING_TYPE", 1);

            List<String> list = intent.getStringArrayListExtra("yuanjiao.intent.action.previewList");
            List<ContentValues> contentValuesList = intent.getParcelableArrayListExtra("yuanjiao.intent.action.ContentValues");

            if (contentValuesList != null && contentValuesList.size() > 0) {
                for (ContentValues cv : contentValuesList) {
                    ImgPreviewDef def = new ImgPreviewDef();
                    def.setUrl(ContentValuesUtils.getString(cv, "url"));
                    def.setUri(ContentValuesUtils.getString(cv, "uri"));
                    def.setCardId(ContentValuesUtils.getString(cv, "card_id"));
                    def.setCardType(ContentValuesUtils.getString(cv, "card_type"));
                    def.setCardDesc(ContentValuesUtils.getString(cv, "card_desc"));
                    previewList.add(def);
                }
            } else if (list != null && list.size() > 0) {
                for (String url : list) {
                    ImgPreviewDef def = new ImgPreviewDef();
                    def.setUrl(url);
                    previewList.add(def);
                }
            } else {
                List<ImgPreviewDef> defList = intent.getParcelableArrayListExtra("yuanjiao.intent.action.previewListdef");
                if (defList != null && defList.size() > 0) previewList.addAll(defList);
            }
        }

        // The cache is created fresh here, so it is never shared with an earlier instance of the
        // activity.
        bitmapCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());

        Timber.i("mImages size = %s, mPosition = %s", previewList.size(), position);
    }

    public void initView() {
        // The header is hidden because this screen uses the pager alone.
        findViewById(R.id.preview_header_view).setVisibility(View.GONE);
        viewPager = (PreviewViewPager) findViewById(R.id.preview_pager);
        viewPager.setAdapter(new ImagePreviewAdapter(this, previewList));
        // The listener only pre-fills bitmapCache for the selected page. It does not change the
        // display, which ImageLoader handles in createPageView.
        final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                Timber.i("onPageSelected >>> position = %s", position);

                // A local uri wins over the url. A local file is decoded directly on the UI
                // thread; a file that fails to decode is left out of the cache, so a later
                // selection tries again.
                String imgUri = previewList.get(position).getUri();

                if (!TextUtils.isEmpty(imgUri)) {
                    if (!bitmapCache.containsKey(imgUri)) {

                        Bitmap bitmap = BitmapFactory.decodeFile(imgUri);
                        if (bitmap != null) {
                            bitmapCache.put(imgUri, bitmap);
                        }

                    }
                } else {
                    // Reached only when the page has no local uri, so the remote url becomes the
                    // cache key.
                    final String url = previewList.get(position).getUrl();


                    if (!bitmapCache.containsKey(url)) {
                        // download the remote image in the background and cache it
                        new Thread(new Runnable() {
                            @Override
                            public void run() {

                                Timber.i("downloadBitmap: >>> url = %s", url);
                                try (InputStream is = new URL(url).openStream()) {
                                    Bitmap bitmap = BitmapFactory.decodeStream(is);
                                    // This writes to the synchronized map from a background thread
                                    // while the UI thread reads it. A stream that does not decode
                                    // puts a null value, and containsKey then stops any retry.
                                    bitmapCache.put(url, bitmap);
                                } catch (IOException e) {
                                    // On an IO failure nothing is stored, so selecting the page
                                    // again starts a new download.
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Timber.i("onPageScrollStateChanged >>> state = %s" , state);
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
        // With position 0 ViewPager reports no page change, so onPageSelected is called here for
        // the first page to be cached too.
        viewPager.setCurrentItem(position);
        // The size check keeps previewList.get(0) in the listener from running on an empty list.
        if (0 == viewPager.getCurrentItem() && previewList.size() > 0) pageChangeListener.onPageSelected(0);
    }

    @Override
    public void onBackPressed() {
        // Only delegates to the base behaviour. The tap handler calls it when the screen was
        // opened with transition options.
        super.onBackPressed();
    }

    /**
     * Builds a new zoomable view for each page. The thumbnail url and the full image source are
     * both read from the entry at this position.
     */
    private View createPageView(final int position) {
        ZoomableDraweeView imageView = new ZoomableDraweeView(this);

        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setAllowTouchInterceptionWhileZoomed(true);

        // The thumbnail url goes first to ImageLoader; the full image is the local uri when
        // present, otherwise the remote url.
        String url = previewList.get(position).getThumbUrl();
        String uri = previewList.get(position).getUri();

        ImageLoader.display(this , imageView , url , TextUtils.isEmpty(uri) ? previewList.get(position).getUrl() : uri);
        imageView.setTapListener(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                onImageLongPress(position);
            }

            @Override
            public boolean onSingleTapUp(MotionEvent motionEvent) {
                // The static flag is cleared before leaving, so a later preview opened without
                // options falls back to the fade exit.
                if (fromShareTransition) {
                    fromShareTransition = false;
                    onBackPressed();
                } else {
                    finishActivity();
                    ActivityTransitions.fadeIn(ImagePreviewSampleActivity.this);
                }
                // Any single tap closes the preview; the super result is still returned to the
                // gesture detector.
                return super.onSingleTapUp(motionEvent);
            }
        });
        return imageView;
    }

    /**
     * Sends already decoded QR text with the current user id through MessageApi. An empty string
     * shows a failure toast instead.
     */
    private void recognizeQrCode(String qrCodeUrl) {
        if (!TextUtils.isEmpty(qrCodeUrl)) {
            MessageApi.scanQrCode(getMyUid(), qrCodeUrl);
        } else {
            ToastUtils.showText(this, "识别二维码失败");
        }
    }

    /**
     * Returns the decoded QR text, or "" when the url's bitmap is not cached (a null value counts
     * as missing) or no cache file is available. The cached bitmap is written to a fixed temp file
     * that each call overwrites, and the decoder reads that file. The name ends in .png only for
     * urls ending in ".png" or ".PNG"; for example "a.PNG" gives png, while "a.Png" gives jpg.
     */
    private String identifyQrCode(String url) {
        Timber.i("identifyQRCode >>> url = %s", url);

        Bitmap bitmap = bitmapCache.get(url);
        if (bitmap == null) return "";

        String qrCodeFileName = "temp_identify_qr_code.jpg";

        if (url.endsWith(".png") || url.endsWith(".PNG")) {
            qrCodeFileName = "temp_identify_qr_code.png";
        }

        File qrCodeFile = FileUtil.getIndividualCacheFile(this, qrCodeFileName);

        if (qrCodeFile != null) {
            BitmapUtil.saveBitmap(qrCodeFile, bitmap);
            return QRCodeDecoder.decode(qrCodeFile.getAbsolutePath());
        }

        return "";
    }

    /**
     * Maps the image's message type to the matching stored chat-history record and sends it to
     * MessageApi as a collect request. Org, group and action pictures are looked up by enter id,
     * message id and type, while user pictures use only message id and type. Any other type
     * returns without a request.
     */
    private void collectImage(ImgPreviewDef def) {

        CollectMsgDef bean = null;

        if (PomeloMessageHub.MessageType.MSG_ORG_PICTURE.getCode() == def.getMsgType()) {

            OrgChatHistoryListDef data = OrgChatHistoryListDef.getDbOrgChatHistoryListDef(def.getEnterId(), def.getMsgId(), def.getMsgType());

            bean = CollectMsgDef.newInsDef(data);

        } else if (PomeloMessageHub.MessageType.MSG_QUN_PICTURE.getCode() == def.getMsgType()) {

            GroupChatHistoryListDef data = GroupChatHistoryListDef.getDbGroupChatHistoryListDef(def.getEnterId(), def.getMsgId(), def.getMsgType());

            bean = CollectMsgDef.newInsDef(data);

        } else if (PomeloMessageHub.MessageType.MSG_ACTION_PIC.getCode() == def.getMsgType()) {

            ActionChatHistoryListDef data = ActionChatHistoryListDef.getDbActionChatHistoryListDef(def.getEnterId(), def.getMsgId(), def.getMsgType());

            bean = CollectMsgDef.newInsDef(data);

        } else if (PomeloMessageHub.MessageType.MSG_USER_PICTURE.getCode() == def.getMsgType()) {
            PersonChatHistoryListDef data = PersonChatHistoryListDef.getDbPersonChatHistoryListDef(def.getMsgId(), def.getMsgType());
            bean = CollectMsgDef.newInsDef(data);
        } else {
            return;
        }

        String uid = getMyUid();
        MessageApi.addCollectMsg(uid, bean);
    }


    /**
     * type is passed through unchanged: the menus use 0 for the album item and 1 for the local
     * download item. A cached url is saved at once; otherwise the bitmap is downloaded
     * asynchronously, with a toast if the download fails.
     */
    private void saveImage(ImgPreviewDef def, final int type) {

        if (!bitmapCache.containsKey(def.getUrl())) {
            BitmapUtils.downloadBitmap(this, def.getUrl(), new BitmapUtils.BitmapCallback() {
                @Override
                public void onFailure() {
                    ToastUtils.showText(ImagePreviewSampleActivity.this, "图片下载失败");
                }

                @Override
                public void onSuccess(Bitmap bitmap) {
                    BitmapUtils.saveBitmapByType(ImagePreviewSampleActivity.this, bitmap, type);
                }
            });
        } else {
            BitmapUtils.saveBitmapByType(ImagePreviewSampleActivity.this, bitmapCache.get(def.getUrl()), type);
        }
    }

    /**
     * Used only for setting type 2. Share and forward appear only when a card id is present, and
     * both save items decode the local uri file when they are clicked.
     */
    private void showCardMenu(final ImgPreviewDef def) {

        final List<ListMenuItem> listMenuItems = new ArrayList<>();

        if (!TextUtils.isEmpty(def.getCardId())) {

            listMenuItems.add(new ListMenuItem("分享", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    // Only this share call is wrapped, so an exception thrown while starting the
                    // share is printed and the menu item does nothing more.
                    try {
                        ShareMainActivity.startShare(ImagePreviewSampleActivity.this, def.getUri(), 5, "", "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }));

            listMenuItems.add(new ListMenuItem("转发", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    SelectContactActivity.startForwardCard(ImagePreviewSampleActivity.this, 0, CardMsgDef.newDef(def.getCardId(), def.getCardType(), def.getCardDesc()));
                }
            }));
        }

        listMenuItems.add(new ListMenuItem("保存到相册", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {

                Bitmap bitmap = BitmapFactory.decodeFile(def.getUri());

                BitmapUtils.saveBitmapByType(ImagePreviewSampleActivity.this , bitmap , 0);

            }
        }));

        listMenuItems.add(new ListMenuItem("下载到本地", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {

                Bitmap bitmap = BitmapFactory.decodeFile(def.getUri());

                BitmapUtils.saveBitmapByType(ImagePreviewSampleActivity.this , bitmap , 1);
            }
        }));

        DialogUtils.showListDialog(this, "二维码", listMenuItems);

    }

    /**
     * Menu for images with a local file. Forward and collect need a message id. Save, download and
     * QR decoding all read the file at the uri path.
     */
    private void showUriMenu(final ImgPreviewDef def) {

        final List<ListMenuItem> listMenuItems = new ArrayList<>();

        listMenuItems.add(new ListMenuItem("分享", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                ShareMainActivity.startShare(ImagePreviewSampleActivity.this, def.getUri(), 5, def.getImgDesc(), "");
            }
        }));

        if (!TextUtils.isEmpty(def.getMsgId())) {

            listMenuItems.add(new ListMenuItem("转发", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    SelectContactActivity.startForwardMessage(ImagePreviewSampleActivity.this, def.getMsgId(), def.getMsgType() , def.getSourcePage() , def.getGroupName() , def.getSenderName());
                }
            }));

            listMenuItems.add(new ListMenuItem("收藏", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {

                    collectImage(def);

                }
            }));
        }

        listMenuItems.add(new ListMenuItem("保存到相册", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {

                Bitmap bitmap = BitmapFactory.decodeFile(def.getUri());

                BitmapUtils.saveBitmapByType(ImagePreviewSampleActivity.this , bitmap , 0);

            }
        }));

        listMenuItems.add(new ListMenuItem("下载到本地", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {

                Bitmap bitmap = BitmapFactory.decodeFile(def.getUri());

                BitmapUtils.saveBitmapByType(ImagePreviewSampleActivity.this , bitmap , 1);
            }
        }));

        // The file is decoded for a QR code before the menu is shown, so the recognition item
        // appears only when the decode returns text.
        final String qrCodeContent = QRCodeDecoder.decode(def.getUri());

        if (!TextUtils.isEmpty(qrCodeContent)) {
            listMenuItems.add(new ListMenuItem("识别图中二维码", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    recognizeQrCode(qrCodeContent);
                }
            }));
        }

        if (listMenuItems.size() > 0) {
            // The title is the sender's name for chat images and a fixed label when there is no
            // message id.
            DialogUtils.showListDialog(this, TextUtils.isEmpty(def.getMsgId()) ? "图片预览" : def.getSenderName(), listMenuItems);
        }
    }

    /**
     * Menu for remote images. It shares the url with share type 2, where the uri menu uses 5, and
     * saves through saveImage so an image that is not cached is downloaded first.
     */
    private void showUrlMenu(final ImgPreviewDef def) {

        final List<ListMenuItem> listMenuItems = new ArrayList<>();

        listMenuItems.add(new ListMenuItem("分享", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                ShareMainActivity.startShare(ImagePreviewSampleActivity.this, def.getUrl(), 2, def.getImgDesc(), "");
            }
        }));

        if (!TextUtils.isEmpty(def.getMsgId())) {

            listMenuItems.add(new ListMenuItem("转发", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    SelectContactActivity.startForwardMessage(ImagePreviewSampleActivity.this, def.getMsgId(), def.getMsgType() , def.getSourcePage() , def.getGroupName() , def.getSenderName());
                }
            }));

            listMenuItems.add(new ListMenuItem("收藏", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {

                    collectImage(def);

                }
            }));
        }

        listMenuItems.add(new ListMenuItem("保存到相册", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                saveImage(def, 0);
            }
        }));

        listMenuItems.add(new ListMenuItem("下载到本地", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                saveImage(def, 1);
            }
        }));

        // Uses only the cached bitmap. If the background download for this page has not finished,
        // identifyQrCode returns "" and no QR item is added.
        final String qrCodeContent = identifyQrCode(def.getUrl());

        if (!TextUtils.isEmpty(qrCodeContent)) {
            listMenuItems.add(new ListMenuItem("识别图中二维码", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    recognizeQrCode(qrCodeContent);
                }
            }));
        }

        if (listMenuItems.size() > 0) {
            DialogUtils.showListDialog(this, TextUtils.isEmpty(def.getMsgId()) ? "图片预览" : def.getSenderName(), listMenuItems);
        }
    }

    /**
     * Returns a new empty def instead of null for a position past the end or an empty list, so
     * callers need no null check.
     */
    private ImgPreviewDef getDefAt(int position) {

        if (previewList != null && previewList.size() > 0) {
            if (position < previewList.size()) {
                return previewList.get(position);
            }
        }

        return new ImgPreviewDef();

    }

    /**
     * Chooses the menu for the pressed page from settingType and the def's fields.
     */
    private void onImageLongPress(int position) {

        Timber.i("onImgViewLongClick >>> ");

        ImgPreviewDef def = getDefAt(position);

        // Card mode ignores uri and url and always shows the card menu.
        if (2 == settingType) {
            showCardMenu(def);
        } else {

            // A local uri is preferred over the url. When both are empty, no menu is shown.
            if (!TextUtils.isEmpty(def.getUri())) {
                showUriMenu(def);
            } else if (!TextUtils.isEmpty(def.getUrl())) {
                showUrlMenu(def);
            }

        }

    }

}
