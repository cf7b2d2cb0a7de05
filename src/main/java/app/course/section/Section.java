/*
 * Holds one parsed course section: its ids, the base url for its content and its ordered pages.
 */
package app.course.section;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class Section {
    public static final AtomicInteger serialCounter = new AtomicInteger(0);
    public final String baseUrl;
    public final int chapterId;
    public final ArrayList pages = new ArrayList();
    public final int sectionId;
    public final int serial;

    public Section(int sectionId, int chapterId, String baseUrl) {
        this.sectionId = sectionId;
        this.chapterId = chapterId;
        this.baseUrl = baseUrl;
        // The serial comes from a process-wide counter, so the first section gets 1 and each later
        // one a higher value; SectionCache keys on it.
        this.serial = serialCounter.incrementAndGet();
    }

    public final Page getPage(int position) {
        // Out-of-range positions, including negatives, give null rather than throwing.
        return (position < 0 || position >= getPageCount()) ? null : (Page) this.pages.get(position);
    }

    public final int getPageCount() {
        return this.pages.size();
    }
}
