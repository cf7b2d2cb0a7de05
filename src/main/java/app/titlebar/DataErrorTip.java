/*
 * Zero-argument Kotlin function object (arity 0 passed to Lambda) that shows the data_error_tip
 * toast and returns Unit; INSTANCE lets callers reuse a single object.
 */
package app.titlebar;

import com.prinovik.pycoding.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import util.ToastUtils;

/**
 * 数据错误提示
 */
public final class DataErrorTip
extends Lambda
implements Function0 {

    public static final DataErrorTip INSTANCE = new DataErrorTip();

    public DataErrorTip() {
        super(0);
    }

    @Override
    public final Object invoke() {
        ToastUtils.showToastResId(R.string.data_error_tip);
        return Unit.INSTANCE;
    }

}
