/*
 * Serves as the listener action that tells each PrivacyAgreementListener the user agreed;
 * PrivacyAgreeListener.onPositive dispatches it. It also holds three static arrays of scanner view
 * attribute ids, which call does not use. call casts each listener, so only
 * PrivacyAgreementListener objects may be in the list it is dispatched over.
 */
package app.config;

import com.prinovik.pycoding.R;

import privacy.PrivacyAgreementListener;

import util.ListenerList;

public final class ScannerAttrs implements ListenerList.ListenerAction {

    public static final int[] framingRectAttrs = {
            R.attr.zxing_framing_rect_height,
            R.attr.zxing_framing_rect_width,
            R.attr.zxing_preview_scaling_strategy,
            R.attr.zxing_use_texture_view,
    };

    public static final int[] viewfinderAttrs = {
            R.attr.zxing_possible_result_points,
            R.attr.zxing_result_view,
            R.attr.zxing_viewfinder_laser,
            R.attr.zxing_viewfinder_laser_visibility,
            R.attr.zxing_viewfinder_mask,
    };

    public static final int[] scannerLayoutAttrs = {
            R.attr.zxing_scanner_layout,
    };

    // 通知监听者用户已同意隐私协议
    @Override
    public void call(ListenerList.Listener listener) {
        ((PrivacyAgreementListener) listener).onAgreed();
    }
}
