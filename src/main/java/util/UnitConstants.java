/*
 * Holds the pixel size of one dp, computed once when the class loads.
 */
package util;

import app.ui2.DisplayUtils;

/**
 * unit constants value
 */
public final class UnitConstants {

    public static final int ONE_DP_PX = DisplayUtils.dpToPx(1);

}
