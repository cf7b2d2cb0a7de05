/*
 * Runs one of fourteen unrelated jobs, chosen by the integer type given at construction, on the
 * object passed as payload, which each branch casts to the class it expects. Callers such as
 * DataReporter wrap a job in a ReportTask and hand it to an executor as a Runnable. Some branches
 * pass results on through runOnUiThread (case 12 and the default) or ThreadUtils.postDelayed (case
 * 5). Jobs share state through static fields of other classes, such as LspSocketManager's port
 * counter and maps, or CourseManager's course maps. Any throwable escaping a branch is rethrown
 * unchecked from run.
 */
package app.task;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import com.bumptech.glide.Glide;

import app.judge.view.CaseResultView;

import app.talsavik.LspServerLauncher;
import app.talsavik.LspServerProvider;
import app.talsavik.LspServerSession;

import kotlin.jvm.internal.Intrinsics;

import com.prinovik.pycoding.R;
import com.prinovik.vide.learn.course.CourseInfo;
import com.prinovik.vide.view.code_editor.CodeGrammarIndicateView;
import com.prinovik.vide.view.code_editor.floating_menu.CodeEditorMenuLayout;
import com.prinovik.vide.view.recyclerview.BasicLoadMoreLinearRecyclerView;
import com.tencent.mmkv.MMKV;
import com.eldatia.basic.activity.CropImageActivity;
import com.eldatia.basic.activity.MultiImageSelectActivity;

import app.garvira.BackgroundTask;
import app.garvira.CppCodeProject;
import app.garvira.DispatchTask;
import app.garvira.EditorCallbackRunnable;

import util.BitmapUtils;
import util.FileUtils;
import util.JsonUtils;
import util.ThreadUtils;
import util.ToastUtils;


import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;

import data.resource.DataItemInfo;
import data.resource.SingleStaticResourceManager;

import app.lsp2.LspSocketManager;

import app.config.AppConfigs;
import app.config.Logger;

import app.examples.BasicStaticResourceManager;

import app.course.CourseListFragment;
import app.course.CourseManager;
import app.course.content.ImageContentView;
import app.course.content.ImageLoadTarget;

import app.loading2.LoadFailedType;

import loadmore.LoadMoreEventListener;

import kotlin.Pair;

import app.editor.diagnostics.LspDiagnosticHandler;

import image.select.ImageDirPopup;

public final class ReportTask implements Runnable{

    /**
     * Selects the branch in run: 0 to 12 each pick a case, and any other value, negative ones
     * included, falls to the default image-scan job.
     */
    public final int type;
    /**
     * Object the chosen branch works on; it must be of the class that branch casts to, or run
     * fails with a ClassCastException.
     */
    public final Object payload;

