/*
 * Callback for the settings download: it reads and logs the response body, parses it as JSON, and
 * imports it into GlobalSettings only when its __SETTING_VERSION__ is newer than the stored one.
 */
package editor.settings;

import kotlin.jvm.internal.Intrinsics;

import app.download.BaseCallback;
import app.download.HttpHelper;

import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Response;

import app.config.Logger;
import app.task.DataReporter;
import keyvalue.BasicKeyValue;

public final class SettingsResponseHandler extends BaseCallback
{
    @Override
    public final void handleRealResponse2(Call call, Response response) {
        Throwable e;
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        super.handleRealResponse2(call, response);
        final String body = HttpHelper.readBody(response);

        Logger.E("GlobalSettings", Intrinsics.stringPlus("realResponse() called with: settingsJson = ", body));

        try{
            final BasicKeyValue settings = GlobalSettings.INSTANCE;
            settings.getClass();
            final JSONObject jsonObject = new JSONObject(body);
            final int int1 = jsonObject.optInt("__SETTING_VERSION__", 0);
            // Both versions default to 0. With 3 stored, a body carrying 5 is imported and 5 is
            // saved, while 3 or less is ignored. The version is written after importJson, so a
            // failed import keeps the old one.
            if(settings.getIntValue2(0, "__SETTING_VERSION__") < int1){
                settings.importJson(jsonObject);
                settings.setIntValue(int1, "__SETTING_VERSION__");
            }
        }catch (Throwable th1) {
            e = th1;
            DataReporter.reportException(e);
            return;
        }
    }
}
