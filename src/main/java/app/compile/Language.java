/*
 * Describes a supported source language by name, numeric code, type and file extension, with four
 * built-in constants and lookups by code, extension or name. The list of languages comes from the
 * LanguageProvider stored in languageProvider; getLanguages reads it once and caches it. That call
 * also replaces defaultLanguage, which fromType returns for unknown codes. Instances pass between
 * Android components as Parcelables, written and read in the same field order.
 */
package app.compile;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import util.FileUtils;

public final class Language implements Parcelable {

    /**
     * Constructor arguments are name, code, type, extension, so the second number here is the code
     * and the third is the type.
     */
    public static final Language LANGUAGE_C = new Language("C", 1, 1, ".c");
    public static final Language LANGUAGE_CPP = new Language("C++", 2, 1, ".cpp");

    public static final Language LANGUAGE_JAVA = new Language("Java", 3, 1, ".java");

    public static final Language LANGUAGE_PYTHON = new Language("Python", 4, 2, ".py");

    /**
     * Starts as C and is overwritten by getLanguages when a provider is set; fromType falls back
     * to it.
     */
    public static volatile Language defaultLanguage = LANGUAGE_C;

    /**
     * Filled once by getLanguages and reused after that; once set, it is not rebuilt even if
     * languageProvider changes.
     */
    @Nullable
    public static volatile ArrayList<Language> languageList = null;

    public final String languageString;

    /**
     * 语言类型：C、C++、Java 为 1，Python 为 2
     */
    public final int languageType;

    /**
     * 语言编号：C 为 1，C++ 为 2，Java 为 3，Python 为 4
     */
    public final int languageCode;

    @NonNull
    public final String extension;

    @NonNull
    public static ArrayList<Language> getLanguages() {
        // Double-checked locking: the volatile field lets the unsynchronized first read see a
        // fully built list, and the second check inside the lock stops two threads from both
        // building it.
        if (languageList == null) {
            synchronized (Language.class) {
                if (languageList == null) {
                    ArrayList<Language> list = new ArrayList<>();
                    LanguageProvider languageProvider = Language.languageProvider;
                    // Without a provider the cached list stays empty and defaultLanguage keeps its
                    // value.
                    if (languageProvider != null) {
                        List<Language> languages = languageProvider.getLanguages();
                        list.addAll(languages);
                        Language defaultLanguage = languageProvider.getDefaultLanguage();
                        Language.defaultLanguage = defaultLanguage;
                    }
                    languageList = list;
                }
            }
        }
        return languageList;
    }

    @NonNull
    public final static Language fromType(int languageCode) {
        Language type = null;
        // Codes map as 1 to C, 2 to C++, 3 to Java and 4 to Python. Any other code, such as 0 or
        // 5, returns defaultLanguage.
        if (languageCode != 1) {
            if (languageCode != 2) {
                if (languageCode != 3) {
                    if (languageCode == 4) {
                        type = LANGUAGE_PYTHON;
                    }
                } else {
                    type = LANGUAGE_JAVA;
                }
            } else {
                type = LANGUAGE_CPP;
            }
        } else {
            type = LANGUAGE_C;
        }
        if (type == null) {
            return defaultLanguage;
        }
        return type;
    }

    @Override
    public String toString() {
        return "{" +
                "languageType = " + languageType +
                ", languageCode = " + languageCode +
                ", languageString = " + languageString +
                '}';
    }

    /**
     * Must be set before the first getLanguages call, because the list is cached after that.
     */
    public static volatile LanguageProvider languageProvider;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // The extension is not compared, and hashCode uses the same three fields, so the two
        // methods stay consistent.
        if (obj instanceof Language) {
            Language other = (Language) obj;
            return other.languageType == languageType
                    && other.languageCode == languageCode
                    && TextUtils.equals(other.languageString, languageString);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(languageType, languageCode, languageString);
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // The parcel constructor reads code, type, name and extension in this same order; changing
        // only one side would corrupt languages read back from a parcel.
        dest.writeInt(languageCode);
        dest.writeInt(languageType);
        dest.writeString(languageString);
        dest.writeString(extension);
    }

    public static final Parcelable.Creator<Language> CREATOR = new Parcelable.Creator<Language>() {
        @Override
        public Language createFromParcel(Parcel in) {
            return new Language(in);
        }

        @Override
        public Language[] newArray(int size) {
            return new Language[size];
        }
    };

    public Language(String languageString, int languageCode, int languageType, String extension) {
        this.languageCode = languageCode;
        this.languageType = languageType;
        this.languageString = languageString;
        this.extension = extension;
    }

    public Language(Parcel in) {
        languageCode = in.readInt();
        languageType = in.readInt();
        languageString = in.readString();
        extension = in.readString();
    }

    @Nullable
    public static Language fromExtension(@Nullable String path) {
        Language language = null;
        // Matching ignores case and expects the extension with its leading dot, so Main.CXX maps
        // to C++. A missing or unknown extension returns null.
        String extension = FileUtils.getExtensionFromName(path);
        if (!TextUtils.isEmpty(extension)) {
            if (extension.equalsIgnoreCase(".c")) {
                language = LANGUAGE_C;
            } else if (extension.equalsIgnoreCase(".cpp")) {
                language = LANGUAGE_CPP;
            } else if (extension.equalsIgnoreCase(".cxx")) {
                language = LANGUAGE_CPP;
            } else if (extension.equalsIgnoreCase(".java")) {
                language = LANGUAGE_JAVA;
            } else if (extension.equalsIgnoreCase(".py")) {
                language = LANGUAGE_PYTHON;
            }
        }
        return language;
    }

    @Nullable
    public static Language fromName(String name) {
        Language language = null;
        // Matching is exact and case-sensitive: both Cpp and C++ give C++, and unknown names
        // return null. A null name throws NullPointerException from the switch.
        switch (name) {
            case "C":
                language = LANGUAGE_C;
                break;
            case "Cpp":
            case "C++":
                language = LANGUAGE_CPP;
                break;
            case "Java":
                language = LANGUAGE_JAVA;
                break;
            case "Python":
                language = LANGUAGE_PYTHON;
                break;
        }
        return language;
    }

}
