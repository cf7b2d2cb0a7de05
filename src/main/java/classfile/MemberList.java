package classfile;

import com.android.dx.cf.iface.Attribute;

import com.android.dx.util.FixedSizeList;

/**
 * A list of members.
 */
public final class MemberList extends FixedSizeList {

    public MemberList(int length) {
        super(length);
    }

    /**
     * Finds the first item with the given name, or returns
     * `null` if none exists.
     *
     * @param name {@code non-null;} the name to find
     * @return {@code null-ok;} the found item, or `null` if name
     * is not found
     */
    public NamedEntity findMember(String name) {
        // Linear scan in list order, so the first match wins. Each item must be a NamedEntity with
        // a non-null name.
        int sz = size();

        for (int i = 0; i < sz; i++) {
            NamedEntity item = (NamedEntity) get0(i);

            if (item.getName().equals(name)) {
                return item;
            }
        }

        return null;
    }

    /**
     * Finds the next item with the same name following the given item,
     * or returns `null` if none exists.
     *
     * @param current {@code non-null;} the item to start after
     * @return {@code null-ok;} the next item, or null if none
     * is found
     */
    public NamedEntity findNextMember(Attribute current) {
        int sz = size();

        for (int i = 0; i < sz; i++) {
            // Matches current by identity, not equals. If current is not in the list, the result
            // is null.
            if ((NamedEntity) get0(i) == current) {
                // The name comes from the attribute's getName(), not from the item's.
                String currentName = current.getName();

                // Search for an item with the same name.
                while (++i < sz) {
                    NamedEntity next = (NamedEntity) get0(i);

                    if (next.getName().equals(currentName)) {
                        return next;
                    }
                }

                // Only items after the first identical entry are searched.
                break;
            }
        }

        return null;
    }

}
