/*
 * Records one text replacement: where it started, the text that was replaced, the length of what
 * took its place, and a selection range.
 */
package app.editor4;

public final class TextReplaceInfo {

    // 替换范围开始位置
    public int start;
    // 被替换的文本
    public String beReplaced = "";
    // 替换后的长度
    public int replacedLength;
    // 选区开始
    public int selectionStart;
    // 选区结束
    public int selectionEnd;

    public TextReplaceInfo(int start, CharSequence charSequence, int replacedLength,
                           int selectionStart, int selectionEnd) {
        this.start = start;
        // Converting to String takes a snapshot, so later edits to a mutable CharSequence do not
        // change the record; a null argument throws NullPointerException.
        this.beReplaced = charSequence.toString();
        this.replacedLength = replacedLength;
        this.selectionStart = selectionStart;
        this.selectionEnd = selectionEnd;
    }

    @Override
    public final String toString() {
        // Example output: start = [3], beReplaced = [ab], replacedLength = [1], selectionStart =
        // [4], selectionEnd = [4].
        final StringBuilder sb = new StringBuilder("");
        sb.append("start = [").append(start).append("], ");
        sb.append("beReplaced = [").append(beReplaced).append("], ");
        sb.append("replacedLength = [").append(replacedLength).append("], ");
        sb.append("selectionStart = [").append(selectionStart).append("], ");
        sb.append("selectionEnd = [").append(selectionEnd).append(']');
        return sb.toString();
    }
}
