/*
 * Code example card that shows code files from a CodeBlock in a non-scrolling code browser and,
 * when the block allows it, runs the code on tap through RunClickListener. On bind it restores the
 * block's saved text size and chooses the click behaviour. It then turns the block's raw data map
 * into CodeItem objects cached on the block, clears fileBlocks and hands those items with this
 * card to BackgroundExecutor. fileBlocks is the list RunClickListener later passes to the temp
 * file cache.
 */
package app.course.content;

import android.content.Context;
import android.view.View;

import com.prinovik.pycoding.R;
import com.prinovik.vide.learn.course.metadata.BaseCourseMetadata;
import com.prinovik.vide.learn.course.metadata.CodeBlock;
import com.prinovik.vide.view.code_editor.code_editor_view.CodeEditorView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.codeproject.CodeItem;
import app.codeview.CodeBrowserView;
import app.editor3.EditorAccess;
import app.view.BasicClickListener;
import app.loading2.LoadFailedType;
import app.garvira.DispatchRunnable;
import util.BackgroundExecutor;

import c9.m_2;
import kotlin.jvm.internal.Intrinsics;

public final class CodeCardView extends CourseCardView {

    public static final int DEFAULT_VALUE = 0;

    public final CodeBrowserView codeView;

    /**
     * Wrapped by Collections.synchronizedList, so each single call such as clear or add is
     * synchronized on the list; iterating it still needs an explicit lock on the list.
     */
    public final List<CodeItem> fileBlocks;

    public CodeCardView(Context context) {
        super(context);
        codeView = new CodeBrowserView(getContext());
        final List<CodeItem> synchronizedList = Collections.synchronizedList(new ArrayList<CodeItem>());
        Intrinsics.checkNotNullExpressionValue(synchronizedList, "synchronizedList(ArrayList())");
        fileBlocks = synchronizedList;
        codeView.setCodeShowViewCanScroll(false);
        // Pinch zoom in the embedded editor writes the new text size into the bound CodeBlock, so
        // bindMetadata restores it through setCodeTextSize when that block is bound again.
        final EditorAccess.ScaleListener scaleListener = new EditorAccess.ScaleListener() {
            @Override
            public final void onScale(float scale, float textSize) {
                final CodeBlock codeBlock = (CodeBlock)getData();
                // Skipped when nothing is bound yet; non-positive sizes are ignored, so zero or a
                // negative size is never stored.
                if (codeBlock == null) {
                    return;
                }
                if (textSize <= 0.0f) {
                    return;
                }
                codeBlock.textSize = textSize;
            }
        };
        CodeEditorView codeShowView = codeView.codeExampleView.getCodeShowView();
        // Registered once per card; the listener calls getData at scale time, so it follows
        // whatever block is bound then rather than the block bound when it was created.
        codeShowView.editorView.textSizeListeners.addListener(scaleListener);
    }

    @Override
    public View getItemView() {
        return this;
    }

    @Override
    public View createContentView(Context context) {
        return codeView;
    }

    @Override
    public int getContentBackgroundColor() {
        return m_2.getColor(R.color.course_content_element_card_background_color);
    }

