/*
 * A list of API document items that serves as the target type when the document list JSON is
 * parsed.
 */
package apidocs;

import java.util.ArrayList;

public final class ApiDocList extends ArrayList<ApiDocItem> {
    @Override
    public boolean contains(Object object) {
        // Any argument that is not an ApiDocItem, null included, is reported absent without
        // searching; indexOf, lastIndexOf and remove follow the same rule.
        if (!(object instanceof ApiDocItem)) {
            return false;
        }
        return super.contains((ApiDocItem) object);
    }

    @Override
    public int indexOf(Object object) {
        if (!(object instanceof ApiDocItem)) {
            return -1;
        }
        return super.indexOf((ApiDocItem) object);
    }

    @Override
    public int lastIndexOf(Object object) {
        if (!(object instanceof ApiDocItem)) {
            return -1;
        }
        return super.lastIndexOf((ApiDocItem) object);
    }

    @Override
    public boolean remove(Object object) {
        if (!(object instanceof ApiDocItem)) {
            return false;
        }
        return super.remove((ApiDocItem) object);
    }

    @Override
    public int size() {
        return super.size();
    }
}
