/*
 * Lists the user's collected GIFs in a grid with checkboxes for moving and deleting them, and adds
 * new ones picked from the image picker. The picker returns its picks to onActivityResult. Each
 * pick is then size-checked and fetched to a file, and sent to OrgApi with a random nonce and the
 * file's hash. Outcomes come back as ApiEvents on the EventBus. A successful collect, set-top or
 * delete triggers a reload of the collect list, and a successful list reply is saved into GifDef
 * storage before the grid, title and buttons are redrawn.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.ResBodyGetTopCollectImages;
import com.youth.weibang.R;
import com.youth.weibang.TextFormatter.callback.FileDownloadCallback;
import com.youth.weibang.picker.image.ActivityResultParser;
import com.youth.weibang.adapter.GifGridViewAdapter;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.api3.EntryTracker;
import com.youth.weibang.def.GifDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.BitmapUtils;
import com.youth.weibang.util.FileUtil;
import com.youth.weibang.util.FileUtils;
import com.youth.weibang.util.JsonUtils;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

import timber.log.Timber;

public class GifCollectListActivity extends BaseActivity {

    public final static String TAG = GifCollectListActivity.class.getSimpleName();

    private GridView gifGrid;
    private TextView moveButton;
    private TextView deleteButton;
    private GifGridViewAdapter gifAdapter;
    /**
     * Loaded in initData before the adapter is built, then replaced on each reload; updateTitle
     * reads its size.
     */
    private List<GifDef> gifDefs = null;

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, GifCollectListActivity.class);
        activity.startActivity(intent);
    }

    private void uploadGif(String gif) {

        BitmapUtils.downloadFile(this, gif, new FileDownloadCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(Throwable error) {

            }

            @Override
            public void onSuccess(File file) {
                // Only an existing downloaded file leads to a request, and each request gets a new
                // random UUID as its nonce.
                if (file != null && file.exists()) {
                    String nonce = UUID.randomUUID().toString();
                    OrgApi.requestWithValues(getMyUid(), nonce, 1,
                            "userCollectResource",
                            file.getName(),
                            FileUtil.getFileHash(file),
                            gif, "", null);
                }
            }
        });
    }

    // 处理返回结果
    private void handleSelectedResults(List<ContentValues> resultValues) {

        // The first pick is uploaded at once and removed from the list, and the rest are posted
        // one second apart. With three picks, the second starts after 1000 ms and the third after
        // 2000 ms.
        if (resultValues != null && resultValues.size() > 0) {
            ContentValues values = resultValues.get(0);
            uploadResource(values.getAsString("path"));
            resultValues.remove(values);
        }

        if (resultValues != null && resultValues.size() > 0) {
            Timber.i("onSelectResult >>> valuesList = %s", resultValues.toString());

            int i = 0;
            for (final ContentValues value : resultValues) {
                i++;
                // A no-argument Handler binds to the calling thread's looper; this is called from
                // onActivityResult, so the delayed uploads run on the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        uploadResource(value.getAsString("path"));
                    }
                }, 1000 * i);
            }
        }
    }

    // 上传图片响应
    private void onUploadResponse(JSONObject response) {

        if (response == null) {
            return;
        }

        // o_url is passed on to trackUploadedGif.
        String o_url = JsonUtils.optStringEmpty(response, "o_url");
        JsonUtils.optStringEmpty(response, "b_url");

        EntryTracker.trackUploadedGif("", getMyUid(), o_url);
    }

    // 上传图片
    private void uploadResource(String path) {
        Timber.i("uploadRes >>> path = %s", path);
        long size = FileUtils.getFileLength(path);
        // The limit is 100 × 1024 = 102400 bytes; a larger file stops here with a toast and is
        // never fetched or sent.
        if (size > 100L * 1024) {
            ToastUtils.showText(this, "\u8868\u60c5\u6587\u4ef6\u8fc7\u5927\uff0c\u6dfb\u52a0\u5931\u8d25\u3002");
            return;
        }

        uploadGif(path);
    }

    private void updateTitle() {
        String title = "";
        if (gifDefs != null && gifDefs.size() > 0) {
            // The count is added to the title only when at least one GIF is loaded.
            title += "" + gifDefs.size() + ")";
        }

        setHeaderText(title);
    }

    private void reloadGifs() {
        // Re-reads the stored GIFs, which GifDef.save has just updated from the server reply, and
        // hands them to the adapter.
        gifDefs = GifDef.getGifDefs();
        gifAdapter.setGifList(gifDefs);
    }

    // 删除表情
    private void setSelectedTop() {
        // The delete button's confirm dialog calls this; it collects the ids of the checked GIFs
        // and sends nothing when none are checked.
        List<GifDef> defs = gifAdapter.getCheckedItems();
        if (defs.size() > 0) {
            List<String> gifIds = new ArrayList<>();
            for (GifDef def : defs) {
                gifIds.add(def.getGifId());
            }

            EntryTracker.trackSetTop("",
                    getMyUid(), gifIds);
        }
    }

    private void initData() {
        gifDefs = GifDef.getGifDefs();
    }

    private void initView() {

        showHeaderBackBtn(true);
        updateTitle();
        setsecondImageView(R.string.wb_l_all, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.startImagePicker(GifCollectListActivity.this, false);
            }
        });

        gifGrid = (GridView) findViewById(R.id.gif_collect_gv);
        moveButton = (TextView) findViewById(R.id.gif_collect_move_tv);
        deleteButton = (TextView) findViewById(R.id.gif_collect_delete_tv);

        // The adapter is built from the list loaded in initData, so initData must run before
        // initView.
        gifAdapter = new GifGridViewAdapter(this, gifDefs, true);
        gifGrid.setAdapter(gifAdapter);
        gifAdapter.setOnGifActionListener(new GifGridViewAdapter.OnGifActionListener() {
            @Override
            public void onAddClick() {

            }

            @Override
            public void onGifClick(GifDef gifDef) {

            }

            @Override
            public void onSelectionChanged() {
                // Each checkbox change redraws the buttons so their state matches the current
                // selection.
                refreshButtons();
            }
        });

        moveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveSelected();
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.showNormalTextDialog(GifCollectListActivity.this,
                        "",
                        "\u786e\u8ba4\u5220\u9664\u9009\u4e2d\u7684\u8868\u60c5", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setSelectedTop();
                            }
                        });
            }
        });

        // Runs once at the end of setup so both buttons start in the state that matches the
        // selection, which is empty at first.
        refreshButtons();
    }

    private void refreshButtons() {
        List<GifDef> defs = gifAdapter.getCheckedItems();
        // With something checked, both buttons are enabled and the delete label shows the checked
        // count.
        if (defs.size() > 0) {
            moveButton.setTextColor(getResources().getColor(R.color.hight_text_color));
            deleteButton.setTextColor(getResources().getColor(SkinUtil.getCurrentMainColorId(this)));
            deleteButton.setText("" + defs.size() + ")");
            moveButton.setEnabled(true);
            deleteButton.setEnabled(true);
        } else {
            String color = SkinUtil.getCurrentMainColorHex(this);
            moveButton.setTextColor(getResources().getColor(R.color.light_gray_text_color));
            // Disabled: the main colour at half opacity (parseColor needs the '#').
            deleteButton.setTextColor(Color.parseColor("#80" + color.replace("#", "")));
            deleteButton.setText("");
            moveButton.setEnabled(false);
            deleteButton.setEnabled(false);
        }
    }

    // 移动
    private void moveSelected() {

        // Collects the ids of the checked GIFs for trackMove; nothing is sent when none are
        // checked.
        List<GifDef> defs = gifAdapter.getCheckedItems();
        if (defs.size() > 0) {
            List<String> gifIds = new ArrayList<>();
            for (GifDef def : defs) {
                gifIds.add(def.getGifId());
            }
            EntryTracker.trackMove("",
                    getMyUid(), gifIds);
        }
    }

    private void loadCollectList() {
        // Called after every successful collect, set-top or delete; the list reply is handled
        // under SWG_GET_TOP_COLLECT_IMAGES.
        EntryTracker.trackCollectPage("", getMyUid(),
                0, 1000);
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }

        // 多选图片
        if (requestCode == 27) {
            // ActivityResultParser turns the picker reply into one ContentValues per pick, each
            // read by its "path" key.
            List<ContentValues> values = ActivityResultParser.parse(data);
            handleSelectedResults(values);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif_collect_list);
        // Registering in onCreate and unregistering in onDestroy means events are handled even
        // while another activity is in front.
        EventBus.getDefault().register(this);
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(ApiEvent event) {

        if (ApiEvent.EventType.WB_UPLOAD_RES_API == event.getType()) {
            // A failed upload shows the server message, or a default text, and stops there.
            if (event.getStatusCode() != 200) {
                ToastUtils.showObjectOrDefault(this, event.getMessage(), "");
                return;
            }

            if (event.getData() != null) {
                JSONObject data = (JSONObject) event.getData();
                onUploadResponse(data);
            }

            return;
        }

        // A successful collect triggers a list reload, so the grid shows the new GIF only after
        // the server list comes back.
        if (ApiEvent.EventType.SWG_USER_COLLECT_IMAGE == event.getType()) {
            if (event.getStatusCode() == 200) {
                loadCollectList();
            } else {
                ToastUtils.showObjectOrDefault(this, event.getMessage(), "");
            }

            return;
        }

        if (ApiEvent.EventType.SWG_GET_TOP_COLLECT_IMAGES == event.getType()) {

            if (event.getStatusCode() != 200) {
                return;
            }

            if (event.getData() != null) {
                ResBodyGetTopCollectImages data = (ResBodyGetTopCollectImages) event.getData();
                // The reply is saved before reloadGifs reads the store, so the grid shows the new
                // list and the buttons are recomputed for it.
                GifDef.save(data);
                reloadGifs();
                refreshButtons();
            }

            // The title is refreshed even when the reply carries no data.
            updateTitle();

            return;
        }

        if (ApiEvent.EventType.SWG_SET_TOP_COLLECT_IMAGES == event.getType() ||
                ApiEvent.EventType.SWG_DELETE_COLLECT_IMAGES == event.getType()) {

            // A successful set-top or delete reloads the list; a failure shows nothing and the
            // grid stays as it was.
            if (event.getStatusCode() == 200) {
                loadCollectList();
            }
        }
    }
}
