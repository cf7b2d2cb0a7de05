/*
 * Stateless singleton callback, used as the failure step of DismissAndFailAction, that shows the
 * load-failed toast from a string resource and returns Unit.
 */
package app.course.content;

import com.prinovik.pycoding.R;

import app.iter.LambdaBase;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import util.ToastUtils;

public final class ShowLoadFailedTip extends LambdaBase implements Function0 {

    public static final ShowLoadFailedTip INSTANCE = new ShowLoadFailedTip();

    @Override
    public final Object invoke() {
        ToastUtils.showToastResId(R.string.normal_load_failed_tips);
        return Unit.INSTANCE;
    }

}
