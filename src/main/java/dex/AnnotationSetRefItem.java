package dex;

import dex.b0_2;
import dex.b_2;
import dex.j0_2;
import dex.o_2;

import yb.d;

public final class AnnotationSetRefItem extends j0_2 {
    public b_2 annotationSet;

    public AnnotationSetRefItem(b_2 annotationSet) {
        super(4, 4);
        this.annotationSet = annotationSet;
    }

    @Override
    public void resolve(o_2 dexWriter) {
        // Replaces the held set with the instance returned by the writer, so the offset read later
        // belongs to that instance.
        annotationSet = dexWriter.b.l(annotationSet);
    }

    @Override
    public b0_2 getItemType() {
        return b0_2.TYPE_ANNOTATION_SET_REF_ITEM;
    }

    @Override
    public String k() {
        return annotationSet.k();
    }

    @Override
    public void l(o_2 dexWriter, d dataWriter) {
        // The offset is read at write time, so the referenced set must already have been placed.
        int offset = annotationSet.f();
        // annotate the offset when the output collects annotations
        if (dataWriter.d()) {
            ad.g_2.r(offset, androidx.activity.b_2.h("  annotations_off: "), dataWriter, 4);
        }
        dataWriter.j(offset);
    }
}
