/*
 * Shared map of loaded sections, keyed by their serial number.
 */
package app.course.section;

import java.util.concurrent.ConcurrentHashMap;

public final class SectionCache {
    public static final ConcurrentHashMap<Integer, Section> sections = new ConcurrentHashMap<>();
}
