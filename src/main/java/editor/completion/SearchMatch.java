/*
 * Wraps a recently typed word as a completion item of the recent-word kind. Its identity is its
 * text span plus the word, so two matches are equal only when start, end and word all agree.
 */
package editor.completion;

import java.util.Objects;

import app.completion2.BasicCompleteItem;
import app.completion2.CompleteItemType;

/**
 * A word recently typed in a file, with where it stood in the text: startIndex inclusive,
 * endIndex exclusive. Offered again as a completion.
 */
public final class SearchMatch extends BasicCompleteItem {

    public final int startIndex;
    public final int endIndex;
    public final String wordName;

    public SearchMatch(int startIndex, int endIndex, String wordName) {
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.wordName = wordName;
    }

    @Override
    public CompleteItemType getItemType() {
        return CompleteItemType.RECENT_WORD;
    }

    @Override
    public String getName() {
        return wordName;
    }

    /**
     * Recent words carry no type or description, so both this getter and getDescription give the
     * empty string.
     */
    @Override
    public String getReturnType() {
        return "";
    }

    @Override
    public String getDescription() {
        return "";
    }

    /**
     * The same word at another place is a different item: "foo" at 10 to 13 and "foo" at 20 to 23
     * are not equal.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SearchMatch)) {
            return false;
        }
        SearchMatch match = (SearchMatch) other;
        return startIndex == match.startIndex && endIndex == match.endIndex && Objects.equals(wordName, match.wordName);
    }

    /**
     * Hashes exactly the three fields equals compares, so equal matches always give equal hash
     * codes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(startIndex, endIndex, wordName);
    }

    @Override
    public String toString() {
        return "SearchMatch(startIndex=" + startIndex + ", endIndex=" + endIndex + ", wordName=" + wordName + ")";
    }
}
