/*
 * Parcelable entry for a file list that holds an absolute path, a display name and an int kind;
 * the parcel constructor and writeToParcel share the order path, name, kind.
 */
package files.item;

import android.os.Parcel;
import android.os.Parcelable;

import util.FileUtils;

import java.io.File;

public final class FileItem implements Parcelable {
    /**
     * Shared ".." entry whose path and name are both ".." and whose kind is 1, set in the static
     * block below.
     */
    public static final FileItem DEFAULT = new FileItem();

    static {
        FileItem.DEFAULT.path = "..";
        FileItem.DEFAULT.name = "..";
        FileItem.DEFAULT.kind = 1;
    }

    public int kind = 0;

    public String path;
    public String name;

    public FileItem(final Parcel parcel) {
        super();
        this.path = parcel.readString();
        this.name = parcel.readString();
        this.kind = parcel.readInt();
    }

    public FileItem(final File file) {
        super();
        if(file == null){
            throw new IllegalArgumentException("item file can not be null!");
        }

        this.path = file.getAbsolutePath();
        this.name = FileUtils.getFileName(this.path);
        // Kind is 0 when FileUtils.fileExists reports the path and 1 otherwise, the same kind
        // value that DEFAULT carries.
        this.kind = (FileUtils.fileExists(this.path) ? 0 : 1);
    }

    /**
     * Leaves path and name null and kind 0; DEFAULT is built this way before its fields are set.
     */
    public FileItem() {
        super();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(final Parcel parcel, final int n) {
        parcel.writeString(this.path);
        parcel.writeString(this.name);
        parcel.writeInt(this.kind);
    }

    public static final Parcelable.Creator<FileItem> CREATOR = new Parcelable.Creator() {

        @Override
        public final Object createFromParcel(final Parcel parcel) {
            return new FileItem(parcel);
        }

        @Override
        public final Object[] newArray(final int n) {
            return new FileItem[n];
        }
    };
}
