package data.resource;

import android.os.SystemClock;

import c9.m_2;

import java.io.File;
import java.util.concurrent.CountDownLatch;

import app.rx.CodeSymbol;
import app.rx.CompletionCallback;
import app.rx.LintPositionHandler;
import app.rx.LintSettings;
import app.rx.SymbolAnnotations;

import app.compiler.AnnotationEnter;
import app.compiler.AttrEnvironment;
import app.compiler.TypeChecker;

import app.download.HttpHelper;

import app.iter.BooleanBox;

import app.config.Logger;

import okhttp3.OkHttpClient;

import messages.CompilerErrors;

import syntax.ExprNode;

import support.DiagnosticLog;
import support.Diagnostics;
import support.ExprList;

import source.SourceFile;

// Runs one of two posted tasks, selected by kind.
public final class DownloadDataItemTask implements Runnable{
    /**
     * Kind 0 downloads a data file for SingleStaticResourceManager. Any other kind enters a
     * symbol's annotations. The field names fit kind 0; the other kind stores different types in
     * them.
     */
    public final int kind;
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
            m_2.x("this$0", (Object)singleStaticResourceManager);
            m_2.x("$dataItemInfo", (Object)dataItemInfo);
            m_2.x("$isDownloadSucceed", (Object)booleanBox);
            m_2.x("$downloadCountDownLatch", (Object)countDownLatch);
            Logger.info("SingleStaticResourceManager", "syncDownloadSingleDataItem() called with: dataItemInfo = " + dataItemInfo + ", loadListener = " + resourceLoadListener);
            // The callback writes into this local box. The shared result box is set only on
            // success, so a failed download leaves it as the caller set it.
            BooleanBox booleanBox2 = new BooleanBox();
            OkHttpClient httpClientHolder = HttpHelper.client;
            String dataFileUrl = dataItemInfo.dataFileUrl;
            File file = singleStaticResourceManager.dataSaverDir;
            if(file == null){
                m_2.K0("dataSaverDir");
                throw null;
            }
            String originDataName = singleStaticResourceManager.getOriginDataName();
            String validatedFileNameSuffix = singleStaticResourceManager.requireDataItemFileNameSuffix();
            if(validatedFileNameSuffix.length() == 0){
                validatedFileNameSuffix = "";
            }
            // The file name joins the origin name, elapsedRealtime, dataId and versionCode, then
            // the suffix. For example, "x", 123456, 5, 3 and ".zip" give "x_123456_5_3.zip". The
            // clock value keeps names of repeated downloads distinct.
            HttpHelper.startFileDownloadSync(dataFileUrl, new FileDownloadCallback(resourceLoadListener, booleanBox2, dataItemInfo, new File(file, originDataName + '_' + SystemClock.elapsedRealtime() + '_' + dataItemInfo.dataId + '_' + dataItemInfo.versionCode + validatedFileNameSuffix)));
            if(booleanBox2.value){
                // Flags the item so the load task validates the new file, replaces the previous
                // local data and deletes the old file.
                dataItemInfo.loading = true;
                dataItemInfo.needUnpackageOriginFile = true;
                booleanBox.value = true;
            }
            // Counted down whether or not the download succeeded.
            countDownLatch.countDown();
            return;
            default:
            LintSettings previousLint = null;
            AnnotationEnter annotationEnter = (AnnotationEnter)owner;
            CodeSymbol symbol = (CodeSymbol)this.dataItemInfo;
            AttrEnvironment environment = (AttrEnvironment)loadListener;
            Diagnostics.Position position = (Diagnostics.Position)downloadResult;
            ExprList annotations = (ExprList)latch;
            annotationEnter.getClass();
            boolean pendingCompletion;
            // Precondition: the symbol is a package, or its annotation entry is IN_PROGRESS.
            // Otherwise Checks.check fails.
            if(symbol.kind != CompletionCallback.Category.PCK){
                SymbolAnnotations symbolMetadata = symbol.metadata;
                pendingCompletion = symbolMetadata != null && symbolMetadata.attributes == SymbolAnnotations.IN_PROGRESS;
            } else{
                pendingCompletion = true;
            }
            m_2.check(pendingCompletion);
            SourceFile previousSource = annotationEnter.log.switchSource(environment.unit.sourceFile);
            LintPositionHandler lintHandler = annotationEnter.lintHandler;
            Diagnostics.Position previousPosition;
            // With no position, IMMEDIATE is used and the checker's lint is swapped for
            // annotationEnter.lint. previousLint is non-null only in that case, which is how the
            // finally block knows to restore it.
            if(position != null){
                previousPosition = lintHandler.position;
                lintHandler.position = position;
            } else{
                Diagnostics.Position immediatePosition = LintPositionHandler.IMMEDIATE;
                previousPosition = lintHandler.position;
                lintHandler.position = immediatePosition;
            }
            if(position == null){
                TypeChecker checker = annotationEnter.checker;
                LintSettings lint = annotationEnter.lint;
                previousLint = checker.lint;
                checker.lint = lint;
            }
            try{
                SymbolAnnotations metadata = symbol.metadata;
                boolean hasAnnotations = false;
                if(metadata != null){
                    final var attributes = metadata.attributes;
                    // NOT_STARTED and IN_PROGRESS are markers, not real lists. Only a real,
                    // non-empty attribute list counts as already annotated.
                    hasAnnotations = attributes != SymbolAnnotations.NOT_STARTED && attributes != SymbolAnnotations.IN_PROGRESS && !attributes.isEmpty();
                }
                // The duplicate is reported at the first annotation's position, but the
                // annotations are still entered below.
                if(hasAnnotations && annotations.isNotEmpty()){
                    DiagnosticLog log = annotationEnter.log;
                    int annotationPosition = ((ExprNode.Annotation)annotations.head).position;
                    final var categoryName = CompletionCallback.categoryName(symbol);
                    Diagnostics.Error alreadyAnnotated = CompilerErrors.ALREADY_ANNOTATED;
                    log.reportError(annotationPosition, new Diagnostics.Error("compiler", "already.annotated", new Object[]{categoryName, symbol}));
                }
                annotationEnter.enterAnnotations(symbol, annotations, environment, false, false);
            } finally{
                if(previousLint != null){
                    annotationEnter.checker.lint = previousLint;
                }
                LintPositionHandler restoredHandler = annotationEnter.lintHandler;
                restoredHandler.position = previousPosition;
                annotationEnter.log.switchSource(previousSource);
            }
            return;
        }
    }

    public DownloadDataItemTask(Object owner, Object dataItemInfo, Object loadListener, Object downloadResult, Object latch, int kind){
        this.kind = kind;
        this.owner = owner;
        this.dataItemInfo = dataItemInfo;
        this.loadListener = loadListener;
        this.downloadResult = downloadResult;
        this.latch = latch;
    }
}
