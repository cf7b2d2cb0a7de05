/*
 * Error-side collector of a task: it copies each written byte into the task's error buffer until
 * that buffer reaches maxOutputSize.
 */
package app.compile;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import util.WrappedOutputStream;

public final class ErrorCollector extends WrappedOutputStream {
    public final CompileInterpretTask owner;

    public ErrorCollector(CompileInterpretTask owner, FileOutputStream onRupture) {
        super(onRupture);
        this.owner = owner;
    }

    /**
     * Reads the buffer from the owner on every write, so it throws before prepareStreams; once the
     * size reaches the cap, later bytes are left out of the buffer.
     */
    @Override
    public final void onWrite(int b) {
        ByteArrayOutputStream errorOutputArray = this.owner.errorOutputArray;
        if (errorOutputArray == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("errorOutputArray");
            throw null;
        }
        if (errorOutputArray.size() < this.owner.maxOutputSize) {
            ByteArrayOutputStream target = this.owner.errorOutputArray;
            if (target == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("errorOutputArray");
                throw null;
            }
            target.write(b);
        }
    }
}
