/*
 * Data item returned by createData for the origin file; its constructor ignores the info it
 * receives.
 */
package app.compile;

import com.eldatia.compile_task.CodeEnvOriginFileInfo;
import data.resource.LoadedDataItem;

public final class OriginFileDataItem extends LoadedDataItem {

    public OriginFileDataItem(CodeEnvOriginFileInfo compilerInterpreterInfo) {
    }
}
