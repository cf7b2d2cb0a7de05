/*
 * Immutable value for one tab, holding its name, icon resource id and fragment class, with
 * equality over all three fields.
 */
package app.editor2;

import java.util.Objects;

public final class TabInfo {

    public final String tabName;

    public final int tabIconId;

    public final Class<?> tabFragmentClass;

    public TabInfo(String tabName, int tabIconId, Class<?> tabFragmentClass) {
        this.tabName = tabName;
        this.tabIconId = tabIconId;
        this.tabFragmentClass = tabFragmentClass;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof TabInfo)) {
            return false;
        } else {
            TabInfo that = (TabInfo)other;
            if (!Objects.equals(this.tabName, that.tabName)) {
                return false;
            } else if (this.tabIconId != that.tabIconId) {
                return false;
            } else {
                return Objects.equals(this.tabFragmentClass, that.tabFragmentClass);
            }
        }
    }

    @Override
    public final int hashCode() {
        // Combines the fields as (name hash * 31 + icon) * 31 + class hash, over the same fields
        // equals compares. Unlike equals, a null name or class throws NullPointerException here.
        int result = this.tabName.hashCode();
        result = result * 31 + Integer.hashCode(this.tabIconId);
        result = result * 31 + this.tabFragmentClass.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        return "TabInfo(tabName=" + this.tabName + ", tabIconId=" + this.tabIconId + ", tabFragmentClass=" + this.tabFragmentClass + ')';
    }
}
