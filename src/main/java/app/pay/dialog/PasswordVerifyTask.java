package app.pay.dialog;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.rendara.data.TransferFData;
import com.rendara.data.UsrInfo;
import com.rendara.utils.JsonHelper;
import com.rendara.utils.OKHttpUtils;

import i6.c_2;
import i6.d_2;

public final class PasswordVerifyTask implements d_2<Integer>
{
    public PasswordVerifyTask(String password)
    {
        this.password = password;
    }

    public final String password;

    @Override
    public final void a(c_2<Integer> e)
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

        if (200 != code || TextUtils.isEmpty(msg) || !msg.equalsIgnoreCase("OK") || (data_obj == null))
        {
            ((p6.b_2.a_2) e).f(-1);
            return;
        }
        else if (TextUtils.isEmpty(JsonHelper.getAsString(data_obj, "value")))
        {
            ((p6.b_2.a_2) e).f(-1);
            return;
        }

        ((p6.b_2.a_2) e).f(0);
    }
}
