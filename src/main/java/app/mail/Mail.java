/*
 * Holds the data for one outgoing email: server host and port, sender and password, three
 * recipient lists, subject, body, attachments, and SSL settings. equals, hashCode and toString all
 * cover every one of the twelve fields, so two instances with equal fields compare equal and hash
 * alike.
 */
package app.mail;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class Mail {

    public String mailServerHost = "";   // 发件人的邮箱的 SMTP 服务器地址
    public String mailServerPort = "";     // SMTP 服务器端口
    public String fromAddress = "";         // 发件人邮箱
    public String password = "";       // 密码
    public ArrayList<String> toAddress = new ArrayList<>();    // 收件人邮箱
    /**
     * The cc and bcc lists start empty, like toAddress, and are compared element by element by
     * ArrayList.equals.
     */
    public ArrayList<String> ccAddress = new ArrayList<>();
    public ArrayList<String> bccAddress = new ArrayList<>();
    public String subject = "";

    /**
     * Compared by the CharSequence's own equals, so a String body and a StringBuilder holding the
     * same characters are not equal.
     */
    public CharSequence content = "";
    public ArrayList<java.io.File> attachFiles = new ArrayList<>();

    public boolean openSSL = false;
    /**
     * Holds a socket factory class name; openSSL starts as false alongside it.
     */
    public String sslFactory = "javax.net.ssl.SSLSocketFactory";

    /**
     * Every field keeps its initializer value: empty strings, empty lists, openSSL false, and the
     * default factory name.
     */
    public Mail(Object o) {

    }

    public Mail() {
        throw null;
    }

	public java.lang.String toString() {
		return "Mail(mailServerHost=" + this.mailServerHost +
				", mailServerPort=" + this.mailServerPort +
				", fromAddress=" + this.fromAddress +
				", password=" + this.password +
				", toAddress=" + this.toAddress +
				", ccAddress=" + this.ccAddress +
				", bccAddress=" + this.bccAddress +
				", subject=" + this.subject +
				", content=" + this.content +
				", attachFiles=" + this.attachFiles +
				", openSSL=" + this.openSSL +
				", sslFactory=" + this.sslFactory + ')';
	}

	public final int hashCode() {
		// Folds the fields in declaration order with multiplier 31. For example, with running
		// value 1 and a next hash of 2, the step gives 1*31+2 = 33. Overflow wraps silently as int
		// arithmetic.
		int result = this.mailServerHost.hashCode();
		result = ((result * 31) + this.mailServerPort.hashCode());
		result = ((result * 31) + this.fromAddress.hashCode());
		result = ((result * 31) + this.password.hashCode());
		result = ((result * 31) + this.toAddress.hashCode());
		result = ((result * 31) + this.ccAddress.hashCode());
		result = ((result * 31) + this.bccAddress.hashCode());
		result = ((result * 31) + this.subject.hashCode());
		result = ((result * 31) + this.content.hashCode());
		result = ((result * 31) + this.attachFiles.hashCode());
		// The boolean adds 1 for true and 0 for false.
		result = ((result * 31) + (this.openSSL ? 1 : 0));
		result = ((result * 31) + this.sslFactory.hashCode());
		return result;
	}

	public final boolean equals(Object other) {
		if (this == other)
			return true;
		// Mail is final, so instanceof admits only Mail objects and equality stays symmetric.
		if (!(other instanceof Mail))
			return false;
		Mail mail = (Mail) other;
		// Intrinsics.areEqual treats two nulls as equal and otherwise calls equals on the first
		// value.
		if (!Intrinsics.areEqual(this.mailServerHost, mail.mailServerHost))
			return false;
		if (!Intrinsics.areEqual(this.mailServerPort, mail.mailServerPort))
			return false;
		if (!Intrinsics.areEqual(this.fromAddress, mail.fromAddress))
			return false;
		if (!Intrinsics.areEqual(this.password, mail.password))
			return false;
		if (!Intrinsics.areEqual(this.toAddress, mail.toAddress))
			return false;
		if (!Intrinsics.areEqual(this.ccAddress, mail.ccAddress))
			return false;
		if (!Intrinsics.areEqual(this.bccAddress, mail.bccAddress))
			return false;
		if (!Intrinsics.areEqual(this.subject, mail.subject))
			return false;
		if (!Intrinsics.areEqual(this.content, mail.content))
			return false;
		if (!Intrinsics.areEqual(this.attachFiles, mail.attachFiles))
			return false;
		if (this.openSSL != mail.openSSL)
			return false;
		if (!Intrinsics.areEqual(this.sslFactory, mail.sslFactory))
			return false;
		return true;
	}
}
