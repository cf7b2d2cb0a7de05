/*
 * Carries a kind number and two untyped objects. When run, it casts them to the types that kind
 * expects and performs one UI or I/O step. Kinds 0 and 1 start data-list loads on resource
 * managers. Kinds 2–4 and 8 update example, course, code and image screens, kinds 5 and 6 drive
 * barcode capture, and kind 7 writes a cropped image. Any other kind opens a picked image
 * directory. Each kind must be paired with matching target and argument types, since a mismatch
 * fails with ClassCastException at the cast.
 */
package data.resource;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.util.Log;

import com.google.android.material.tabs.TabLayoutMediator;

import kotlin.jvm.internal.Intrinsics;

import app.compile.Language;
import app.config.Logger;
import app.course.CourseManager;
import app.course.content.CodeCardView;
import app.course.section.Section;
import app.course.ui.IndicatorCallbacks;
import app.course.ui.WeakIndicatorCallback;
import app.editor2.CodeExamplesFragment;
import app.examples.BasicStaticResourceManager;
import app.examples.DataItemLoadListener;
import app.launch.UiTaskRunnable;
import app.loading.LoadingTask;

import com.google.zxing.ResultMetadataType;

import app.dialog2.ClickDispatcher;

import com.journeyapps.barcodescanner.camera.CameraInstance;
import com.journeyapps.barcodescanner.camera.PreviewCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.google.zxing.client.android.Intents;

import com.prinovik.vide.learn.course.show.CourseSectionContentShowActivity;
import com.journeyapps.barcodescanner.CaptureManager;
import com.eldatia.basic.activity.CropImageActivity;
import com.eldatia.basic.activity.ImageShowActivity;
import com.eldatia.basic.activity.MultiImageSelectActivity;

import image.select.ImageDirPopup;

import util.BitmapUtils;
import util.CollectionUtils;
import util.CrashReporter;
import util.ListenerList;

import kotlin.Pair;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

// Runs one of several posted tasks, selected by kind.
public final class ActionRunnable implements Runnable{
    /**
     * Chooses the branch in run(): 0 through 8 select their own case, and any other value falls to
     * the image-directory branch.
     */
    public final int kind;
    /**
     * The object acted on; its runtime type must match what the chosen kind casts it to.
     */
    public final Object target;
    /**
     * The second input, such as a listener, item list, bitmap or scan result, cast per kind like
     * target.
     */
    public final Object argument;

