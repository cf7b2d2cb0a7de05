package classfile;

import lists.ArrayBackedList;

/**
 * A list of sections.
 */
public final class SectionList extends ArrayBackedList {

    /**
     * Constructs an instance.
     *
     * @param bufferSize the number of elements in the buffer
     */
    public SectionList(int bufferSize) {
        // Only passes the element count to ArrayBackedList.
        super(bufferSize);
    }
}
