/*
 * Background task that rewrites the user template file from the current userTemplates list: the
 * magic header followed by each template's own byte encoding, or deletion of the file when no user
 * templates remain. It holds CodeTemplateManager.lock throughout, so the list is serialised and
 * written as one unit.
 */
package app.codetemplate;

import app.config.Logger;
import c9.m_2;
import app.core2.BasicApplication;
import util.Constants;
import util.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class UserTemplateSaver implements Runnable {
  @Override
  public final void run() {
    synchronized (CodeTemplateManager.lock) {
      if (!CodeTemplateManager.userTemplates.isEmpty()) {
        var byteArray = new ByteArrayOutputStream();
        try {
          // Same 16-character header that CodeTemplateReader.verifyMagic checks when the file is
          // read back.
          byteArray.write("videcodetemplate".getBytes(Constants.UTF_8));
          for (CodeTemplate template : CodeTemplateManager.userTemplates) {
            byteArray.write(template.toBytes());
          }
        } catch (IOException e) {
          throw sneakyThrow(e);
        }

        var saveTo = new File(BasicApplication.instance.getFilesDir().getAbsolutePath() + "/code_template/user_code_template");
        FileUtils.createFile(saveTo);

        var value = byteArray.toByteArray();
        if (value == null || value.length == 0) {
          return;
        }
        OutputStream os = null;
        try {
          // FileOutputStream truncates the existing file, so each run replaces the whole file
          // rather than appending.
          os = new FileOutputStream(saveTo);
          os.write(value, 0, value.length);
          os.flush();
        } catch (IOException e) {
          // A write failure is only logged and does not propagate out of the executor task.
          Logger.logException(e);
        } finally {
          m_2.closeQuietly(os);
        }
      } else {
        new File(BasicApplication.instance.getFilesDir().getAbsolutePath() + "/code_template/user_code_template").delete();
      }
    }
  }

  // Rethrows a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
