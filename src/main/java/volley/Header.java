/*
 * An immutable HTTP header holding a name and a value. Two headers are equal when both strings
 * match.
 */
package volley;

import android.text.TextUtils;


public final class Header {

    public final String name;

    public final String value;

    public Header(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean z = true;
        if (this == obj) {
            return true;
        }
        // Requires exactly the Header class, so an object of any other type is never equal.
        if (obj == null || Header.class != obj.getClass()) {
            return false;
        }
        Header header = (Header) obj;
        // TextUtils.equals treats two nulls as equal and a null and a non-null as different.
        if (!TextUtils.equals(this.name, header.name) || !TextUtils.equals(this.value, header.value)) {
            z = false;
        }
        return z;
    }

    @Override
    public final int hashCode() {
        // Computed as name.hashCode() * 31 + value.hashCode(), so equal headers share a hash; this
        // needs both fields non-null.
        return this.value.hashCode() + (this.name.hashCode() * 31);
    }

    @Override
    public final String toString() {
        // Example: name "Accept", value "text/html" gives "Header[name=Accept,value=text/html]".
        StringBuilder sb = new StringBuilder("Header[name=");
        sb.append(this.name);
        sb.append(",value=");
        return sb.append(this.value).append("]").toString();
    }
}
