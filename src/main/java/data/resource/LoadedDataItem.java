/*
 * Base for loaded data; dataId stays -1 until the loader assigns the item's id.
 */
package data.resource;

public class LoadedDataItem{
    public volatile int dataId;

    public LoadedDataItem(){
        dataId = -1;
    }
}
