/*
 * Carries a result code and a message. The no-argument form gives code 0 with the message
 * "succeed".
 */
package app.common;

import kotlin.TuplesKt;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.ConcurrentHashMap;

public final class ShareResult {
    public int code;
    public String message;

    public ShareResult() {
        this(0, "succeed");
    }

    public ShareResult(int i, String str) {
        TuplesKt.to("shareAPP", 2);
        TuplesKt.to("shareType", 1);
        // A null message throws here, before either field is set.
        Intrinsics.checkNotNullParameter(str, "resultMsg");
        this.code = i;
        this.message = str;
        new ConcurrentHashMap<>();
    }
}
