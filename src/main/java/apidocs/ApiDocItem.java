/*
 * One entry of the API document list. Gson fills it from the JSON keys in the annotations, and it
 * is passed in fragment arguments as a Parcelable.
 */
package apidocs;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

/**
 * 文档条目.
 */
public final class ApiDocItem implements Parcelable {

    @SerializedName("doc_id")
    public int docId = -1;

    @SerializedName("doc_name")
    public String docName = "";

    @SerializedName("doc_language")
    public String docLanguage = "";

    /**
     * Also the key in ApiDocLoader's loader cache and the value that loader returns as its server
     * URL.
     */
    @SerializedName("doc_zip_file_info_url")
    public String zipFileInfoUrl = "";

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // The write order must match the read order in createFromParcel: the int first, then the
        // three strings.
        parcel.writeInt(docId);
        parcel.writeString(docName);
        parcel.writeString(docLanguage);
        parcel.writeString(zipFileInfoUrl);
    }

    public static final ApiDocItemCreator CREATOR = new ApiDocItemCreator();

    public static final class ApiDocItemCreator implements Parcelable.Creator {
        @Override
        public Object createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            ApiDocItem item = new ApiDocItem();
            item.docId = parcel.readInt();
            item.docName = parcel.readString();

            // A null string read from the parcel becomes "", so unparceled items never hold null
            // text fields.
            if (item.docName == null) {
                item.docName = "";
            }

            item.docLanguage = parcel.readString();
            if (item.docLanguage == null) {
                item.docLanguage = "";
            }

            item.zipFileInfoUrl = parcel.readString();
            if (item.zipFileInfoUrl == null) {
                item.zipFileInfoUrl = "";
            }

            return item;
        }

        @Override
        public Object[] newArray(int i) {
            return new ApiDocItem[i];
        }
    }
}
