/*
 * Holds one mutable boolean that can be serialized and prints as "true" or "false".
 */
package app.iter;

import java.io.Serializable;

public final class BooleanBox implements Serializable {

    public boolean value;

    @Override
    public final String toString() {
        return String.valueOf(this.value);
    }
}
