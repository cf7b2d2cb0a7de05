/*
 * Kind 0 loads a downloaded or stored data item into memory for a resource manager. It re-checks
 * the file when needed, builds the data and swaps out the previous local item and its file. It
 * then persists the new item info as JSON and counts down a latch for the waiting caller. Any
 * other kind sets an annotation method's default value in javac by attributing its expression. For
 * that step the log source and lint position are switched to the given environment and restored in
 * a finally block.
 */
package data.resource;

import kotlin.jvm.internal.Intrinsics;

import com.tencent.mmkv.MMKV;

import util.FileUtils;
import util.JsonUtils;

import java.util.concurrent.CountDownLatch;

import com.sun.tools.javac.code.DeferredLintHandler;
import com.sun.tools.javac.code.Symbol;

import com.sun.tools.javac.comp.Annotate;
import com.sun.tools.javac.comp.AttrContext;
import com.sun.tools.javac.comp.Env;

import app.iter.Box;

import com.sun.tools.javac.tree.JCTree;

import com.sun.tools.javac.util.JCDiagnostic;
import com.sun.tools.javac.util.Log;

import javax.tools.JavaFileObject;

import app.reflect.Fields;

import app.config.Logger;

// Runs one of two posted tasks, selected by kind.
public final class LoadDataItemTask implements Runnable{
    public final int kind;
    public final Object loadedItem;
    public final Object owner;
    public final Object dataItemInfo;
    public final Object loadListener;
    public final Object latch;

    @Override
    public void run(){
        switch(kind){
            case 0:
            LoadedDataItem loadedDataItem;
            Box box = (Box)loadedItem;
            SingleStaticResourceManager singleStaticResourceManager = (SingleStaticResourceManager)owner;
            DataItemInfo dataItemInfo = (DataItemInfo)this.dataItemInfo;
            ResourceLoadListener resourceLoadListener = (ResourceLoadListener)loadListener;
            CountDownLatch countDownLatch = (CountDownLatch)latch;
            Intrinsics.checkNotNullParameter((Object)box, "$loadedDataItem");
            Intrinsics.checkNotNullParameter((Object)singleStaticResourceManager, "this$0");
            Intrinsics.checkNotNullParameter((Object)dataItemInfo, "$dataItemInfo");
            Intrinsics.checkNotNullParameter((Object)countDownLatch, "$dataLoadCountDownLatch");
            Logger.info("SingleStaticResourceManager", "syncLoadSingleDataItem() called with: dataItemInfo = " + dataItemInfo + ", loadListener = " + resourceLoadListener);
            try{
                // Only freshly downloaded items or those marked for unpacking are validated;
                // needUnpackageOriginFile ends up true when isDataValid fails.
                if(dataItemInfo.loading || dataItemInfo.needUnpackageOriginFile){
                    dataItemInfo.needUnpackageOriginFile = !singleStaticResourceManager.isDataValid(dataItemInfo);
                }
                loadedDataItem = singleStaticResourceManager.createData(dataItemInfo);
                if(loadedDataItem != null){
                    // Tags the loaded data with the item's id, replacing LoadedDataItem's default
                    // of -1.
                    loadedDataItem.dataId = dataItemInfo.dataId;
                }
            } catch(Throwable th){
                if(resourceLoadListener != null){
                    resourceLoadListener.onLoadError(dataItemInfo, th);
                }
                loadedDataItem = null;
            }
            box.value = loadedDataItem;
            // Only a successful load of a new download with an earlier item present deletes the
            // old file, then calls onDataUpdated with the old and new infos.
            if(loadedDataItem != null && dataItemInfo.loading && singleStaticResourceManager.localInfo != null){
                DataItemInfo dataItemInfo2 = singleStaticResourceManager.localInfo;
                Intrinsics.checkNotNull(dataItemInfo2);
                FileUtils.deleteFile(dataItemInfo2.dataFileLocalPath);
                DataItemInfo dataItemInfo3 = singleStaticResourceManager.localInfo;
                Intrinsics.checkNotNull(dataItemInfo3);
                singleStaticResourceManager.onDataUpdated(dataItemInfo3, dataItemInfo);
            }
            dataItemInfo.loading = false;
            // The new info and data are kept even when loading failed, so currentData can become
            // null.
            singleStaticResourceManager.localInfo = dataItemInfo;
            singleStaticResourceManager.currentData = (LoadedDataItem)box.value;
            singleStaticResourceManager.setNeedUpdate(false);
            MMKV kvStore = singleStaticResourceManager.kvStore;
            if(kvStore != null){
                // loading is transient and left out of the saved JSON, while
                // needUnpackageOriginFile is saved.
                kvStore.putString("local_data_item_info_json", JsonUtils.GSON.toJson(dataItemInfo));
            }
            // Reached whether or not createData succeeded, releasing the thread waiting on the
            // latch.
            countDownLatch.countDown();
            return;
            default:
            Annotate annotationEnter = (Annotate)loadedItem;
            Env<AttrContext> environment = (Env<AttrContext>)owner;
            JCDiagnostic.DiagnosticPosition position = (JCDiagnostic.DiagnosticPosition)this.dataItemInfo;
            JCTree.JCExpression expression = (JCTree.JCExpression)loadListener;
            Symbol.MethodSymbol method = (Symbol.MethodSymbol)latch;
            JavaFileObject previousSource = Fields.<Log>get(annotationEnter, "log").useSource(environment.toplevel.sourcefile);
            DeferredLintHandler lintHandler = Fields.get(annotationEnter, "deferredLintHandler");
            // Lint warnings are deferred to the expression's position during attribution.
            JCDiagnostic.DiagnosticPosition previousPosition = lintHandler.setPos(position);
            try{
                // The expression is attributed against the method's return type, and the result
                // becomes the method's default value.
                method.defaultValue = Fields.call(annotationEnter, "attributeAnnotationValue", method.type.getReturnType(), expression, environment);
            } finally{
                lintHandler.setPos(previousPosition);
                Fields.<Log>get(annotationEnter, "log").useSource(previousSource);
            }
            return;
        }
    }

    public LoadDataItemTask(Object loadedItem, Object owner, Object dataItemInfo, Object loadListener, Object latch, int kind){
        this.kind = kind;
        this.loadedItem = loadedItem;
        this.owner = owner;
        this.dataItemInfo = dataItemInfo;
        this.loadListener = loadListener;
        this.latch = latch;
    }
}
