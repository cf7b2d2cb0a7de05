/*
 * Mutable box for one value, starting as an empty LinkedList, an empty string or a given
 * DiagnosticInfo.
 */
package app.wrapper;

import diagnostics.DiagnosticInfo;

import java.util.LinkedList;

public final class ValueHolder {
    public Object value;

    public ValueHolder() {
        this.value = new LinkedList();
    }

    public ValueHolder(int tag) {
        this.value = "";
    }

    public ValueHolder(DiagnosticInfo value) {
        this.value = value;
    }
}
