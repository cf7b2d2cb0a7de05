/*
 * One click listener whose behaviour depends on the action code it is built with, applied to a
 * target object. Code 0 validates the feedback form and builds a mail from the type, content,
 * contact address and device info. It attaches the picked image files and sends the mail on a
 * background executor, with ImagePickCallback as the mail callback. Code 1 launches the course
 * picker, and code 2 opens an image dialog for a content view's URL. Any other code forwards a
 * search panel's input to its confirm listener. Each case casts the target without a check, so its
 * type must match the action.
 */
package app.feedback.ui;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.activity.result.ActivityResultLauncher;

import com.prinovik.pycoding.R;
import com.prinovik.vide.feedback.FeedbackActivity;
import com.eldatia.basic.view.BasicEditText;
import com.eldatia.basic.view.BasicTextView;

import app.course.CourseFragment;
import app.course.content.ImageContentView;
import app.garvira.DispatchTask;
import app.dialog.SingleImageShowDialogFragment;
import app.editor.menu.LocalCodeFileSearchPanel;
import app.config.AppConfigs;
import app.core2.ActivityTracker;
import app.loading2.LoadingTip;
import app.loading2.LoadingUiType;
import app.mail.Mail;
import app.mail.MailCallbackWrapper;
import util.BackgroundExecutor;
import util.FileUtils;
import util.ToastUtils;

import java.io.File;
import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.Map;

public final class FeedbackClickListener implements View.OnClickListener {
    /**
     * Chooses the switch branch in onClick; any value other than 0, 1 and 2 falls to the
     * search-panel case.
     */
    public final int action;
    /**
     * Object the chosen branch acts on; a type that doesn't match the action throws
     * ClassCastException in onClick.
     */
    public final Object target;

