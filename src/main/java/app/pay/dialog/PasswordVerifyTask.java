/*
 * Background password check that builds a signed request from the password, posts it, and emits 0
 * when the reply reports success with a non-empty value, or -1 otherwise. Each path emits exactly
 * one item and does not call onComplete. Exceptions thrown here reach the subscriber's error
 * handler through Observable.create.
 */
package app.pay.dialog;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.rendara.data.TransferFData;
import com.rendara.data.UsrInfo;
import com.rendara.utils.JsonHelper;
import com.rendara.utils.OKHttpUtils;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class PasswordVerifyTask implements ObservableOnSubscribe<Integer>
{
    public PasswordVerifyTask(String password)
    {
        this.password = password;
    }

    public final String password;

    @Override
    public final void subscribe(ObservableEmitter<Integer> e)
    {
        TransferFData data = new TransferFData();
        data.createParams(this.password);
        data.createSign(UsrInfo.Ins().getAppID(), 1);
        String json = data.makeOthJson();
        String response = "";
        // one request plus up to three retries
        for (int i = 3; i >= 0; i--)
        {
            response = OKHttpUtils.getIns().getJsonUrlStr("http://api.example:28087/api/20086/v1/map/get_value", json);
            if (TextUtils.isEmpty(response) == false)
            {
                break;
            }
        }

        // When parsing gives null, code stays 0, so the failure branch below emits -1.
        JsonObject gson_obj = JsonHelper.getAsObject(response);
        int code = 0;
        String msg = null;
        JsonObject data_obj = null;
        if (gson_obj != null)
        {
            code = JsonHelper.getAsInt(gson_obj, "code");
            msg = JsonHelper.getAsString(gson_obj, "msg");
            data_obj = JsonHelper.getAsObject(gson_obj, "data");
        }

        // Success needs code 200, a msg equal to OK in any letter case, and a data object; for
        // example, code 200 with msg "ok" passes.
        if (200 != code || TextUtils.isEmpty(msg) || !msg.equalsIgnoreCase("OK") || (data_obj == null))
        {
            e.onNext(-1);
            return;
        }
        else if (TextUtils.isEmpty(JsonHelper.getAsString(data_obj, "value")))
        {
            e.onNext(-1);
            return;
        }

        e.onNext(0);
    }
}
