package symbol;

/**
 * One option of a SelectableListAdapter: its label and whether it is the current choice.
 */
public class SelectableItemData {
    public final String name;
    public boolean selected;

    public SelectableItemData(String name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }
}
