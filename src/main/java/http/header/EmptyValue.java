/*
 * A FixedSizeList subclass whose shared EMPTY instance has zero elements.
 */
package http.header;

import com.android.dx.util.FixedSizeList;

public final class EmptyValue extends FixedSizeList {

    public static final EmptyValue EMPTY = new EmptyValue(0);

    public EmptyValue(int dummy) {
        super(dummy);
    }
}
