/*
 * Drives a scan loop across two threads: this handler runs on the main looper, and the decode
 * handler runs on its own HandlerThread. The constructor sets the reader hints, starts the decode
 * thread and the preview, then asks for one preview frame. The camera sends that frame to the
 * decode handler; decode() rotates and reads it and posts success or failure back here. A failure
 * requests the next frame, so only one frame is in flight at a time, while a success goes to the
 * activity and no further frame is asked for. quit() stops the preview and the decode thread and
 * drops pending results.
 */
package com.youth.weibang.library.zxing;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.youth.weibang.library.zxing.camera.CameraManager;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * Runs the scan: starts the preview, sends each preview frame to a decode thread, and hands a
 * decoded result back to the capture activity; a frame without a code asks for the next one.
 */
public final class CaptureActivityHandler extends Handler {

    /**
     * MSG_DECODE and MSG_QUIT go to the decode thread; the other two come back to this handler.
     */
    private static final int MSG_DECODE = 1;
    private static final int MSG_DECODE_SUCCEEDED = 2;
    private static final int MSG_DECODE_FAILED = 3;
    private static final int MSG_QUIT = 4;

    private final CaptureActivity mActivity;
    private final CameraManager mCameraManager;
    private final HandlerThread mDecodeThread;
    private final Handler mDecodeHandler;
    private final MultiFormatReader mReader = new MultiFormatReader();
    /**
     * Cleared by quit(), after which handleMessage ignores everything.
     */
    private boolean mRunning = true;

    public CaptureActivityHandler(CaptureActivity activity, Collection<BarcodeFormat> decodeFormats,
                                  Map<DecodeHintType, ?> baseHints, String characterSet, CameraManager cameraManager) {
        // Bound to the main looper, so handleMessage and the activity callbacks run on the UI
        // thread whichever thread builds this.
        super(Looper.getMainLooper());
        mActivity = activity;
        mCameraManager = cameraManager;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (baseHints != null) {
            hints.putAll(baseHints);
        }
        // With no formats given, only QR codes are read.
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            decodeFormats = EnumSet.of(BarcodeFormat.QR_CODE);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        // Set once here; decodeWithState reuses these hints for every frame.
        mReader.setHints(hints);

        mDecodeThread = new HandlerThread("decode");
        mDecodeThread.start();
        mDecodeHandler = new Handler(mDecodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_DECODE) {
                    decode((byte[]) msg.obj, msg.arg1, msg.arg2);
                } else if (msg.what == MSG_QUIT) {
                    // Ends the decode looper only after any decode message queued before this one.
                    getLooper().quit();
                }
            }
        };
        // The preview must be running first, because requestPreviewFrame does nothing while the
        // camera is not previewing.
        mCameraManager.startPreview();
        restartPreviewAndDecode();
    }

    private void decode(byte[] data, int width, int height) {
        // the preview frame is landscape: turn it upright first
        byte[] rotated = new byte[data.length];
        // Rotates the width-by-height luminance plane 90 degrees clockwise, so pixel (x, y) lands
        // in row x, column height-1-y. For example, with width 4 and height 3, pixel (0,0) goes to
        // index 0*3+3-0-1 = 2, the end of the first 3-wide row.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int target = x * height + height - y - 1;
                // Guards both indexes in case the buffer is shorter than width times height.
                if (target < rotated.length && y * width + x < data.length) {
                    rotated[target] = data[y * width + x];
                }
            }
        }
        Result rawResult = null;
        Bitmap barcode = null;
        // Width and height are swapped because the rotated frame is upright.
        PlanarYUVLuminanceSource source = mCameraManager.buildLuminanceSource(rotated, height, width);
        if (source != null) {
            try {
                rawResult = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
                // The thumbnail of the scanned region is rendered only when a code was found,
                // since a failed read throws first.
                int[] pixels = source.renderThumbnail();
                barcode = Bitmap.createBitmap(pixels, source.getThumbnailWidth(), source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
            } catch (ReaderException re) {
                // no code in this frame
            } finally {
                // Clears the reader's state between frames, whether or not the read succeeded.
                mReader.reset();
            }
        }
        if (rawResult != null) {
            // The result and the thumbnail travel to the main thread in one array.
            obtainMessage(MSG_DECODE_SUCCEEDED, new Object[]{rawResult, barcode}).sendToTarget();
        } else {
            obtainMessage(MSG_DECODE_FAILED).sendToTarget();
        }
    }

    @Override
    public void handleMessage(Message message) {
        // After quit(), no frame is requested and no result reaches the activity.
        if (!mRunning) {
            return;
        }
        switch (message.what) {
            case MSG_DECODE_SUCCEEDED:
                Object[] objects = (Object[]) message.obj;
                // No new frame is requested here, so the loop stays stopped after a success.
                mActivity.handleDecode((Result) objects[0], (Bitmap) objects[1], 1.0f);
                break;
            case MSG_DECODE_FAILED:
                // The frame held no code, so the next one is asked for, keeping a single request
                // in flight.
                mCameraManager.requestPreviewFrame(mDecodeHandler, MSG_DECODE);
                break;
            default:
                break;
        }
    }

    private void restartPreviewAndDecode() {
        mCameraManager.requestPreviewFrame(mDecodeHandler, MSG_DECODE);
        mActivity.drawViewfinder();
    }

    public void quit() {
        mRunning = false;
        // Stopping the preview clears the one-shot callback, so no new frame reaches the decode
        // thread.
        mCameraManager.stopPreview();
        mDecodeHandler.obtainMessage(MSG_QUIT).sendToTarget();
        try {
            // Waits at most half a second for the decode thread to end; an interrupt just ends the
            // wait.
            mDecodeThread.join(500L);
        } catch (InterruptedException e) {
            // continue
        }
        // Drops results the decode thread posted before it stopped.
        removeMessages(MSG_DECODE_SUCCEEDED);
        removeMessages(MSG_DECODE_FAILED);
    }
}
