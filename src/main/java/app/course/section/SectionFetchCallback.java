/*
 * Handles the HTTP reply for a section's content JSON. A failed request is passed straight to the
 * listener, while a successful one is read and turned into a Section whose pages come from the
 * pageList array. The section is cached and handed to onSectionLoaded only if at least one page is
 * available; otherwise the listener gets a JSONException through onError.
 */
package app.course.section;

import app.download.HttpHelper;
import app.config.Logger;
import app.course.ui.SectionLoadCallback;
import app.download.BaseCallback;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.Call;
import okhttp3.Response;
import network.ErrorType;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SectionFetchCallback extends BaseCallback {
    public final SectionListener listener;
    /**
     * Url of the content JSON; its part before the last separator becomes the section's baseUrl.
     */
    public final String url;

    public SectionFetchCallback(SectionLoadCallback listener, String sectionContentJsonUrl) {
        this.listener = listener;
        this.url = sectionContentJsonUrl;
    }

    @Override
    public final void handleFailed2(Call call, Response response, ErrorType errorType, IOException e) {
        Intrinsics.checkNotNullParameter(errorType, "errorType");
        Intrinsics.checkNotNullParameter(e, "e");
        super.handleFailed2(call, response, errorType, e);
        this.listener.onError(errorType, e);
    }

    @Override
    public final void handleRealResponse2(Call call, Response response) {
        Page page;
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        super.handleRealResponse2(call, response);
        String body = HttpHelper.readBody(response);
        int sectionId = this.listener.getSectionId();
        int chapterId = this.listener.getChapterId();
        // base url: the json url without its last path segment
        String baseUrl = this.url;
        if (!baseUrl.isEmpty()) {
            // E.g. a/b/content.json gives a/b, and a url with no separator is kept whole.
            int lastIndexOf = baseUrl.lastIndexOf(File.separatorChar);
            if (lastIndexOf != -1) {
                baseUrl = baseUrl.substring(0, lastIndexOf);
            }
        }
        Intrinsics.checkNotNullExpressionValue(baseUrl, "getBaseUrl(sectionContentJsonUrl)");
        Section section = new Section(sectionId, chapterId, baseUrl);
        try {
            JSONArray optJSONArray = new JSONObject(body).optJSONArray("pageList");
            if (optJSONArray != null) {
                int length = optJSONArray.length();
                if (length > 0) {
                    int i = 0;
                    while (true) {
                        int i2 = i + 1;
                        // Each entry has its own try, so a malformed page is logged and skipped
                        // while the rest still load.
                        try {
                            JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                            if (optJSONObject != null) {
                                page = KotlinSupport.parsePage(optJSONObject, section);
                            } else {
                                page = null;
                            }
                        } catch (Throwable th) {
                            Logger.logError(th);
                            page = null;
                        }
                        if (page != null) {
                            section.pages.add(page);
                        }
                        if (i2 >= length) {
                            break;
                        }
                        i = i2;
                    }
                }
            }
        } catch (Throwable th2) {
            Logger.logError(th2);
        }
        // A section with no pages, or with none that pass Page.isAvailable, counts as invalid.
        boolean z = false;
        Iterator it = section.pages.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            } else if (((Page) it.next()).isAvailable()) {
                z = true;
                break;
            }
        }
        if (z) {
            // The section is cached before the listener is called, so the listener can already
            // find it by serial.
            SectionCache.sections.put(Integer.valueOf(section.serial), section);
            this.listener.onSectionLoaded(section);
            return;
        }
        // No ErrorType applies here, so null is passed along with the exception.
        this.listener.onError(null, new JSONException("section data is invalid!"));
    }
}
