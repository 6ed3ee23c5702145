/*
 * Scans a QR code from the live camera preview or from a picked image and hands the decoded text
 * back to the caller as the "output" extra. The static start method asks for camera permission and
 * then launches the screen for a result. After that, onResume sets up the preview, and initCamera
 * opens the camera and creates the CaptureActivityHandler, which calls handleDecode. A picked
 * image goes through onActivityResult and decodeSelectedImages instead. The hasSurface and handler
 * fields tie the surface callbacks to the resume and pause steps, and every success ends in
 * returnResult.
 */
package com.youth.weibang.library.zxing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.youth.weibang.R;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.picker.image.ActivityResultParser;
import com.youth.weibang.library.zxing.camera.CameraManager;
import com.youth.weibang.library.zxing.decoding.QRCodeDecoder;
import com.youth.weibang.library.zxing.view.ViewfinderView;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.PermissionHelper;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.ui.BaseActivity;
import com.youth.weibang.ui.MyTwoDimenCodeActivity;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * This activity opens the camera and scans for a QR code, returning the
 * decoded text to the calling activity.
 */
public final class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback {

    /**
     * Used both as the log tag and as the key returned by getKey.
     */
    public static final String TAG = CaptureActivity.class.getSimpleName();

    private CameraManager cameraManager;
    /**
     * Null whenever no preview is running: initCamera builds it only when it is null, and onPause
     * quits and clears it.
     */
    private CaptureActivityHandler handler;
    private InactivityTimer inactivityTimer;
    private ScanLifecycleHelper lifecycleHelper;
    private ViewfinderView viewfinderView;
    private TextView statusTextView;
    private View scanErrorView;

    /**
     * True between surfaceCreated and surfaceDestroyed. It lets onResume open the camera at once
     * when the surface outlived a pause, since surfaceCreated will not fire again then.
     */
    private boolean hasSurface;
    /**
     * Reset to null on each resume and then passed unchanged into the handler's constructor.
     */
    private Collection<BarcodeFormat> decodeFormats;
    private Map<DecodeHintType, ?> decodeHints;
    private String characterSet;
    /**
     * Copied from the launch extra. When true, the viewfinder shows a text link to the user's own
     * code screen.
     */
    private boolean showDimenText = false;

