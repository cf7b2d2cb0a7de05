/*
 * Immutable pair of a language and a code file's absolute path, compared, hashed and printed by
 * both.
 */
package app.editor.ui;

import app.compile.Language;
import kotlin.jvm.internal.Intrinsics;

public final class SingleCodeFileData {
    public final String filePath;
    public final Language language;

    @Override
    public final String toString() {
        // E.g. SingleCodeFileData(language=X, codeFileAbsolutePath=/a/b.py); the label differs
        // from the field name filePath.
        StringBuilder h = new StringBuilder("SingleCodeFileData(language=");
        h.append(this.language);
        h.append(", codeFileAbsolutePath=");
        h.append(this.filePath);
        h.append(')');
        return h.toString();
    }

    public SingleCodeFileData(Language language, String codeFileAbsolutePath) {
        this.language = language;
        this.filePath = codeFileAbsolutePath;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SingleCodeFileData)) {
            return false;
        }
        SingleCodeFileData singleCodeFileData = (SingleCodeFileData) obj;
        // Intrinsics.areEqual compares null-safely, so two null languages match.
        if (!Intrinsics.areEqual(this.language, singleCodeFileData.language)) {
            return false;
        }
        return Intrinsics.areEqual(this.filePath, singleCodeFileData.filePath);
    }

    @Override
    public final int hashCode() {
        // Combines both fields that equals compares: 31 times the language hash plus the path
        // hash.
        return this.filePath.hashCode() + (this.language.hashCode() * 31);
    }
}
