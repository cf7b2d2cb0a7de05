/*
 * Static store for course data. It fetches the course URL list and individual course infos over
 * HTTP, keeps both in concurrent maps keyed by course id, and derives learning status from each
 * course's cachedSectionIndex. Progress is kept in an MMKV store that CourseInitTask opens, and
 * each method that reads or writes that store checks it for null and falls back to a default. The
 * usual order is syncLoadCourseUrls to fill courseUrls, then loadCourse, which runs a
 * CourseLoadTask that calls syncLoadSingleCourseInfo. The status methods give NOT_START for any
 * course not yet in courseInfos.
 */
package app.course;

import android.text.TextUtils;

import com.prinovik.pycoding.R;
import com.prinovik.vide.learn.course.ChapterInfo;
import com.prinovik.vide.learn.course.CourseInfo;
import com.prinovik.vide.learn.course.CourseUrlInfo;
import com.prinovik.vide.learn.course.ModuleInfo;
import com.prinovik.vide.learn.course.SectionInfo;
import com.tencent.mmkv.MMKV;

import c9.m_2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IndexedValue;
import app.config.AppConfigs;
import app.config.Logger;
import kotlin.Pair;
import app.download.DefaultCallback;
import app.download.HttpHelper;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import app.iter.Box;
import app.loading2.LoadFailedType;
import network.ErrorType;
import com.google.gson.internal.$Gson$Types;

import observer.AppConfig;

