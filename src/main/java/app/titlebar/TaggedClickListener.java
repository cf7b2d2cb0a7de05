/*
 * Click listener whose type picks the behaviour and whose owner and payload are cast to match it.
 * Type 0 opens a popup menu, anchored at the clicked view, for a TitleBarController with a
 * MenuEntry list, and hands clicks to ClickDispatcher. Any other type removes a file row from an
 * AllItemsFileDialog list and closes the same file in the CodesEditor that serves as the dialog's
 * dismiss listener. It then selects a neighbouring entry in both and dismisses the dialog once the
 * list is empty.
 */
package app.titlebar;

import android.view.View;

import com.prinovik.vide.view.code_editor.AllItemsFileDialog;
import com.prinovik.vide.view.code_editor.CodesEditor;

import app.adapter.RangeNotifierV2;
import app.completion2.CompleterCache;
import app.config.Logger;
import app.dialog2.ClickDispatcher;
import app.editor.ui.CodeFileItem;
import app.editor.ui.EditorCommand;
import app.menu.MenuEntry;
import app.menu.MenuPopup;

import kotlin.jvm.internal.Intrinsics;

import util.CollectionUtils;
import util.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class TaggedClickListener
implements View.OnClickListener {

    /**
     * Only 0 is matched explicitly; every other value falls through to the file removal branch.
     */
    public final int type;

    public final Object owner;

    public final Object payload;

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0: {
                final var this0 = (TitleBarController) owner;
                final var secondaryMenuItemInfoList = (List<MenuEntry>) payload;
                Intrinsics.checkNotNullParameter(this0, "this$0");
                Intrinsics.checkNotNullParameter(secondaryMenuItemInfoList, "$secondaryMenuItemInfoList");
                Intrinsics.checkNotNullExpressionValue(v, "it");
                final var context = v.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "anchor.context");
                final var menuPopup = new MenuPopup(context, v);
                final var clickListenerByMenuItemId = new HashMap<Integer, MenuEntry>();
                // Each item's id is the menu size before it is added, so ids run 0, 1, 2 in list
                // order (three entries get 0, 1 and 2), and the map links each id back to its
                // entry.
                for (final var menuItemInfo: secondaryMenuItemInfoList) {
                    final var menu = menuPopup.getMenu();
                    final var menuItem = menu.add(0, menu.size(), 0, menuItemInfo.title);
                    final var menuId = menuItem.getItemId();
                    clickListenerByMenuItemId.put(menuId, menuItemInfo);
                }
                menuPopup.setOnMenuItemClickListener(new ClickDispatcher(0, clickListenerByMenuItemId));
                menuPopup.show();
                return;
            }
            default: {
                final var this0 = (AllItemsFileDialog.FileListAdapter) owner;
                final var holder = (AllItemsFileDialog.FileItemViewHolder) payload;
                final var callback = this0.dialog.dismissListener;
                // With no dismiss listener, nothing is removed from either the editor or the
                // dialog list.
                if (callback == null) {
                    return;
                }
                final var removeIndex = holder.getAdapterPosition();
                this0.getItem(removeIndex);
                // The dismiss listener is cast to CodesEditor, so this branch needs a dialog
                // opened by a CodesEditor.
                final var editor = (CodesEditor) callback;

                // 同步移除编辑器中打开的对应文件
                if (removeIndex >= 0 && removeIndex < editor.fileAdapter.getItemCount()) {
                    // Dialog rows and editor tabs are treated as sharing indices: the same
                    // removeIndex is removed from both.
                    final var fileTabAdapter = editor.fileAdapter;
                    // The selection is captured before removal because it decides which tab is
                    // opened afterwards.
                    final int oldSelectedIndex = fileTabAdapter.selectedIndex;
                    final var removedFile = (CodeFileItem) fileTabAdapter.getItem(removeIndex);
                    if (removeIndex >= 0 && removeIndex < fileTabAdapter.getItemCount()) {
                        synchronized (fileTabAdapter) {
                            final var dataList = fileTabAdapter.items;
                            if (dataList != null && !dataList.isEmpty()) {
                                final int dataSize = fileTabAdapter.size();
                                if (removeIndex >= 0 && removeIndex < fileTabAdapter.size()) {
                                    // removeCount is min(size - index, 1) clamped at 0, which is 1
                                    // whenever the index is inside the list; for example, size 3
                                    // and index 2 give min(1, 1) = 1.
                                    final int removeCount = Math.max(0, Math.min(dataSize - removeIndex, 1));
                                    if (removeCount > 0) {
                                        final var removedList = new ArrayList<Object>(removeCount);
                                        for (int count = removeCount; count > 0; count--) {
                                            final Object removed = fileTabAdapter.items.remove(removeIndex);
                                            if (removed != null) {
                                                removedList.add(removed);
                                            }
                                        }
                                        // Adapter notifications happen directly on the main
                                        // thread; from any other thread they are posted with zero
                                        // delay through RangeNotifierV2.
                                        if (ThreadUtils.isMainThread()) {
                                            fileTabAdapter.notifyItemRangeRemoved(removeIndex, removeCount);
                                        } else {
                                            ThreadUtils.postDelayed(new RangeNotifierV2(fileTabAdapter, removeIndex, removeCount, 1), 0);
                                        }
                                    }
                                } else {
                                    Logger.I("BasicRecyclerViewAdapterV2", "index args illegal");
                                }
                            } else {
                                Logger.I("BasicRecyclerViewAdapterV2", "There is no more element to be removed!");
                            }
                        }
                        // The selection is reset to -1 only when the removed index was the
                        // selected one.
                        if (removeIndex == fileTabAdapter.selectedIndex) {
                            fileTabAdapter.setSelectedIndex(-1);
                        }
                    } else {
                        Logger.I("CodeFileAdapter",
                                "removeCodeFileItem, itemIndex = [" + removeIndex + "], is illegal!");
                    }
                    // Cached completion words for the removed file's path are dropped.
                    CompleterCache.wordCaches.remove(removedFile.path);
                    final int fileCount = fileTabAdapter.getItemCount();
                    // The next tab moves back one when the old selection was at or after the
                    // removed index. Example: 4 tabs, selected 2, remove 1 gives count 3, then 2 -
                    // 1 = 1 and min(2, 1) = 1, so the same file stays open. Example: 1 tab,
                    // selected 0, remove 0 gives count 0, so -1 and the editor is cleared.
                    final int nextIndex = Math.min(fileCount - 1,
                            oldSelectedIndex >= removeIndex && oldSelectedIndex > 0 ? oldSelectedIndex - 1 : oldSelectedIndex);
                    final int nextSelectedIndex;
                    if (fileCount > 0) {
                        nextSelectedIndex = Math.max(0, nextIndex);
                    } else {
                        nextSelectedIndex = -1;
                    }
                    if (nextSelectedIndex >= 0) {
                        editor.openCodeItem(nextSelectedIndex);
                    } else {
                        editor.clearEditor();
                    }
                    // The open file list is saved before listeners receive an EditorCommand
                    // carrying the removed file.
                    editor.saveOpenFileList();
                    editor.fileListChangedEvent.dispatch(new EditorCommand(0, removedFile));
                }

                // The dialog uses the same neighbour rule, but dataSize is read before removeItems
                // and still counts the removed row; for example, 3 rows, selected 2, remove 2 give
                // min(2, 1) = 1.
                final int selectedIndex = this0.dialog.selectedIndex;
                final var dataSize = this0.getItemCount();
                final int position = Math.min(dataSize - 1,
                        selectedIndex >= removeIndex && selectedIndex > 0 ? selectedIndex - 1 : selectedIndex);
                int newSelectedIndex = -1;
                if (dataSize > 0) {
                    newSelectedIndex = Math.max(0, position);
                }
                this0.removeItems(removeIndex, 1);
                // The old index is refreshed before it is overwritten, then the new one.
                this0.notifyItemChanged(this0.dialog.selectedIndex);
                this0.dialog.selectedIndex = newSelectedIndex;
                this0.notifyItemChanged(newSelectedIndex);
                // Once the last row is gone, the dialog closes itself.
                if (CollectionUtils.isListEmpty(this0.items)) {
                    this0.dialog.dismiss();
                }
                return;
            }
        }
    }

    public TaggedClickListener(final int type, final Object owner, final Object payload) {
        super();
        this.type = type;
        this.owner = owner;
        this.payload = payload;
    }

}
