/*
 * Dex item that holds one reference to an annotation set. addContents swaps the set for the
 * word-data section's interned copy, and writeTo0 emits that set's absolute offset as a single
 * 32-bit word. The offset comes from the interned item, so addContents has to run before writing.
 */
package dex;

import app.reflect.Fields;

import com.android.dx.dex.file.AnnotationSetItem;
import com.android.dx.dex.file.DexFile;
import com.android.dx.dex.file.ItemType;
import com.android.dx.dex.file.MixedItemSection;
import com.android.dx.dex.file.OffsettedItem;
import com.android.dx.util.AnnotatedOutput;
import com.android.dx.util.Hex;

public final class AnnotationSetRefItem extends OffsettedItem {
    public AnnotationSetItem annotationSet;

    public AnnotationSetRefItem(AnnotationSetItem annotationSet) {
        // Four-byte alignment and a fixed four-byte size match the single int that writeTo0
        // writes.
        super(4, 4);
        this.annotationSet = annotationSet;
    }

    @Override
    public void addContents(DexFile dexWriter) {
        // Keeps the instance that intern returns, so equal sets share one item and writeTo0 reads
        // the offset of the item actually placed in the section.
        annotationSet = ((MixedItemSection) Fields.call(dexWriter, "getWordData")).intern(annotationSet);
    }

    @Override
    public ItemType itemType() {
        return ItemType.TYPE_ANNOTATION_SET_REF_ITEM;
    }

    @Override
    public String toHuman() {
        return annotationSet.toHuman();
    }

    @Override
    public void writeTo0(DexFile dexWriter, AnnotatedOutput dataWriter) {
        int offset = annotationSet.getAbsoluteOffset();
        // annotate the offset when the output collects annotations
        if (dataWriter.annotates()) {
            dataWriter.annotate(4, "  annotations_off: " + Hex.u4(offset));
        }
        dataWriter.writeInt(offset);
    }
}
