package javac.wrapper;

import java.util.Locale;

import w9.v;

public interface LocalizedMessage {
    String localize(Locale locale, v messages);

    /**
     * Message without arguments. toString returns the same key used for the lookup.
     */
    static final class NoArgsMessage implements LocalizedMessage {
        @Override
        public String localize(final Locale locale, final v messages) {
            return messages.c(locale, "compiler.misc.no.args");
        }

        @Override
        public String toString() {
            return "compiler.misc.no.args";
        }
    }
}
