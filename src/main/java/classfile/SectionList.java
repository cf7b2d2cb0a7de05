package classfile;

import com.android.dx.util.FixedSizeList;

/**
 * A list of sections.
 */
public final class SectionList extends FixedSizeList {

    /**
     * Constructs an instance.
     *
     * @param bufferSize the number of elements in the buffer
     */
    public SectionList(int bufferSize) {
        // Only passes the element count to FixedSizeList.
        super(bufferSize);
    }
}
