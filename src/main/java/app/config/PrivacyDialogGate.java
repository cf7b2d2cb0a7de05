/*
 * Singleton PrivacyGate that GlobalConfig installs as the privacy handler.
 */
package app.config;

/**
 * 管理用户隐私协议同意状态
 */
public final class PrivacyDialogGate extends PrivacyGate {

    public final static PrivacyDialogGate INSTANCE = new PrivacyDialogGate();

}
