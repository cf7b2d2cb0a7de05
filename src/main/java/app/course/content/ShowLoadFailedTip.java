package app.course.content;

import com.prinovik.pycoding.R;

import util.ToastUtils;

/**
 * Stateless, so one shared instance serves every failure callback.
 */
public final class ShowLoadFailedTip extends jd.c_2 implements id.a_2 {

    public static final ShowLoadFailedTip INSTANCE = new ShowLoadFailedTip();

    @Override
    public final Object a() {
        ToastUtils.showToastResId(R.string.normal_load_failed_tips);
        return dd.n.a;
    }

}
