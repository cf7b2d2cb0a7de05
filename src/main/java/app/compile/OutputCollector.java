/*
 * Standard-output collector of a task: it copies each written byte into outputArray until that
 * buffer holds maxOutputSize bytes.
 */
package app.compile;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import util.WrappedOutputStream;

public final class OutputCollector extends WrappedOutputStream {
    public final CompileInterpretTask owner;

    public OutputCollector(CompileInterpretTask owner, FileOutputStream parent) {
        super(parent);
        this.owner = owner;
    }

    /**
     * Looks the buffer up on the owner for each byte and throws before prepareStreams; at 5242880
     * bytes the size check fails and later bytes are not buffered.
     */
    @Override
    public final void onWrite(int b) {
        ByteArrayOutputStream outputArray = this.owner.outputArray;
        if (outputArray == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("outputArray");
            throw null;
        }
        if (outputArray.size() < this.owner.maxOutputSize) {
            ByteArrayOutputStream target = this.owner.outputArray;
            if (target == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("outputArray");
                throw null;
            }
            target.write(b);
        }
    }
}
