package paydialog;

import android.content.Context;
import android.os.Bundle;

import java.io.File;

/**
 * com.cr.views.UpdateDialog (install the downloaded APK, or exit) with the fields PayLoginActPage
 * sets before show().
 */
public class UpdateDialog extends com.cr.views.UpdateDialog {
    public File apkFile;
    public String url;

    public UpdateDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setApkF(apkFile);
        super.onCreate(savedInstanceState);
    }
}
