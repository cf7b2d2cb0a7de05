/*
 * Wraps the local HTML entry file of a loaded API document set.
 */
package apidocs;

import data.resource.LoadedDataItem;

import java.io.File;

/**
 * 文档文件.
 */
public final class ApiDocFile extends LoadedDataItem {
  public final File file;

  public ApiDocFile(File file) {
    this.file = file;
  }
}
