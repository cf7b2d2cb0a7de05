/*
 * A singleton cache plus three editor listeners that keep its entries in step with the editor.
 * Edited text replaces the cached text, a changed file's entry is dropped, and a rename moves an
 * entry from one key to another. Each listener is a stateless singleton that acts on
 * CodeFileCache.INSTANCE, so every editor that registers one shares the same cache.
 */
package codecache;

import android.util.LruCache;

import androidx.annotation.NonNull;

import com.prinovik.vide.view.code_editor.CodesEditor;
import app.editor.ui.CodeFileItem;

public final class CodeFileCache extends BaseCodeFileCache {

        public static final CodeFileCache INSTANCE = new CodeFileCache();

        public final static class ContentChangeListener implements CodesEditor.OnContentChangedListener {

            public static final ContentChangeListener INSTANCE = new ContentChangeListener();

            @Override
            public void onContentChanged(@NonNull final String fileAbsolutePath, @NonNull final String beforeContent, @NonNull final String newContent) {
                // Caching the new text means a later load of this path returns the edited content
                // without reading the file.
                CodeFileCache.INSTANCE.contentCache.put(fileAbsolutePath, newContent);
            }
        }

        public final static class FileRemovedListener implements CodesEditor.CodeFileChangeListener {

            public static final FileRemovedListener INSTANCE = new FileRemovedListener();

            @Override
            public void onCodeFileChanged(@NonNull final CodeFileItem codeFileItem) {
                // Dropping the entry forces the next loadCodeFile for this path to read from disk.
                CodeFileCache.INSTANCE.contentCache.remove(codeFileItem.path);
            }
        }

        public final static class FileRenamedListener implements CodesEditor.OnFileRenamedListener {

            public static final FileRenamedListener INSTANCE = new FileRenamedListener();

            /**
             * Moves the cached text from key name to key path. If nothing was cached under name,
             * any entry under path is dropped, so a later load of that path reads the disk.
             */
            @Override
            public void onFileRenamed(@NonNull final CodeFileItem codeFileItem) {
                final BaseCodeFileCache cache = CodeFileCache.INSTANCE;
                final LruCache<String, String> contentCache = cache.contentCache;
                final String prePath = codeFileItem.path;
                final String codes = contentCache.get(codeFileItem.name);
                if (codes != null) {
                    contentCache.put(prePath, codes);
                } else {
                    contentCache.remove(prePath);
                }
                // After the move the name key is cleared, so the text stays cached under the path
                // key only.
                cache.contentCache.remove(codeFileItem.name);
            }
        }


    }
