/*
 * Holds one mutable int that can be serialized and prints as its decimal value.
 */
package app.iter;

import java.io.Serializable;

public final class IntBox implements Serializable {

    public int value;

    @Override
    public final String toString() {
        return String.valueOf(this.value);
    }
}