    /**
     * The intent is built only inside the permission callback, so without camera permission
     * nothing launches. The three extra keys must match the ones onCreate reads.
     */
    public static void start(final Activity activity, final int requestCode, final boolean showDimenText, final String topText, final String activityName) {

        PermissionHelper.requestPermission("android.permission.CAMERA", new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermission() {

                Timber.i("startCapture >>> showMyCodeText = %s", showDimenText);

                Intent intent = new Intent(activity, CaptureActivity.class);
                intent.putExtra("show_dimen_text", showDimenText);
                intent.putExtra("top_text", topText);
                intent.putExtra("yuanjiao.intent.action.ACTIVITY_NAME", activityName);
                activity.startActivityForResult(intent, requestCode);
                activity.overridePendingTransition(0, 0);
            }
        });

    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public Handler getHandler() {
        return handler;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        Intent intent = getIntent();
        // A missing boolean extra defaults to false, so the code link stays hidden.
        showDimenText = intent.getBooleanExtra("show_dimen_text", false);
        String topText = getIntent().getStringExtra("top_text");
        String activityName = getIntent().getStringExtra("yuanjiao.intent.action.ACTIVITY_NAME");
        Timber.i("onCreate >>> showCodeText = %s, topText = %s", showDimenText, topText);

        Window window = getWindow();
        // Keeps the display awake while the preview runs.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.capture);

        // Needed so onEventMainThread receives ApiEvent posts. It is balanced by unregister in
        // onDestroy.
        EventBus.getDefault().register(this);

        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        lifecycleHelper = new ScanLifecycleHelper(this);

        statusTextView = (TextView) findViewById(R.id.capture_textview);
        scanErrorView = findViewById(R.id.capture_scan_error_view);
        // A null or empty topText hides the status line; any other text is shown in it.
        statusTextView.setVisibility(TextUtils.isEmpty(topText) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(topText)) {
            statusTextView.setText(topText);
        }

        scanErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the error banner only hides it; scanning goes on underneath.
                scanErrorView.setVisibility(View.GONE);
            }
        });

        showHeaderBackBtn(true);
        setHeaderText("扫一扫");
        // The second header button opens the compressed image picker, whose result comes back
        // through onActivityResult.
        setSecondTextBtn("相册", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                com.youth.weibang.util.ActivityLauncher.openImagePickerCompressed(CaptureActivity.this);
            }
        });

    }

    @Override
    protected void onResume() {

        Timber.i("onResume >>>");
        super.onResume();

        // Fetched again on every resume because onPause closes the driver.
        cameraManager = CameraManager.get(getApplication());

        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        viewfinderView.setCameraManager(cameraManager);
        viewfinderView.setShowMyCodeText(showDimenText);
        if (showDimenText) {
            viewfinderView.setTextClickListener(new ViewfinderView.TextClickListener() {
                @Override
                public void onClick() {
                    MyTwoDimenCodeActivity.start(CaptureActivity.this, false);
                }
            });
        }

        // Cleared so that initCamera creates a fresh handler for this resume.
        handler = null;

        SurfaceHolder surfaceHolder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
        // With a surviving surface the camera opens now; otherwise this activity waits as the
        // surface callback.
        if (hasSurface) {
            // The activity was paused but not stopped, so the SurfaceView Already exists and
            // the SurfaceView doesn't call surfaceCreated(), So We Call

            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to initCamera the camera
            surfaceHolder.addCallback(this);
        }

        lifecycleHelper.onResume();
        inactivityTimer.onResume();

        ResultAction action = ResultAction.NONE;

        decodeFormats = null;
        characterSet = null;


    }

    @Override
    protected void onPause() {

        Timber.i("onPause >>>");
        // The handler is stopped first, and then the timer, the helper and the camera driver are
        // closed. The cleared field lets the next initCamera build a new handler.
        if (handler != null) {
            handler.quit();
            handler = null;
        }

        inactivityTimer.onPause();
        lifecycleHelper.close();
        cameraManager.closeDriver();

        // If the surface never appeared, the callback added in onResume is removed so that a late
        // surfaceCreated cannot reach a paused screen.
        if (!hasSurface) {
            SurfaceHolder surfaceHolder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
            surfaceHolder.removeCallback(this);
        }

        overridePendingTransition(0, 0);

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored entirely.
        if (resultCode != RESULT_OK) {
            return;
        }

        // Only results with request code 27 are parsed into ContentValues and decoded.
        if (requestCode == 27) {
            decodeSelectedImages(ActivityResultParser.parse(data));
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Shows the waiting dialog, then decodes only the "path" of the first entry; if three images
     * come back, only the first is tried. Non-empty text goes to returnResult. A null or empty
     * list, or an image with no readable code, goes to showScanError, which also hides the dialog.
     */
    private void decodeSelectedImages(final List<ContentValues> values) {
        showWaittingDialog();
        setWaittingDialogShowText("正在解析");
        Timber.i("onSelectImg >>> values = %s", values);
        if (values != null && values.size() > 0) {
            String result = QRCodeDecoder.decode(values.get(0).getAsString("path"));
            if (!TextUtils.isEmpty(result)) {
                returnResult(result);
                return;
            }
        }
        showScanError();
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        // A null holder is treated as a programming error, not a camera failure.
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // An already open camera returns at once and no handler is created.
        if (cameraManager.isOpen()) {
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            if (handler == null) {
                handler = new CaptureActivityHandler(this, decodeFormats,
                        decodeHints, characterSet, cameraManager);
            }
        } catch (IOException ioe) {
            Log.w(TAG, ioe);
            showCameraErrorDialog();
        } catch (RuntimeException e) {
            Log.w(TAG, "Unexpected error initializing camera", e);
            showCameraErrorDialog();
        }
    }

    private void showCameraErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage(getString(R.string.msg_camera_framework_bug));
        // Pressing OK and cancelling the dialog both finish the activity.
        builder.setPositiveButton(R.string.button_ok, new FinishActivityListener(this));
        builder.setOnCancelListener(new FinishActivityListener(this));
        builder.show();
    }

    private void showScanError() {
        // Reports the visit with an empty result before showing the banner and the toast.
        discoverWeibangVisit("EnterQRCodeScan", "", "");
        hideWaittingDialog();
        scanErrorView.setVisibility(View.VISIBLE);
        ToastUtils.showText(this, "识别二维码失败");
    }

    public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
        inactivityTimer.onActivity();
        // Only a live-preview decode, which comes with a non-null bitmap, returns a result; a null
        // bitmap just counts as user activity.
        boolean fromLiveScan = barcode != null;

        if (fromLiveScan) {
            lifecycleHelper.onDecoded();
            returnResult(rawResult.getText());
        }
    }

    public void returnResult(String resultText) {
        discoverWeibangVisit("EnterQRCodeScan", resultText, "");
        // Reuses the launching intent, so the caller gets its own extras back along with "output".
        Intent intent = getIntent();
        intent.putExtra("output", resultText);
        setResult(Activity.RESULT_OK, intent);
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard keeps a repeated surfaceCreated from opening the camera twice.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // After this, the next onResume waits for the callback again instead of opening the camera
        // at once.
        hasSurface = false;

    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    @Override
    public String getKey() {
        return TAG;
    }

    /**
     * EventBus delivers this on the main thread. Only the two QR scan event types are handled:
     * code 200 closes the screen, and any other code shows the scan error.
     */
    public void onEventMainThread(ApiEvent event) {
        if (ApiEvent.EventType.WB_QR_SCAN_API == event.getEventType() || ApiEvent.EventType.WB_LOGIN_QR_SCAN_API == event.getEventType()) {
            hideWaittingDialog();
            if (event.getCode() != 200) {
                showScanError();
            } else {
                finishActivity();
            }
        }
    }

}
