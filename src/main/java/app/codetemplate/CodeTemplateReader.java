/*
 * Parses a template stream: a 16-byte magic header checked at construction, then length-prefixed
 * records turned into CodeTemplate objects. The reader is its own Iterable and Iterator; hasNext
 * reads one record ahead into currentTemplate and next hands it over. Iteration stops at end of
 * stream or at the first unreadable record, and a file opened by the path constructor is closed
 * then.
 */
package app.codetemplate;

import app.compile.Language;
import app.config.Logger;
import c9.m_2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.IndexedValue;
import kotlin.collections.IndexingIterator;
import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.text.StringsKt;
import util.Constants;
import w9.ByteUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

public final class CodeTemplateReader implements Iterator, Iterable<CodeTemplate>, KMappedMarker {
  /**
   * True only when the reader opened the stream itself and so must close it.
   */
  public final boolean closeOnFinish;
  public InputStream stream;
  public volatile boolean finished;
  public volatile CodeTemplate currentTemplate;

  public CodeTemplateReader(InputStream binaryData) {
    this.stream = binaryData;
    this.closeOnFinish = false;
    verifyMagic();
  }

  public CodeTemplateReader(String codeTemplateFilePath) {
    Intrinsics.checkNotNullParameter(codeTemplateFilePath, "codeTemplateFilePath");
    try {
      stream = new FileInputStream(new File(codeTemplateFilePath));
    } catch (IOException e) {
      throw sneakyThrow(e);
    }
    this.closeOnFinish = true;
    // On a header failure the just-opened file is closed before the error is rethrown.
    try {
      verifyMagic();
    } catch (Throwable t) {
      m_2.closeQuietly(stream);
      throw sneakyThrow(t);
    }
  }

  /**
   * The IOException is caught in readTemplate, so a truncated record ends iteration rather than
   * escaping.
   */
  public static void checkComplete(boolean z) {
    if (!z) {
      throw sneakyThrow(new IOException("Single code template data is uncompleted!"));
    }
  }

  // Record layout: marker(4) id(4) titleLength(2) title languageCode(1) codesLength(4) codes
  public final CodeTemplate readTemplate() {
    try {
      var templateIdBytes = new byte[4];
      // A short read or a marker of -1 means no further record and returns null without logging.
      if ((stream.read(templateIdBytes, 0, 4) == 4 ? ByteUtils.bytesToInt(templateIdBytes) : -1) == -1) {
        return null;
      }
      var templateId = new byte[4];
      checkComplete(stream.read(templateId, 0, 4) == 4);
      int templateIdInt = ByteUtils.bytesToInt(templateId);

      var titleLengthBytes = new byte[2];
      boolean z = stream.read(titleLengthBytes, 0, 2) == 2;
      checkComplete(z);
      var titleLength = ByteUtils.bytesToInt(titleLengthBytes);
      var titleBytes = new byte[titleLength];
      checkComplete(z && stream.read(titleBytes, 0, titleLength) == titleLength);
      var title = new String(titleBytes, Constants.UTF_8);

      var languageBytes = new byte[1];
      checkComplete(stream.read(languageBytes, 0, 1) == 1);
      Language language = Language.fromType(languageBytes[0]);
      // If fromType returns null this check throws, and the catch below logs it and returns null.
      kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(language, "fromLanguageCode(languageCode[0].toInt())");

      var codes1LengthBytes = new byte[4];
      boolean z2 = stream.read(codes1LengthBytes, 0, 4) == 4;
      checkComplete(z2);
      var codes1Length = ByteUtils.bytesToInt(codes1LengthBytes);
      var codes1Bytes = new byte[codes1Length];
      checkComplete(z2 && stream.read(codes1Bytes, 0, codes1Length) == codes1Length);
      var codes1 = new String(codes1Bytes, Constants.UTF_8);

      return new CodeTemplate(templateIdInt, title, language, codes1);
    } catch (Throwable th) {
      Logger.logException(th);
      return null;
    }
  }

  public final void verifyMagic() {
    byte[] signatureBytes = new byte[16];
    try {
      stream.read(signatureBytes, 0, 16);
    } catch (IOException e) {
      throw sneakyThrow(e);
    }
    String expected = "videcodetemplate";
    boolean verified = true;
    IndexingIterator entries = new IndexingIterator<>(StringsKt.iterator(expected));
    while (entries.hasNext()) {
      IndexedValue entry = (IndexedValue) entries.next();
      // Each expected character, cast to a byte, must equal the header byte at the same index; the
      // first mismatch fails.
      if ((byte) ((Character) entry.getValue()).charValue() != signatureBytes[entry.getIndex()]) {
        verified = false;
        break;
      }
    }
    if (!verified) {
      throw new IllegalArgumentException("Magic number verify failed!");
    }
  }

  @Override
  public final boolean hasNext() {
    boolean isValid = false;
    // Once finished this returns false without reading; otherwise a pending record counts, or one
    // is read ahead now.
    if (!finished) {
      if (currentTemplate == null) {
        currentTemplate = readTemplate();
        if (currentTemplate != null) {
          isValid = true;
        }
      } else {
        isValid = true;
      }
    }
    if (!isValid && !finished) {
      // Set on the first empty read so later calls stop reading; the stream is closed only if this
      // reader opened it.
      finished = true;
      if (closeOnFinish) {
        m_2.closeQuietly(stream);
      }
    }
    return isValid;
  }

  @Override
  public final Iterator<CodeTemplate> iterator() {
    return this;
  }

  @Override
  public final Object next() {
    CodeTemplate template = currentTemplate;
    // Clearing the look-ahead makes the next hasNext read a new record; without a prior hasNext,
    // next reads one directly.
    currentTemplate = null;
    if (template == null) {
      template = readTemplate();
    }
    // Calling next past the end throws here instead of returning null.
    kotlin.jvm.internal.Intrinsics.checkNotNull(template);
    return template;
  }

  @Override
  public final void remove() {
    throw new UnsupportedOperationException("Operation is not supported for read-only collection");
  }

  // Rethrows a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
