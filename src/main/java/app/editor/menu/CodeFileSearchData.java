/*
 * Immutable value for a file-search request: the name to search for, the languages to match, and
 * whether to search only the current directory. equals, hashCode and toString cover all three
 * fields, so two requests with equal fields compare equal and hash alike.
 */
package app.editor.menu;

import java.util.ArrayList;
import java.util.List;

import app.compile.Language;
import kotlin.jvm.internal.Intrinsics;

public final class CodeFileSearchData {
    public final String searchFileName;
    public final List<Language> codeFileLanguageList;
    public final boolean inCurrentDirSearch;

    /**
     * The list is stored as given, without a copy, so later changes the caller makes to it show
     * through this object and its hashCode.
     */
    public CodeFileSearchData(String string, List arrayList, boolean bl) {
        this.searchFileName = string;
        this.codeFileLanguageList = arrayList;
        this.inCurrentDirSearch = bl;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof CodeFileSearchData)) {
            return false;
        }
        CodeFileSearchData other = (CodeFileSearchData)object;
        if (!Intrinsics.areEqual(this.searchFileName, other.searchFileName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.codeFileLanguageList, other.codeFileLanguageList)) {
            return false;
        }
        return this.inCurrentDirSearch == other.inCurrentDirSearch;
    }

    @Override
    public final int hashCode() {
        // Uses the usual multiply-by-31 combination. Example: a name hash of 1, a list hash of 2
        // and true give (1*31 + 2)*31 + 1 = 1024.
        int n = this.searchFileName.hashCode() * 31;
        int n2 = (this.codeFileLanguageList.hashCode() + n) * 31;
        int n3 = this.inCurrentDirSearch ? 1 : 0;
        return n2 + n3;
    }

    @Override
    public final String toString() {
        return new StringBuilder("UserInputCodeFileSearchData(searchFileName=").append(this.searchFileName)
                .append(", codeFileLanguageList=").append(this.codeFileLanguageList)
                .append(", inCurrentDirSearch=").append(this.inCurrentDirSearch).append(')')
                .toString();
    }
}
