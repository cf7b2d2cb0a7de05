package dex;

import dex.b0_2;
import dex.o_2;

import yb.d;

/**
 * Each item reports its alignment and type, then resolves and writes itself through the dex
 * writer.
 */
public abstract class DexItem {

    public abstract int getAlignment();

    public abstract b0_2 getItemType();

    public abstract void resolve(o_2 dexWriter);

    public abstract void writeTo(o_2 dexWriter, d dataWriter);
}
