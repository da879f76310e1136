// Stand-in for QRCodeView of the barcode scanner library (cy.utils.barcodescanner, the
// BGAQRCode-Android API), which is not served. No camera and no preview: a picture handed to
// decodeFrame(Bitmap) stands for a camera frame and is decoded by decode.DecodeTask; its text goes
// to the delegate as the library does (only while spotting, and spotting stops after a success).
package cy.utils.barcodescanner.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import decode.DecodeTask;

public abstract class QRCodeView extends FrameLayout {
    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();

        void onCameraAmbientBrightnessChanged(boolean isDark);
    }

    public Delegate delegate;
    public DecodeTask decodeTask;
    public boolean isScanLogin;
    public View divider;
    protected Camera camera;
    protected boolean spotting;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /** As the library: nothing happens on a device without a camera (the view keeps waiting); a camera that does not open is reported. */
    public void startCamera() {
        if (camera != null || Camera.getNumberOfCameras() == 0) {
            return;
        }
        try {
            camera = Camera.open(0);
        } catch (Exception e) {
            if (delegate != null) delegate.onScanQRCodeOpenCameraError();
        }
    }

    public void stopCamera() {
        stopSpot();
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    public void startSpot() {
        spotting = true;
        startCamera();
    }

    public void stopSpot() {
        spotting = false;
        if (decodeTask != null) {
            decodeTask.cancel(true);
            decodeTask = null;
        }
    }

    public boolean isSpotting() {
        return spotting;
    }

    /** Stand-in hook: picture stands for a camera frame; decoded (in the background) only while spotting. */
    public void decodeFrame(Bitmap picture) {
        if (!spotting) return;
        decodeTask = new DecodeTask(this, picture);
        decodeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** The decoder's text for a picture, or null when it holds no code. */
    public abstract String processBitmapData(Bitmap picture);

    /** DecodeTask's result on the main thread: a text ends spotting and goes to the delegate. */
    public void onPostParseData(String result) {
        if (!spotting || TextUtils.isEmpty(result)) return;
        spotting = false;
        if (delegate != null) delegate.onScanQRCodeSuccess(result);
    }
}
