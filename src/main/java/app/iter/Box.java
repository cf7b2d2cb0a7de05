/*
 * Holds one mutable reference of any type; toString prints it, or "null".
 */
package app.iter;

import java.io.Serializable;

public final class Box<T> implements Serializable {

    public T value;

    @Override
    public final String toString() {
        return String.valueOf(this.value);
    }
}
