/*
 * A dialog listing code files in a vertical RecyclerView, one row per CodeFileItem with its name,
 * an edited icon and a close icon. The constructor loads the items into the adapter and stores
 * selectedIndex. bindItem compares each row's position with that index to pick the selected or
 * default text color from FileTabItemView. Clicks on a row's two icons go to listener objects
 * built in createViewHolder from the adapter and the holder.
 */
package com.prinovik.vide.view.code_editor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import c9.m_2;

import com.prinovik.pycoding.R;
import com.eldatia.basic.view.BasicTextView;
import com.eldatia.basic.view.recyclerview.VerticalLinearLayoutRecyclerView;

import java.util.ArrayList;

import app.adapter.BaseRecyclerAdapter;

import app.config.Logger;

import app.dialog2.BaseDialog;

import app.codeview.DialogSizes;

import app.editor.ui.CodeFileItem;
import app.editor.ui.FileItemClickListener;

import app.view.BasicClickListener;

import app.titlebar.TaggedClickListener;

import app.ralsatro.FileTabItemView;

/**
 * 显示所有代码文件的Dialog
 */
public final class AllItemsFileDialog extends BaseDialog<AllItemsFileDialog> {

    public interface ItemListener {


    }

    public interface DismissListener {

    }

    public static final class FileItemView extends FrameLayout {
        public BasicTextView nameView;
        public ImageView editedIcon;
        public ImageView closeIcon;

        public FileItemView(Context context) {
            super(context);
            // Inflates the row layout into this frame, so the three lookups below search its new
            // children; they must run after the inflate.
            inflate(context, R.layout.code_file_item, this);
            nameView = (BasicTextView) findViewById(R.id.code_file_dialog_item_name);
            editedIcon = (ImageView) findViewById(R.id.code_file_dialog_item_edited);
            closeIcon = (ImageView) findViewById(R.id.code_file_dialog_item_close);
            // Rows span the list's full width and take their content's height.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            setLayoutParams(layoutParams);
        }
    }

    public static final class FileItemViewHolder extends BaseRecyclerAdapter.LegacyViewHolder<FileItemView> {

        public FileItemViewHolder(FileItemView itemView) {
            super(itemView);
        }
    }

    public final class FileListAdapter extends BaseRecyclerAdapter<FileItemViewHolder, CodeFileItem> {

        public final AllItemsFileDialog dialog = AllItemsFileDialog.this;

        @Override
        public final FileItemViewHolder createViewHolder(final int viewType, final RecyclerView parent) {
            FileItemView itemView = new FileItemView(parent.getContext());
            FileItemViewHolder holder = new FileItemViewHolder(itemView);

            // Listeners are attached once per created holder, not per bind, so a recycled row
            // keeps the same listener objects across positions.
            itemView.editedIcon.setOnClickListener(new BasicClickListener(new FileItemClickListener(this, holder)));
            itemView.closeIcon.setOnClickListener(new BasicClickListener(new TaggedClickListener(1, this, holder)));

            return holder;
        }

        @Override
        public final void bindItem(final AllItemsFileDialog.FileItemViewHolder holder, final int position, final CodeFileItem item) {
            // A null item only logs and returns, leaving whatever name and color the recycled row
            // last showed.
            if (item == null) {
                Logger.logInfo("AllItemsFileDialog",
                        "bindDataForViewHolder() called with: holder = [" + holder + "], position = [" + position + "]"
                );
                return;
            }
            holder.view.nameView.setText(item.getFileName());
            // selectedIndex is read at bind time, so rows change color only after a rebind; for
            // example, with selectedIndex 2, only the row at position 2 gets selectedTextColor.
            holder.view.nameView.setTextColor(
                    (position == selectedIndex) ? FileTabItemView.selectedTextColor : FileTabItemView.defaultTextColor
            );
        }

        /** Shows a renamed file's new name in its row. */
        public final void onItemRenamed(FileItemViewHolder holder, int position, CodeFileItem item) {
            // A rename reuses the full bind, which rewrites both the name and the selection color.
            bindItem(holder, position, item);
        }
    }

    @Override
    public final int getContentPadding() {
        return 0;
    }

    @Override
    public final CharSequence getTitleText() {
        return m_2.getText(R.string.all_code_file_list_dialog_title);
    }

    @Override
    public final int getDialogWidth() {
        return DialogSizes.getDialogWidth();
    }

    @Override
    public final View createContent() {
        VerticalLinearLayoutRecyclerView recyclerView = new VerticalLinearLayoutRecyclerView(getContext(), null);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        // Each call builds a new RecyclerView but attaches the same adapter instance.
        recyclerView.setAdapter(adapter);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        recyclerView.setLayoutParams(layoutParams);
        // Turns off the overscroll effect at the list's ends.
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        return recyclerView;
    }

    /**
     * Created with the dialog, before the constructor body runs, so the constructor can fill it
     * right away.
     */
    public final FileListAdapter adapter = new FileListAdapter();
    public int selectedIndex;

    public AllItemsFileDialog(final Context context, final ArrayList<CodeFileItem> items, final int selectedIndex) {
        super(context);
        this.adapter.setItems(false, items);
        this.selectedIndex = selectedIndex;
    }

    public DismissListener dismissListener;
    public ItemListener itemListener;


}
