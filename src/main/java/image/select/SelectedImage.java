/*
 * A parcelable record of one picked image: a source path, a compressed path, and a boolean flag.
 * The path-only constructor sets the flag to true and leaves the compressed path null.
 */
package image.select;

import android.os.Parcel;
import android.os.Parcelable;

public final class SelectedImage implements Parcelable {

    public String compressFilePath;
    public String srcFilePath;
    public boolean sourceImage;

    /**
     * CREATOR is the static field Android uses to rebuild instances, and arrays of them, from a
     * Parcel.
     */
    public static final Parcelable.Creator<SelectedImage> CREATOR = new Creator<SelectedImage>() {
        @Override
        public SelectedImage createFromParcel(Parcel source) {
            return new SelectedImage(source);
        }

        @Override
        public SelectedImage[] newArray(int size) {
            return new SelectedImage[size];
        }
    };

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        return builder.append("{").append("sourceImage: ")
                .append(sourceImage).append(", ")
                .append("srcFilePath: ").append(srcFilePath).append(", ")
                .append("compressFileOutputPath: ").append(compressFilePath).append("}")
                .toString();
    }

    /**
     * Fields must be read in the order writeToParcel writes them: source path, then compressed
     * path, then the flag byte.
     */
    public SelectedImage(Parcel in) {
        srcFilePath = in.readString();
        compressFilePath = in.readString();
        sourceImage = in.readByte() != 0;
    }

    /**
     * @param srcFilePath source image file path
     */
    public SelectedImage(String srcFilePath) {
        this.srcFilePath = srcFilePath;
        this.compressFilePath = null;
        this.sourceImage = true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(srcFilePath);
        dest.writeString(compressFilePath);
        // The flag is written as one byte, 1 or 0, and the parcel constructor treats any non-zero
        // byte as true.
        dest.writeByte((byte) (sourceImage ? 1 : 0));
    }
}
