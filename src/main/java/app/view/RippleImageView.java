/*
 * Image view that sets the ripple_background_without_border drawable, obtained through m_2, as its
 * background when it is created.
 */
package app.view;

import android.content.Context;

import com.prinovik.pycoding.R;
import com.eldatia.basic.view.BasicImageView;

import c9.m_2;

public final class RippleImageView extends BasicImageView {
    public RippleImageView(Context context) {
        super(context);
        setBackground(m_2.getDrawable(R.drawable.ripple_background_without_border));
    }
}
