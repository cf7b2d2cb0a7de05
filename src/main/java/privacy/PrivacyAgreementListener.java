package privacy;

import util.ListenerList;

/** Hears the user's answer to the privacy agreement (PrivacyGate dispatches it). */
public interface PrivacyAgreementListener extends ListenerList.Listener {

    void onAgreed();

    void onRejected();
}
