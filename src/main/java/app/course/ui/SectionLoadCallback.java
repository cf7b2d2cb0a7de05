/*
 * Receives the result of loading a section for CourseSectionContentShowActivity and turns it into
 * that activity's loading state. The ids the loader asks for are read from the activity's fields
 * at each call. A section with pages hides the loading UI and is handed to the activity; an empty
 * section or an error shows a failure at the top.
 */
package app.course.ui;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prinovik.vide.learn.course.show.CourseSectionContentShowActivity;

import app.config.Logger;
import app.course.section.Section;
import app.course.section.SectionListener;
import app.loading2.LoadFailedType;
import app.loading2.LoadingUiType;
import network.ErrorType;
import util.ThreadUtils;

public final class SectionLoadCallback implements SectionListener {
    public final CourseSectionContentShowActivity activity;

    public SectionLoadCallback(CourseSectionContentShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getChapterId() {
        return activity.sectionId;
    }

    @Override
    public int getSectionId() {
        return activity.courseId;
    }

    @Override
    public void onSectionLoaded(@NonNull final Section content) {
        // A page count of zero or less counts as a data error, even though loading succeeded.
        boolean dataIsUnavailable = content.getPageCount() <= 0;
        if (dataIsUnavailable) {
            activity.showLoadFailed(LoadingUiType.PROGRESS_VIEW_AT_TOP_TYPE, LoadFailedType.DATA_ERROR);
            return;
        }
        activity.hideAllLoading();
        // The content is passed on through a zero-delay post after the loading UI is hidden,
        // rather than inside this callback.
        ThreadUtils.postDelayed(() -> activity.onSectionContentLoaded(content), 0);
    }

    @Override
    public void onError(@Nullable ErrorType errorType, @NonNull Throwable exception) {
        LoadFailedType loadFailedType;
        // With no error type there is nothing to convert, so it falls back to DATA_ERROR.
        // Otherwise the type is logged and converted through c9.m_2.toLoadFailedType.
        if (null == errorType) {
            loadFailedType = LoadFailedType.DATA_ERROR;
        } else {
            Logger.log("NetworkErrorToLoadFailed", "networkErrorToLoadFailed() called with: errorType = " + errorType);
            loadFailedType = c9.m_2.toLoadFailedType(errorType);
        }
        CourseSectionContentShowActivity hostActivity = activity;
        hostActivity.showLoadFailed(LoadingUiType.PROGRESS_VIEW_AT_TOP_TYPE, loadFailedType);
    }
}
