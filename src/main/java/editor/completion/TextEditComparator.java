package editor.completion;

import com.pelvimex.lspclient.bean.Position;
import com.pelvimex.lspclient.bean.TextEdit;

import java.util.Comparator;

/**
 * Orders text edits from the end of the document to its start, so that applying them in this
 * order leaves the positions of the edits still to come unchanged.
 */
public final class TextEditComparator implements Comparator<TextEdit> {

    @Override
    public int compare(TextEdit a, TextEdit b) {
        Position startA = a.getRange().getStart();
        Position startB = b.getRange().getStart();
        if (startA.getLine() != startB.getLine()) {
            return Integer.compare(startB.getLine(), startA.getLine());
        }
        return Integer.compare(startB.getCharacter(), startA.getCharacter());
    }
}
