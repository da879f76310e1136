/*
 * Runs a QR-code login scanning screen. onCreate wires the ZXing view and the cancel button, then
 * records the CAMERA and VIBRATE permissions in permMap. Scanning starts only once the CAMERA
 * entry there is true. A decoded code reaches onScanQRCodeSuccess, which passes the text to a
 * QrLoginChecker on an RxJava IO thread and, back on the main thread, either finishes with
 * RESULT_OK or shows an error toast. permMap is shared state: requirePermissions and the
 * permission callbacks write it, and startScanning and the scan callback read it. A grant recorded
 * by onPermissionsGranted takes effect the next time onStart or onActivityResult calls
 * startScanning.
 */
package com.dream.paylogin.acts;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;

import androidx.collection.ArrayMap;

import utils.ViewUtils;
import com.dream.paylogin.R;

import androidx.core.content.ContextCompat;

import cy.utils.barcodescanner.core.QRCodeView;
import cy.utils.barcodescanner.zxing.ZXingView;

import decode.DecodeTask;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.LambdaObserver;
import io.reactivex.internal.operators.observable.ObservableCreate;
import permission.PermissionHelper;
import permission.PermissionRequest;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class PayLoginQRCodeActPage extends BaseActivity implements QRCodeView.Delegate, PermissionHelper.PermissionCallbacks {
    
    private static final String TAG = "PayLoginQRCodeActPage";
    
    public static final int REQUEST_CODE_QR_CODE = 0x7fffffff;
    
    /**
     * Request code matched in onActivityResult to decode a picture the user chose from the
     * gallery.
     */
    private static final int REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY = 666;
    
    /**
     * Set in onCreate; startScanning, execExStop and execExDestroy null-check it before use.
     */
    private ZXingView zXingView;
    
    @Override
    public void onScanQRCodeSuccess(String result) {
        ViewUtils.showShortToast(getApplicationContext(), getString(R.string.qr_code_scan_ok));    
        
        // Vibrates for 200 ms only when permMap holds true for VIBRATE; a missing entry counts as
        // false.
        if (permMap.getOrDefault(Manifest.permission.VIBRATE, Boolean.FALSE)) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(200);
        }
        
        // subscribeOn moves the checker's blocking network call to an IO thread, and observeOn
        // brings the Boolean back to the main thread, so setResult, finish and the toast run on
        // the UI thread.
        QrLoginChecker checker = new QrLoginChecker(result);
        Observable<Boolean> observable = new ObservableCreate<>(checker).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        Consumer<Boolean> consumer = new Consumer<Boolean>() {
            @Override
            public void accept(Boolean ok) {
                if (ok) {
                    Intent intent = new Intent();
                    // The caller gets an empty Intent with RESULT_OK, so it learns only that the
                    // login check passed.
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    ViewUtils.showShortToast(PayLoginQRCodeActPage.this, getString(R.string.pay_login_err));
                }
            }
        };
        // Errors go to RxJava's default error consumer and completion to an empty action. Keeping
        // the observer as disposable lets execExDestroy cancel a check still in flight.
        LambdaObserver<Boolean> observer = new LambdaObserver<>(consumer, Functions.ERROR_CONSUMER, Functions.EMPTY_ACTION, Functions.emptyConsumer());
        observable.subscribe(observer);
        disposable = observer;
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        ViewUtils.showShortToast(getApplicationContext(), getString(R.string.open_camera_err_tips));
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the camera reopens after the screen returns from the background,
        // as long as CAMERA is recorded as granted.
        startScanning();
    }
    
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Scanning restarts before the result code is checked, so even a cancelled gallery pick
        // turns the camera back on.
        startScanning();
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
        case REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY:
            // The decode task is built around the scanner view and runs on the shared AsyncTask
            // thread pool. It is then stored on the view as its decodeTask.
            DecodeTask decodeTask = new DecodeTask(zXingView);
            decodeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            zXingView.decodeTask = decodeTask;
            break;
        }
    }
    
    public void onPause() {
        super.onPause();
    }
    
    @Override
    public void onStop() {
        super.onStop();
    }
    
    @Override
    public void execExDestroy() {
        // Stops the camera and removes this activity as the view's callback target, then disposes
        // any pending login check before the base teardown.
        if (zXingView != null) {
            zXingView.stopCamera();
            zXingView.delegate = null;
        }
        if (disposable != null) {
            disposable.dispose();
        }
        super.execExDestroy();
    }
    
    @Override
    public void execExStop() {
        // Only the camera is stopped here; onStart calls startScanning to restart it.
        if (zXingView != null) {
            zXingView.stopCamera();
        }
        super.execExStop();
    }
    
    public void startScanning() {
        // Does nothing until permMap records CAMERA as true, so calls made before the permission
        // check are harmless.
        boolean permit = permMap.getOrDefault(Manifest.permission.CAMERA, Boolean.FALSE);
        if (!permit) {
            return;
        }
        if (zXingView != null) {
            zXingView.startCamera();  
            zXingView.isScanLogin = true;
            zXingView.startCamera();
            zXingView.startSpot();
            // The divider is shown only if the view provides one.
            View divider = zXingView.divider;
            if (divider != null) {
                divider.setVisibility(View.VISIBLE);
            }
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.pay_login_qr_code_layout);

        zXingView = findViewById(R.id.pay_login_qr_code_v);
        zXingView.setDelegate(this);

        // The listener holds this activity through its public field.
        mOnClickListener = new ClickListener(this);
        findViewById(R.id.pay_login_qr_code_cancel_v).setOnClickListener(mOnClickListener);

        requirePermissions();
    }
    
    /**
     * Static nested listener that reaches the activity only through its field. While that field is
     * null, clicks are ignored. The cancel view ends the screen with RESULT_CANCELED.
     */
    public static final class ClickListener implements View.OnClickListener {

        public PayLoginQRCodeActPage activity;
        public ClickListener(PayLoginQRCodeActPage act) {
            activity = act;
        }
        
        @Override
        public void onClick(View v) {
            if (activity == null) {
                return;
            }
            int id = v.getId();
            if (R.id.pay_login_qr_code_cancel_v == id) {
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
            }
        }
    }
    
    @PermissionRequest(10086)
    private void requirePermissions() {
        // Below API 23, permissions are granted at install, so both are recorded as true. From API
        // 23 on, each permission is checked and recorded, and hasAll stays true only if every one
        // is granted.
        boolean hasAll = true;
        final String[] perms = PayLoginQRCodeActPage.perms;
        ArrayMap<String, Boolean> da = this.permMap;
        final int len = perms.length;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (da != null) {
                for (int i = 0; i < len; i++) {
                    da.put(perms[i], Boolean.TRUE);
                }
            }
        } else {
            for (String p : perms) {
                boolean result = ContextCompat.checkSelfPermission(this, p) == PackageManager.PERMISSION_GRANTED ;
                // A single denial clears hasAll. For example, CAMERA granted and VIBRATE denied
                // gives false, and the helper then asks for both permissions.
                hasAll &= result;
                da.put(p, result);
            }
        }
        
        if (!hasAll) {
            PermissionHelper.requestPermissions(this, perms);
        } else {
            // Scanning starts at once only when nothing needs to be requested.
            startScanning();
        }       
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to PermissionHelper with this activity as the callbacks object.
        PermissionHelper.handlePermissionResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        ArrayMap<String, Boolean> da = this.permMap;
        // A null list is treated as empty. Each granted name is recorded as true.
        int len = perms == null ? 0 : perms.size();
        for (int i = 0; i < len; i++) {
            da.put(perms.get(i), Boolean.TRUE);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        ArrayMap<String, Boolean> da = this.permMap;
        // Each denied name is recorded as false, so startScanning and the vibrate check skip that
        // feature.
        int len = perms == null ? 0 : perms.size();
        for (int i = 0; i < len; i++) {
            da.put(perms.get(i), Boolean.FALSE);
        }
    }
   
    private ClickListener mOnClickListener;
    
    /**
     * The permissions checked and requested together, CAMERA first.
     */
    private static final String[] perms = new String[] {Manifest.permission.CAMERA, Manifest.permission.VIBRATE};
    /**
     * Maps each permission name to a granted flag. Entries are absent until requirePermissions
     * runs, and readers use getOrDefault so that absence counts as false.
     */
    private ArrayMap<String, Boolean>permMap = new ArrayMap<>();

    private Disposable disposable;
}
