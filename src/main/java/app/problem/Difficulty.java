/*
 * Three difficulty levels, each carrying a Chinese display label.
 */
package app.problem;

public enum Difficulty {
    LOW("简单"),
    MIDDLE("中等"),
    HARD("困难");

    public final String label;

    Difficulty(String label) { this.label = label; }
}
