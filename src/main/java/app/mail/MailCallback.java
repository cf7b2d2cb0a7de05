/*
 * Reports the outcome of a mail send: onSuccess2 carries no data, and onError2 carries the
 * failure.
 */
package app.mail;

public interface MailCallback {

    void onSuccess2();

    void onError2(Throwable e);

}
