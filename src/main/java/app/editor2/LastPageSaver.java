/*
 * Records each newly selected ViewPager2 page by writing its position to the shared MMKV store
 * under MainActivity_LastOpenedPageIndex, overwriting the value stored before.
 */
package app.editor2;

import androidx.viewpager2.widget.ViewPager2;

import app.config.Logger;
import com.tencent.mmkv.MMKV;
import observer.AppConfig;

public final class LastPageSaver extends ViewPager2.OnPageChangeCallback {

    public final String keyPrefix = "MainActivity";

    @Override
    public final void onPageSelected(int position) {
        Logger.debug("LastOpenedPageRestorer", "onPageSelected() called with: position = " + position);
        String lastPageKey = keyPrefix + "_LastOpenedPageIndex";
        MMKV kvIns = AppConfig.kvIns;
        kvIns.encode(lastPageKey, position);
    }
}
