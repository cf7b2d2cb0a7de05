/*
 * Click handler for runnable code cards. A tap shows a loading tip, then queues the card's
 * fileBlocks for writing through TempCodeFileCache with the bound block's language.
 * DismissAndOpenAction is passed for success and DismissAndFailAction for failure. The success
 * path ends in OpenEditorAction, which starts the editor with that language.
 */
package app.course.content;

import android.content.Context;
import android.view.View;

import com.prinovik.pycoding.R;
import com.prinovik.vide.learn.course.metadata.BaseCourseMetadata;
import com.prinovik.vide.learn.course.metadata.CodeBlock;

import java.util.List;

import app.codeproject.CodeItem;
import app.codeproject.TempCodeFileCache;
import app.compile.Language;
import app.loading2.LoadingCallback;
import app.loading2.LoadingTip;
import app.loading2.LoadingUiType;
import app.view.BasicClickListener;

import c9.m_2;
import kotlin.jvm.internal.Intrinsics;

public final class RunClickListener extends BasicClickListener {

    public final CodeBlock block;

    public final CodeCardView card;

    public RunClickListener(CodeBlock codeBlock, CodeCardView codeCardView) {
        super(null);
        block = codeBlock;
        card = codeCardView;
    }

    @Override
    public final void handleClick2(View view) {
        Intrinsics.checkNotNullParameter(view, "v");
        super.handleClick2(view);
        OpenEditorAction openEditorAction = new OpenEditorAction(block, card);
        LoadingCallback loadingCallback;

        {
            Context context = card.getContext();
            if (context instanceof LoadingCallback) {
                loadingCallback = (LoadingCallback) context;
            } else {
                loadingCallback = (LoadingCallback) null;
            }
        }
        if (loadingCallback != null) {
            // The tip only appears when the card's context implements LoadingCallback; otherwise
            // the write is still queued, with no visible progress.
            loadingCallback.showLoadingTip(new LoadingTip(LoadingUiType.DIALOG_TYPE, m_2.getText(R.string.normal_load_tips)));
        }

        // The card's own list is passed, so its contents at click time are what get queued; an
        // empty list is passed through as it is.
        List<CodeItem> fileBlocks = card.fileBlocks;
        BaseCourseMetadata data = card.getData();
        Intrinsics.checkNotNull(data);
        // The language is read from the card's current data at click time; checkNotNull throws if
        // the card has no bound data.
        Language language = ((CodeBlock) data).getLanguage();

        DismissAndOpenAction openSuccessCallback = new DismissAndOpenAction(card, openEditorAction);
        DismissAndFailAction openFailedCallback = new DismissAndFailAction(card);

        TempCodeFileCache.enqueueWrite(language, fileBlocks, openSuccessCallback, openFailedCallback);
    }

}
