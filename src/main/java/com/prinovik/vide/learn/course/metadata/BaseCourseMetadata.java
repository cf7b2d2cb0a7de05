/*
 * Base for the content blocks of a course section. Each block has a numeric type, a resourceId and
 * a map of JSON data. MetadataFactory picks the subclass from the type code and parses the block's
 * "data" object into that map. loadText serves text either inline from "text" or by downloading
 * "textUrl", resolved against the base URL that SectionCache holds for resourceId.
 */
package com.prinovik.vide.learn.course.metadata;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.text.TextCallback;
import callbacks.TextCallbackWrapper;

import app.config.Logger;
import app.course.section.SectionCache;
import app.data.ParamsMap;
import app.download.HttpHelper;
import java.util.Collections;
import observer.AppConfig;
import util.JsonUtils;

import java.util.Map;

import org.json.JSONObject;

public abstract class BaseCourseMetadata {

    public int type;
    /**
     * Key into SectionCache.sections; -1 by default.
     */
    public int resourceId = -1;
    @Nullable
    public Map<String, ? extends Object> data;

    public boolean isProblem() {
        return false;
    }

    /**
     * Non-empty inline "text" is passed to the callback at once, on the calling thread. Otherwise
     * the text is fetched over HTTP and arrives through the callback later. A missing textUrl is
     * requested as combineStaticResUrl of an empty string.
     */
    public final void loadText(@NonNull TextCallback callback) {
        Map<String, ? extends Object> data;
        var obj = (data = this.data) == null ? null : data.get("text");
        var text = obj instanceof String ? (String)obj : null;
        if (text != null && text.length() != 0) {
            callback.onTextLoaded(text);
        } else {
            data = this.data;
            var textUrlObj = data == null ? null : data.get("textUrl");
            var textUrl = textUrlObj instanceof String ? (String)textUrlObj : null;
            HttpHelper.get(this.combineStaticResUrl(textUrl == null ? "" : textUrl), new TextCallbackWrapper(callback));
        }
    }

    @NonNull
    public final String combineStaticResUrl(String url) {
        var section = SectionCache.sections.get(this.resourceId);
        String fixedBaseUrl;
        // If no section is cached for resourceId, or it has no baseUrl, an empty base is passed
        // on.
        var baseUrl = section == null || (fixedBaseUrl = section.baseUrl) == null ? "" : fixedBaseUrl;
        return AppConfig.tryCombineStaticResUrl(baseUrl, url);
    }

    public static final class MetadataFactory {
        @Nullable
        public static BaseCourseMetadata create(int type, @NonNull JSONObject data) {
            BaseCourseMetadata obj;
            switch (type) {
            case 1:
                obj = new Title();
                break;
            case 2:
                obj = new HtmlText();
                break;
            case 3:
                obj = new Image();
                break;
            case 4:
                obj = new CodeBlock();
                break;
            case 5:
                obj = new CautionText();
                break;
            case 6:
                obj = new FillBlankProblem();
                break;
            case 7:
                obj = new SelectFillBlankProblem();
                break;
            case 8:
                obj = new SelectProblem();
                break;
            case 9:
                obj = new RearrangeProblem();
                break;
            case 10:
                obj = new ProgramProblem();
                break;
            case 11:
                obj = new ProblemDescribe();
                break;
            default:
                obj = null;
            }
            if (obj != null) {
                obj.type = type;
                Map result;
                try {
                    JSONObject dataObj = data.optJSONObject("data");
                    if (dataObj != null) {
                        String jsonStr = dataObj.toString();
                        // JSONObject.toString returns null when it cannot encode the object, and
                        // "{}" lets parsing go on with an empty result.
                        if (jsonStr == null) {
                            jsonStr = "{}";
                        }
                        var string = jsonStr;
                        Map parsed = (Map) JsonUtils.fromJsonType(string, new ParamsMap().getType());
                        result = parsed == null ? Collections.emptyMap() : parsed;
                    } else {
                        result = Collections.emptyMap();
                    }
                } catch (Throwable e) {
                    // Any parse error is logged and swallowed, leaving an empty map.
                    Logger.logException(e);
                    result = Collections.emptyMap();
                }
                obj.data = result;
            }
            return obj;
        }
    }

}
