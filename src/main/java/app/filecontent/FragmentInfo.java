/*
 * Immutable value describing one fragment (an int type, a title, a content file and a code
 * language) that can travel between Android components in a Parcel. writeToParcel and
 * FragmentInfoCreator.createFromParcel must agree on one field order: int, title string, absolute
 * path string, then the Language parcelable. equals and hashCode cover all four fields, and a null
 * title or language equals another null.
 */
package app.filecontent;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;

import app.compile.Language;

public final class FragmentInfo implements Parcelable {
    /**
     * Android finds this public static CREATOR field by name to rebuild instances, and its reads
     * mirror writeToParcel step by step.
     */
    public static final FragmentInfoCreator CREATOR = new FragmentInfoCreator();
    public final int fragmentType;
    public final String fragmentTitle;
    /**
     * Must be non-null, since writeToParcel calls getAbsolutePath on it and hashCode calls its
     * hashCode with no null check.
     */
    public final File contentFile;
    public final Language codeLanguage;

    public FragmentInfo(int fragmentType, String fragmentTitle, File contentFile, Language codeLanguage) {
        super();
        this.fragmentType = fragmentType;
        this.fragmentTitle = fragmentTitle;
        this.contentFile = contentFile;
        this.codeLanguage = codeLanguage;
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder("FragmentInfo(fragmentType=");
        sb.append(this.fragmentType);
        sb.append(", fragmentTitle=");
        sb.append(this.fragmentTitle);
        sb.append(", contentFile=");
        sb.append(this.contentFile);
        sb.append(", codeLanguage=");
        sb.append(this.codeLanguage);
        sb.append(')');
        return sb.toString();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int n) {
        Intrinsics.checkNotNullParameter((Object)parcel, "parcel");
        parcel.writeInt(fragmentType);
        parcel.writeString(fragmentTitle);
        // The file travels as its absolute path, so a relative File comes back absolute; File
        // equality compares path strings, so that copy then differs from the original under
        // equals.
        parcel.writeString(contentFile.getAbsolutePath());
        parcel.writeParcelable((Parcelable)codeLanguage, n);
    }

    @Override
    public final int hashCode() {
        // Folds the four field hashes with the usual 31 multiplier, a null title or language
        // counting as 0, so objects equal under equals get the same hash.
        return ((((Integer.hashCode(this.fragmentType) * 31) + ((fragmentTitle == null) ? 0 : fragmentTitle.hashCode())) * 31) + this.contentFile.hashCode()) * 31 + ((codeLanguage == null) ? 0 : codeLanguage.hashCode());
    }

    @Override
    public final boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof FragmentInfo) {
            final FragmentInfo fragmentInfo = (FragmentInfo)obj;
            if (fragmentType == fragmentInfo.fragmentType) {
                if (!Intrinsics.areEqual((Object)fragmentTitle, (Object)fragmentInfo.fragmentTitle)) {
                    return false;
                }
                if (!Intrinsics.areEqual((Object)contentFile, (Object)fragmentInfo.contentFile)) {
                    return false;
                }
                if (!Intrinsics.areEqual((Object)codeLanguage, (Object)fragmentInfo.codeLanguage)) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return false;
    }

    public static final class FragmentInfoCreator implements Parcelable.Creator
    {
        @Override
        public final FragmentInfo createFromParcel(final Parcel parcel) {
            Intrinsics.checkNotNullParameter((Object)parcel, "parcel");
            // Reads must follow the write order, or values land in the wrong fields. Language's
            // own class loader is passed so its Parcelable class can be found.
            return new FragmentInfo(parcel.readInt(), parcel.readString(), new File(parcel.readString()), (Language)parcel.readParcelable(Language.class.getClassLoader()));
        }

        @Override
        public final FragmentInfo[] newArray(final int n) {
            return new FragmentInfo[n];
        }
    }
}
