/*
 * Opens a ProblemAnalyzeFragment dialog in the owner's child fragment manager. It passes the
 * analyze URL from the owner's problem metadata under the argument key that dialog reads.
 */
package app.course.ui;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.prinovik.pycoding.R;

import app.config.Logger;
import app.view.BasicClickListener;
import util.ToastUtils;

public final class AnalyzeEnterClickListener extends BasicClickListener {
    public final ProblemSectionFragment owner;

    public AnalyzeEnterClickListener(ProblemSectionFragment owner) {
        super(null);
        this.owner = owner;
    }

    @Override
    public void handleClick2(View v) {
        super.handleClick2(v);
        try {
            // The URL is empty when no problem item has been bound yet.
            String analyzeUrl = null == owner.problemMetadata ? "" : owner.problemMetadata.getAnalyzeUrl();
            ProblemAnalyzeFragment fragment = new ProblemAnalyzeFragment();
            Bundle arguments = fragment.getArguments();
            if (null == arguments) {
                arguments = new Bundle();
            }
            arguments.putString("key_problem_analyze_text_url", analyzeUrl);
            fragment.setArguments(arguments);
            FragmentManager fragmentManager = owner.getChildFragmentManager();
            // The hash code suffix gives each shown dialog its own tag.
            String tag = kotlin.jvm.internal.Intrinsics.stringPlus("CourseProblemAnalyzeFragment@", fragment.hashCode());
            fragment.show(fragmentManager, tag);
        } catch (Throwable e) {
            Logger.logThrowable(e);
            ToastUtils.showToastResId(R.string.data_error_tip);
        }
    }
}
