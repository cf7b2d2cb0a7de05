/*
 * Handles a tap on a row of the directory popup. It moves the selected flag from the previously
 * selected row to the tapped one and refreshes both rows' radio buttons if they are on screen. If
 * the popup has a listener, it also posts an ActionRunnable for the chosen directory through
 * ThreadUtils with a delay of 400.
 */
package image.select;

import android.view.View;

import app.config.Logger;
import data.resource.ActionRunnable;
import util.ThreadUtils;

public final class DirClickListener implements View.OnClickListener {

    public final ImageDirPopup.DirAdapter adapter;
    public final int position;
    public final ImageDirPopup.DirInfo dirInfo;

    public DirClickListener(ImageDirPopup.DirAdapter adapter, int position, ImageDirPopup.DirInfo dirInfo) {
        this.adapter = adapter;
        this.position = position;
        this.dirInfo = dirInfo;
    }

    @Override
    public void onClick(View v) {
        ImageDirPopup popup = adapter.getPopup();
        Logger.debug(ImageDirPopup.TAG, "position: " + position + ", lastPosition: " + adapter.selectedPosition
                + ", list view child count: " + popup.listView.getChildCount());
        int lastPosition = adapter.selectedPosition;
        // The stored index is range-checked before it is used against items. Tapping the already
        // selected row skips the clear, so its flag is not switched off and back on.
        if (lastPosition >= 0 && lastPosition < adapter.items.size()) {
            if (position != lastPosition) {
                ((ImageDirPopup.DirInfo) adapter.items.get(lastPosition)).selected = false;
                adapter.updateCheckState(lastPosition, false);
            }
        }

        adapter.selectedPosition = position;
        ((ImageDirPopup.DirInfo) adapter.items.get(position)).selected = true;
        adapter.updateCheckState(position, true);

        if (popup.listener != null) {
            ThreadUtils.postDelayed(new ActionRunnable(9, adapter, dirInfo), 400);
        }
    }
}
