/*
 * Concrete interpret task that passes all its arguments to InterpretTask and sets the type
 * parameter to itself, so its result callback receives InterpretTaskBean instances.
 */
package app.compile;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.LinkedList;

public final class InterpretTaskBean extends InterpretTask<InterpretTaskBean> {

    public InterpretTaskBean(
            @NonNull LinkedList sources,
            @NonNull File compilationInput,
            @NonNull File compileOutputDir,
            @NonNull File workDir,
            @NonNull ResultCallback<InterpretTaskBean> resultCallback
    ) {
        super(sources, compilationInput, compileOutputDir, workDir, resultCallback);
    }
}