    @Override
    public void run(){
        switch(kind){
            case 0 ->{
                final var singleStaticResourceManager = (SingleStaticResourceManager) target;
                final var resourceLoadListener = (ResourceLoadListener) argument;
                // Fails fast with an exception if the manager is null, before any refresh starts.
                Intrinsics.checkNotNullParameter(singleStaticResourceManager, "this$0");
                singleStaticResourceManager.refreshDataList(resourceLoadListener);
            }
            case 1 ->{
                final var basicStaticResourceManager = (BasicStaticResourceManager<?>) target;
                final var dataItemLoadListener = (DataItemLoadListener) argument;
                Intrinsics.checkNotNullParameter(basicStaticResourceManager, "this$0");
                basicStaticResourceManager.doLoadDataList(dataItemLoadListener);
            }
            // Appends a finished page of loaded examples and ends the fragment's loading state.
            case 2 ->{
                final var codeExamplesFragment = (CodeExamplesFragment) target;
                final var loadedDataItemList = (List<?>) argument;
                Intrinsics.checkNotNullParameter(codeExamplesFragment, "this$0");
                Intrinsics.checkNotNullParameter(loadedDataItemList, "$loadedDataItemList");
                codeExamplesFragment.adapter.hideLoadingFooter();
                final var adapter = codeExamplesFragment.adapter;
                // Inserts at index items.size(), after the current last item: with 20 items the
                // new batch starts at position 20.
                adapter.addItems(adapter.items.size(), loadedDataItemList, true);
                // Marks loading finished, then stops the pull-to-refresh spinner only when the
                // fragment has a refresh layout.
                codeExamplesFragment.isLoading = false;
                final var refreshLayout = codeExamplesFragment.refreshLayout;
                if(refreshLayout != null){
                    refreshLayout.setRefreshing(false);
                }
            }
            // Binds a section to the course screen: indicator visibility, tab mediator, progress
            // listener, pager adapter and the restored page position.
            case 3 ->{
                final var sectionContent = (Section) target;
                final var courseSectionContentShowActivity = (CourseSectionContentShowActivity) argument;
                final var constantValue = CourseSectionContentShowActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(sectionContent, "$sectionContent");
                Intrinsics.checkNotNullParameter(courseSectionContentShowActivity, "this$0");
                // With one page or none the indicator is hidden (8 is View.GONE); otherwise it is
                // shown (0 is View.VISIBLE).
                if(sectionContent.getPageCount() <= 1){
                    final var courseContentPageIndicatorView = courseSectionContentShowActivity.courseContentViewPagerIndicator;
                    // A null indicator throws an uninitialized-property exception; the following
                    // throw null never runs but ends the branch.
                    if(courseContentPageIndicatorView == null){
                        Intrinsics.throwUninitializedPropertyAccessException("courseContentPageIndicatorView");
                        throw null;
                    }
                    courseContentPageIndicatorView.setVisibility(8);
                } else{
                    final var courseContentPageIndicatorView2 = courseSectionContentShowActivity.courseContentViewPagerIndicator;
                    if(courseContentPageIndicatorView2 == null){
                        Intrinsics.throwUninitializedPropertyAccessException("courseContentPageIndicatorView");
                        throw null;
                    }
                    courseContentPageIndicatorView2.setVisibility(0);
                }
                final var courseContentPageIndicatorView3 = courseSectionContentShowActivity.courseContentViewPagerIndicator;
                if(courseContentPageIndicatorView3 == null){
                    Intrinsics.throwUninitializedPropertyAccessException("courseContentPageIndicatorView");
                    throw null;
                }
                final var contentViewPager = courseSectionContentShowActivity.courseContentViewPager2;
                if(contentViewPager == null){
                    Intrinsics.throwUninitializedPropertyAccessException("courseContentViewPager2");
                    throw null;
                }
                courseContentPageIndicatorView3.content = sectionContent;
                // TabLayoutMediator links the indicator's tabs to the ViewPager2 pages, with
                // IndicatorCallbacks setting up each tab for this section.
                new TabLayoutMediator(courseContentPageIndicatorView3, contentViewPager, new IndicatorCallbacks(courseContentPageIndicatorView3, sectionContent)).attach();
                final var courseContentPageIndicatorView4 = courseSectionContentShowActivity.courseContentViewPagerIndicator;
                if(courseContentPageIndicatorView4 == null){
                    Intrinsics.throwUninitializedPropertyAccessException("courseContentPageIndicatorView");
                    throw null;
                }
                // The progress listener is registered only on the first bind; later runs find
                // currentSection set and skip it, so one activity does not add the listener twice.
                if(courseSectionContentShowActivity.currentSection == null){
                    final var weakIndicatorCallback = new WeakIndicatorCallback(sectionContent, courseContentPageIndicatorView4);
                    courseSectionContentShowActivity.currentSection = weakIndicatorCallback;
                    final var textFormat = CourseManager.progressTextFormat;
                    // Listeners are grouped by the section's (sectionId, chapterId) pair, and an
                    // empty list is created on first use of a pair.
                    final var pair = new Pair<>(Integer.valueOf(sectionContent.sectionId), Integer.valueOf(sectionContent.chapterId));
                    final var concurrentHashMap = CourseManager.pendingCourses;
                    var listenerList = (ListenerList) concurrentHashMap.get(pair);
                    if(listenerList == null){
                        listenerList = new ListenerList<>(false);
                        concurrentHashMap.put(pair, listenerList);
                    }
                    listenerList.addListener(weakIndicatorCallback);
                }
                final var sectionPagerAdapter = courseSectionContentShowActivity.adapter;
                sectionPagerAdapter.getClass();
                // The adapter receives the new section before notifyDataSetChanged, so the pager
                // rebuilds its pages from it.
                sectionPagerAdapter.sectionContent = sectionContent;
                sectionPagerAdapter.notifyDataSetChanged();
                final var textFormat2 = CourseManager.progressTextFormat;
                final var courseId = courseSectionContentShowActivity.courseId;
                final var sectionId = courseSectionContentShowActivity.sectionId;
                final var kvStore = CourseManager.kvStore;
                // Restores the last viewed page. The key uses the activity's ids: course 2,
                // section 5 gives "course_2_section_5_last_learned_page_index". With no store the
                // index is 0, and a stored value is clamped: -3 becomes 0, and 3 with 5 pages
                // stays 3.
                final var max = Math.max(0, Math.min(kvStore == null ? 0 : kvStore.getInt(String.format("course_%d_section_%d_last_learned_page_index", Arrays.copyOf(new Object[]{Integer.valueOf(courseId), Integer.valueOf(sectionId)}, 2)), 0), sectionContent.getPageCount()));
                final var viewPager2 = courseSectionContentShowActivity.courseContentViewPager2;
                if(viewPager2 == null){
                    Intrinsics.throwUninitializedPropertyAccessException("courseContentViewPager2");
                    throw null;
                }
                // false jumps straight to the page without a scroll animation.
                viewPager2.setCurrentItem(max, false);
            }
            // Fills a code card with its file blocks in the given language, then reveals it.
            case 4 ->{
                final var codeCardView = (CodeCardView) target;
                final var language = (Language) argument;
                final var constantValue2 = CodeCardView.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(codeCardView, "this$0");
                Intrinsics.checkNotNullParameter(language, "$language");
                final var codeBrowserView = codeCardView.codeView;
                // The file list is shown only when the card holds more than one file.
                codeBrowserView.setNeedCodeFileRecyclerView(codeCardView.fileBlocks.size() > 1);
                final var codeBrowserView2 = codeCardView.codeView;
                final var list = codeCardView.fileBlocks;
                codeBrowserView2.getClass();
                Intrinsics.checkNotNullParameter(list, "codeFileItemList");
                codeBrowserView2.adapter.setItems(true, list);
                final var codeExampleView = codeBrowserView2.codeExampleView;
                codeExampleView.setLanguage(language);
                // With no files nothing is selected. Otherwise selection goes to -1 and then to 0,
                // so the first file is always chosen by a move from another index.
                if(!CollectionUtils.isListEmpty(codeBrowserView2.adapter.items)){
                    codeBrowserView2.adapter.setSelectedIndex(-1);
                    codeBrowserView2.adapter.setSelectedIndex(0);
                }
                codeCardView.showContent();
            }
            case 5 ->{
                // zxing-android-embedded's CaptureManager.returnResult through the public API: the
                // target is the capture activity, the argument the scan's BarcodeResult.
                final var activity = (Activity) target;
                final var scanResult = (BarcodeResult) argument;
                String imagePath = null;
                // A preview image is saved only when the scan intent asks for it. Otherwise no
                // image path is added.
                if(activity.getIntent().getBooleanExtra(Intents.Scan.BARCODE_IMAGE_ENABLED, false)){
                    // The preview at half size in each dimension, already rotated upright.
                    Bitmap bitmap = scanResult.getBitmap();
                    try{
                        // The JPEG goes to a new, uniquely named temp file in the app cache
                        // directory, at quality 100.
                        final var createTempFile = File.createTempFile("barcodeimage", ".jpg", activity.getCacheDir());
                        final var fileOutputStream = new FileOutputStream(createTempFile);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                        fileOutputStream.close();
                        imagePath = createTempFile.getAbsolutePath();
                    } catch(IOException e){
                        // On failure the scan still completes, just without
                        // SCAN_RESULT_IMAGE_PATH.
                        Log.w("b", "Unable to create temporary file and store bitmap! " + e);
                    }
                }
                final var intent = new Intent("com.google.zxing.client.android.SCAN");
                intent.addFlags(524288);
                // Text and format are always sent; raw bytes only when present and non-empty.
                intent.putExtra("SCAN_RESULT", scanResult.getText());
                intent.putExtra("SCAN_RESULT_FORMAT", scanResult.getBarcodeFormat().toString());
                final var rawBytes = scanResult.getRawBytes();
                if(rawBytes != null && rawBytes.length > 0){
                    intent.putExtra("SCAN_RESULT_BYTES", rawBytes);
                }
                final var metadata = scanResult.getResultMetadata();
                if(metadata != null){
                    // Each metadata entry below is added only when the scan supplied it.
                    ResultMetadataType extensionKey = ResultMetadataType.UPC_EAN_EXTENSION;
                    if(metadata.containsKey(extensionKey)){
                        intent.putExtra("SCAN_RESULT_UPC_EAN_EXTENSION", metadata.get(extensionKey).toString());
                    }
                    final var number = (Number) metadata.get(ResultMetadataType.ORIENTATION);
                    if(number != null){
                        intent.putExtra("SCAN_RESULT_ORIENTATION", number.intValue());
                    }
                    final var errorCorrectionLevel = (String) metadata.get(ResultMetadataType.ERROR_CORRECTION_LEVEL);
                    if(errorCorrectionLevel != null){
                        intent.putExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL", errorCorrectionLevel);
                    }
                    final var segments = (Iterable<byte[]>) metadata.get(ResultMetadataType.BYTE_SEGMENTS);
                    if(segments != null){
                        int n = 0;
                        // Each segment gets its own key numbered from 0: two segments become
                        // SCAN_RESULT_BYTE_SEGMENTS_0 and SCAN_RESULT_BYTE_SEGMENTS_1.
                        for(byte[] segment : segments){
                            final var builder = new StringBuilder();
                            builder.append("SCAN_RESULT_BYTE_SEGMENTS_");
                            int i = n + 1;
                            builder.append(n);
                            intent.putExtra(builder.toString(), segment);
                            n = i;
                        }
                    }
                }
                if(imagePath != null){
                    intent.putExtra("SCAN_RESULT_IMAGE_PATH", imagePath);
                }
                // Returns the intent with result code -1 (Activity.RESULT_OK) and closes the
                // capture screen.
                activity.setResult(-1, intent);
                activity.finish();
            }
            case 6 ->{
                final var cameraController = (CameraInstance) target;
                final var previewCallback = (PreviewCallback) argument;
                // A closed camera gets no preview request. Otherwise the request is queued on the
                // camera thread, not run here (CameraInstance.requestPreview does both).
                cameraController.requestPreview(previewCallback);
            }
            // Writes the cropped bitmap to the activity's output file and reports the outcome on
            // the UI thread.
            case 7 ->{
                final var cropImageActivity = (CropImageActivity) target;
                final var bitmap2 = (Bitmap) argument;
                final int constantResult = CropImageActivity.RESULT_CANCELED;
                cropImageActivity.getClass();
                try{
                    final var byteCount = bitmap2.getByteCount();
                    // The byte count before and after compressBitmap is logged so the reduction
                    // can be compared.
                    Logger.debug("CropImageActivity", "before compress byte count: " + byteCount);
                    final var byteArrayOutputStream2 = new ByteArrayOutputStream(byteCount);
                    bitmap2.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream2);
                    final var bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(cropImageActivity.outputFile));
                    final var compressBitmap = BitmapUtils.compressBitmap(bitmap2);
                    // The source bitmap is recycled only after compressBitmap has read it, and
                    // must not be used afterwards.
                    bitmap2.recycle();
                    int n2;
                    // Success writes the reduced bitmap, stores its path under "output_path" in
                    // the result intent and uses code -1. A null result leaves the just-opened
                    // output file empty and uses -2.
                    if(compressBitmap != null){
                        compressBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bufferedOutputStream);
                        Logger.debug("CropImageActivity", "after compress byte count: " + compressBitmap.getByteCount());
                        compressBitmap.recycle();
                        cropImageActivity.resultIntent.putExtra("output_path", cropImageActivity.outputFile.getAbsolutePath());
                        n2 = -1;
                    } else{
                        n2 = -2;
                    }
                    // The stream is closed before the UI task is posted, so the file is complete
                    // when the result is handled.
                    bufferedOutputStream.close();
                    cropImageActivity.runOnUiThread(new LoadingTask(n2, 0, cropImageActivity));
                } catch(IOException e2){
                    // An IOException is sent to CrashReporter, and no LoadingTask is posted for
                    // it.
                    CrashReporter.reportWithCode(0, e2.getMessage(), "图片裁剪失败!", false);
                }
            }
            case 8 ->{
                final var imageShowActivity = (ImageShowActivity) target;
                final var bitmap3 = (Bitmap) argument;
                // Shows the decoded image and hides every loading indicator.
                imageShowActivity.imageView.setImageBitmap(bitmap3);
                imageShowActivity.hideAllLoading();
            }
            // Handles a directory picked in the image-directory popup. The popup's listener must
            // be a ClickDispatcher whose target is the MultiImageSelectActivity, which then lists
            // that directory's images.
            default ->{
                final var dirAdapter = (ImageDirPopup.DirAdapter) target;
                final var dirInfo = (ImageDirPopup.DirInfo) argument;
                final var dirSelectListener = dirAdapter.this$0.listener;
                final var dirName = dirInfo.name;
                final var multiImageSelectActivity = (MultiImageSelectActivity) ((ClickDispatcher) dirSelectListener).target;
                final var value = MultiImageSelectActivity.DEFAULT_VALUE;
                multiImageSelectActivity.showImagesForDir(dirName);
            }
        }
    }

    /**
     * Stores the three values unchanged; nothing checks that target and argument fit the kind.
     */
    public ActionRunnable(int kind, Object target, Object argument){
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }
}
