/*
 * Immutable value holding a menu icon id, text, click listener and a function run with a
 * SearchMenuView, with value-based equals, hashCode and toString over all four fields. The
 * constructor accepts narrower types than the fields it fills: a String for the text and a
 * BasicClickListener for the click listener.
 */
package app.menu;

import android.view.View;

import app.titlebar.SearchMenuView;
import app.view.BasicClickListener;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class MenuItemInfo {

    public final int iconId;

    public final CharSequence text;

    public final View.OnClickListener clickListener;

    public final Function1<SearchMenuView, Unit> initListener;

    /**
     * The printed label is FirstaryMenuItemInfo, not the class name, and each field is printed
     * through its own toString or as null.
     */
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("FirstaryMenuItemInfo(menuIconId=");
        sb.append(this.iconId);
        sb.append(", menuText=");
        sb.append(this.text);
        sb.append(", menuItemClickListener=");
        sb.append(this.clickListener);
        sb.append(", initListener=");
        sb.append(this.initListener);
        sb.append(')');
        return sb.toString();
    }

    public MenuItemInfo(int i, String charSequence, BasicClickListener onClickListener, Function1 consumer2) {
        this.iconId = i;
        this.text = charSequence;
        this.clickListener = onClickListener;
        this.initListener = consumer2;
    }

    /**
     * Two instances are equal when iconId matches and text, clickListener and initListener are
     * pairwise equal through Intrinsics.areEqual, which treats two nulls as equal.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MenuItemInfo)) {
            return false;
        }
        MenuItemInfo menuItemInfo = (MenuItemInfo) obj;
        if (this.iconId != menuItemInfo.iconId) {
            return false;
        }
        if (!Intrinsics.areEqual(this.text, menuItemInfo.text)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.clickListener, menuItemInfo.clickListener)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.initListener, menuItemInfo.initListener)) {
            return false;
        }
        return true;
    }

    /**
     * Combines the fields as ((iconId*31 + text)*31 + clickListener)*31 + initListener, with a
     * null text or initListener counting 0; clickListener's hashCode is called directly, so a null
     * listener throws NullPointerException. Example: iconId 1, null text, listener hash 5 and null
     * initListener give 31, then 961, 966, 29946 and 29946.
     */
    public final int hashCode() {
        int hashCode = Integer.hashCode(this.iconId) * 31;
        CharSequence charSequence = this.text;
        int hashCode2 = 0;
        int hashCode3 = hashCode + (charSequence == null ? 0 : charSequence.hashCode());
        int hashCode4 = (this.clickListener.hashCode() + (hashCode3 * 31)) * 31;
        Function1<SearchMenuView, Unit> consumer2 = this.initListener;
        if (consumer2 != null) {
            hashCode2 = consumer2.hashCode();
        }
        return hashCode4 + hashCode2;
    }
}
