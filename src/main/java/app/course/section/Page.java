/*
 * Models one page of a course section, holding a numeric type, a list of course metadata items and
 * a locked flag, and decides whether the page is available. SectionFetchCallback keeps a section
 * only if at least one of its pages passes that check.
 */
package app.course.section;

import com.prinovik.vide.learn.course.metadata.BaseCourseMetadata;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IndexedValue;

import java.util.ArrayList;
import java.util.Iterator;

public final class Page {
    public final ArrayList items;
    public boolean locked;
    public final int type;

    /**
     * Type 1 is available whenever it has items, and type 2 only when some item reports
     * isProblem(). E.g. type 2 with items [lesson, problem] finds index 1 and returns true, while
     * type 1 with no items returns false.
     */
    public final boolean isAvailable() {
        boolean z = true;
        boolean z2 = this.type == 1;
        boolean z3 = !this.items.isEmpty();
        if (!z2 || !z3) {
            if (this.type != 2) {
                z = false;
            }
            if (z) {
                Iterator it = CollectionsKt.withIndex(this.items).iterator();
                int i = -1;
                while (true) {
                    Iterator indexingIterator = it;
                    if (!indexingIterator.hasNext()) {
                        break;
                    }
                    IndexedValue indexedValue = (IndexedValue) indexingIterator.next();
                    if (((BaseCourseMetadata) indexedValue.getValue()).isProblem()) {
                        i = indexedValue.getIndex();
                        break;
                    }
                }
                return i >= 0;
            } else {
                return false;
            }
        }
        return true;
    }

    public Page(int type) {
        this.type = type;
        this.items = new ArrayList();
    }
}
