/*
 * Key that pairs a member reference with an annotation set. Its equality, hash and ordering depend
 * on the reference alone.
 */
package dex;

import com.android.dx.dex.file.AnnotationSetItem;

import com.android.dx.rop.cst.CstMemberRef;

import com.android.dx.util.ToHuman;

public final class MemberKey implements ToHuman, Comparable {
    public final CstMemberRef reference;
    public AnnotationSetItem origin;

    public MemberKey(CstMemberRef reference, AnnotationSetItem origin) {
        this.reference = reference;
        this.origin = origin;
    }

    @Override
    public String toHuman() {
        return reference.toHuman() + ": " + origin;
    }

    @Override
    public int compareTo(Object o) {
        MemberKey key = (MemberKey) o;
        // Ordering follows the reference only, and the cast throws ClassCastException when o is
        // not a MemberKey.
        return reference.compareTo(key.reference);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MemberKey)) return false;
        MemberKey key = (MemberKey) o;
        // Origin is ignored, so keys with the same reference but different annotation sets are
        // equal, and reassigning origin leaves the hash unchanged.
        return this.reference.equals(key.reference);
    }

    @Override
    public int hashCode() {
        return reference.hashCode();
    }
}
