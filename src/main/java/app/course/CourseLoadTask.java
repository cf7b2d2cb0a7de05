/*
 * Fetches one course's info off the calling thread and reports the outcome to the listener. A
 * non-null first element in the pair from syncLoadSingleCourseInfo means success and is passed on
 * as the CourseInfo. Otherwise the recorded failure type is reported.
 */
package app.course;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import app.loading2.LoadFailedType;

import com.prinovik.vide.learn.course.CourseInfo;

public final class CourseLoadTask implements Runnable {
    public final int courseId;
    public final String courseUrl;
    public final CourseLoadListener loadListener;

    public CourseLoadTask(int i, String str, CourseLoadListener courseLoadListener) {
        this.courseId = i;
        this.courseUrl = str;
        this.loadListener = courseLoadListener;
    }

    @Override
    public final void run() {
        CourseLoadListener courseLoadListener = this.loadListener;
        Intrinsics.checkNotNullParameter(courseLoadListener, "$loadListener");
        Pair result = CourseManager.syncLoadSingleCourseInfo(this.courseId, this.courseUrl);
        Object obj = result.getFirst();
        if (obj == null) {
            LoadFailedType loadFailedType;
            LoadFailedType loadFailedType2 = (LoadFailedType) result.getSecond();
            // The failure type can be null while there is also no CourseInfo, for example when the
            // request completed but the body did not parse. That case is reported as DATA_ERROR.
            if (loadFailedType2 == null) {
                loadFailedType = LoadFailedType.DATA_ERROR;
            } else {
                loadFailedType = loadFailedType2;
            }
            courseLoadListener.onLoadFailed(loadFailedType);
            return;
        }
        courseLoadListener.onLoadSucceeded((CourseInfo) obj);
    }
}
