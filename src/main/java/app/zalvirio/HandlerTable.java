/*
 * Fixed-size list of the exception handlers covering one instruction, built by
 * FrameAnalyzer.recordHandlers, filled through set0 and then made immutable. EMPTY is the shared
 * zero-size table used when no handler applies.
 */
package app.zalvirio;

import com.android.dx.rop.cst.CstType;
import com.android.dx.util.FixedSizeList;

public final class HandlerTable extends FixedSizeList {
    public static final HandlerTable EMPTY = new HandlerTable(0);

    public HandlerTable(int maxSize) {
        super(maxSize);
    }

    public static final class ExceptionHandler {
        public final CstType catchType;
        public final int startPc;
        public final int endPc;
        public final int handlerPc;

        /**
         * Rejects a negative start or handler offset and an end before the start; an end equal to
         * the start is accepted. catchType is not checked, and FrameAnalyzer reads null as
         * catching OBJECT.
         */
        public ExceptionHandler(int pc, int endPc, int handlerPc, CstType catchType) {
            if (pc < 0) {
                throw new IllegalArgumentException("startPc < 0");
            } else if (endPc < pc) {
                throw new IllegalArgumentException("endPc < startPc");
            } else if (handlerPc < 0) {
                throw new IllegalArgumentException("handlerPc < 0");
            } else {
                this.startPc = pc;
                this.endPc = endPc;
                this.handlerPc = handlerPc;
                this.catchType = catchType;
            }
        }
    }
}
