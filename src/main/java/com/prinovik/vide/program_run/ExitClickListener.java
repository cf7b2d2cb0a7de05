/*
 * Closes the activity held in SDLActivity.mSingleton when the dialog button is clicked, whatever
 * the button or dialog.
 */
package com.prinovik.vide.program_run;

import android.content.DialogInterface;

import org.libsdl.app.SDLActivity;

public final class ExitClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        SDLActivity.mSingleton.finish();
    }
}
