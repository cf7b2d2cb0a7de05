/*
 * A subclass of DataItemInfo that adds no fields or methods.
 */
package com.eldatia.compile_task;

import data.resource.DataItemInfo;

public final class CodeEnvOriginFileInfo extends DataItemInfo {
}