    public FeedbackClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                FeedbackActivity feedbackActivity = (FeedbackActivity) target;
                int i = FeedbackActivity.DEFAULT_INDEX;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(feedbackActivity, "this$0");
                // Invalid input only shows a toast: nothing is sent and no loading tip appears.
                if (feedbackActivity.isInputInvalid()) {
                    ToastUtils.showToastResId(R.string.feedback_content_empty_tips);
                } else {
                    // The loading tip goes up before sending starts; ImagePickCallback's mail
                    // callbacks hide it on success and on error.
                    feedbackActivity.showLoadingTip(new LoadingTip(LoadingUiType.DIALOG_TYPE, c9.m_2.getString(R.string.feedback_sending_tips)));
                    BasicEditText basicEditText = feedbackActivity.feedbackContentEdit;
                    if (basicEditText == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("feedbackContentEdit");
                        throw null;
                    }
                    String content = basicEditText.getTextString();
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(content, "feedbackContentEdit.textString");
                    BasicEditText basicEditText2 = feedbackActivity.emailEdit;
                    if (basicEditText2 == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("feedbackEmailAddressEditView");
                        throw null;
                    }
                    String supportEmail = basicEditText2.getTextString();
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(supportEmail, "feedbackEmailAddressEditView.textString");
                    // The body is a run of labelled sections separated by <br/> tags rather than
                    // newlines.
                    StringBuilder sb = new StringBuilder();
                    sb.append("\u53cd\u9988\u7c7b\u578b\uff1a");
                    BasicTextView basicTextView = feedbackActivity.feedbackTypeView;
                    if (basicTextView == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("feedbackTypeView");
                        throw null;
                    }
                    // Uses whatever label the type view shows now, which
                    // FeedbackTypeSelectListener writes when a type is picked.
                    sb.append(basicTextView.getTextString());
                    sb.append("<br/><br/>\u53cd\u9988\u5185\u5bb9\uff1a");
                    sb.append(content);
                    sb.append("<br/><br/>");
                    sb.append("\u8054\u7cfb\u90ae\u7bb1\uff1a");
                    sb.append(supportEmail);
                    sb.append("<br/><br/>");
                    sb.append("\u7528\u6237\u4fe1\u606f\uff1a");
                    sb.append("<br/>");
                    Map<String, Object> userCrashInfo = c9.m_2.deviceInfo();
                    // Each device-info entry becomes one "key : value" line, and the lines are
                    // joined with <br/>. The map's iteration order decides the line order.
                    ArrayList list = new ArrayList(userCrashInfo.size());
                    for (Map.Entry<String, Object> entry : userCrashInfo.entrySet()) {
                        list.add(entry.getKey() + " : " + entry.getValue());
                    }
                    sb.append(String.join("<br/>", list));
                    String text = sb.toString();

                    // The capacity is the adapter size minus the one add-image tile. Only String
                    // items that pass FileUtils.isNonEmptyFilePath become attachments, so the tile
                    // and other non-path items are skipped.
                    ArrayList mailAttachFiles = new ArrayList(feedbackActivity.imageAdapter.size() - 1);
                    for (Object obj : feedbackActivity.imageAdapter.items) {
                        if (obj instanceof String) {
                            String selectedImagePath = (String) obj;
                            if (FileUtils.isNonEmptyFilePath(selectedImagePath)) {
                                mailAttachFiles.add(new File(selectedImagePath));
                            }
                        }
                    }
                    Mail feedbackMail = new Mail(null);
                    // The server settings may name another mail server (mailServerHost, mailServerPort).
                    String mailHost = AppConfigs.serverConfig.getConfig().getStringValue2("mailServerHost");
                    String mailPort = AppConfigs.serverConfig.getConfig().getStringValue2("mailServerPort");
                    // The configured host and port are checked by length, so an empty value falls
                    // back to the built-in default; the next line applies the same rule to the
                    // port.
                    feedbackMail.mailServerHost = mailHost.length() > 0 ? mailHost : "smtp.163.com";
                    feedbackMail.mailServerPort = mailPort.length() > 0 ? mailPort : "465";
                    feedbackMail.fromAddress = "sender@feedback.example";
                    feedbackMail.password = "YOUR_SMTP_PASSWORD";
                    feedbackMail.openSSL = true;
                    String[] elements = {"support@feedback.example"};
                    // Wraps the one-element recipient array in a mutable ArrayList before
                    // assigning it to toAddress.
                    ArrayList mailToAddresses = new ArrayList(java.util.Arrays.asList(elements));
                    feedbackMail.toAddress = mailToAddresses;
                    feedbackMail.subject = "\u7231\u7f16\u7a0b\u7528\u6237\u53cd\u9988";
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(text, "<set-?>");
                    feedbackMail.content = text;
                    // With no picked images, attachFiles keeps Mail's own default instead of
                    // getting an empty list.
                    if (!mailAttachFiles.isEmpty()) {
                        feedbackMail.attachFiles = mailAttachFiles;
                    }
                    // The send runs off the calling thread as DispatchTask mode 1.
                    // ImagePickCallback implements MailCallback, and its onSuccess2 and onError2
                    // close out the loading tip.
                    BackgroundExecutor.execute(new DispatchTask(1, feedbackMail,
                            new MailCallbackWrapper(new ImagePickCallback(feedbackActivity))));
                }
                return;
            }
            case 1: {
                CourseFragment courseFragment = (CourseFragment) target;
                int i2 = CourseFragment.NO_FLAGS;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(courseFragment, "this$0");
                // Returns silently when the fragment's activity is gone or the fragment is not
                // added, so nothing is launched from a detached fragment.
                if (!courseFragment.isActivityAlive() || !courseFragment.isAdded()) {
                    return;
                }
                ActivityResultLauncher courseLauncher = courseFragment.courseLauncher;
                if (courseLauncher != null) {
                    // Launches with a null input, so the course contract needs no argument.
                    courseLauncher.launch(null);
                    return;
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("selectCourseResultLauncher");
                    throw null;
                }
            }
            case 2: {
                ImageContentView imageContentView = (ImageContentView) target;
                int i3 = ImageContentView.INIT_STATE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(imageContentView, "this$0");
                // Reads the current activity through the tracker's Reference. A missing tracker, a
                // missing reference or a cleared referent all leave activity null.
                ActivityTracker activityTracker = ActivityTracker.instance;
                Activity activity = null;
                if (activityTracker != null) {
                    Reference<Activity> reference = activityTracker.activityRef;
                    activity = reference != null ? reference.get() : null;
                }
                // An empty URL, or a current activity that is not a FragmentActivity, makes the
                // click a no-op, because the dialog needs a support fragment manager.
                if (imageContentView.imageUrl.length() == 0 || !(activity instanceof FragmentActivity)) {
                    return;
                }
                SingleImageShowDialogFragment.getInstance(imageContentView.imageUrl).show(((FragmentActivity) activity).getSupportFragmentManager(), "ImageContentView_SingleImageShowDialogFragment");
                return;
            }
            default:
                LocalCodeFileSearchPanel localCodeFileSearchPanel = (LocalCodeFileSearchPanel) target;
                int i4 = LocalCodeFileSearchPanel.DEFAULT_STATE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(localCodeFileSearchPanel, "this$0");
                // With no listener set the click does nothing; otherwise the panel's current input
                // goes to onConfirm.
                LocalCodeFileSearchPanel.SearchActionListener searchActionListener = localCodeFileSearchPanel.getBottomBtnClickListener();
                if (searchActionListener != null) {
                    searchActionListener.onConfirm(localCodeFileSearchPanel.getUserInputSearchData());
                }
        }
    }
}
