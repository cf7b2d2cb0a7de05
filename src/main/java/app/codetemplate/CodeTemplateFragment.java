/*
 * Lists the code templates of one language as cards in a two-column staggered grid and lets the
 * user create, preview, edit, delete or pick them. onCreate reads the language and a select-mode
 * flag from the arguments. createContentView wires the TemplateAdapter to the grid and registers
 * the fragment for both tap kinds. Each onResume posts a TaskRunner of kind 0, which shows a
 * loading state and runs a BackgroundTask for this fragment. Template cards and a trailing add
 * card share one adapter, and changes go through CodeTemplateManager under its lock before the
 * adapter is updated.
 */
package app.codetemplate;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import c9.m_2;
import kotlin.jvm.internal.Intrinsics;

import com.prinovik.pycoding.R;
import com.eldatia.basic.view.BasicImageView;
import com.eldatia.basic.view.BasicRecyclerView;
import com.eldatia.basic.view.BasicRippleTextView;

import app.compile.Language;

import app.dialog.BaseDialog;
import app.dialog.ButtonListener;

import app.dialog2.BaseItemDialog;
import app.dialog2.TipDialog;

import app.ui2.DisplayUtils;

import app.adapter.BaseRecyclerAdapter;
import app.adapter.ItemClickListener;
import app.adapter.ItemLongClickListener;

import app.titlebar.BasicFragment;

