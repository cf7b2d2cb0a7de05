/*
 * Describes one versioned downloadable data file as stored in JSON through Gson: its id, remote
 * URL and length, version, maxAppVersionCode, local path and free-form extras. Two flags track
 * work in progress: loading, which is not serialized, and needUnpackageOriginFile. Equality and
 * hashing use only identity and version fields.
 */
package data.resource;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public abstract class DataItemInfo{
    /**
     * transient keeps the flag out of Gson JSON, and volatile makes a change on one thread visible
     * to others.
     */
    public transient volatile boolean loading;
    @SerializedName("needUnpackageOriginFile")
    public boolean needUnpackageOriginFile;
    @SerializedName("dataId")
    public final int dataId;
    @SerializedName("dataFileUrl")
    public final String dataFileUrl;
    @SerializedName("dataFileLength")
    public final long dataFileLength;
    @SerializedName("versionCode")
    public final int versionCode;
    @SerializedName("versionName")
    public final String versionName;
    @SerializedName("maxAppVersionCode")
    public final int maxAppVersionCode;
    @SerializedName("dataFileLocalPath")
    public String dataFileLocalPath;
    @SerializedName("extraData")
    public final ConcurrentHashMap<String,Object> extraData;

    /**
     * Defaults for fields the JSON omits: -1 for numbers, empty strings, Integer.MAX_VALUE for
     * maxAppVersionCode and an empty extras map.
     */
    public DataItemInfo(){
        dataId = -1;
        dataFileUrl = "";
        dataFileLength = -1;
        versionCode = -1;
        versionName = "";
        maxAppVersionCode = Integer.MAX_VALUE;
        dataFileLocalPath = "";
        extraData = new ConcurrentHashMap<String,Object>();
    }
    
    public final Object getExtra(String key){
        return extraData.get(key);
    }

    @Override
    public final boolean equals(Object a){
        boolean b;
        if(this != a){
            if(a instanceof DataItemInfo){
                DataItemInfo info = (DataItemInfo)a;
                // Length, maxAppVersionCode and both flags are ignored, so two infos differing
                // only there are equal, even across subclasses.
                if(dataId == info.dataId && Intrinsics.areEqual(dataFileUrl, info.dataFileUrl) && Intrinsics.areEqual(dataFileLocalPath, info.dataFileLocalPath) && versionCode == info.versionCode && Intrinsics.areEqual(versionName, info.versionName) && Intrinsics.areEqual(extraData, info.extraData)){
                    b = true;
                } else{
                    b = false;
                }
            } else{
                b = false;
            }
        } else{
            b = true;
        }
        return b;
    }

    @Override
    public final int hashCode(){
        // Uses the same six fields as equals. Changing dataFileLocalPath or extraData changes the
        // hash, so an instance must not be mutated while it is a hash key.
        return Objects.hash(dataId, dataFileUrl, dataFileLocalPath, versionCode, versionName, extraData);
    }
}