import util.BackgroundExecutor;
import util.FileUtils;
import util.JsonUtils;
import util.ListenerList;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class CourseManager {
    /**
     * Directory that holds the key-value store. CourseInitTask sets it before opening kvStore.
     */
    public static File courseFilesDir;
    /**
     * Null until CourseInitTask opens it. It is volatile so that every thread sees the store once
     * it has been set.
     */
    public static volatile MMKV kvStore;
    /**
     * True once a course URL list fetch has finished with no recorded failure. This includes a
     * response that parsed to no entries.
     */
    public static volatile boolean ready;
    /**
     * Maps course id to course info URL and is filled by syncLoadCourseUrls. This class only adds
     * or replaces entries and never removes them.
     */
    public static final ConcurrentHashMap<Integer, String> courseUrls;
    /**
     * Maps course id to parsed CourseInfo. syncLoadSingleCourseInfo fills it, and the status
     * methods and the section URL step read it.
     */
    public static final ConcurrentHashMap<Integer, CourseInfo> courseInfos;
    /**
     * Per-course cache of the max learned section id read from kvStore. If nothing is stored or
     * the store is not open, -1 is cached. Once an id is cached it is not read from the store
     * again.
     */
    public static final ConcurrentHashMap<Integer, Integer> maxLearnedSectionIds;
    public static final ExecutorService loadExecutor;
    public static final ListenerList.Listener loadCallbacks;
    public static final ListenerList<CourseUpdateListener> courseState;
    public static final ConcurrentHashMap pendingCourses;
    /**
     * Read from resources once, when the class initializes. The list rows fill it with the reached
     * section count and the section total.
     */
    public static final String progressTextFormat;

    static {
        String string = m_2.getString(R.string.course_progress_text_tip_format);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.cours\u2026progress_text_tip_format)");
        progressTextFormat = string;
        courseUrls = new ConcurrentHashMap<>();
        courseInfos = new ConcurrentHashMap<>();
        maxLearnedSectionIds = new ConcurrentHashMap<>();
        loadExecutor = Executors.newSingleThreadExecutor();
        loadCallbacks = new ListenerList.Listener() {};
        courseState = new ListenerList<>(false);
        pendingCourses = new ConcurrentHashMap<>();
    }

    /**
     * Requests the configured courses URL through HttpHelper.executeSyncWithHeaders. It returns a
     * pair of the id-to-URL map that the response handler fills and the failure type that the
     * failure handler records, which is null if none was recorded. Each kept info URL goes through
     * AppConfig.tryCombineStaticResUrl with the list URL's directory as the prefix.
     */
    public static Pair syncLoadCourseUrls() {
        final HashMap hashMap = new HashMap<>();
        // Holders let the anonymous callback pass results back out, because captured locals must
        // be effectively final.
        final Box<LoadFailedType> box = new Box<>();
        final String url = AppConfigs.serverConfig.getCoursesUrl();
        OkHttpClient client = HttpHelper.client;
        HttpHelper.executeSyncWithHeaders(url, null, new DefaultCallback() {
            @Override
            public final void handleFailed2(Call call, Response httpResponse, ErrorType errorType, IOException iOException) {
                Intrinsics.checkNotNullParameter(errorType, "errorType");
                Intrinsics.checkNotNullParameter(iOException, "e");
                super.handleFailed2(call, httpResponse, errorType, iOException);
                Box<LoadFailedType> failure = box;
                Logger.debug("NetworkErrorToLoadFailed",
                        Intrinsics.stringPlus("networkErrorToLoadFailed() called with: errorType = ", errorType));
                // Only the mapped failure type is kept, and the returned map stays empty.
                failure.value = m_2.toLoadFailedType(errorType);
            }

            @Override
            public final void handleRealResponse2(Call call, Response httpResponse) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(httpResponse, "response");
                super.handleRealResponse2(call, httpResponse);
                String body = HttpHelper.readBody(httpResponse);
                Class<LinkedList> listClass = LinkedList.class;
                Type[] types = {CourseUrlInfo.class};
                // Builds the type LinkedList<CourseUrlInfo> so that Gson parses the body as a list
                // of CourseUrlInfo instead of raw maps.
                Type type = $Gson$Types.canonicalize($Gson$Types.newParameterizedTypeWithOwner(null, listClass, types));
                $Gson$Types.getRawType(type);
                type.hashCode();
                List list = (List) JsonUtils.fromJsonType(body, type);
                String prefix = url;
                int fileFlags = FileUtils.DEFAULT_FLAG;
                // Strip the file name to get the URL prefix
                if (TextUtils.isEmpty(prefix)) {
                    prefix = "";
                } else {
                    // 47 is the '/' character. Example: a/b/list.json gives the prefix a/b without
                    // a trailing slash. A URL with no slash is kept whole.
                    int lastIndexOf = prefix.lastIndexOf(47);
                    if (lastIndexOf != -1) {
                        prefix = prefix.substring(0, lastIndexOf);
                    }
                }
                // A null or empty parse leaves courseUrls untouched and returns an empty map with
                // no failure, so callers treat it as success with no URLs.
                if (!(list == null || list.isEmpty())) {
                    for (CourseUrlInfo courseUrlInfo : (List<CourseUrlInfo>) list) {
                        int i = courseUrlInfo.courseId;
                        String cir = courseUrlInfo.courseInfoUrl;
                        // Skips entries whose id is -1 or whose info URL is empty, so a partly
                        // filled list still yields its valid ids.
                        if (i != -1 && cir.length() > 0) {
                            Map<Integer, String> map = (Map) hashMap;
                            Integer valueOf = Integer.valueOf(i);
                            String combined = AppConfig.tryCombineStaticResUrl(prefix, cir);
                            Intrinsics.checkNotNullExpressionValue(combined, "tryCombineStaticResUrl(\n\u2026                        )");
                            map.put(valueOf, combined);
                        }
                    }
                    // putAll adds or replaces ids from this response and keeps ids that this
                    // response did not mention.
                    CourseManager.courseUrls.putAll((Map) hashMap);
                }
            }
        });
        return new Pair<>(hashMap, box.value);
    }

    /**
     * Returns null for a course id that has not been loaded.
     */
    public static CourseInfo getCourseInfo(int i) {
        return courseInfos.get(i);
    }

    /**
     * Returns the stored max learning page for course i and section i2, or 0 if the store is not
     * open or the key is absent. Example: course 3, section 7 reads
     * course_3_section_7_max_learning_page_index.
     */
    public static int getMaxLearningPageIndex(int i, int i2) {
        MMKV store = kvStore;
        int pageIndex = 0;
        if (store != null) {
            String format = String.format("course_%d_section_%d_max_learning_page_index",
                    Arrays.copyOf(new Object[]{Integer.valueOf(i), Integer.valueOf(i2)}, 2));
            Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(this, *args)");
            pageIndex = store.getInt(format, 0);
        }
        return pageIndex;
    }

    /**
     * Stores page i3 for course i and section i2, and does nothing while the store is not open.
     * This key differs from the one getMaxLearningPageIndex reads.
     */
    public static void saveLastLearnedPageIndex(int i, int i2, int i3) {
        MMKV store = kvStore;
        if (store != null) {
            String format = String.format("course_%d_section_%d_last_learned_page_index",
                    Arrays.copyOf(new Object[]{Integer.valueOf(i), Integer.valueOf(i2)}, 2));
            Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(this, *args)");
            store.encode(format, i3);
        }
    }

    /**
     * Fetches and parses one course's info, registers it in courseInfos under courseId, and
     * rewrites its URLs and indexes. It returns a pair of the CourseInfo, which is null after a
     * failure or an unparsable body, and the recorded failure type.
     */
    public static Pair syncLoadSingleCourseInfo(final int courseId, final String courseInfoUrl) {
        final Box<CourseInfo> box = new Box<>();
        final Box<LoadFailedType> box2 = new Box<>();
        OkHttpClient client = HttpHelper.client;
        HttpHelper.executeSyncWithHeaders(courseInfoUrl, null, new DefaultCallback() {
            @Override
            public final void handleFailed2(Call call, Response httpResponse, ErrorType errorType, IOException iOException) {
                Intrinsics.checkNotNullParameter(errorType, "errorType");
                Intrinsics.checkNotNullParameter(iOException, "e");
                super.handleFailed2(call, httpResponse, errorType, iOException);
                Box<LoadFailedType> failure = box2;
                Logger.debug("NetworkErrorToLoadFailed",
                        Intrinsics.stringPlus("networkErrorToLoadFailed() called with: errorType = ", errorType));
                failure.value = m_2.toLoadFailedType(errorType);
            }

            @Override
            public final void handleRealResponse2(Call call, Response httpResponse) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(httpResponse, "response");
                super.handleRealResponse2(call, httpResponse);
                box.value = (CourseInfo) JsonUtils.fromJson(CourseInfo.class, HttpHelper.readBody(httpResponse));
                CourseInfo courseInfo = box.value;
                if (courseInfo != null) {
                    int id = courseId;
                    String prefix = courseInfoUrl;
                    // The caller's id overwrites any id from the JSON, so the map key and
                    // courseInfo.id always agree.
                    courseInfo.id = id;
                    // Stored before the section loop because that loop looks the course up by id
                    // to resolve the section content URLs.
                    CourseManager.courseInfos.put(id, courseInfo);
                    int fileFlags = FileUtils.DEFAULT_FLAG;
                    // Strip the file name to get the URL prefix
                    if (TextUtils.isEmpty(prefix)) {
                        prefix = "";
                    } else {
                        int lastIndexOf = prefix.lastIndexOf(47);
                        if (lastIndexOf != -1) {
                            prefix = prefix.substring(0, lastIndexOf);
                        }
                    }
                    Intrinsics.checkNotNullExpressionValue(prefix, "getFileUrlPrefix(courseInfoUrl)");
                    // description is set to the info URL's directory, and the section loop reads
                    // it back through getCourseInfo as the base for content URLs.
                    courseInfo.description = prefix;
                    String iconUrl = AppConfig.tryCombineStaticResUrl(prefix, courseInfo.coverIconUrl);
                    Intrinsics.checkNotNullExpressionValue(iconUrl, "tryCombineStaticResUrl(\n\u2026                        )");
                    courseInfo.coverIconUrl = iconUrl;
                    // Clearing this list and each module's sections first means the lists are
                    // rebuilt from empty on every parse.
                    courseInfo.flatSections.clear();
                    Iterator moduleIterator = CollectionsKt.withIndex(courseInfo.modules).iterator();
                    // Index of the first chapter of the current module within the course
                    int chapterOffset = 0;
                    while (true) {
                        Iterator moduleCursor = moduleIterator;
                        if (!moduleCursor.hasNext()) {
                            break;
                        }
                        IndexedValue moduleItem = (IndexedValue) moduleCursor.next();
                        ModuleInfo moduleInfo = (ModuleInfo) moduleItem.getValue();
                        moduleInfo.id = courseInfo.id;
                        int moduleIndex = moduleItem.getIndex();
                        // A module's index is the running count of chapters before it, not its
                        // position. Example: modules with 2 and 3 chapters get indexes 0 and 2,
                        // and the second module's chapters get 2, 3 and 4.
                        moduleInfo.index = chapterOffset;
                        int size = courseInfo.modules.size();
                        boolean isLast = true;
                        if (moduleIndex != size - 1) {
                            isLast = false;
                        }
                        // Only the last module is marked selected.
                        moduleInfo.isSelected = isLast;
                        ModuleInfo module = (ModuleInfo) moduleItem.getValue();
                        module.sections.clear();
                        Iterator chapterIterator = CollectionsKt.withIndex(module.chapters).iterator();
                        while (true) {
                            Iterator chapterCursor = chapterIterator;
                            if (!chapterCursor.hasNext()) {
                                break;
                            }
                            IndexedValue chapterItem = (IndexedValue) chapterCursor.next();
                            ChapterInfo chapterInfo = (ChapterInfo) chapterItem.getValue();
                            // Ids cascade downward, so module.id, chapter.id and section.courseId
                            // all end up equal to the course id.
                            chapterInfo.id = module.id;
                            ChapterInfo chapter = (ChapterInfo) chapterItem.getValue();
                            chapter.index = module.index + chapterItem.getIndex();
                            Iterator sectionIterator = CollectionsKt.withIndex(chapter.sections).iterator();
                            while (true) {
                                Iterator sectionCursor = sectionIterator;
                                if (!sectionCursor.hasNext()) {
                                    break;
                                }
                                IndexedValue sectionItem = (IndexedValue) sectionCursor.next();
                                SectionInfo section = (SectionInfo) sectionItem.getValue();
                                int sectionCourseId = section.courseId = chapter.id;
                                // Each section records its chapter's course-wide index and its own
                                // zero-based position within that chapter.
                                section.withChapterIndex = chapter.index;
                                section.sectionIndex = sectionItem.getIndex();
                                CourseInfo ownerCourse = CourseManager.getCourseInfo(sectionCourseId);
                                // The course was stored above, so this lookup finds the course
                                // being loaded.
                                if (ownerCourse != null) {
                                    String contentUrl = AppConfig.tryCombineStaticResUrl(ownerCourse.description, section.sectionContentUrl);
                                    Intrinsics.checkNotNullExpressionValue(contentUrl, "tryCombineStaticResUrl(\n\u2026nContentUrl\n            )");
                                    section.sectionContentUrl = contentUrl;
                                }
                            }
                            // Sections are collected in module, chapter, section order, so
                            // positions in flatSections are course-wide section positions.
                            module.sections.addAll(((ChapterInfo) chapterItem.getValue()).sections);
                        }
                        chapterOffset += ((ModuleInfo) moduleItem.getValue()).chapters.size();
                        courseInfo.flatSections.addAll(((ModuleInfo) moduleItem.getValue()).sections);
                    }
                    String format = CourseManager.progressTextFormat;
                    int infoId = courseInfo.id;
                    ConcurrentHashMap<Integer, Integer> maxIds = CourseManager.maxLearnedSectionIds;
                    // The stored id is read only the first time for each course. Later loads reuse
                    // the cached value.
                    Integer maxSectionId = maxIds.get(infoId);
                    if (maxSectionId == null) {
                        MMKV store = CourseManager.kvStore;
                        if (store == null) {
                            maxSectionId = -1;
                        } else {
                            maxSectionId = store.getInt(infoId + "_max_learned_section_id", -1);
                        }
                        maxIds.put(infoId, maxSectionId);
                    }
                    int position = courseInfo.indexOfSection(maxSectionId);
                    // Keeps the larger of the parsed index and the stored section's position.
                    // Example: parsed 0 and a stored section at position 5 give 5.
                    courseInfo.cachedSectionIndex = Math.max(courseInfo.cachedSectionIndex, position);
                }
                Logger.debug("CourseManager", Intrinsics.stringPlus("syncLoadSingleCourseInfo courseInfo = ", box.value));
            }
        });
        return new Pair<>(box.value, box2.value);
    }

    /**
     * Returns FINISHED if the store marks this section learned. It returns LEARNING if the
     * section's position is found and is at most one past cachedSectionIndex, and NOT_START
     * otherwise. A course not in courseInfos gives NOT_START. Example: with cachedSectionIndex 4,
     * positions 0 to 5 are LEARNING.
     */
    public static CourseStatus getSectionStatus(SectionInfo sectionInfo) {
        CourseStatus notStart = CourseStatus.NOT_START;
        Intrinsics.checkNotNullParameter(sectionInfo, "sectionInfo");
        CourseInfo courseInfo = getCourseInfo(sectionInfo.courseId);
        if (courseInfo == null) {
            return notStart;
        }
        MMKV store = kvStore;
        boolean learned = false;
        if (store != null) {
            // Learned flags are keyed by course id and section id. Example: course 3, section 12
            // reads course_section_3_12_learned.
            String key = String.format("course_section_%d_%d_learned",
                    Arrays.copyOf(new Object[]{Integer.valueOf(courseInfo.id), Integer.valueOf(sectionInfo.id)}, 2));
            Intrinsics.checkNotNullExpressionValue(key, "java.lang.String.format(this, *args)");
            if (store.getBoolean(key, false)) {
                learned = true;
            }
        }
        if (learned) {
            return CourseStatus.FINISHED;
        }
        int position = courseInfo.indexOfSection(sectionInfo.id);
        return position != -1 && courseInfo.cachedSectionIndex + 1 >= position ? CourseStatus.LEARNING : notStart;
    }

    /**
     * A module with sections takes the status of the range from its first section to its last. A
     * module without sections is FINISHED when its course is not loaded or it is the first module.
     * Otherwise it is FINISHED only if the module just before it is FINISHED, and NOT_START if
     * not, so an empty module never reports LEARNING.
     */
    public static CourseStatus getModuleStatus(ModuleInfo moduleInfo) {
        CourseStatus status = CourseStatus.FINISHED;
        Intrinsics.checkNotNullParameter(moduleInfo, "moduleInfo");
        boolean noSections = moduleInfo.sections.size() <= 0;
        SectionInfo lastSection = null;
        Object previous = null;
        Object candidate = null;
        if (noSections) {
            // A module without sections follows the status of the module before it
            CourseInfo courseInfo = getCourseInfo(moduleInfo.id);
            if (courseInfo != null) {
                Iterator iterator = courseInfo.modules.iterator();
                Object beforePrevious = null;
                while (true) {
                    if (!iterator.hasNext()) {
                        previous = beforePrevious;
                        candidate = previous;
                        break;
                    }
                    ModuleInfo module = (ModuleInfo) iterator.next();
                    if (Intrinsics.areEqual(module, moduleInfo)) {
                        break;
                    }
                    beforePrevious = candidate;
                    previous = module;
                    candidate = previous;
                }
            }
            // The check recurses, so a run of empty modules follows back to the nearest module
            // that has sections.
            if (candidate != null && getModuleStatus((ModuleInfo) previous) != status) {
                status = CourseStatus.NOT_START;
            }
        } else {
            SectionInfo firstSection;
            if (moduleInfo.sections.isEmpty()) {
                firstSection = null;
            } else {
                firstSection = moduleInfo.sections.getFirst();
            }
            Intrinsics.checkNotNull(firstSection);
            if (!moduleInfo.sections.isEmpty()) {
                lastSection = moduleInfo.sections.getLast();
                candidate = lastSection;
            }
            Intrinsics.checkNotNull(candidate);
            status = getSectionRangeStatus(firstSection, lastSection);
        }
        return status;
    }

    /**
     * Returns FINISHED when cachedSectionIndex has reached the last section's position, and
     * LEARNING when it is at most one before the first section's position. Otherwise, or when the
     * two sections belong to different courses or the course is not loaded, it returns NOT_START.
     * Example: a range at positions 6 to 9 is LEARNING with index 5 and FINISHED with index 9.
     */
    public static CourseStatus getSectionRangeStatus(SectionInfo sectionInfo, SectionInfo sectionInfo2) {
        CourseStatus status = CourseStatus.NOT_START;
        int courseId = sectionInfo.courseId;
        if (courseId != sectionInfo2.courseId) {
            return status;
        }
        CourseInfo courseInfo = getCourseInfo(courseId);
        if (courseInfo != null) {
            if (courseInfo.cachedSectionIndex >= courseInfo.indexOfSection(sectionInfo2.id)) {
                status = CourseStatus.FINISHED;
            } else if (courseInfo.cachedSectionIndex + 1 >= courseInfo.indexOfSection(sectionInfo.id)) {
                status = CourseStatus.LEARNING;
            }
        }
        return status;
    }

    /**
     * Runs a CourseLoadTask on the background executor when a non-empty URL is known for the id.
     * Otherwise it reports DATA_ERROR to the listener at once, on the calling thread.
     */
    public static void loadCourse(int i, CourseLoadListener courseLoadListener) {
        String url = courseUrls.get(i);
        if (url != null && url.length() != 0) {
            BackgroundExecutor.execute(new CourseLoadTask(i, url, courseLoadListener));
        } else {
            courseLoadListener.onLoadFailed(LoadFailedType.DATA_ERROR);
        }
    }
}
