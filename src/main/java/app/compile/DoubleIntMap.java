/*
 * Holds one of two payloads chosen by kind. Kind 0 carries a language, its compiler file and a
 * version number in size, as read by needsUpdate. Kind 1 holds parallel arrays of double keys and
 * int values with capacity 5, of which the first size slots are used.
 */
package app.compile;

import java.io.File;
import java.io.Serializable;

public final class DoubleIntMap {
    public final int kind;
    public int size;
    public Object first;
    public Serializable second;

    public DoubleIntMap() {
        kind = 1;
        size = 0;
        first = new double[5];
        second = new int[5];
    }

    public DoubleIntMap(Language language, File file, int size) {
        kind = 0;
        this.first = language;
        this.second = file;
        this.size = size;
    }

    @Override
    public final String toString() {
        switch (kind) {
            case 1:
                {
                    int count = this.size;
                    StringBuffer buffer = new StringBuffer();
                    buffer.append("{");
                    for (int i = 0; i < count; i++) {
                        double key = ((double[]) first)[i];
                        // Entries whose key and value are both zero are skipped, but the separator
                        // is still written. Example: keys {1.5, 0.0}, values {2, 0}, size 2 gives
                        // "{1.5->2, }".
                        if (key != 0.0 || key == 0.0 && ((int[]) second)[i] != 0) {
                            buffer.append(key);
                            buffer.append("->");
                            buffer.append(((int[]) second)[i]);
                        }
                        if (i < count - 1) {
                            buffer.append(", ");
                        }
                    }
                    return buffer.append("}").toString();
                }
            default:
                return super.toString();
        }
    }
}
