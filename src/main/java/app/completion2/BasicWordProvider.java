/*
 * Provides completion words by prefix: getWords keeps each word from getAllWords that starts with
 * the typed string, wraps it in a WordItem and stamps that string as its typed prefix, so an empty
 * string returns every word.
 */
package app.completion2;

import java.util.ArrayList;
import java.util.List;

import editor.completion.WordItem;

// 文件路径 app/completion2/BasicWordProvider.java

public abstract class BasicWordProvider implements WordProvider {
    
    @Override
    public final ArrayList<CompleteItem> getWords(String s) {
        Iterable<String> words = getAllWords();
        List<String> matchedWords = new ArrayList<>();
        for (String word : words) {
            // Case-sensitive match through String.startsWith.
            if (word.startsWith(s)) {
                matchedWords.add(word);
            }
        }

        ArrayList<CompleteItem> completeItems = new ArrayList<>(matchedWords.size());
        for (String matchedWord : matchedWords) {
            completeItems.add(new WordItem(matchedWord));
        }
        for (CompleteItem completeItem : completeItems) {
            ((WordItem) completeItem).typedPrefix = s;
        }

        return completeItems;
    }
    

    public abstract List<String> getAllWords();
}
