package privacy;

/** A PrivacyAgreementListener for those that act on one answer only; the other is ignored. */
public abstract class PrivacyAgreementAdapter implements PrivacyAgreementListener {

    @Override
    public void onAgreed() {
    }

    @Override
    public void onRejected() {
    }
}
