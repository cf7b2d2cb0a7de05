/*
 * Holds five untyped values and a kind. Kind 0 downloads one resource item into the manager's save
 * directory, flags the item for unpacking on success and releases a waiting thread through a
 * CountDownLatch. Any other kind enters annotations for a javac symbol. It points the compiler log
 * and deferred lint handler at the right source and position, reports a duplicate annotation and
 * calls annotateNow. A finally block then restores the previous log source, position and lint.
 */
package data.resource;

import android.os.SystemClock;

import c9.m_2;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.concurrent.CountDownLatch;

import com.sun.tools.javac.code.DeferredLintHandler;
import com.sun.tools.javac.code.Kinds;
import com.sun.tools.javac.code.Lint;
import com.sun.tools.javac.code.Symbol;
import com.sun.tools.javac.code.SymbolMetadata;

import com.sun.tools.javac.comp.Annotate;
import com.sun.tools.javac.comp.AttrContext;
import com.sun.tools.javac.comp.Env;
import com.sun.tools.javac.comp.Check;

import app.download.HttpHelper;

import app.iter.BooleanBox;

import app.config.Logger;

import okhttp3.OkHttpClient;

import app.reflect.Fields;

import com.sun.tools.javac.tree.JCTree;

import com.sun.tools.javac.util.Log;
import com.sun.tools.javac.util.JCDiagnostic;
import com.sun.tools.javac.util.List;

import javax.tools.JavaFileObject;

// Runs one of two posted tasks, selected by kind.
public final class DownloadDataItemTask implements Runnable{
    /**
     * 0 selects the download; every other value selects annotation entry.
     */
    public final int kind;
    /**
     * The slots are named for the download case. The annotation case reads the same five slots as
     * Annotate, Symbol, Env, DiagnosticPosition and the annotation list.
     */
    public final Object owner;
    public final Object dataItemInfo;
    public final Object loadListener;
    public final Object downloadResult;
    public final Object latch;

