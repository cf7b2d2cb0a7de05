/*
 * Fills the About screen with the app icon, the formatted current version and click handlers for
 * update checking, rating in a market app, sharing, and the user agreement and privacy policy
 * pages. All wiring happens in init3 after super.init3, and every view is looked up in
 * titleTotalLayout. Update checks run only on official builds. They report back through an
 * UpdateListener that shows either SelfUpdateDialog or a toast. The two agreement entries are
 * hidden when apkInfo.isInstalled() is true.
 */
package com.prinovik.vide.about_us;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;

import com.prinovik.pycoding.R;
import com.prinovik.vide.selfupdate.VersionUpdateInfo;
import com.eldatia.basic.view.BasicTextView;

import c9.m_2;
import app.config.ApkInfo;
import app.config.AppConfigs;
import app.config.Logger;
import app.download.HttpHelper;
import app.selfupdate.SelfUpdateDialog;
import app.selfupdate.SelfUpdateUtils;
import app.selfupdate.VersionCheckCallback;
import share.AboutUsShareBiz;
import share.BasicShareableBiz;
import app.titlebar.SimpleTitleActivity;
import app.titlebar.TitleBarController;
import util.ClipboardUtil;
import util.ToastUtils;
import app.view.BasicClickListener;

import java.util.Arrays;

public final class AboutUsActivity extends SimpleTitleActivity {
    public static final int REQUEST_CODE = 0;

    public View newVersionLayout;

    public View userProtocolView;
    public View userPrivacyProtocolView;

    @Override
    public final int getContentLayoutRes() {
        return R.layout.activity_about_us;
    }

    @Override
    public final void init3(Bundle savedInstanceState) {
        super.init3(savedInstanceState);
        ((ImageView) titleTotalLayout.findViewById(R.id.iv_about_us_app_icon)).setImageDrawable(
                m_2.getDrawable(getApplicationInfo().icon));

        View aboutUsAppVersionId = titleTotalLayout.findViewById(R.id.tv_about_us_app_version);

        BasicTextView tv_about_us_app_version = (BasicTextView) aboutUsAppVersionId;

        String strAboutUsCurrentVersionFormat = m_2.getString(R.string.about_us_current_version_format);

        Object[] objArr = new Object[1];
        ApkInfo apkInfo = AppConfigs.apkInfo;
        objArr[0] = apkInfo.getVersionName();

        // The format string takes one argument, filled from the version name.
        String formatedTv_about_us_app_version = String.format(strAboutUsCurrentVersionFormat, Arrays.copyOf(objArr, 1));
        tv_about_us_app_version.setText(formatedTv_about_us_app_version);

        View ll_about_us_new_version_check_layout = titleTotalLayout.findViewById(R.id.ll_about_us_new_version_check_layout);
        newVersionLayout = ll_about_us_new_version_check_layout;

        // Builds that are not official hide the version-check row and attach no handler to it.
        if (!apkInfo.isOfficialBuild()) {
            newVersionLayout.setVisibility(View.GONE);
        } else {
            newVersionLayout.setOnClickListener(new BasicClickListener(null) {
                @Override
                public final void handleClick2(View v) {
                    super.handleClick2(v);

                    // On cancel, a failure toast is shown. On a result, an update dialog opens
                    // when canUpdate() is true; otherwise a toast says this is the newest version.
                    SelfUpdateUtils.UpdateListener updateListener = new SelfUpdateUtils.UpdateListener() {
                        @Override
                        public void onCancel() {
                            ToastUtils.showToastResId(R.string.about_us_get_version_data_failed_tips);
                        }

                        @Override
                        public void onNewVersion(VersionUpdateInfo versionUpdateInfo) {
                            AboutUsActivity aboutUsActivity;
                            if (versionUpdateInfo.canUpdate()) {
                                aboutUsActivity = AboutUsActivity.this;
                                new SelfUpdateDialog(aboutUsActivity, versionUpdateInfo).show();
                            } else {
                                ToastUtils.showToastResId(R.string.about_us_now_is_newest_version_tips);
                            }
                        }
                    };

                    // Official status is checked again at click time; when it is false the click
                    // does nothing and shows no toast.
                    if (AppConfigs.apkInfo.isOfficialBuild()) {
                        // The response goes to VersionCheckCallback, which holds the listener
                        // above.
                        HttpHelper.enqueueRequest(AppConfigs.serverConfig.getNewestPackageInfoUrl(), null, new VersionCheckCallback(updateListener));
                    }
                }
            });
        }

        View ll_get_rate_to_market_layout = titleTotalLayout.findViewById(R.id.ll_get_rate_to_market_layout);
        ll_get_rate_to_market_layout.setOnClickListener(new BasicClickListener() {
            @Override
            public final void handleClick2(View v) {
                super.handleClick2(v);

                String str = AppConfigs.apkInfo.getPackageName();
                // A VIEW intent for this app's own package on a market app, built from the current
                // package name.
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("market://details?id=" + str));

                try  {
                    // Lazily cache the package manager of the application context
                    if (ClipboardUtil.packageManager == null) {
                        // The second null check inside the lock ensures only the first thread to
                        // get here assigns the cached manager.
                        synchronized (ClipboardUtil.class) {
                            if (ClipboardUtil.packageManager == null) {
                                ClipboardUtil.packageManager = ClipboardUtil.appContext.getPackageManager();
                            }
                        }
                    }
                    PackageManager pkgMgr = ClipboardUtil.packageManager;
                    // If no installed app can handle the intent, or the start call reports
                    // failure, execution falls through to the failure toast below.
                    if (intent.resolveActivity(pkgMgr) != null) {
                        if (m_2.startActivity(null, intent)) {
                            return;
                        }
                    }
                    ToastUtils.showToastResId(R.string.about_us_get_version_data_failed_tips);
                } catch (Throwable e) {
                    Logger.logThrowable(e);
                    ToastUtils.showToastResId(R.string.about_us_get_version_data_failed_tips);
                }
            }
        });

