package editor.completion;

import app.completion2.BasicCompleteItem;
import app.completion2.CompleteItemType;

/**
 * A word of a language's fixed word list, such as a keyword, offered as a completion.
 */
public final class WordItem extends BasicCompleteItem {

    public final String word;

    public WordItem(String word) {
        this.word = word;
    }

    @Override
    public CompleteItemType getItemType() {
        return CompleteItemType.KEYWORD;
    }

    @Override
    public String getName() {
        return word;
    }

    @Override
    public String getReturnType() {
        return "";
    }

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    public String toString() {
        return word;
    }
}
