/*
 * Single-line text input dialog whose buttons go through an internal ButtonListener that checks
 * the text before calling the caller's listener2. The constructor builds the edit field, ties
 * focus and keyboard to window attach, sets the initial text and adds a length limit from
 * getMaxLength. createBody places the field in a padded frame. Subclasses shape the behaviour
 * through getMaxLength, isValid, getHint, onEmpty and onInvalid.
 */
package app.dialog2;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prinovik.pycoding.R;
import com.eldatia.basic.view.BasicEditText;

import app.dialog.BaseDialog;
import app.dialog.ButtonListener;
import app.editor.ui.FileNameInputDialog;
import app.ui2.DisplayUtils;
import util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;

public class InputDialog<T extends InputDialog<T>> extends BaseViewDialog<T> {

    /**
     * Caller's listener; it may stay null, and onPositive reaches it only after the checks pass.
     */
    public ButtonListener<T> listener2;
    public final BasicEditText editView;

    public InputDialog(Context context, String content) {
        super(context);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(content, "symbolContent");

        editView = new BasicEditText(context);

        //移动选择光标的位置到最后
        editView.setSelection(editView.getTextString().length());

        // 视图附加到窗口时请求焦点并展示键盘
        editView.addOnAttachStateChangeListener(new EditViewAttachListener(this));

        // 设置初始内容
        editView.setText(content);

        // 限制符号的长度
        final int maxLength = getMaxLength();
        // getMaxLength is called from the constructor, so an override runs before the subclass's
        // own fields are set and must not rely on them; a negative value, such as the default -1,
        // adds no limit.
        if (maxLength >= 0) {
            final ArrayList<InputFilter> list = new ArrayList<>(2);
            InputFilter[] preFilters = editView.getFilters();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(preFilters, "editView.filters");
            if (preFilters.length > 0) {
                list.ensureCapacity(list.size() + preFilters.length);
                Collections.addAll(list, preFilters);
            }
            // Existing filters are kept and the length filter goes last; for example, one existing
            // filter and a limit of 20 give a two-element array.
            list.add(new InputFilter.LengthFilter(maxLength));
            editView.setFilters(list.toArray(new InputFilter[list.size()]));
        }

        listener = new ButtonListener() {
            @Override
            public final void onNegative(BaseDialog dialog) {
                T t = (T) dialog;
                if (listener2 != null) {
                    listener2.onNegative(t);
                }
            }

            @Override
            public final void onPositive(BaseDialog dialog) {
                T t = (T) dialog;
                // The checks run in order: empty text is stopped only for FileNameInputDialog, and
                // other subclasses pass empty text to isValid; listener2 sees only text that
                // passes both, so an empty file name shows the empty toast and nothing else.
                String content = editView.getTextString();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(content, "editView.textString");
                // 文件名输入框不允许为空
                if (InputDialog.this instanceof FileNameInputDialog && content.length() == 0) {
                    onEmpty();
                } else if (!isValid(content)) {
                    onInvalid();
                } else if (listener2 != null) {
                    listener2.onPositive(t);
                }
            }
        };
    }

    @Override
    public final View createBody() {
        int dp = DisplayUtils.dpSize10;
        FrameLayout frameLayout = new FrameLayout(getContext());
        editView.setHint(getHint());
        editView.setSingleLine();
        frameLayout.addView(editView, new ViewGroup.LayoutParams(-1, -2));
        frameLayout.setPadding(dp, dp, dp, dp);
        return frameLayout;
    }

    /**
     * Defaults: no length limit, any text accepted, and an empty hint.
     */
    public int getMaxLength() {
        return -1;
    }

    public boolean isValid(String content) {
        return true;
    }

    public String getHint() {
        return "";
    }

    public void onEmpty() {
        ToastUtils.showToastResId(R.string.input_data_can_not_empty_tips);
    }

    public void onInvalid() {
        ToastUtils.showToastResId(R.string.input_data_is_invalid_tips);
    }
}
