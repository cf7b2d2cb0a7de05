/*
 * Holds a value whose kind fixes how offset and data are used. Kind 0 carries a status in offset
 * and an object in data, kind 1 starts with an empty StringBuilder, and kind 2 reads data as bytes
 * from offset.
 */
package app.editor4;

public final class TaggedValue {
    public final int kind;
    public int offset;
    public Object data;

    public TaggedValue(int kind) {
        this.kind = kind;
        if (kind != 1) {
            return;
        }
        this.offset = 0;
        this.data = new StringBuilder();
    }

    @Override
    public final String toString() {
        int i = this.kind;
        if (i != 2) {
            return super.toString();
        }
        byte[] bArr = (byte[]) this.data;
        int i2 = this.offset;
        byte b = bArr[i2];
        // The byte at offset is the entry count, and each entry is a code byte followed by one
        // argument byte. Codes 0, 1 and 2 give '[', '.' and '*'. Code 3 appends the argument as a
        // decimal number followed by ';', and any other code throws AssertionError. Example: data
        // {2, 0, 0, 3, 5} at offset 0 gives "[5;".
        StringBuilder sb = new StringBuilder(b * 2);
        for (int i3 = 0; i3 < b; i3++) {
            byte b2 = ((byte[]) this.data)[(i3 * 2) + i2 + 1];
            if (b2 != 0) {
                if (b2 != 1) {
                    if (b2 == 2) {
                        sb.append('*');
                    } else if (b2 != 3) {
                        throw new AssertionError();
                    } else {
                        sb.append(((byte[]) this.data)[(i3 * 2) + this.offset + 2]).append(';');
                    }
                } else {
                    sb.append('.');
                }
            } else {
                sb.append('[');
            }
        }
        return sb.toString();
    }

    public TaggedValue(int offset, byte[] data) {
        kind = 2;
        this.data = data;
        this.offset = offset;
    }
}
