package event;

import app.course.CourseUpdateListener;
import util.ListenerList;

/** Tells the course listeners that a course's furthest learned section moved on. */
public final class SectionLearnedEvent implements ListenerList.ListenerAction<CourseUpdateListener> {

    public final int courseId;

    public final int sectionId;

    public SectionLearnedEvent(int courseId, int sectionId) {
        this.courseId = courseId;
        this.sectionId = sectionId;
    }

    @Override
    public final void call(CourseUpdateListener listener) {
        listener.onCourseUpdated();
    }
}