        View ll_share_to_friends_layout = titleTotalLayout.findViewById(R.id.ll_share_to_friends_layout);
        ll_share_to_friends_layout.setOnClickListener(new BasicClickListener(null) {
            @Override
            public final void handleClick2(View v) {
                super.handleClick2(v);

                AboutUsActivity aboutUsActivity = AboutUsActivity.this;
                int reqCode = REQUEST_CODE;

                BasicShareableBiz aboutUsShareBiz = new AboutUsShareBiz(aboutUsActivity);
                FragmentManager fragmentManager = aboutUsActivity.getSupportFragmentManager();
                // The share dialog is shown through the support fragment manager, so it is managed
                // as a fragment of this activity.
                aboutUsShareBiz.showShareDialog(fragmentManager);
            }
        });

        View user_protocol_entrance_view = titleTotalLayout.findViewById(R.id.user_protocol_entrance_view);
        userProtocolView = user_protocol_entrance_view;

        userProtocolView.setOnClickListener(new BasicClickListener(null) {
            @Override
            public final void handleClick2(View v) {
                super.handleClick2(v);
                AppConfigs.privacyHandler.openUserAgreement(AboutUsActivity.this);
            }
        });

        View privacy_protocol_entrance_view = titleTotalLayout.findViewById(R.id.privacy_protocol_entrance_view);
        userPrivacyProtocolView = privacy_protocol_entrance_view;

        userPrivacyProtocolView.setOnClickListener(new BasicClickListener(null) {
            @Override
            public final void handleClick2(View v) {
                super.handleClick2(v);
                AppConfigs.privacyHandler.openPrivacyPolicy(AboutUsActivity.this);
            }
        });

        // When the app is installed, both agreement entries are hidden, though their click
        // listeners stay attached.
        if (apkInfo.isInstalled()) {
            userProtocolView.setVisibility(View.GONE);
            userPrivacyProtocolView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void setupTitleBar(TitleBarController controller) {
        // Adds the quit control and sets the title from the string resource.
        controller.showQuitView();
        controller.setTitle(m_2.getString(R.string.about_us_activity_title));
    }
}
