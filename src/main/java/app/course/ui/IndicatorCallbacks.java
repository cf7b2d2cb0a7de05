/*
 * One callback object serves three roles, and owner and data mean something different in each. For
 * tab setup, owner is the page indicator view and data is the Section. For bitmap loading, owner
 * is an ImageDirPopup.DirAdapter and data is its DirViewHolder. The option report passes both on
 * in a diagnostic. Each method casts for its own role, so an instance built for one role throws
 * ClassCastException in another.
 */
package app.course.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.prinovik.pycoding.R;
import com.prinovik.vide.learn.course.show.CourseContentPageIndicatorView;
import com.eldatia.basic.view.BasicImageView;

import com.sun.tools.javac.main.Option;
import com.sun.tools.javac.util.JCDiagnostic;
import app.course.section.Page;
import app.course.section.Section;
import app.ui2.DisplayUtils;
import app.reflect.Fields;
import image.select.BitmapLoadingTask;
import image.select.ImageDirPopup;
import util.ThreadUtils;

public final class IndicatorCallbacks implements TabLayoutMediator.TabConfigurationStrategy, BitmapLoadingTask.BitmapCallback {
    public final Object owner;
    public final Object data;

    public IndicatorCallbacks(Object owner, Object data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
        CourseContentPageIndicatorView indicatorView = (CourseContentPageIndicatorView) owner;
        Section sectionContent = (Section) data;
        Context context = indicatorView.getContext();
        BasicImageView iconView = new BasicImageView(context);
        // A page of type 2 gets the problem icon; any other type, or a null page, gets the content
        // icon.
        Page page = sectionContent.getPage(position);
        iconView.setImageDrawable(c9.m_2.getDrawable(page != null && page.type == 2 ? R.drawable.ic_course_problem_tab : R.drawable.ic_course_content_tab));
        // The icon is a 16 dp square.
        ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(DisplayUtils.dpSize16, DisplayUtils.dpSize16);
        iconView.setLayoutParams(lp);
        // setCustomView also refreshes the tab's view when it has one.
        tab.setCustomView(iconView);
    }

    // javac's Arguments.ErrorReporter (owner: Arguments, data: its Target) is package-private, so
    // this class can't declare it; the report goes through Arguments.reportDiag.
    public void onOptionNotAllowed(Option o) {
        // The error diagnostic carries the option and data as its arguments under the
        // option.not.allowed.with.target key.
        Fields.call(owner, "reportDiag", new JCDiagnostic.Error("compiler", "option.not.allowed.with.target", o, data));
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        ImageDirPopup.DirAdapter adapter = (ImageDirPopup.DirAdapter) owner;
        ImageDirPopup.DirViewHolder holder = (ImageDirPopup.DirViewHolder) data;
        // The cover update is posted with a zero delay instead of running inside the loader's
        // callback.
        ThreadUtils.postDelayed(() -> adapter.updateCover(holder, bitmap), 0);
    }
}
