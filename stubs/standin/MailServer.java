/*
 * Stand-in for the feedback mail's SMTP server (the host and port that
 * app/feedback/ui/FeedbackClickListener names, which can't be reached here). SMTP over SSL on
 * 127.0.0.1 (a free port) with a certificate it makes with the JDK's keytool when it starts; any
 * login is accepted; each message it receives is stored as a file (the message as sent) under
 * target/mail/. Each command is printed (not the login's words, not the message).
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class MailServer implements AutoCloseable {

    /** Where the messages go, relative to the project folder that Maven runs in. */
    public static final File DIR = new File("target/mail");
    private static final char[] PASSWORD = "standin".toCharArray();

    /** Its key and self-signed certificate (CN and IP 127.0.0.1), for a client to trust. */
    public final KeyStore keys;
    /** The message files stored, in the order received. */
    public final List<File> messages = new CopyOnWriteArrayList<>();
    private final ServerSocket server;

    private MailServer() throws Exception {
        DIR.mkdirs();
        File store = new File(DIR.getParentFile(), "standin-mail.p12");
        store.delete();
        Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                "-genkeypair", "-alias", "mail", "-keyalg", "RSA", "-validity", "30", "-dname", "CN=127.0.0.1",
                "-ext", "SAN=ip:127.0.0.1", "-storetype", "PKCS12", "-keystore", store.getPath(),
                "-storepass", new String(PASSWORD)).inheritIO().start();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool could not make the certificate");
        }
        keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);
        server = ssl.getServerSocketFactory().createServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    Thread session = new Thread(() -> session(socket), "mail stand-in session");
                    session.setDaemon(true);
                    session.start();
                } catch (IOException closed) {
                    return;
                }
            }
        }, "mail stand-in");
        accept.setDaemon(true);
        accept.start();
    }

    public static MailServer start() throws Exception {
        return new MailServer();
    }

    public int port() {
        return server.getLocalPort();
    }

    /** One client's SMTP conversation (RFC 5321, with AUTH LOGIN and PLAIN). */
    private void session(Socket socket) {
        try (Socket client = socket;
             BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1))) {
            OutputStream out = client.getOutputStream();
            reply(out, "220 127.0.0.1 ESMTP mail stand-in");
            for (String line; (line = in.readLine()) != null; ) {
                String command = line.toUpperCase(Locale.ROOT);
                System.out.println("[mail] " + (command.startsWith("AUTH") ? "AUTH ..." : line));
                if (command.startsWith("EHLO")) {
                    reply(out, "250-127.0.0.1\r\n250-AUTH LOGIN PLAIN\r\n250 8BITMIME");
                } else if (command.startsWith("AUTH LOGIN")) {
                    // user name (unless given on the line) and password, each asked for; any is accepted
                    if (line.trim().split(" +").length < 3) {
                        reply(out, "334 VXNlcm5hbWU6");
                        in.readLine();
                    }
                    reply(out, "334 UGFzc3dvcmQ6");
                    in.readLine();
                    reply(out, "235 2.7.0 Accepted");
                } else if (command.startsWith("AUTH PLAIN")) {
                    if (line.trim().split(" +").length < 3) {
                        reply(out, "334 ");
                        in.readLine();
                    }
                    reply(out, "235 2.7.0 Accepted");
                } else if (command.startsWith("DATA")) {
                    reply(out, "354 End with <CR><LF>.<CR><LF>");
                    StringBuilder message = new StringBuilder();
                    for (String text; (text = in.readLine()) != null && !text.equals("."); ) {
                        message.append(text.startsWith(".") ? text.substring(1) : text).append("\r\n");
                    }
                    File file = new File(DIR, System.currentTimeMillis() + "-" + (messages.size() + 1) + ".eml");
                    Files.write(file.toPath(), message.toString().getBytes(StandardCharsets.ISO_8859_1));
                    messages.add(file);
                    System.out.println("[mail] stored " + file.getPath());
                    reply(out, "250 2.0.0 Stored");
                } else if (command.startsWith("QUIT")) {
                    reply(out, "221 2.0.0 Bye");
                    return;
                } else if (command.startsWith("HELO") || command.startsWith("MAIL") || command.startsWith("RCPT")
                        || command.startsWith("RSET") || command.startsWith("NOOP")) {
                    reply(out, "250 2.0.0 OK");
                } else {
                    reply(out, "502 5.5.1 Not implemented");
                }
            }
        } catch (IOException e) {
            System.out.println("[mail] session ended: " + e);
        }
    }

    private static void reply(OutputStream out, String text) throws IOException {
        out.write((text + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
    }

    @Override
    public void close() throws IOException {
        server.close();
    }
}
