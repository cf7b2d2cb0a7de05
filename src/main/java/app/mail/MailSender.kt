package app.mail

import diagnostics.c_2
import diagnostics.d
import diagnostics.f_2
import diagnostics.k_2
import diagnostics.l_2
import diagnostics.o_2
import diagnostics.q
import diagnostics.r_2
import androidx.fragment.app.t_2
import f9.n
import yc.j_2
import yc.m_2
import yc.v

import android.text.Html
import android.text.Spanned

import java.io.UnsupportedEncodingException
import java.util.Properties

object MailSender {

    class SmtpAuthenticator(
        var username: String?,
        var password: String?
    ) : t_2() {
        override fun n(): yc.r_2?{
            return yc.r_2(username, password)
        }
    }

    fun sendMail(mail: Mail): k_2{
        val prop = Properties()
        prop.put("mail.smtp.host", mail.mailServerHost)
        prop.put("mail.smtp.port", mail.mailServerPort)
        // Authentication is always requested; SmtpAuthenticator supplies fromAddress as the
        // username, so sender and login must match.
        prop.put("mail.smtp.auth", "true")
        prop.put("mail.smtp.ssl.enable", mail.openSSL)
        // The socket factory class is only set when SSL is enabled; otherwise no factory property
        // is added.
        if (mail.openSSL){
            prop.put("mail.smtp.socketFactory.class", mail.sslFactory)
        }
        val auth = SmtpAuthenticator(mail.fromAddress, mail.password)
        val sendSession = v.b(prop, auth)
        val message = k_2(sendSession)
        message.j("From", o_2.i(
            6,
            f_2(mail.fromAddress).toString()))
        val to = mail.toAddress.map { f_2(it) }.toTypedArray()
        message.y(
            j_2.a_2.d,
            to
        )
        val cc = mail.ccAddress.map { f_2(it) }.toTypedArray()
        message.y(
            j_2.a_2.e,
            cc
        )
        val bcc = mail.bccAddress.map { f_2(it) }.toTypedArray()
        message.y(
            j_2.a_2.f,
            bcc
        )

        message.A(mail.subject)
        val multiPart = l_2()
        var content = mail.content
        // Spanned text is converted to HTML markup so that it can be sent with the text/html type
        // below.
        if (content is Spanned){
            content = Html.toHtml(content)
        }
        val htmlPart = ad.j_2()
        // Content that is already a yc.o_2 is set directly; anything else is wrapped with an
        // explicit UTF-8 HTML type.
        if (content is yc.o_2){
            htmlPart.s(content)
        }else{
            htmlPart.t(javax.activation.c_2("text/html;charset=UTF-8", content))
        }
        multiPart.b(htmlPart)
        for (file in mail.attachFiles){
            val attachPart = ad.j_2()
            val source = javax.activation.f_2(file)
            val dataHandler = javax.activation.c_2(source)
            attachPart.t(dataHandler)
            var encodedFilename = o_2.h(dataHandler.f(), false)
            val splitLongFileNames = ad.j_2.i
            // When ad.j_2.i is set, the encoded name goes through o_2.h a second time, and an
            // encoding failure surfaces as m_2.
            if (splitLongFileNames && encodedFilename != null) {
                try {
                    encodedFilename =
                        o_2.h(encodedFilename, false)
                } catch (e: UnsupportedEncodingException) {
                    throw m_2("Can't encode filename", e)
                }
            }
            // An existing Content-Disposition header is kept and extended; "attachment" is used
            // only when none is present.
            val disp = ad.c_2(
                attachPart.l(
                    "Content-Disposition",
                    null
                ) ?: "attachment"
            )
            val defaultCharset = o_2.k()
            // Creates the parameter list when absent, so the `!!` accesses below cannot throw.
            disp.b = disp.b ?: q()
            if (splitLongFileNames) {
                val value = q.a_2()
                value.a = encodedFilename
                disp.b!!.a["filename"] = value
            } else {
                disp.b!!.i(
                    "filename",
                    encodedFilename,
                    defaultCharset
                )
            }

            attachPart.j("Content-Disposition", disp.toString())

            // The Content-Type "name" parameter is rewritten only when ad.j_2.h is set. If r_2 is
            // thrown while parsing, the header stays as it was.
            if (ad.j_2.h) {
                val contentTypeValue =
                    n.a(
                        attachPart,
                        attachPart.l("Content-Type", null)
                    )
                if (contentTypeValue != null) {
                    try {
                        val contentType =
                            d(contentTypeValue)
                        contentType.c = contentType.c ?: q()
                        if (splitLongFileNames) {
                            val value = q.a_2()
                            value.a = encodedFilename
                            contentType.c!!.a["name"] = value
                        } else {
                            contentType.c!!.i(
                                "name",
                                encodedFilename,
                                defaultCharset
                            )
                        }

                        attachPart.j("Content-Type", contentType.toString())
                    } catch (e: r_2) {
                        // ignore it
                    }

                }
            }
            multiPart.b(attachPart)
        }

        // "mixed" lets the HTML body and each attachment travel as independent parts.
        synchronized (multiPart) { // switch the multipart subtype to mixed
            multiPart.b = ad.d(multiPart.b).apply {
                b = "mixed"
            }.toString()
        }

        val multiPartType = synchronized (multiPart) {
            multiPart.b
        }
        message.x(javax.activation.c_2(multiPartType, multiPart))
        synchronized (multiPart) {
            // The back-reference to the message is set after the content is assigned, under the
            // same lock as the subtype change.
            multiPart.c = message
        }
        message.w()
        return message
    }
}
