/*
 * Abstract dex output item that declares its alignment, its item type, a resolve step against a
 * DexFile and a write step to annotated output.
 */
package dex;

import com.android.dx.dex.file.ItemType;
import com.android.dx.dex.file.DexFile;

import com.android.dx.util.AnnotatedOutput;

public abstract class DexItem {

    public abstract int getAlignment();

    public abstract ItemType getItemType();

    public abstract void resolve(DexFile dexWriter);

    public abstract void writeTo(DexFile dexWriter, AnnotatedOutput dataWriter);
}