    @Override
    public void bindMetadata(BaseCourseMetadata data) {
        CodeBlock codeBlock = (CodeBlock)data;
        Intrinsics.checkNotNullParameter(codeBlock, "data");
        codeView.setCodeTextSize(codeBlock.textSize);
        // Run permission comes from the "canRun" key, falling back to "needRun" only when "canRun"
        // is missing or null; a null data map counts as neither.
        final Map blockData = codeBlock.data;
        Object value;
        if (blockData == null) {
            value = null;
        } else {
            value = blockData.get("canRun");
        }
        if (value == null) {
            final Map fallbackData = codeBlock.data;
            if (fallbackData == null) {
                value = null;
            }
            else {
                value = fallbackData.get("needRun");
            }
        }
        // Only a real Boolean.TRUE enables running: a map value of the String "true" or the number
        // 1 leaves areEqual false, so the run option stays off.
        boolean areEqual = Intrinsics.areEqual(value, Boolean.TRUE);
        codeView.setCodeCanRun(areEqual);
        if (areEqual) {
            codeView.setOnClickListener(new RunClickListener(codeBlock, this));
        }
        else {
            // Setting a listener on every bind matters when the card is bound again: a block that
            // cannot run must not keep the RunClickListener from an earlier runnable block.
            codeView.setOnClickListener(new BasicClickListener(null));
        }
        showLoading();
        // getData here returns the block bindData just stored, so it is the same object as
        // codeBlock.
        if (getData() == null) {
            showLoadFailed(LoadFailedType.DATA_ERROR);
        }
        else {
            final BaseCourseMetadata data2 = getData();
            Intrinsics.checkNotNull(data2);
            final CodeBlock currentBlock = (CodeBlock)data2;
            // Build the cached code item list once per block
            if (currentBlock.codeItems == null) {
                // Rechecked under the block's own lock, so two cards binding the same block at
                // once build the list only once. The result stays cached on the block for every
                // later bind.
                synchronized (currentBlock) {
                    if (currentBlock.codeItems == null) {
                        currentBlock.codeItems = new ArrayList<>();
                        final Map itemData = currentBlock.data;
                        Object codeItemList;
                        if (itemData == null) {
                            codeItemList = null;
                        }
                        else {
                            codeItemList = itemData.get("codeItemList");
                        }
                        List<Map> list;
                        // A missing or non-List "codeItemList" is treated as empty, which leaves
                        // codeItems an empty list rather than null.
                        if (codeItemList instanceof List) {
                            list = (List<Map>) codeItemList;
                        }
                        else {
                            list = null;
                        }
                        List<Map> items = list;
                        if (list == null) {
                            items = Collections.emptyList();
                        }
                        for (final Map map : items) {
                            // For each of the three fields, a missing or non-String value becomes
                            // "", so the checks below only ever see strings.
                            final Object value2 = map.get("codeFileRelativePath");
                            String path;
                            if (value2 instanceof String) {
                                path = (String)value2;
                            }
                            else {
                                path = null;
                            }
                            if (path == null) {
                                path = "";
                            }
                            final Object value3 = map.get("codeContent");
                            String content;
                            if (value3 instanceof String) {
                                content = (String)value3;
                            }
                            else {
                                content = null;
                            }
                            if (content == null) {
                                content = "";
                            }
                            final Object value4 = map.get("codeContentUrl");
                            String contentUrl;
                            if (value4 instanceof String) {
                                contentUrl = (String)value4;
                            }
                            else {
                                contentUrl = null;
                            }
                            if (contentUrl == null) {
                                contentUrl = "";
                            }
                            // An entry needs a non-empty path plus inline content or a content
                            // URL. For example, {codeFileRelativePath: "a.py", codeContentUrl:
                            // "src/a.py"} is kept with content "", while {codeFileRelativePath:
                            // "a.py"} alone is dropped.
                            if (path.length() <= 0) {
                                continue;
                            }
                            if (content.length() <= 0 && contentUrl.length() <= 0) {
                                continue;
                            }
                            final ArrayList<CodeItem> arrayList = currentBlock.codeItems;
                            Intrinsics.checkNotNull(arrayList);
                            // The URL goes through the block's combineStaticResUrl before it is
                            // stored; the path and inline content are stored as read.
                            arrayList.add(new CodeItem(path, content, currentBlock.combineStaticResUrl(contentUrl)));
                        }
                    }
                }
            }
            final ArrayList<CodeItem> codeItems = currentBlock.codeItems;
            Intrinsics.checkNotNull(codeItems);
            // Emptied on every bind so nothing added during an earlier bind remains in the list.
            fileBlocks.clear();
            BackgroundExecutor.execute(new DispatchRunnable(3, codeItems, this));
        }
    }
}
