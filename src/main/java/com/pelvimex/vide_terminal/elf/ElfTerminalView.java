/*
 * Terminal view that adds nothing of its own; it passes the context and attributes straight to
 * TerminalViewWithDefaults.
 */
package com.pelvimex.vide_terminal.elf;

import android.content.Context;
import android.util.AttributeSet;

import terminal.ui.TerminalViewWithDefaults;

public final class ElfTerminalView extends TerminalViewWithDefaults {

    public ElfTerminalView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

}
