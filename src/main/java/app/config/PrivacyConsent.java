/*
 * Contract for checking, requesting and acting on the user's privacy agreement; PrivacyGate
 * implements it.
 */
package app.config;

import android.content.Context;

import app.garvira.BackgroundTask;
import app.titlebar.LoadCallback;

public interface PrivacyConsent {

    boolean isPrivacyAgreed();

    void requestPrivacyAgreement(Context context, LoadCallback loadCallback);

    void openUserAgreement(Context context);

    void openPrivacyPolicy(Context context);

    void runIfPrivacyAgreed(BackgroundTask backgroundTask);
}
