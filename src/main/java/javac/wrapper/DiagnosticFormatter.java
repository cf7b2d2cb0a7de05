/*
 * Formats javac diagnostics into a full or short message for a locale, and declares option enums
 * for verbosity level and truncation mode.
 */
package javac.wrapper;

import java.util.Locale;

public interface DiagnosticFormatter<D extends javax.tools.Diagnostic<?>> {
    String formatMessage(D diagnostic, Locale locale);

    String formatShort(D diagnostic, Locale locale);

    FormatterOptions getOptions();

    public static interface FormatterOptions {
        public static enum VerbosityLevel {
            SUMMARY,
            DETAILS,
            SOURCE,
            SUBDIAGNOSTICS,
            JLS;

        }

        public static enum TruncationMode {
            DEPTH,
            LENGTH;

        }

    }

}
