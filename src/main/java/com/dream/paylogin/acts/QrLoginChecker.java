/*
 * Checks a scanned QR string against a login service as an RxJava source. subscribe builds a
 * signed request from the content, sends it, retries while the reply is empty, and emits true only
 * for a reply with code 200, a msg of OK in any letter case, and a data object with a non-empty
 * value. Every other outcome emits false and then completes. The call blocks, which is why the
 * scanning screen subscribes on an IO scheduler.
 */
package com.dream.paylogin.acts;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.rendara.data.TransferFData;
import com.rendara.utils.JsonHelper;
import com.rendara.utils.OKHttpUtils;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class QrLoginChecker implements ObservableOnSubscribe<Boolean> {
    
    public QrLoginChecker(String qrContent) {
        this.qrContent = qrContent;
    }
    
    @Override
    public void subscribe(ObservableEmitter<Boolean> emitter) {
        TransferFData transferFData = new TransferFData();
        transferFData.createParams(qrContent);
        transferFData.createSign("20310", 1);
        String str1 = transferFData.makeOthJson();
        final String URL = "http://login-api.example:28087/api/20086/v1/map/get_value";
        String str = null;
        JsonObject jsonObj = null;
        int code = 0;
        JsonObject data = null;
        String msg = null;
        int retry = 3;
        // Makes at most four requests: one, plus a retry while the reply is null or empty and
        // retry is still above 0. Retry values 3, 2 and 1 allow tries two to four.
        do {
            str = OKHttpUtils.getIns().getJsonUrlStr(URL, str1);
        } while (TextUtils.isEmpty(str) && retry-- > 0);
        jsonObj = JsonHelper.getAsObject(str);
        // A reply that cannot be parsed leaves code at 0, so it falls through to emitting false.
        if (null != jsonObj) {
            code = JsonHelper.getAsInt(jsonObj, "code");
            msg = JsonHelper.getAsString(jsonObj, "msg");
            data = JsonHelper.getAsObject(jsonObj, "data");
        }
        if (200 == code && !TextUtils.isEmpty(msg) && msg.equalsIgnoreCase("OK") 
                && null != data) {
            String value = JsonHelper.getAsString(data, "value");
            if (TextUtils.isEmpty(value)) {
                emitter.onNext(Boolean.FALSE);
                emitter.onComplete();
                return;
            }
            emitter.onNext(Boolean.TRUE);
            return;
        }
        
        emitter.onNext(Boolean.FALSE);
        emitter.onComplete();
        return;
    }
    private final String qrContent;
}
