/*
 * Immutable name and value pair of CstString constants, ordered by name then value, with equality
 * and hash over both parts.
 */
package http.header;

import com.android.dx.rop.cst.CstString;

/**
 * 名称与值组成的键值对，名称和值都不能为 null。
 */
public final class Header implements Comparable {
    public final CstString name;
    public final CstString value;

    public Header(CstString name, CstString value) {
        // Rejecting nulls here lets compareTo, equals and hashCode dereference both fields without
        // checks.
        if (name == null) throw new NullPointerException("name == null");
        if (value == null) throw new NullPointerException("value == null");
        this.name = name;
        this.value = value;
    }

    @Override
    public final int compareTo(Object o) {
        Header other = (Header) o;
        // 先比较名称，名称相同时再比较值
        int nameComparison = name.compareTo(other.name);
        return nameComparison != 0 ? nameComparison : value.compareTo(other.value);
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof Header)) return false;
        Header that = (Header) o;
        return name.equals(that.name) && value.equals(that.value);
    }

    @Override
    public final int hashCode() {
        return name.hashCode() * 31 + value.hashCode();
    }

    @Override
    public final String toString() {
        // The name is printed in its human form, while the value uses its own toString.
        return name.toHuman() + ":" + value;
    }
}
