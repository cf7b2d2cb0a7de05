/*
 * Builds an SMTP MIME message from a Mail value. Session properties and the authenticator come
 * from its server and login fields. Recipients, subject, an HTML body part and one part per
 * attached file are then put into a mixed multipart. The message is finished with saveChanges and
 * returned without being sent, so the caller has to transmit it.
 */
package app.mail

import javax.activation.DataHandler
import javax.activation.FileDataSource
import javax.mail.Authenticator
import javax.mail.Message
import javax.mail.Multipart
import javax.mail.PasswordAuthentication
import javax.mail.Session
import javax.mail.internet.InternetAddress
import javax.mail.internet.MimeBodyPart
import javax.mail.internet.MimeMessage
import javax.mail.internet.MimeMultipart
import javax.mail.internet.MimeUtility

import android.text.Html
import android.text.Spanned

import java.io.UnsupportedEncodingException
import java.util.Properties

object MailSender {

    /**
     * Hands the stored username and password to the session whenever it asks for credentials,
     * which it does because mail.smtp.auth is "true".
     */
    class SmtpAuthenticator(
        var username: String?,
        var password: String?
    ) : Authenticator() {
        override fun getPasswordAuthentication(): PasswordAuthentication?{
            return PasswordAuthentication(username, password)
        }
    }

    fun sendMail(mail: Mail): MimeMessage{
        val prop = Properties()
        prop.put("mail.smtp.host", mail.mailServerHost)
        prop.put("mail.smtp.port", mail.mailServerPort)
        prop.put("mail.smtp.auth", "true")
        prop.put("mail.smtp.ssl.enable", mail.openSSL)
        if (mail.openSSL){
            // Set only when SSL is on.
            prop.put("mail.smtp.socketFactory.class", mail.sslFactory)
        }
        val auth = SmtpAuthenticator(mail.fromAddress, mail.password)
        val sendSession = Session.getInstance(prop, auth)
        val message = MimeMessage(sendSession)
        // fold's first argument is the number of characters already used on the header line, the
        // six of "From: ", so a long address wraps at the right column.
        message.setHeader("From", MimeUtility.fold(
            6,
            InternetAddress(mail.fromAddress).toString()))
        // Each string is parsed by InternetAddress, so a malformed address throws AddressException
        // here; an empty list leaves out that recipient header.
        val to = mail.toAddress.map { InternetAddress(it) }.toTypedArray()
        message.setRecipients(
            Message.RecipientType.TO,
            to
        )
        val cc = mail.ccAddress.map { InternetAddress(it) }.toTypedArray()
        message.setRecipients(
            Message.RecipientType.CC,
            cc
        )
        val bcc = mail.bccAddress.map { InternetAddress(it) }.toTypedArray()
        message.setRecipients(
            Message.RecipientType.BCC,
            bcc
        )

        message.subject = mail.subject
        val multiPart = MimeMultipart()
        var content = mail.content
        // Styled text becomes an HTML string so it fits the text/html part.
        if (content is Spanned){
            content = Html.toHtml(content)
        }
        val htmlPart = MimeBodyPart()
        // Content that is already a Multipart is set directly; anything else is wrapped with an
        // explicit UTF-8 HTML type.
        if (content is Multipart){
            htmlPart.setContent(content)
        }else{
            htmlPart.setContent(content, "text/html;charset=UTF-8")
        }
        multiPart.addBodyPart(htmlPart)
        // An empty list leaves the HTML part as the only body part.
        for (file in mail.attachFiles){
            val attachPart = MimeBodyPart()
            val source = FileDataSource(file)
            val dataHandler = DataHandler(source)
            attachPart.dataHandler = dataHandler
            // Sets the Content-Disposition "filename" (and the Content-Type "name") parameter from
            // the encoded file name; mail.mime.encodefilename encodes it once more.
            attachPart.fileName = MimeUtility.encodeText(dataHandler.name)
            multiPart.addBodyPart(attachPart)
        }

        multiPart.setSubType("mixed") // switch the multipart subtype to mixed

        // Sets the multipart as the content, with its type, and the message as its parent.
        message.setContent(multiPart)
        // Updates headers such as Content-Type and Message-ID to match the content before the
        // message is returned.
        message.saveChanges()
        return message
    }
}
