/*
 * Stacks a tab strip of code files above a code display and shows the text of the chosen file. The
 * constructor gives the tab adapter a ClickDispatcher and a ForwardingListener, each built with
 * this view. onFileTabClick turns a tab position into a file item and passes it to setCodeContent.
 * setCodeContent loads the text through CodeFileCache and puts it, or an empty string, into the
 * CodeExampleView. The remaining setters forward display options to the tab strip or to the code
 * display.
 */
package app.codeview;

import android.content.Context;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import com.prinovik.vide.view.code_editor.file_navigation.CodeFileRecyclerView;
import com.eldatia.basic.view.VerticalLinearLayout;

import app.dialog2.ClickDispatcher;
import app.ralsatro.FileTabAdapter;
import app.titlebar.ForwardingListener;
import app.ui2.DisplayUtils;
import codecache.CodeFileCache;
import codecache.NoOpCacheCallback;
import files.CodeFileItem;

/**
 * 将 CodeFileRecyclerView ：Tab风格展示 文件夹，将CodeExampleView显示代码
 */
public final class CodeBrowserView extends VerticalLinearLayout {
    public static final int DEFAULT_FLAG = 0;
    public final CodeFileRecyclerView fileRecyclerView;
    public final FileTabAdapter<CodeFileItem> adapter;
    public final CodeExampleView codeExampleView;

    public CodeBrowserView(Context context) {
        super(context);
        Context context1 = this.getContext();
        Intrinsics.checkNotNullExpressionValue(context1, "context");
        this.fileRecyclerView = new CodeFileRecyclerView(context1);
        this.adapter = new FileTabAdapter<>();
        Context context2 = this.getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "context");
        this.codeExampleView = new CodeExampleView(context2, 0);
        int dpSize5 = DisplayUtils.dpSize5;
        // Only the left and top edges get the 5dp inset; the right and bottom stay at 0.
        codeExampleView.setPadding(dpSize5, dpSize5, 0, 0);

        this.adapter.itemClickListener = new ClickDispatcher(4, this);
        this.adapter.listener = new ForwardingListener(this);
        this.fileRecyclerView.setAdapter(this.adapter);
        // The tab strip is added first, so in this vertical layout it sits above the code display.
        this.addView(this.fileRecyclerView);
        this.addView(this.codeExampleView);

    }

    /**
     * 点击文件标签时加载对应文件的代码
     */
    public static void onFileTabClick(CodeBrowserView view, int position) {
        // This static form takes the view as an explicit argument; a null view fails this check
        // before any item lookup.
        Intrinsics.checkNotNullParameter(view, "this$0");
        // If getItem returns null for the position, setContent takes its null branch and clears
        // the display.
        view.setCodeContent(view.adapter.getItem(position));
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        super.setOnClickListener(listener);
        // The same listener also goes on the inner code display, so taps that land on the code
        // reach the caller too.
        codeExampleView.setOnClickListener(listener);
    }


    private final void setCodeContent(CodeFileItem codeFile) {
        // With no file selected, the display is emptied rather than left showing the previous
        // file.
        if (codeFile == null) {
            codeExampleView.setCode("");
        } else {
            // The display changes only inside the callback, so the old text stays on screen until
            // the cache reports a result.
            CodeFileCache.INSTANCE.loadCodeFile(codeFile, new NoOpCacheCallback() {
                @Override
                public void onLoaded(String codeFileAbsolutePath, String gotCodes) {
                    Intrinsics.checkNotNullParameter(codeFileAbsolutePath, "codeFileAbsolutePath");
                    Intrinsics.checkNotNullParameter(gotCodes, "gotCodes");
                    codeExampleView.setCode(gotCodes);
                }

                @Override
                public void onLoadFailed(String codeFileAbsolutePath, Throwable e) {
                    Intrinsics.checkNotNullParameter(codeFileAbsolutePath, "codeFileAbsolutePath");
                    Intrinsics.checkNotNullParameter(e, "e");
                    // A failed load shows empty text, the same as the null-file case, so stale
                    // code is not left on screen.
                    codeExampleView.setCode("");
                }
            });
        }
    }


    public final void setCodeShowViewCanScroll(boolean canScroll) {
        codeExampleView.setCodeShowViewCanScroll(canScroll);
    }

    public final void setCodeTextSize(float f) {
        this.codeExampleView.setCodeTextSize(f);
    }


    public final void setNeedCodeFileRecyclerView(boolean need) {
        // GONE rather than INVISIBLE, so the strip takes no space and the code display moves up to
        // the top.
        int visibility = need ? View.VISIBLE : View.GONE;
        this.fileRecyclerView.setVisibility(visibility);
    }

    public final void setCodeCanRun(boolean canRun) {
        this.codeExampleView.setCodeCanRun(canRun);
    }
}
