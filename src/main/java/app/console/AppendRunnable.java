/*
 * Appends a chunk of program output to the Java console view on the calling thread. Before
 * appending, it trims the oldest text so the buffer leaves room for the new chunk, and puts a red
 * notice where the text was removed. The chunk is then appended either unstyled or in red. The
 * view's inputStart offset is moved each time so it still marks where user input begins after the
 * output.
 */
package app.console;

import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.pelvimex.vide_terminal.java.JavaConsoleView;
import com.prinovik.pycoding.R;

import c9.m_2;

public final class AppendRunnable implements Runnable {

    public final JavaConsoleView view;

    public final String text;

    /**
     * True appends the text unstyled; false colours the whole chunk red (-65536 is opaque red)
     * with an exclusive-exclusive span (flag 33).
     */
    public final boolean plain;

    public AppendRunnable(JavaConsoleView view, String str, boolean z) {
        this.view = view;
        this.text = str;
        this.plain = z;
    }

    @Override
    public final void run() {
        JavaConsoleView console = this.view;
        String str = this.text;
        // Keep the console below 80000 characters by dropping the earliest content.
        if (!TextUtils.isEmpty(str)) {
            int length = str.length();
            Editable editableText = console.getEditableText();
            // Room left for old text once the new chunk fits. Example: a 1000-char chunk with
            // 79500 chars shown gives keepLength 79000 and removeLength 500.
            int keepLength = 80000 - length;
            if (editableText != null && editableText.length() > keepLength) {
                // A chunk of 80000 chars or more leaves no room at all, so everything is wiped and
                // input restarts at offset 0.
                if (keepLength <= 0) {
                    editableText.clear();
                    console.inputStart = 0;
                } else {
                    String tips = m_2.getString(R.string.java_console_earlier_content_striped_tips);
                    SpannableString tipsString = new SpannableString(tips);
                    tipsString.setSpan(new ForegroundColorSpan(-65536), 0, tipsString.length(), 33);
                    int removeLength = editableText.length() - keepLength;
                    if (removeLength > 0) {
                        editableText.replace(0, removeLength, tipsString);
                        // inputStart moves back by the removed count, then forward by the notice
                        // length, because the notice now sits where the removed head was.
                        int remainingStart = console.inputStart - removeLength;
                        console.inputStart = tipsString.length() + remainingStart;
                    }
                }
            }
        }
        if (this.plain) {
            this.view.append(this.text);
        } else {
            JavaConsoleView view = this.view;
            SpannableString spannableString = new SpannableString(this.text);
            spannableString.setSpan(new ForegroundColorSpan(-65536), 0, spannableString.length(), 33);
            view.append(spannableString);
        }
        // Advanced after every append, including empty text, so typed input is always read from
        // after the latest output.
        this.view.inputStart += this.text.length();
    }
}
