/*
 * Locates a previously downloaded update package and reads its version code from the file name,
 * and declares the listener interfaces used by version checks and downloads.
 */
package app.selfupdate;

import app.iter.Box;
import app.loading2.LoadFailedType;
import c9.m_2;
import kotlin.jvm.internal.Intrinsics;
import com.prinovik.vide.selfupdate.VersionUpdateInfo;
import kotlin.Pair;
import util.FileUtils;

import java.io.File;

public final class SelfUpdateUtils {
  public static Pair findLocalPackage() {
    String str = null;
    if (m_2.hasUpdatePackageDir()) {
      str = m_2.updatePackageDir.getAbsolutePath();
    }
    if (str == null) {
      // No update package directory: version -1 and no file.
      return new Pair(-1, null);
    }
    var dir = new File(str);
    var found = new Box<File>();
    FileUtils.anyFileMatches(dir, new UpdatePackageFilter(found));
    var packageFile = found.value;
    Integer version = -1;
    if (packageFile != null) {
      String path = packageFile.getAbsolutePath();
      Intrinsics.checkNotNullExpressionValue(path, "localPackageDownloadFilePath");
      // Takes the text between the last underscore and the next dot, e.g. update_package_42.apk
      // gives 42; a missing part or non-numeric text leaves -1.
      int lastIndex = path.lastIndexOf('_');
      if (lastIndex > -1) {
        int start = lastIndex + 1;
        int endIndex = path.indexOf('.', start);
        if (endIndex > 0 && start < endIndex) {
          String code = path.substring(start, endIndex);
          Intrinsics.checkNotNullExpressionValue(code, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
          try {
            Integer num = Integer.valueOf(code);
            version = num;
          } catch (Throwable unused2) {
            version = -1;
          }
        }
      }
    }
    // The file is returned even when its version could not be parsed.
    return new Pair(version, packageFile);
  }

  public interface UpdateListener {
    void onCancel();

    void onNewVersion(VersionUpdateInfo versionUpdateInfo);
  }

  public interface DownloadCallback {
    void onFailed2(LoadFailedType loadFailedType);

    void onSucceed2(String path);

    void onProgress2(long current, long total, float percent);
  }
}
