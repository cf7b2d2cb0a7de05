/*
 * Message that yields its text for a locale from JavacMessages; NoArgsMessage looks up the
 * compiler.misc.no.args key, and its toString returns that key itself.
 */
package javac.wrapper;

import java.util.Locale;

import com.sun.tools.javac.util.JavacMessages;

public interface LocalizedMessage {
    String localize(Locale locale, JavacMessages messages);

    static final class NoArgsMessage implements LocalizedMessage {
        @Override
        public String localize(final Locale locale, final JavacMessages messages) {
            return messages.getLocalizedString(locale, "compiler.misc.no.args");
        }

        @Override
        public String toString() {
            return "compiler.misc.no.args";
        }
    }
}
