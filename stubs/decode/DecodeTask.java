// Stand-in for DecodeTask of the barcode scanner library (cy.utils.barcodescanner), which is not
// served: decodes one picture in the background with the view's zxing decoder and hands the text
// to QRCodeView.onPostParseData on the main thread. Built without a picture, it decodes nothing.
package decode;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import cy.utils.barcodescanner.core.QRCodeView;

public class DecodeTask extends AsyncTask<Void, Void, String> {
    private final QRCodeView view;
    private final Bitmap picture;

    public DecodeTask(QRCodeView view) {
        this(view, null);
    }

    public DecodeTask(QRCodeView view, Bitmap picture) {
        this.view = view;
        this.picture = picture;
    }

    @Override
    protected String doInBackground(Void... none) {
        return view.processBitmapData(picture);
    }

    @Override
    protected void onPostExecute(String result) {
        view.onPostParseData(result);
    }
}
