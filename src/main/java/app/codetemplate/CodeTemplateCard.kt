/*
 * Card view that shows one code template as a title, a row of tag chips and a read-only code view
 * whose syntax highlighting is picked from the template language. The layout is inflated once in
 * init, and setCodeTemplate can then be called repeatedly. Each call rebuilds the tags and
 * replaces the text, and it swaps highlighters only when the new one compares unequal to the
 * current one.
 */
package app.codetemplate

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.codeview.TagTextView
import app.completion.CppLanguage
import app.completion.FirstLanguageHighlighter
import app.compile.Language
import app.highlight.BasicCodeHighlighter
import app.highlight.CodeHighlighter
import app.highlight.EmptyHighlightRules
import app.codetemplate.CodeTemplateFragment.TemplateCard
import com.prinovik.pycoding.R
import com.eldatia.basic.view.BasicTextView
import completion.PythonCompletionConfig
import javacompletion.JavaLanguage

class CodeTemplateCard(context: Context) : TemplateCard(context) {

    private var titleView: BasicTextView
    private var tagsWrap: ViewGroup
    private var editor: CodeEditor

    init {
        val cardView = LayoutInflater.from(context).inflate(R.layout.list_item_code_template_card, this, false) as LinearLayout
        addView(cardView)
        // Found through the card itself, so this lookup works only after the inflated layout has
        // been added above; the text size becomes 1.2 times the layout's pixel size.
        titleView = findViewById<BasicTextView>(R.id.code_template_card_title_view).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * 1.2f)
            setTextColor(Color.BLACK)
        }
        tagsWrap = findViewById(R.id.code_template_card_tags_wrap_view)
        editor = CodeEditor(context).also {
            it.setBackgroundColor(Color.TRANSPARENT)
            cardView.addView(it, FrameLayout.LayoutParams(-1, -2))
        }
    }

    private fun createTagView(tag: String): TagTextView {
        return TagTextView(context).also {
            it.tag = tag
        }
    }

    fun setCodeTemplate(codeTemplate: CodeTemplate) {
        titleView.text = codeTemplate.title
        // Clearing first keeps tags from an earlier template from piling up when the card is
        // reused; the first chip marks the template as built-in or custom.
        tagsWrap.removeAllViews()
        tagsWrap.addView(createTagView(if (codeTemplate.builtin) "内置" else "自定义"))
        codeTemplate.tags.forEach { tag -> tagsWrap.addView(createTagView(tag)) }
        val codes = codeTemplate.codes
        val language = codeTemplate.language
        editor.setText(codes)
        val rules: BasicCodeHighlighter = when (language) {
            Language.LANGUAGE_C -> FirstLanguageHighlighter()
            Language.LANGUAGE_CPP -> CppLanguage()
            Language.LANGUAGE_JAVA -> JavaLanguage()
            Language.LANGUAGE_PYTHON -> PythonCompletionConfig()
            else -> EmptyHighlightRules()
        }
        // rules is a new instance on every call, so whether this branch is skipped depends on the
        // highlighter classes' equals.
        if (editor.highlighter != rules) {
            // 清除之前的高亮设置
            editor.highlighter?.let { oldHighlighter ->
                val editable = editor.editableText
                (oldHighlighter as BasicCodeHighlighter).clearSpans(editable)
            }
            // 注意赋值顺序
            editor.highlighter = rules
            // The text was set before the new highlighter was installed, so it is highlighted here
            // explicitly.
            rules.onCodeChange(editor.editableText)
        }
    }

    class CodeEditor(context: Context) : BasicTextView(context, null, android.R.attr.textViewStyle) {

        @JvmField var highlighter: CodeHighlighter? = null

        init {
            addTextChangedListener(CodeTextWatcher(this))
            setHorizontallyScrolling(true)
            includeFontPadding = false
        }
    }
}
