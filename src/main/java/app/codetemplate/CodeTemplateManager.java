/*
 * Holds the shared code template registry in static fields: preset templates read from an app
 * asset, and user templates added at run time that are indexed in a combined list and a
 * per-language list. Each addition takes an id from a recycled pool or a counter and queues
 * UserTemplateSaver on a single-thread executor, which rewrites the user template file.
 */
package app.codetemplate;

import android.content.Context;

import app.compile.Language;
import c9.m_2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.PriorityQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class CodeTemplateManager {
  /**
   * Shared monitor: addTemplate takes it to hand out ids, and UserTemplateSaver holds it while
   * writing userTemplates.
   */
  public static final CodeTemplateManager lock = new CodeTemplateManager();
  public static volatile boolean initialized;
  public static final LinkedList<CodeTemplate> allTemplates = new LinkedList<>();
  public static final ConcurrentHashMap<Language, List<CodeTemplate>> templatesByLanguage = new ConcurrentHashMap<>();
  public static final LinkedList<CodeTemplate> presetTemplates = new LinkedList<>();
  public static final LinkedList<CodeTemplate> userTemplates = new LinkedList<>();
  public static final HashMap<Language, CodeTemplate> defaultTemplates = new HashMap<>();
  public static volatile int nextId;
  /**
   * A PriorityQueue yields the smallest id first, e.g. with 3 and 7 queued the next template gets
   * 3.
   */
  public static final PriorityQueue<Integer> freeIds = new PriorityQueue<>();
  public static final ExecutorService executor = Executors.newSingleThreadExecutor();
  public static final UserTemplateSaver saveTask = new UserTemplateSaver();

  static {
    // Only these four languages get a list; for any other language addTemplate skips the
    // per-language step and getTemplates returns an empty list.
    templatesByLanguage.put(Language.LANGUAGE_C, new LinkedList<>());
    templatesByLanguage.put(Language.LANGUAGE_CPP, new LinkedList<>());
    templatesByLanguage.put(Language.LANGUAGE_JAVA, new LinkedList<>());
    templatesByLanguage.put(Language.LANGUAGE_PYTHON, new LinkedList<>());
  }

  public static boolean loadPresetTemplates(Context context) {
    InputStream assetIs = null;
    try {
      LinkedList<CodeTemplate> presetTemplateList = presetTemplates;
      InputStream it = context.getAssets().open("preset_code_template");
      assetIs = it;
      kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(it, "context.assets.open(\n   \u2026  ).also { assetIs = it }");
      // A bad magic header makes the reader throw, which the catch below turns into false.
      CollectionsKt.toCollection(new CodeTemplateReader(it), presetTemplateList);
      Iterator<CodeTemplate> it2 = presetTemplateList.iterator();
      while (it2.hasNext()) {
        it2.next().builtin = true;
      }
      allTemplates.addAll(presetTemplates);
      return true;
    } catch (Throwable e) {
      e.printStackTrace();
      return false;
    } finally {
      // Closed here on every path, because a reader built on a given stream never closes it.
      m_2.closeQuietly(assetIs);
    }
  }

  public final CodeTemplate addTemplate(Language language, String title, String codeTemplate) {
    int id;
    synchronized (lock) {
      var freeIdQueue = CodeTemplateManager.freeIds;
      // The counter is pre-incremented, so the first id issued is 1.
      if (freeIdQueue.isEmpty()) {
        id = ++nextId;
      } else {
        id = freeIdQueue.poll();
      }
    }
    var codeTemplateObject = new CodeTemplate(id, title, language, codeTemplate);

    synchronized (this) {
      userTemplates.add(codeTemplateObject);
      allTemplates.add(codeTemplateObject);
      List<CodeTemplate> list = templatesByLanguage.get(codeTemplateObject.language);
      if (list != null) {
        list.add(codeTemplateObject);
      }
      // Only queues the rewrite; the file is written later on the executor thread.
      scheduleSave();
    }
    return codeTemplateObject;
  }

  public static CodeTemplate findDefaultTemplate(Language language) {
    Intrinsics.checkNotNullParameter(language, "language");
    var existing = defaultTemplates.get(language);
    if (existing == null) {
      var templates = getTemplates(language);
      // Without a registered default, the first template of that language is used, or null when it
      // has none.
      existing = templates.isEmpty() ? null : (CodeTemplate) templates.get(0);
    }
    return existing;
  }

  public static List getTemplates(Language supportLanguage) {
    Intrinsics.checkNotNullParameter(supportLanguage, "supportLanguage");
    var list = templatesByLanguage.get(supportLanguage);
    // The live per-language list is returned, not a copy.
    return list == null ? CollectionsKt.emptyList() : list;
  }

  public static void scheduleSave() {
    executor.execute(saveTask);
  }
}
