/*
 * Multipurpose holder whose data type depends on the constructor mode. Mode 1 and the capacity
 * constructor make a growable byte buffer, where size is the write position and the write methods
 * append big-endian values. Mode 2 makes a ten-slot int table, where size is instead a bit mask of
 * filled slots. Any other mode only stores a content-type string. Calling a method meant for
 * another mode fails with ClassCastException.
 */
package app.lsp.client;

import java.io.Serializable;

import buffer.ByteArrays;

public final class DynamicBuffer {
    /**
     * Holds a byte[], an int[] or a String by mode; the write methods replace it with the array
     * ensureCapacity returns.
     */
    public Serializable data;
    public int size;

    /**
     * The second argument is never read.
     */
    public DynamicBuffer(int mode, int ignored) {
        if (mode != 1) {
            if (mode != 2) {
                this.data = "application/vscode-jsonrpc; charset=utf-8";
                return;
            }
            this.data = new int[10];
            return;
        }
        this.data = new byte[64];
        this.size = 0;
    }

    public DynamicBuffer(int capacity) {
        this.data = new byte[capacity];
        this.size = 0;
    }

    public final void writeByte(int value) {
        byte[] current = (byte[]) this.data;
        byte[] grown = ByteArrays.ensureCapacity(this.size, current);
        this.data = grown;
        grown[this.size++] = (byte) value;
    }

    public final void writeBytes(byte[] bytes, int offset, int length) {
        byte[] current = (byte[]) this.data;
        this.data = ByteArrays.ensureCapacity(this.size + length, current);
        System.arraycopy(bytes, offset, this.data, this.size, length);
        this.size += length;
    }

    public final void writeShort(int value) {
        byte[] grown = ByteArrays.ensureCapacity(this.size + 1, (byte[]) this.data);
        this.data = grown;
        // High byte first: 0x1234 is stored as 0x12 then 0x34.
        grown[this.size] = (byte) (value >> 8 & 0xFF);
        grown[this.size + 1] = (byte) (value & 0xFF);
        this.size += 2;
    }

    public final void writeInt(int value) {
        byte[] grown = ByteArrays.ensureCapacity(this.size + 3, (byte[]) this.data);
        this.data = grown;
        // Stores the most significant byte first; 0x01020304 is written as 01, 02, 03, 04.
        grown[this.size] = (byte) (value >> 24 & 0xFF);
        grown[this.size + 1] = (byte) (value >> 16 & 0xFF);
        grown[this.size + 2] = (byte) (value >> 8 & 0xFF);
        grown[this.size + 3] = (byte) (value & 0xFF);
        this.size += 4;
    }

    // 第7位已设置时返回对应槽位的值，否则返回默认值
    public final int getLimit() {
        // Bit 7 of size marks slot 7 as filled. After setSlot(7, 100) this returns 100; before
        // that it returns 0xFFFF, which is 65535.
        if ((this.size & 0x80) != 0) {
            return ((int[]) this.data)[7];
        }
        return 0xFFFF;
    }

    // 写入槽位的值，并在 size 中记录该槽位已设置
    public final void setSlot(int index, int value) {
        // An out-of-range index is ignored and sets no bit.
        if (index < 0 || index >= ((int[]) this.data).length) {
            return;
        }
        // ORs in bit index, so setSlot(3, x) adds 8 to the mask and leaves the other slot bits
        // unchanged.
        this.size = 1 << index | this.size;
        ((int[]) this.data)[index] = value;
    }
}