    @Override
    public final void run() {
        // The outer try only rethrows; branches catch and log their own failures where they choose
        // to, and whatever escapes them leaves run as it is.
        try {
            switch (this.type) {
                case 0: {
                    // Throwable handed over by DataReporter.reportException.
                    Throwable throwable = (Throwable) payload;
                    Intrinsics.checkNotNullParameter(throwable, "$throwable");
                    Logger.info("DataReporter", "reportException, throwable = [" + throwable + "]");
                    HashMap<String, ReportPlatform> hashMap = DataReporter.platforms;
                    String str = DataReporter.platformName;
                    // platformName must be set before an enabled report runs; while it is null
                    // this branch throws UninitializedPropertyAccessException instead of
                    // reporting, and the throw null after it is never reached.
                    if (str != null) {
                        // A name with no registered platform drops the report silently; the only
                        // preset entry maps to the no-op platform, so selecting it also reports
                        // nothing.
                        ReportPlatform reportPlatform = hashMap.get(str);
                        if (reportPlatform != null) {
                            reportPlatform.reportException(throwable);
                            return;
                        }
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("dataSdkPlatformName");
                    throw null;
                }
                // Type 1: payload is the CppCodeProject whose garvira process is awaited.
                case 1: {
                    CppCodeProject cppCodeProject = (CppCodeProject) payload;
                    Intrinsics.checkNotNullParameter(cppCodeProject, "this$0");
                    // With no process attached there is nothing to wait for and the task ends at
                    // once.
                    if (cppCodeProject.garviraProcess != null) {
                        Process cppProcess = cppCodeProject.garviraProcess;
                        Intrinsics.checkNotNull(cppProcess);
                        // Blocks this thread until garvira exits, so this must not run on the main
                        // thread. An interrupt here escapes before the field is cleared.
                        int waitFor = cppProcess.waitFor();
                        Logger.info("CCPPLSPClient", Intrinsics.stringPlus("exit code = ", Integer.valueOf(waitFor)));
                        // Reset after a normal exit, so a later task of this type for the same
                        // project returns immediately.
                        cppCodeProject.garviraProcess = null;
                        return;
                    }
                    return;
                }
                case 2: {
                    // Opens a server socket on the next port of the range and serves the Java language server over it
                    Messenger replyTo = (Messenger) payload;
                    ConcurrentHashMap<Integer, LspServerSession> sessions = LspSocketManager.ports;
                    ServerSocket serverSocket = null;
                    Socket socket = null;
                    // -1 means no server socket was bound; the close message and map cleanup at
                    // the end run only for a real port.
                    int port = -1;
                    try {
                        // The loop exits only once a bind succeeds; each failed attempt is logged
                        // and the counter has already advanced, so the next pass tries the next
                        // port.
                        while (true) {
                            try {
                                // Keeps the shared counter in 23234 to 33233: after 33233 is
                                // handed out the counter holds 33234, and the next pass resets it
                                // to 23234.
                                if (LspSocketManager.serverPort >= 33234) {
                                    LspSocketManager.serverPort = 23234;
                                }
                                // Post-increment binds the current value and stores the next one,
                                // e.g. 23234 is tried and 23235 is left for the following caller.
                                int nextPort = LspSocketManager.serverPort++;
                                // Backlog 50, bound to the loopback address, so only connections
                                // from the same device can reach it.
                                serverSocket = new ServerSocket(nextPort, 50, InetAddress.getLoopbackAddress());
                                break;
                            } catch (Throwable th) {
                                // Logger.error gets an empty string when the exception carries no
                                // message.
                                String m = th.getMessage();
                                if (m == null) {
                                    m = "";
                                }
                                Logger.error("TalsaVikServerSocketManager", m, th);
                            }
                        }
                        port = serverSocket.getLocalPort();
                        // The reply messenger is registered under the port before the port is
                        // announced, so the close message at the end can find it.
                        LspSocketManager.messengers.put(Integer.valueOf(port), replyTo);
                        LspSocketManager.sendServerPort(port);
                        // Blocks until one client connects; only that single connection is served,
                        // and the server socket is closed once it ends.
                        socket = serverSocket.accept();
                        LspServerSession session = new LspServerSession();
                        // The session is kept under the port while the connection lives and
                        // removed in the cleanup below.
                        LspSocketManager.ports.put(Integer.valueOf(port), session);
                        InputStream in = socket.getInputStream();
                        OutputStream out = socket.getOutputStream();
                        try {
                            LspServerLauncher launcher = new LspServerLauncher();
                            // Attached to the session before launch is called, so the session
                            // refers to the launcher from the start.
                            session.launcher = launcher;
                            launcher.launch(new LspServerProvider(0), in, out);
                        } catch (Throwable th) {
                            LspServerSession.LOGGER.log(Level.SEVERE, th.getMessage(), th);
                        }
                    } catch (Throwable th) {
                        // Failures after binding, in accept or in stream setup, are logged and
                        // fall through to the same cleanup.
                        Logger.logException(th);
                    }
                    // Cleanup order: client socket, then server socket, then the close message and
                    // removal of both per-port entries.
                    if (socket != null) {
                        try {
                            socket.close();
                        } catch (Throwable th) {
                            Logger.logException(th);
                        }
                    }
                    if (serverSocket != null) {
                        // Unlike the client socket close above, a failure here is not caught in
                        // this branch; it leaves through sneakyThrow and the port step below is
                        // skipped.
                        serverSocket.close();
                    }
                    // Runs only when a port was bound: tells the client its socket closed and
                    // drops the port's messenger and session.
                    if (port > -1) {
                        Logger.info("TalsaVikServerSocketManager", Intrinsics.stringPlus("sendSocketCloseToClient() called with: port = ", Integer.valueOf(port)));
                        try {
                            // The message uses what code 20 and carries the port in its data
                            // bundle under lsp_server_port.
                            Message obtain = Message.obtain(null, 20);
                            obtain.getData().putInt("lsp_server_port", port);
                            Messenger messenger = LspSocketManager.messengers.get(Integer.valueOf(port));
                            if (messenger != null) {
                                messenger.send(obtain);
                            }
                        } catch (RemoteException e) {
                            // A client that can no longer be reached raises RemoteException; its
                            // messenger is dropped, and the removals after the catch still run.
                            LspSocketManager.messengers.remove(Integer.valueOf(port));
                        }
                        LspSocketManager.messengers.remove(Integer.valueOf(port));
                        LspSocketManager.ports.remove(Integer.valueOf(port));
                        return;
                    }
                    return;
                }
                case 3: {
                    SingleStaticResourceManager singleStaticResourceManager = (SingleStaticResourceManager) this.payload;
                    Intrinsics.checkNotNullParameter(singleStaticResourceManager, "this$0");
                    try {
                        MMKV mmkv = singleStaticResourceManager.kvStore;
                        // An absent store gives null and a missing key gives the empty default;
                        // both are replaced by "{}" below, so fromJson parses an empty JSON object
                        // into getDataItemClass().
                        String string = mmkv != null ? mmkv.getString("local_data_item_info_json", "") : null;
                        boolean z1 = string == null || string.length() == 0;
                        if (z1) {
                            string = "{}";
                        }
                        Object obj = JsonUtils.fromJson(singleStaticResourceManager.getDataItemClass(), string);
                        Logger.info("SingleStaticResourceManager", singleStaticResourceManager.getClass().getName() + "#init() called, got localDataItemInfo = " + ((DataItemInfo) obj));
                        // Stored before the update check, so the cleanup below sees the loaded
                        // info even if starting the fetch then fails.
                        singleStaticResourceManager.localInfo = (DataItemInfo) obj;
                        // The server fetch starts only when shouldCheckUpdate allows it; its
                        // outcome is delivered to a new DataInfoUpdateCallback.
                        if (singleStaticResourceManager.shouldCheckUpdate()) {
                            singleStaticResourceManager.fetchServerDataInfo(singleStaticResourceManager.new DataInfoUpdateCallback());
                        }
                    } catch (Throwable th) {
                        // A parse or fetch failure is only logged; localInfo keeps whatever it
                        // last held, and the cleanup and the initialized flag below still run.
                        Logger.logException(th);
                    }
                    DataItemInfo dataItemInfo = singleStaticResourceManager.localInfo;
                    String dataFilePath = dataItemInfo != null ? dataItemInfo.dataFileLocalPath : null;
                    // Missing info or a missing path becomes the empty string, and the directory
                    // cleanup runs only when FileUtils.isFilePath accepts the path.
                    String localDataFilePath = dataFilePath != null ? dataFilePath : "";
                    if (FileUtils.isFilePath(localDataFilePath)) {
                        File[] listFiles = singleStaticResourceManager.getDataSaverDirectory().listFiles();
                        // listFiles returns null when the directory cannot be listed; that case is
                        // treated like an empty directory.
                        boolean dirEmpty = listFiles == null || listFiles.length == 0;
                        if (!dirEmpty) {
                            for (File subFile : listFiles) {
                                // Keeps the current data file. Any other file is deleted only when
                                // its name starts with getOriginDataName()
                                // and its extension equals getDataItemFileNameSuffix().
                                if (!Intrinsics.areEqual(subFile.getAbsolutePath(), localDataFilePath)) {
                                    String name = subFile.getName();
                                    if (name == null) {
                                        Intrinsics.checkNotNullExpressionValue(name, "subFile.name");
                                    }
                                    if (name.startsWith(singleStaticResourceManager.getOriginDataName()) && Intrinsics.areEqual(FileUtils.getFileExtension(subFile), singleStaticResourceManager.getDataItemFileNameSuffix())) {
                                        // Deletes recursively, so a matching directory is removed
                                        // along with its contents.
                                        FileUtils.deleteRecursively(subFile);
                                    }
                                }
                            }
                        }
                    }
                    // Set last, after loading and cleanup, and whether or not loading failed.
                    singleStaticResourceManager.initialized.set(true);
                    return;
                }
                case 4: {
                    BasicStaticResourceManager basicStaticResourceManager = (BasicStaticResourceManager) this.payload;
                    Intrinsics.checkNotNullParameter(basicStaticResourceManager, "this$0");
                    try {
                        // Loaded entries are merged with putAll: keys in the loaded map overwrite
                        // existing ones, other keys stay, and an empty map changes nothing.
                        Map dataItemInfoMap = basicStaticResourceManager.loadDataItemInfoMap();
                        Logger.info("BasicStaticResourceManager", basicStaticResourceManager.getClass().getName() + "#init() called, got dataItemInfoMap = " + dataItemInfoMap);
                        if (!dataItemInfoMap.isEmpty()) {
                            basicStaticResourceManager.dataItemInfos.putAll(dataItemInfoMap);
                        }
                    } catch (Throwable th) {
                        // The failure is only logged; dataItemInfos keeps its earlier contents and
                        // initialized is still set.
                        Logger.logException(th);
                    }
                    basicStaticResourceManager.initialized = true;
                    return;
                }
                case 5: {
                    CourseListFragment listFragment = (CourseListFragment) payload;
                    int i = CourseListFragment.DEFAULT_INDEX;
                    Intrinsics.checkNotNullParameter(listFragment, "this$0");
                    String courseProgressTextFormat = CourseManager.progressTextFormat;
                    // Returned together with the failure type when the course URL list cannot be
                    // loaded.
                    Map defaultCourses = java.util.Collections.emptyMap();
                    Pair loadCourseUrlResult = CourseManager.syncLoadCourseUrls();
                    //先加载课程列表，再按课程id加载课程内容
                    LoadFailedType failedType = (LoadFailedType) loadCourseUrlResult.getSecond();
                    Pair pair2;
                    if (failedType != null) {
                        pair2 = new Pair<>(defaultCourses, failedType);
                    } else {
                        ConcurrentHashMap<Integer, String> curCourseUrls = CourseManager.courseUrls;
                        HashMap<Integer, CourseInfo> courseInfoMap = new HashMap<Integer, CourseInfo>();
                        // Courses are fetched one after another on this thread; a course whose
                        // fetch yields no CourseInfo is left out and its failure type is dropped.
                        for (Map.Entry<Integer, String> entry : curCourseUrls.entrySet()) {
                            Pair<CourseInfo, LoadFailedType> fetchCourseInfo = CourseManager.syncLoadSingleCourseInfo(entry.getKey(), entry.getValue());
                            CourseInfo data = fetchCourseInfo.getFirst();
                            if (data != null) {
                                Integer resKey = entry.getKey();
                                CourseInfo loadedInfo = fetchCourseInfo.getFirst();
                                Intrinsics.checkNotNull(loadedInfo);
                                courseInfoMap.put(resKey, loadedInfo);
                            }
                        }
                        // The shared map is cleared only after every fetch has finished, then
                        // refilled with the courses this client version may show.
                        CourseManager.courseInfos.clear();
                        for (Map.Entry<Integer, CourseInfo> entry2 : courseInfoMap.entrySet()) {
                            CourseInfo curCourseInfo = entry2.getValue();
                            int clientVersionCode = AppConfigs.apkInfo.getVersionCode();
                            // A course is kept when the client version is non-negative and at most
                            // maxClientVersionCode; e.g. version 12 keeps a course with a maximum
                            // of 15 and drops one with a maximum of 10.
                            if (clientVersionCode <= curCourseInfo.maxClientVersionCode && clientVersionCode >= 0) {
                                CourseManager.courseInfos.put(entry2.getKey(), entry2.getValue());
                            }
                        }
                        // failedType is null on this path, so the pair carries the shared
                        // courseInfos map itself and no failure.
                        pair2 = new Pair<>(CourseManager.courseInfos, failedType);
                    }
                    // The fragment and the result pair go to EditorCallbackRunnable type 1, handed
                    // to ThreadUtils.postDelayed with no delay.
                    ThreadUtils.postDelayed(new EditorCallbackRunnable(1, listFragment, pair2), 0);
                    return;
                }
                case 6: {
                    ImageContentView imageContentView = (ImageContentView) this.payload;
                    int i = ImageContentView.defaultSpacing;
                    // The view and URL are read when the task runs, not when it is created.
                    View view = imageContentView.image;
                    String imageUrl = imageContentView.imageUrl;
                    // Glide binds the load to the lifecycle of the view's fragment or activity.
                    // The loaded drawable is delivered to an ImageLoadTarget wrapping this view.
                    Glide.with(view).load(imageUrl).into(new ImageLoadTarget(imageContentView));
                    return;
                }
                case 7: {
                    CaseResultView caseResultView = (CaseResultView) this.payload;
                    int i = CaseResultView.DEFAULT_STATE;
                    // Only starts the payload view's loading animation; nothing is returned or
                    // posted.
                    caseResultView.startLoadingAnimation();
                    return;
                }
                case 8: {
                    CodeEditorMenuLayout codeEditorMenuLayout = (CodeEditorMenuLayout) this.payload;
                    int i = CodeEditorMenuLayout.DEFAULT_STATE;
                    codeEditorMenuLayout.setShareCodeBtnVisible(false);

                    return;
                }
                case 9: {
                    LspDiagnosticHandler lspDiagnosticHandler = (LspDiagnosticHandler) this.payload;
                    Intrinsics.checkNotNullParameter(lspDiagnosticHandler, "this$0");
                    // Old diagnostics are cleared first, so the indicator shows TESTING and
                    // rotates with no earlier results left in place.
                    lspDiagnosticHandler.clearDiagnostics();
                    CodeGrammarIndicateView codeGrammarIndicateView = lspDiagnosticHandler.codeEditor.getCodeGrammarIndicateView();
                    codeGrammarIndicateView.setGrammarStatus(CodeGrammarIndicateView.GrammarStatus.TESTING);
                    codeGrammarIndicateView.startRotation();
                    return;
                }
                case 10: {
                    BasicLoadMoreLinearRecyclerView loadMoreLinearRecyclerView = (BasicLoadMoreLinearRecyclerView) this.payload;
                    Intrinsics.checkNotNullParameter(loadMoreLinearRecyclerView, "this$0");
                    // onLoadMore fires only when loading more is allowed, the list fills the view
                    // and a listener is set; in every other case the task does nothing.
                    if (BasicLoadMoreLinearRecyclerView.isLoadMoreAllowed(loadMoreLinearRecyclerView) && BasicLoadMoreLinearRecyclerView.isRecyclerViewFull(loadMoreLinearRecyclerView)) {
                        LoadMoreEventListener loadMoreListener = loadMoreLinearRecyclerView.getLoadMoreEventListener();
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                            return;
                        }
                        return;
                    }
                    return;
                }
                case 11: {
                    Activity barcodeScanner = (Activity) this.payload;
                    // Calling getClass makes a null payload fail here with a NullPointerException
                    // before finish is reached.
                    barcodeScanner.getClass();
                    Log.d("b", "Finishing due to inactivity");
                    barcodeScanner.finish();
                    return;
                }
                case 12: {
                    CropImageActivity cropImageActivity = (CropImageActivity) this.payload;
                    int i = CropImageActivity.DEFAULT_STATE;
                    cropImageActivity.getClass();
                    Bitmap bitmap;
                    try {
                        // Decodes the input file synchronously on this thread; the bitmap,
                        // possibly null, goes to the UI thread through DispatchTask type 10.
                        bitmap = BitmapUtils.loadBitmapSync(3, cropImageActivity.inputFile.getAbsolutePath());
                        Logger.debug("CropImageActivity", "inSampleSize: , load bitmap byte counts:" + (bitmap == null ? 0 : bitmap.getByteCount()));
                        cropImageActivity.runOnUiThread(new DispatchTask(10, cropImageActivity, bitmap));
                    } catch (Exception e) {
                        // Only Exception is caught; a failed decode shows the read-failed toast
                        // and the activity stays open.
                        ToastUtils.showToast(0, cropImageActivity.getResources().getString(R.string.image_read_failed));
                    }
                    return;
                }
                default: {
                    MultiImageSelectActivity multiImgSelectActy =(MultiImageSelectActivity) this.payload;
                    int i = MultiImageSelectActivity.DEFAULT_VALUE;
                    multiImgSelectActy.getClass();
                    // Queries external images of four MIME types sorted by date_modified
                    // ascending; the loop below walks from the last row backwards, so images
                    // arrive newest first.
                    Cursor cursor = multiImgSelectActy.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, "mime_type = ? or mime_type = ? or mime_type = ? or mime_type = ?", new String[]{"image/jpeg", "image/png", "image/jpg", "image/bmp"}, "date_modified");
                    if (cursor != null) {
                        int count = cursor.getCount();
                        if (count != 0) {
                            // The list is sized to the row count and is also the all-images
                            // entry's list, so each path added here appears under that entry.
                            multiImgSelectActy.imageList = new ArrayList<>(count);
                            cursor.moveToLast();
                            // The all-images entry is first in dirList, and its cover becomes the
                            // first valid path, which is the newest image.
                            ImageDirPopup.DirInfo dirInfo = new ImageDirPopup.DirInfo("所有图片", null, true);
                            multiImgSelectActy.dirList.add(dirInfo);
                            multiImgSelectActy.imagePathsByDir.put("所有图片", multiImgSelectActy.imageList);
                            do {
                                // _data holds the file path; rows that fail isNonEmptyFilePath are
                                // skipped entirely and counted nowhere.
                                int columnIndex = cursor.getColumnIndex("_data");
                                String imagePath = cursor.getString(columnIndex);
                                if (FileUtils.isNonEmptyFilePath(imagePath)) {
                                    if (TextUtils.isEmpty(dirInfo.coverPath)) {
                                        dirInfo.coverPath = imagePath;
                                    }
                                    multiImgSelectActy.imageList.add(imagePath);
                                    String dirPath = imagePath;
                                    if (!TextUtils.isEmpty(imagePath)) {
                                        // Name of the directory that directly contains the image
                                        int lastSeparator = imagePath.lastIndexOf(File.separatorChar);
                                        int dirStart = -1;
                                        // Scans backwards from the character before the last
                                        // separator until the previous separator is found.
                                        int index = lastSeparator - 1;
                                        if (index >= 0) {
                                            while (true) {
                                                int prevIndex = index - 1;
                                                if (imagePath.charAt(index) == File.separatorChar) {
                                                    dirStart = index + 1;
                                                    break;
                                                } else if (prevIndex < 0) {
                                                    break;
                                                } else {
                                                    index = prevIndex;
                                                }
                                            }
                                        }
                                        // For /sdcard/DCIM/Camera/a.jpg the last separator
                                        // precedes a.jpg, the scan stops at the separator before
                                        // Camera, and dirPath is "Camera"; /a.jpg or x/a.jpg find
                                        // no earlier separator and give null, so such images share
                                        // the null key.
                                        dirPath = (dirStart == -1 || lastSeparator == -1) ? null : imagePath.substring(dirStart, lastSeparator);
                                    }
                                    // Directories are keyed by name only, so two folders named
                                    // Camera under different parents share one entry and one list.
                                    if (!multiImgSelectActy.imagePathsByDir.containsKey(dirPath)) {
                                        Logger.info("MultiImageSelectActivity", "image dir path: " + ((Object) dirPath));
                                        ArrayList<String> imageArrayList = new ArrayList<>();
                                        imageArrayList.add(imagePath);
                                        multiImgSelectActy.imagePathsByDir.put(dirPath, imageArrayList);
                                        // The first image seen in a directory is its newest and
                                        // becomes that directory's cover.
                                        multiImgSelectActy.dirList.add(new ImageDirPopup.DirInfo(dirPath, imagePath, false));
                                    } else {
                                        try {
                                            multiImgSelectActy.imagePathsByDir.get(dirPath).add(imagePath);
                                        } catch (Exception e) {
                                            StringBuilder append = new StringBuilder().append("Add image path failed, exception: ");
                                            // A failed add is only logged; the image then stays in
                                            // the all-images list alone.
                                            Logger.warn("MultiImageSelectActivity", append.append(e.getMessage()).toString());
                                        }
                                    }
                                    Logger.info("MultiImageSelectActivity", "image path: " + multiImgSelectActy.imageList.get(multiImgSelectActy.imageList.size() - 1));
                                }
                            } while (cursor.moveToPrevious());
                            cursor.close();
                            // Counts are filled in after the scan from the per-directory lists, so
                            // the all-images entry counts every valid path.
                            Iterator<ImageDirPopup.DirInfo> it = multiImgSelectActy.dirList.iterator();
                            while (it.hasNext()) {
                                ImageDirPopup.DirInfo next = it.next();
                                List<String> list = multiImgSelectActy.imagePathsByDir.get(next.name);
                                next.imageCount = list == null ? 0 : list.size();
                            }
                            // The filled lists are handed to the UI thread through BackgroundTask
                            // type 10.
                            multiImgSelectActy.runOnUiThread(new BackgroundTask(10, multiImgSelectActy));
                            return;
                        }
                        cursor.close();
                    }
                    // A null cursor shows the read-failed toast, an empty result shows the
                    // no-image toast, and both close the activity.
                    ToastUtils.showToast(0, multiImgSelectActy.getString(cursor != null ? R.string.no_image_warn : R.string.image_read_failed));
                    multiImgSelectActy.finish();
                    return;
                }
            }
        } catch (Throwable th) {
            // Checked exceptions, such as InterruptedException from waitFor or IOException from
            // closing the server socket, leave run unwrapped.
            throw sneakyThrow(th);
        }
    }

    /**
     * Stores the branch selector and its argument; nothing ties type to the payload's class until
     * run casts it.
     */
    public ReportTask(int type, Object payload) {
        this.type = type;
        this.payload = payload;
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable is thrown unchanged; the
        // method never returns normally, and its RuntimeException return type lets run write throw
        // sneakyThrow(th).
        throw (T) thrown;
    }
}
