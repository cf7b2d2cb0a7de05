/*
 * Background job that prepares CourseManager's shared storage and course URL table, then starts
 * loading one course for a listener. It sets the course files directory, opens the key-value store
 * only if none is open yet, and sets ready to true only when fetching the URL list recorded no
 * failure. Any error in these steps is logged and swallowed, so loadCourse still runs afterwards
 * and reports DATA_ERROR if no URL was recorded for the id.
 */
package app.course;

import com.tencent.mmkv.MMKV;

import c9.m_2;
import kotlin.jvm.internal.Intrinsics;
import app.config.Logger;

import java.io.File;

public final class CourseInitTask implements Runnable {
    public final int courseId;
    public final CourseLoadListener loadListener;

    public CourseInitTask(int i, CourseLoadListener courseLoadListener) {
        this.courseId = i;
        this.loadListener = courseLoadListener;
    }

    @Override
    public final void run() {
        int id = this.courseId;
        CourseLoadListener courseLoadListener = this.loadListener;
        Intrinsics.checkNotNullParameter(courseLoadListener, "$loadListener");
        String progressTextFormat = CourseManager.progressTextFormat;
        try {
            File file;
            if (m_2.hasCoursesDir()) {
                file = m_2.coursesDir;
            } else {
                file = null;
            }
            // A null directory throws here and lands in the catch below, so the store is not
            // opened.
            Intrinsics.checkNotNullExpressionValue(file, "getCoursesFileSaveDir()");
            CourseManager.courseFilesDir = file;
            if (CourseManager.kvStore == null) {
                File filesDir = CourseManager.courseFilesDir;
                if (filesDir == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("dataSaverFile");
                    throw null;
                }
                CourseManager.kvStore = MMKV.mmkvWithID("CourseManager", filesDir.getAbsolutePath());
            }
            CourseManager.ready = CourseManager.syncLoadCourseUrls().getSecond() == null;
        } catch (Throwable th) {
            Logger.error(th);
        }
        CourseManager.loadCourse(id, courseLoadListener);
    }
}