import util.ListenerList;
import util.ThreadUtils;
import util.ToastUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public final class CodeTemplateFragment
        extends BasicFragment
        implements ItemClickListener<Object>, ItemLongClickListener<Object> {

    public static final int DEFAULT_POSITION;

    /**
     * Language that new templates start in, set in onCreate from the arguments or the default;
     * showCreateDialog throws if it was never set.
     */
    public Language currentLanguage;

    /**
     * When true, a tap picks the template for the caller instead of editing it, and a long press
     * only previews.
     */
    public boolean forTemplateSelect;

    /**
     * Assigned in createContentView and null before it.
     */
    public BasicRecyclerView codeTemplateList;

    /**
     * Created with the fragment, so it exists before the view; it holds CodeTemplate items plus
     * one non-template add item, told apart by instanceof.
     */
    public TemplateAdapter adapter = new TemplateAdapter();

    static {
        DEFAULT_POSITION = 0;
        HashMap<Language, String> map = new HashMap<>();
        map.put(Language.LANGUAGE_C, "C");
        map.put(Language.LANGUAGE_CPP, "C++");
        map.put(Language.LANGUAGE_JAVA, "Java");
        map.put(Language.LANGUAGE_PYTHON, "Python");
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Each resume posts a kind-0 TaskRunner that shows the loading state and loads the
        // templates for this fragment.
        ThreadUtils.postDelayed(new TaskRunner(0, this), 0);
    }

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View contentView = inflater.inflate(R.layout.fragment_code_template, parent, false);
        View recyclerView = contentView.findViewById(R.id.rv_code_template_fragment_list);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "contentView.findViewById\u2026e_template_fragment_list)");
        codeTemplateList = (BasicRecyclerView) recyclerView;
        codeTemplateList.setAdapter(this.adapter);

        RecyclerView rv = codeTemplateList;
        if (rv == null) {
            Intrinsics.throwUninitializedPropertyAccessException("codeTemplateList");
            throw null;
        }
        // Two columns, scrolling vertically.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rv.setLayoutManager(layoutManager);

        BaseRecyclerAdapter adapter2 = this.adapter;
        // The fragment receives short and long taps on every item, the add item included.
        adapter2.itemClickListener = this;
        adapter2.itemLongClickListener = this;
        return contentView;
    }

    /**
     * Every branch returns true, so a long press is always consumed. The add item opens the create
     * dialog, select mode or a built-in template gets only a preview, and a user template outside
     * select mode gets the view/edit/delete menu. The int argument is passed on as the adapter
     * position that edit and delete later update.
     */
    @Override
    public final boolean onItemLongClick(View v, int viewType, Object data) {
        Intrinsics.checkNotNullParameter(v, "v");
        Intrinsics.checkNotNullParameter(data, "data");

        if (!(data instanceof CodeTemplate)) {
            showCreateDialog();
            return true;
        }
        if (forTemplateSelect || ((CodeTemplate) data).builtin) {
            showPreviewDialog((CodeTemplate) data);
            return true;
        } else {
            // When isActivityAlive reports false no menu opens, but the press still counts as
            // handled.
            if (!isActivityAlive()) return true;

            CodeTemplate codeTemplate = (CodeTemplate) data;
            MenuItemAdapter menuListDialog = new MenuItemAdapter(requireActivity());
            // The listener keeps the template, its position and the dialog, so it can act on the
            // chosen label and then dismiss the menu.
            TemplateMenuClickListener listener = new TemplateMenuClickListener(this, codeTemplate, viewType, menuListDialog);
            menuListDialog.adapter.itemClickListener = listener;
            menuListDialog.show();
            return true;
        }
    }

    /**
     * Opens an empty editor in currentLanguage; the dialog stays open until a non-empty title and
     * code are saved, or it is cancelled.
     */
    public final void showCreateDialog() {
        if (!isActivityAlive()) return;

        final TemplateEditView dialog = new TemplateEditView(requireActivity());
        dialog.listener = new ButtonListener() {
            @Override
            public final void onPositive(BaseDialog baseDialog) {
                TemplateEditView editDialog = (TemplateEditView) baseDialog;
                String title = editDialog.titleInput.getTextString();
                Intrinsics.checkNotNullExpressionValue(title, "titleView.textString");

                String code = editDialog.codeEditor.getCodes();
                Intrinsics.checkNotNullExpressionValue(code, "codesEditor.codes");

                // Unlike editing, the language comes from the editor, so the user may switch it
                // before saving.
                Language language = editDialog.codeEditor.getCurrentCodesLanguage();
                Intrinsics.checkNotNullExpressionValue(language, "codesEditor.currentCodesLanguage");

                boolean emptyTitle = title.length() == 0;
                boolean emptyCode = code.length() == 0;

                // If either field is empty, a toast is shown and the dialog stays open with its
                // text.
                if (emptyTitle || emptyCode) {
                    ToastUtils.showToastResId(R.string.template_title_content_is_empty_tips);
                } else {
                    // addTemplate on the manager returns the new template, which the adapter then
                    // shows.
                    CodeTemplate created = CodeTemplateManager.lock.addTemplate(language, title, code);
                    BaseRecyclerAdapter adapter = CodeTemplateFragment.this.adapter;
                    // Insert before the trailing "add" item.
                    int lastIndex = adapter.getItemCount() - 1;
                    // With three templates plus the add item, the count is 4, so the new template
                    // lands at index 3 and the add item shifts to 4.
                    adapter.addItems(lastIndex, true, created);

                    editDialog.dismiss();
                }
            }

            @Override
            public final void onNegative(BaseDialog baseDialog) {
                ((TemplateEditView) baseDialog).dismiss();
            }
        };

        // currentLanguage is set in onCreate, so this throws only if the dialog opens before
        // onCreate has run.
        Language lang = currentLanguage;
        if (lang == null) {
            Intrinsics.throwUninitializedPropertyAccessException("currentLanguage");
            throw null;
        }
        dialog.setCode(lang, "");
        dialog.show();
    }

    /**
     * Edits a user template in place and refreshes the card at position; the dialog opens filled
     * with the template's title, code and language.
     */
    public final void showEditDialog(int position, final CodeTemplate codeTemplate) {
        if (!isActivityAlive()) return;

        final TemplateEditView dialog = new TemplateEditView(requireActivity());
        dialog.listener = new ButtonListener() {

            @Override
            public final void onPositive(BaseDialog baseDialog) {
                TemplateEditView editDialog = (TemplateEditView) baseDialog;
                String title = editDialog.titleInput.getTextString();
                Intrinsics.checkNotNullExpressionValue(title, "titleView.textString");
                String code = editDialog.codeEditor.getCodes();
                Intrinsics.checkNotNullExpressionValue(code, "codesEditor.codes");

                boolean emptyTitle = title.length() == 0;
                boolean emptyCode = code.length() == 0;

                if (emptyTitle || emptyCode) {
                    ToastUtils.showToastResId(R.string.template_title_content_is_empty_tips);
                } else {
                    // The template keeps its original language; only title and code come from the
                    // dialog.
                    Language lang = codeTemplate.language;
                    Intrinsics.checkNotNullParameter(lang, "language");
                    CodeTemplateManager manager = CodeTemplateManager.lock;
                    // Fields change only if the template is still among the user templates,
                    // checked and updated under the same lock the delete path takes, and then a
                    // save is scheduled.
                    synchronized (manager) {
                        boolean present = CodeTemplateManager.userTemplates.contains(codeTemplate);
                        if (present) {
                            codeTemplate.title = title;
                            codeTemplate.language = lang;
                            codeTemplate.codes = code;
                            CodeTemplateManager.scheduleSave();
                        }
                    }

                    // The card is refreshed even when the template was no longer listed and
                    // nothing changed.
                    adapter.notifyItemChanged(position);
                    editDialog.dismiss();
                }
            }

            @Override
            public final void onNegative(BaseDialog baseDialog) {
                ((TemplateEditView) baseDialog).dismiss();
            }
        };

        String title = codeTemplate.title;
        Intrinsics.checkNotNullParameter(title, "title");
        dialog.titleInput.setText(title);
        String code = codeTemplate.codes;
        dialog.setCode(codeTemplate.language, code);
        dialog.show();
    }

    /**
     * Shows a template read-only with its title and code in its language; this is used for
     * built-ins, for select mode and for the menu's view entry.
     */
    public final void showPreviewDialog(CodeTemplate codeTemplate) {
        if (!isActivityAlive()) return;

        TipDialog dialog = new TipDialog(requireActivity());
        String title = codeTemplate.title;
        Intrinsics.checkNotNullParameter(title, "title");
        dialog.titleView.setText(title);

        String codes = codeTemplate.codes;
        Language language = codeTemplate.language;
        Intrinsics.checkNotNullParameter(codes, "codes");
        Intrinsics.checkNotNullParameter(language, "language");

        dialog.messageView.setCodeAndLanguage(language, codes);
        boolean cancel = true;
        dialog.setCancelable(cancel);
        dialog.show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // The fragment must be created with arguments; without them this throws.
        Intrinsics.checkNotNull(args);

        // A missing language falls back to Language.defaultLanguage, which must be non-null.
        Language language = (Language) args.getParcelable("single_template_page_language");
        if (language == null) {
            language = Language.defaultLanguage;
            Intrinsics.checkNotNullExpressionValue(language, "DEFAULT_LANGUAGE");
        }
        currentLanguage = language;
        // A missing key reads as false, so by default the page edits instead of selecting.
        forTemplateSelect = args.getBoolean("for_template_select");
    }

    /**
     * A tap on the add item opens the create dialog. Outside select mode, a user template opens
     * the editor and a built-in one the preview. In select mode, the tapped template is dispatched
     * to the TemplateListeners of TemplateEventSource.DEFAULT and the host activity finishes.
     */
    @Override
    public final void onItemClick(View v, int viewType, Object data) {
        Intrinsics.checkNotNullParameter(v, "v");
        Intrinsics.checkNotNullParameter(data, "data");

        if (data instanceof CodeTemplate) {
            if (!forTemplateSelect) {
                CodeTemplate codeTemplate = (CodeTemplate) data;
                if (!codeTemplate.builtin) {
                    showEditDialog(viewType, codeTemplate);
                } else {
                    showPreviewDialog((CodeTemplate) data);
                }
            } else {
                TemplateEventSource.DEFAULT.dispatch(new ListenerList.ListenerAction() {
                    @Override
                    public final void call(ListenerList.Listener listener) {
                        TemplateEventSource.TemplateListener callback =
                                (TemplateEventSource.TemplateListener) listener;
                        Intrinsics.checkNotNullParameter(callback, "callback");
                        callback.onTemplateSelected((CodeTemplate) data);
                    }
                });
                Activity parentActivity = getActivity();
                // getActivity is null once the fragment is detached; then only the dispatch
                // happens.
                if (parentActivity != null) {
                    parentActivity.finish();
                }
            }
        } else {
            showCreateDialog();
        }
    }

    /**
     * Menu dialog listing the three MenuLabels strings; TemplateMenuClickListener matches taps
     * against the same constants by text.
     */
    public static final class MenuItemAdapter
            extends BaseItemDialog {

        public MenuItemAdapter(FragmentActivity outer) {
            super(outer);
        }

        @Override
        public final void bindItemView(View view, int position, Object data) {
            TextView textView = (TextView) view;
            String text = (String) data;
            Intrinsics.checkNotNullParameter(text, "data");
            textView.setText(text);
        }

        @Override
        public final List<String> getItems() {
            // Builds a fresh list on each call, in view, edit, delete order.
            LinkedList<String> items = new LinkedList<String>();
            items.add(MenuLabels.viewLabel);
            items.add(MenuLabels.editLabel);
            items.add(MenuLabels.deleteLabel);
            return items;
        }

        @Override
        public final View createItemView(int viewType, RecyclerView parent) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            Context context = parent.getContext();
            BasicRippleTextView textView = new BasicRippleTextView(context);

            // Full width and wrapped height, since -1 and -2 are MATCH_PARENT and WRAP_CONTENT;
            // the padding uses dp10 horizontally and dp15 vertically.
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(-1, -2);

            int hPadding = (int) m_2.getDimension(R.dimen.dp10);
            int vPadding = (int) m_2.getDimension(R.dimen.dp15);
            textView.setPadding(hPadding, vPadding, hPadding, vPadding);
            textView.setLayoutParams(params);
            return textView;
        }

    }

    /**
     * Mixes CodeTemplate items (view type 0, a template card) with any other object (view type 1,
     * the add card); createViewHolder and bindItem both rely on this split.
     */
    public static final class TemplateAdapter
            extends BaseRecyclerAdapter<BaseRecyclerAdapter.LegacyViewHolder<View>, Object> {

        public final int otherType;

        public TemplateAdapter() {
            super();
            otherType = 1;
        }

        @Override
        public final int getItemViewType(int position) {
            // For example, the items [template, template, add marker] give the types 0, 0, 1.
            return getItem(position) instanceof CodeTemplate ? 0 : otherType;
        }

        @Override
        public final void bindItem(LegacyViewHolder<View> holder, int index, Object itemData) {
            Intrinsics.checkNotNullParameter(itemData, "itemData");
            // Only template holders receive data; the add card is fully built in its constructor.
            if (holder instanceof TemplateItemHolder) {
                View itemView = ((LegacyViewHolder<View>) holder).itemView;
                CodeTemplateCard codeTemplateCard;
                if (itemView instanceof CodeTemplateCard) {
                    codeTemplateCard = (CodeTemplateCard) itemView;
                } else {
                    codeTemplateCard = null;
                }
                if (codeTemplateCard != null) {
                    CodeTemplate template = (CodeTemplate) itemData;
                    codeTemplateCard.setCodeTemplate(template);
                }
            } else if (holder instanceof AddItemHolder) {
                // add item, no need to set extra content
            }
        }

        @Override
        public final LegacyViewHolder<View> createViewHolder(int viewType, RecyclerView parent) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            // Type 0 gets a template card, and every other type gets the add card.
            if (viewType == 0) {
                Context parentContext = parent.getContext();
                Intrinsics.checkNotNullExpressionValue(parentContext, "parent.context");
                CodeTemplateCard templateCard = new CodeTemplateCard(parentContext);
                return new TemplateItemHolder(templateCard);
            } else {
                Context parentContext = parent.getContext();
                Intrinsics.checkNotNullExpressionValue(parentContext, "parent.context");
                AddItemCard addItemCard = new AddItemCard(parentContext);
                return new AddItemHolder(addItemCard);
            }
        }
    }

    public static final class TemplateItemHolder
            extends BaseRecyclerAdapter.LegacyViewHolder<View> {

        public TemplateItemHolder(CodeTemplateCard codeTemplateCard) {
            super(codeTemplateCard);
        }
    }

    public static final class AddItemHolder
            extends BaseRecyclerAdapter.LegacyViewHolder<View> {

        public AddItemHolder(AddItemCard addItemCard) {
            super(addItemCard);
        }
    }

    /**
     * Fills the whole card with a centred add icon over a ripple background.
     */
    public static final class AddItemCard
            extends TemplateCard {

        public AddItemCard(Context context) {
            super(context);
            BasicImageView imageView = new BasicImageView(context);
            Drawable addIcon = m_2.getDrawable(R.drawable.ic_add_code_template);
            imageView.setImageDrawable(addIcon);
            Drawable background = m_2.getDrawable(R.drawable.ripple_background_without_border);
            imageView.setBackground(background);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
            addView((View) imageView, (ViewGroup.LayoutParams) layoutParams);
        }
    }

    /**
     * Base card for grid items, with 3dp elevation, 5dp corners, a 5dp margin on every side and a
     * fixed height of a third of the screen.
     */
    public static class TemplateCard
            extends CardView {

        public TemplateCard(Context context) {
            super(context, null);
            setElevation(DisplayUtils.dpToPx(3.0F));
            setRadius(DisplayUtils.dpToPx(5.0F));

            // Integer division drops the remainder: a 1920 px screen gives 640 px, and a 2000 px
            // screen gives 666 px.
            int halfScreenH = DisplayUtils.getScreenHeight() / 3;
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(-1, halfScreenH);
            int margin5 = DisplayUtils.dpToPx(5.0F);
            layoutParams.setMarginEnd(margin5);
            layoutParams.setMarginStart(margin5);
            layoutParams.topMargin = margin5;
            layoutParams.bottomMargin = margin5;

            setLayoutParams(layoutParams);
        }

        // Padding changes are ignored.
        @Override
        public final void setPadding(int left, int top, int right, int bottom) {
        }
    }
}
