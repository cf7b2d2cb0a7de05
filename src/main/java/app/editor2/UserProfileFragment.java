/*
 * Builds a profile screen of five tappable rows and routes each tap to another screen or an
 * external link. onViewCreated looks up each row, stores it in a field and attaches a
 * BasicClickListener built on this fragment. onClick then matches the tapped view against those
 * fields by identity. The rows open the code template list, settings, feedback and about screens,
 * or try a group-join deep link and show a toast if it fails.
 */
package app.editor2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.prinovik.pycoding.R;
import com.prinovik.vide.about_us.AboutUsActivity;
import com.prinovik.vide.code_template.CodeTemplateActivity;
import com.prinovik.vide.feedback.FeedbackActivity;
import com.prinovik.vide.setting.SettingsActivity;

import app.compile.Language;
import app.config.AppConfigs;
import app.config.FeatureFlags;
import c9.m_2;
import app.titlebar.BasicTitleFragment;
import app.titlebar.TitleBarController;
import util.ToastUtils;
import app.view.BasicClickListener;

public final class UserProfileFragment extends BasicTitleFragment implements View.OnClickListener {
    /**
     * Row views are null until onViewCreated runs. onClick checks each one for null before
     * comparing, so a click that arrives before then matches nothing and is ignored.
     */
    public View codeTemplateWrapper;
    public View settingWrapper;
    public View feedbackWrapper;
    public View joinQqGroupWrapper;
    public View aboutUsWrapper;

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View view3 = view.findViewById(R.id.code_template_manager_wrapper);
        codeTemplateWrapper = view3;
        view3.setOnClickListener(new BasicClickListener(this));

        View view2 = view.findViewById(R.id.setting_wrapper);
        settingWrapper = view2;
        view2.setOnClickListener(new BasicClickListener(this));

        View view4 = view.findViewById(R.id.feedback_view_wrapper);
        feedbackWrapper = view4;
        view4.setOnClickListener(new BasicClickListener(this));

        View view5 = view.findViewById(R.id.join_qq_communicate_group_wrapper);
        joinQqGroupWrapper = view5;
        view5.setOnClickListener(new BasicClickListener(this));

        // The row still gets its field and listener before it is hidden, so its onClick branch
        // stays reachable in code, but a GONE view receives no taps.
        if (FeatureFlags.featureEnabled) {
            View view6 = joinQqGroupWrapper;
            if (view6 != null) {
                view6.setVisibility(View.GONE);
            }
        }

        View aboutView = view.findViewById(R.id.about_author_view_wrapper);
        aboutUsWrapper = aboutView;
        aboutView.setOnClickListener(new BasicClickListener(this));
        // This refresh is tied to view creation, so it repeats whenever the fragment's view is
        // recreated.
        AppConfigs.apkInfo.refresh();
    }

    @Override
    public final void onTitleBarCreated(TitleBarController tbc) {
        tbc.setTitle(m_2.getString(R.string.personal_center_title));
    }

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false, so container only supplies layout parameters and the returned
        // view is left for the caller to attach.
        return inflater.inflate(R.layout.fragment_user_profile, container, false);
    }

    @Override
    public final void onClick(View v) {
        View v2 = codeTemplateWrapper;
        if (v2 != null && v == v2) {
            Context context = getContext();
            // getContext is null once the fragment is detached, and the tap is then dropped
            // without any action.
            if (context == null) {
                return;
            }
            CodeTemplateActivity.Launcher.start(context, false, Language.defaultLanguage);
            return;
        }
        View view = settingWrapper;
        if (view != null && v == view) {
            Context context = getContext();
            if (context == null) {
                return;
            }
            context.startActivity(new Intent(context, SettingsActivity.class));
            return;
        }
        View view2 = feedbackWrapper;
        if (view2 != null && v == view2) {
            Context context = getContext();
            if (context == null) {
                return;
            }
            context.startActivity(new Intent(context, FeedbackActivity.class));
            return;
        }
        View view3 = joinQqGroupWrapper;
        if (view3 != null && v == view3) {
            String key = AppConfigs.serverConfig.getQqGroupKey();
            boolean isEmpty = key.length() == 0;
            // fall back to the built-in group key when none is configured
            if (isEmpty) {
                key = "QQ_GROUP_KEY_PLACEHOLDER";
            }
            FragmentActivity activity = getActivity();
            boolean startResult = false;
            Intent intent = new Intent();
            // The key is concatenated unescaped onto the end of the fixed link, so it must already
            // be in the form the link expects.
            String url = "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + key;
            intent.setData(Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                // startResult stays false if m_2.startActivity returns false or throws, and both
                // cases end in the failure toast below.
                startResult = m_2.startActivity(activity, intent);
            } catch (Throwable e) {
                // a failed launch is reported by the toast below
            }

            if (!startResult) {
                ToastUtils.showToastResId(R.string.join_qq_group_failed_tips);
            }
            return;
        }
        View view4 = aboutUsWrapper;
        if (view4 != null && v == view4) {
            Context context = getContext();
            if (context == null) {
                return;
            }
            Intent intent = new Intent(context, AboutUsActivity.class);
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK. An
            // Activity context launches into its own task without it.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return;
        }
    }
}
