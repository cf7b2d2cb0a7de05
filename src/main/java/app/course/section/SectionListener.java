package app.course.section;

import network.ErrorType;

/**
 * Receives the outcome of a section fetch and supplies its ids.
 */
public interface SectionListener {
    void onError(ErrorType errorType, Throwable th);

    void onSectionLoaded(Section section);

    int getChapterId();

    int getSectionId();
}