    @Override
    public void run(){
        switch(kind){
            case 0:
            SingleStaticResourceManager singleStaticResourceManager = (SingleStaticResourceManager)owner;
            DataItemInfo dataItemInfo = (DataItemInfo)this.dataItemInfo;
            ResourceLoadListener resourceLoadListener = (ResourceLoadListener)loadListener;
            BooleanBox booleanBox = (BooleanBox)downloadResult;
            CountDownLatch countDownLatch = (CountDownLatch)latch;
            Intrinsics.checkNotNullParameter((Object)singleStaticResourceManager, "this$0");
            Intrinsics.checkNotNullParameter((Object)dataItemInfo, "$dataItemInfo");
            Intrinsics.checkNotNullParameter((Object)booleanBox, "$isDownloadSucceed");
            Intrinsics.checkNotNullParameter((Object)countDownLatch, "$downloadCountDownLatch");
            Logger.info("SingleStaticResourceManager", "syncDownloadSingleDataItem() called with: dataItemInfo = " + dataItemInfo + ", loadListener = " + resourceLoadListener);
            // A fresh box passed to the download callback; the caller's shared box is updated only
            // after the download call returns.
            BooleanBox booleanBox2 = new BooleanBox();
            OkHttpClient httpClientHolder = HttpHelper.client;
            String dataFileUrl = dataItemInfo.dataFileUrl;
            File file = singleStaticResourceManager.dataSaverDir;
            if(file == null){
                Intrinsics.throwUninitializedPropertyAccessException("dataSaverDir");
                throw null;
            }
            String originDataName = singleStaticResourceManager.getOriginDataName();
            String validatedFileNameSuffix = singleStaticResourceManager.requireDataItemFileNameSuffix();
            if(validatedFileNameSuffix.length() == 0){
                validatedFileNameSuffix = "";
            }
            // The target name joins origin name, time since boot, data id, version code and
            // suffix. For example, "fonts", 123456, 7, 3 and ".zip" give "fonts_123456_7_3.zip";
            // the time part keeps repeated downloads of one version apart.
            HttpHelper.startFileDownloadSync(dataFileUrl, new FileDownloadCallback(resourceLoadListener, booleanBox2, dataItemInfo, new File(file, originDataName + '_' + SystemClock.elapsedRealtime() + '_' + dataItemInfo.dataId + '_' + dataItemInfo.versionCode + validatedFileNameSuffix)));
            // On success, loading and needUnpackageOriginFile are set. LoadDataItemTask reads them
            // to re-validate the file and to replace the old local copy.
            if(booleanBox2.value){
                dataItemInfo.loading = true;
                dataItemInfo.needUnpackageOriginFile = true;
                booleanBox.value = true;
            }
            // The latch is counted down after success or failure, so the waiting caller resumes
            // and reads the outcome from the shared box.
            countDownLatch.countDown();
            return;
            default:
            Lint previousLint = null;
            Annotate annotationEnter = (Annotate)owner;
            Symbol symbol = (Symbol)this.dataItemInfo;
            Env<AttrContext> environment = (Env<AttrContext>)loadListener;
            JCDiagnostic.DiagnosticPosition position = (JCDiagnostic.DiagnosticPosition)downloadResult;
            List<JCTree.JCAnnotation> annotations = (List<JCTree.JCAnnotation>)latch;
            annotationEnter.getClass();
            boolean pendingCompletion;
            // Packages always pass the pending-completion check; other symbols pass only when
            // their metadata exists and is still pending completion.
            if(symbol.kind != Kinds.Kind.PCK){
                SymbolMetadata symbolMetadata = symbol.getMetadata();
                pendingCompletion = symbolMetadata != null && symbolMetadata.pendingCompletion();
            } else{
                pendingCompletion = true;
            }
            m_2.check(pendingCompletion);
            // Log output is pointed at the compilation unit's source file, and the previous source
            // is kept for the finally block.
            JavaFileObject previousSource = Fields.<Log>get(annotationEnter, "log").useSource(environment.toplevel.sourcefile);
            DeferredLintHandler lintHandler = Fields.get(annotationEnter, "deferredLintHandler");
            JCDiagnostic.DiagnosticPosition previousPosition;
            // With a position, lint warnings are deferred to it; without one, the handler switches
            // to immediate reporting.
            if(position != null){
                previousPosition = lintHandler.setPos(position);
            } else{
                previousPosition = lintHandler.immediate();
            }
            // Only without a position is chk's lint replaced by Annotate's own lint, with the old
            // one remembered in previousLint.
            if(position == null){
                Check checker = Fields.get(annotationEnter, "chk");
                Lint lint = Fields.get(annotationEnter, "lint");
                previousLint = Fields.get(checker, "lint");
                Fields.set(checker, "lint", lint);
            }
            try{
                SymbolMetadata metadata = symbol.getMetadata();
                boolean hasAnnotations = false;
                if(metadata != null){
                    hasAnnotations = !metadata.isEmpty();
                }
                // If the symbol already carries annotations and more are supplied, an
                // "already.annotated" error is logged at the first new one, and the new
                // annotations are still entered.
                if(hasAnnotations && annotations.nonEmpty()){
                    Log log = Fields.get(annotationEnter, "log");
                    int annotationPosition = annotations.head.pos;
                    final var categoryName = Kinds.kindName(symbol);
                    log.error(annotationPosition, new JCDiagnostic.Error("compiler", "already.annotated", new Object[]{categoryName, symbol}));
                }
                // Invoked by name through Fields, with both trailing flags false.
                Fields.call(annotationEnter, "annotateNow", symbol, annotations, environment, false, false);
            } finally{
                // Restores lint, position and log source, in reverse order of setup, even if
                // annotateNow throws.
                if(previousLint != null){
                    Fields.set(Fields.get(annotationEnter, "chk"), "lint", previousLint);
                }
                lintHandler.setPos(previousPosition);
                Fields.<Log>get(annotationEnter, "log").useSource(previousSource);
            }
            return;
        }
    }

    /**
     * Arguments arrive in slot order, with kind last.
     */
    public DownloadDataItemTask(Object owner, Object dataItemInfo, Object loadListener, Object downloadResult, Object latch, int kind){
        this.kind = kind;
        this.owner = owner;
        this.dataItemInfo = dataItemInfo;
        this.loadListener = loadListener;
        this.downloadResult = downloadResult;
        this.latch = latch;
    }
}
