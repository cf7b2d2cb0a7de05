package app.common;

import androidx.fragment.app.v0_2;

import app.base.AppUtils;

import java.util.concurrent.ConcurrentHashMap;

public final class ShareResult {
    public int code;
    public String message;

    /**
     * The default result is code 0 with the message "succeed".
     */
    public ShareResult() {
        this(0, "succeed");
    }

    /**
     * resultMsg is checked for null before either field is assigned.
     */
    public ShareResult(int i, String str) {
        v0_2.j("shareAPP", 2);
        v0_2.j("shareType", 1);
        AppUtils.checkNotNullParameter("resultMsg", str);
        this.code = i;
        this.message = str;
        new ConcurrentHashMap<>();
    }
}
