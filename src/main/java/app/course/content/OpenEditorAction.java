/*
 * Opens SingleCodeEditorActivity for a code block. The intent carries only the block's language
 * code under "temp_code_project_language", and the activity is started from the card's context
 * through m_2.startActivity. This action runs as the last step of DismissAndOpenAction.
 */
package app.course.content;

import app.iter.LambdaBase;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import android.content.Context;
import android.content.Intent;

import com.prinovik.vide.framework.SingleCodeEditorActivity;
import com.prinovik.vide.learn.course.metadata.CodeBlock;

import c9.m_2;
import kotlin.jvm.internal.Intrinsics;

public final class OpenEditorAction extends LambdaBase implements Function0 {

    public final CodeBlock block;

    public final CodeCardView card;

    public OpenEditorAction(CodeBlock codeBlock, CodeCardView codeCardView) {
        super();
        block = codeBlock;
        card = codeCardView;
    }

    @Override
    public final Object invoke() {
        int defaultCode = SingleCodeEditorActivity.DEFAULT_CODE;
        Context context = card.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        // Uses the block captured when RunClickListener was created, not the data the card holds
        // at this moment.
        int languageCode = block.getLanguage().languageCode;
        Intent intent = new Intent(context, SingleCodeEditorActivity.class);
        intent.putExtra("temp_code_project_language", languageCode);
        m_2.startActivity(context, intent);
        return Unit.INSTANCE;
    }

}
