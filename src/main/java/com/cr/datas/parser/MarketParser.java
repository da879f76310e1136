/*
 * Checks a market listing for a newer build of the running app and starts its download. parse
 * walks each category in the "data" array and its "item" list, looking only for the entry whose
 * "packagename" equals this app's own package name from AppMain. When that entry's "version" is
 * above the installed version code and it has a url, an UpdateApp is handed to VodManager together
 * with the context given to the constructor. release clears that context.
 */
package com.cr.datas.parser;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rendara.data.UpdateApp;
import com.rendara.utils.MLog;
import com.rendara.utils.Utils;

import utils.AppMain;
import com.rendara.utils.JsonHelper;

import app.VodManager;

public class MarketParser {
    private static final String TAG = "MarketParser";

    /**
     * Used only as the argument to downloadUpdate, while the package name and installed version
     * come from AppMain.ctx() instead.
     */
    private Context context;

    public MarketParser(Context context) {
        this.context = context;
    }
    public void parse(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            String packageNameSelf = AppMain.ctx().getPackageName();
            // A top level that is not an object, or a category or item that is not a JsonObject,
            // throws here or in the casts below, and the outer catch then ends the whole parse.
            JsonObject jsonObject = new JsonParser().parse(data).getAsJsonObject();
            JsonArray appTypeArray = JsonHelper.getAsArray(jsonObject, "data");

            int appArraySize = appTypeArray == null ? 0 : appTypeArray.size();
            JsonObject appKindObject;
            JsonArray appJsonArray;
            int kindAppNum;
            JsonObject appInfoObject;
            String appPackageName;
            String appUrl;
            for (int i = 0; i < appArraySize; i++) {
                appKindObject = (JsonObject) appTypeArray.get(i);
                String name = JsonHelper.getAsString(appKindObject, "name");
                appJsonArray = JsonHelper.getAsArray(appKindObject, "item");
                kindAppNum = appJsonArray == null ? 0 : appJsonArray.size();
                String.format("dataItemNameStr=%s kindAppNum=%d", name, kindAppNum);
                for (int j = 0; j < kindAppNum; j++) {
                    appInfoObject = (JsonObject) appJsonArray.get(j);
                    appPackageName = JsonHelper.getAsString(appInfoObject, "packagename");
                    appInfoObject.toString();
                    // Entries for other packages are skipped without their version being read.
                    if (!packageNameSelf.equals(appPackageName)) {
                        continue;
                    }
                    try {
                        // A listed version "57" against installed code 56 starts a download, while
                        // a listed 56 or lower does nothing. A non-numeric version throws
                        // NumberFormatException, which is logged.
                        int appVercode = Integer.parseInt(JsonHelper.getAsString(appInfoObject, "version"));
                        if (appVercode > Utils.getVerCode(AppMain.ctx(), appPackageName)) {
                            appUrl = JsonHelper.getAsString(appInfoObject, "url");
                            String.format("url %s", appUrl);
                            if (!TextUtils.isEmpty(appUrl)) {
                                UpdateApp app = new UpdateApp();
                                app.setUrl(appUrl);
                                app.setPackageName(appPackageName);
                                VodManager.getInstance().downloadUpdate(context, app);
                                String.format("download sys app %s", app);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        MLog.e(TAG, "err");
                    }
                    // Runs after the try/catch, so the first matching item ends the search in this
                    // category whether or not it succeeded, and each category can start at most
                    // one download.
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void release() {
        // After release, parse still runs but passes a null context to downloadUpdate.
        this.context = null;
    }
}
