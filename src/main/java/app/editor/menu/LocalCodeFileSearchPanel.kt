/*
 * Builds a white rounded card that collects file search criteria: a name pattern, a horizontal
 * list of language check boxes, and a choice between searching the root directory or the current
 * directory. Each check box writes its state back into its CodeFileLanguageItem. This lets
 * getUserInputSearchData read the selection from the adapter items rather than from the views. The
 * confirm button passes that snapshot to bottomBtnClickListener.onConfirm and the cancel button
 * calls onCancel; while no listener is set, both clicks do nothing.
 */
package app.editor.menu

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import app.adapter.SimpleRecyclerAdapter
import app.adapter.ViewBinder
import app.compile.Language
import app.ui2.DisplayUtils
import app.view.MaxSizeCardView
import com.prinovik.pycoding.R
import com.eldatia.basic.view.BasicEditText
import com.eldatia.basic.view.BasicTextView
import com.eldatia.basic.view.recyclerview.HorizontalLinearLayoutRecyclerView

class LocalCodeFileSearchPanel(context: Context) : MaxSizeCardView(context) {

    companion object {
        const val DEFAULT_STATE = 0
    }

    private val fileNameInput: BasicEditText
    private val languageAdapter = FileLanguageAdapter()
    private val currentDirRadioGroup: RadioGroup

    @Volatile
    var bottomBtnClickListener: SearchActionListener? = null

    init {
        radius = DisplayUtils.dpToPx(10f).toFloat()
        cardElevation = DisplayUtils.dpToPx(5f).toFloat()
        setCardBackgroundColor(Color.WHITE)
        inflate(context, R.layout.panel_local_code_file_search, this)

        fileNameInput = findViewById(R.id.search_file_name_input_et)
        val languageListRecyclerView =
            findViewById<HorizontalLinearLayoutRecyclerView>(R.id.search_code_file_language_list_rv)
        // 设置语言选择列表
        languageListRecyclerView.adapter = languageAdapter
        // Every language from Language.getLanguages starts selected, because CodeFileLanguageItem
        // defaults isSelected to true.
        languageAdapter.setItems(true, Language.getLanguages().map {
            CodeFileLanguageItem(it)
        })

        currentDirRadioGroup = findViewById(R.id.code_file_search_incurrent_dir_radio_group)
        // 默认选择在根目录下搜索
        currentDirRadioGroup.check(R.id.code_file_search_in_root_dir_radio_btn)

        // 设置底部按钮点击事件
        findViewById<BasicTextView>(R.id.search_file_cancel_btn).apply {
            // The size is read in pixels and set back in pixels, so a 20px label becomes 24px
            // whatever the screen density.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * 1.2f)
            setOnClickListener {
                bottomBtnClickListener?.onCancel()
            }
        }
        findViewById<BasicTextView>(R.id.search_file_confirm_btn).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * 1.2f)
            setOnClickListener {
                // A fresh CodeFileSearchData is built at each click, so the listener gets the
                // inputs as they are at that moment.
                bottomBtnClickListener?.onConfirm(getUserInputSearchData())
            }
        }
    }

    fun getUserInputSearchData(): CodeFileSearchData {
        val fileNamePattern = fileNameInput.textString
        val selectedLanguageList = languageAdapter.items
            .filter { it.isSelected }.map {
                it.language
            }
        // Any checked button other than code_file_search_incurrent_dir_radio_btn, including the
        // root button checked in init, yields false.
        val isSearchInCurrentDir =
            currentDirRadioGroup.checkedRadioButtonId == R.id.code_file_search_incurrent_dir_radio_btn

        return CodeFileSearchData(fileNamePattern, selectedLanguageList, isSearchInCurrentDir)
    }

    /**
     * The fields are mutable so that the check-change listener set in FileLanguageAdapter can
     * update the selection in place.
     */
    data class CodeFileLanguageItem(var language: Language, var isSelected: Boolean = true)

    class CodeFileLanguageCheckBox(context: Context) : AppCompatCheckBox(context, null),
        ViewBinder<CodeFileLanguageItem> {
        override fun bind(data: CodeFileLanguageItem?) {
            data?.let {
                text = it.language.languageString
                isChecked = it.isSelected
            }
        }
    }

    interface SearchActionListener {
        fun onConfirm(searchData: CodeFileSearchData)
        fun onCancel()
    }

    inner class FileLanguageAdapter : SimpleRecyclerAdapter<CodeFileLanguageItem>() {
        override fun createViewHolder(viewType: Int, parent: RecyclerView): ViewBinder<CodeFileLanguageItem> {
            val cb = CodeFileLanguageCheckBox(parent.context)
            // Each box gets 3dp on its start and end sides, so neighbouring boxes sit 6dp apart.
            cb.layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                val margin = DisplayUtils.dpToPx(3f).toInt()
                marginStart = margin
                marginEnd = margin
            }
            return cb
        }

        override fun onBindItem(
            holder: BoundViewHolder,
            data: CodeFileLanguageItem,
            position: Int
        ) {
            holder.item.itemView.let { view ->
                view as CodeFileLanguageCheckBox
                // The listener is replaced on every bind, so a recycled check box writes only into
                // the item it currently shows.
                view.setOnCheckedChangeListener { buttonView, isChecked ->
                    data.isSelected = isChecked
                }
            }
        }
    }
}
