package dex;

import dex.b_2;

import ub.t_2;

import yb.o_2;

/**
 * Equality, hashing and ordering use only reference; keys differing only in origin count as
 * duplicates.
 */
public final class MemberKey implements o_2, Comparable {
    public final t_2 reference;
    public b_2 origin;

    public MemberKey(t_2 reference, b_2 origin) {
        this.reference = reference;
        this.origin = origin;
    }

    @Override
    public String c() {
        return reference.c() + ": " + origin;
    }

    @Override
    public int compareTo(Object o) {
        // Any object that is not a MemberKey throws ClassCastException here.
        MemberKey key = (MemberKey) o;
        return reference.compareTo(key.reference);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MemberKey)) return false;
        MemberKey key = (MemberKey) o;
        return this.reference.equals(key.reference);
    }

    @Override
    public int hashCode() {
        return reference.hashCode();
    }
}
