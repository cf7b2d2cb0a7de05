/*
 * Runs refreshLanguage for one language once the document list request finishes, whether it
 * succeeded or failed, and passes onlyIfMissing through unchanged.
 */
package apidocs;

import kotlin.jvm.internal.Intrinsics;

import app.loading2.LoadFailedType;

import app.compile.Language;

public final class ApiDocLoadCallback implements ApiDocLoader.ApiDocCallback {
    public final Language language;
    public final boolean onlyIfMissing;

    public ApiDocLoadCallback(Language language, boolean onlyIfMissing) {
        this.language = language;
        this.onlyIfMissing = onlyIfMissing;
    }

    @Override
    public void onError(LoadFailedType loadFailedType) {
        // After a failure the list cache may still be empty; refreshLanguage then finds no loader
        // and does nothing.
        ApiDocLoader.ApiDocLoaderHelper.refreshLanguage(language, onlyIfMissing);
    }

    @Override
    public void onSuccess(ApiDocList apiDocList) {
        Intrinsics.checkNotNullParameter(apiDocList, "apiDocListItem");
        ApiDocLoader.ApiDocLoaderHelper.refreshLanguage(language, onlyIfMissing);
    }
}
