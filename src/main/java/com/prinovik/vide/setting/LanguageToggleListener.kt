/*
 * Handles a toggle on a language setting row by opening an install dialog for all of that row's
 * languages, each paired with the new check state. The choice is stored only when the dialog
 * reports success, and the row is rebound then.
 */
package com.prinovik.vide.setting

import android.widget.CompoundButton
import app.adapter.SimpleRecyclerAdapter
import app.dialog2.CompilerInstallDialog
import app.ui.settings.LanguageListItem
import app.view.CheckChangeListener
import settings.item.SettingItem

class LanguageToggleListener(
    private val activity: SettingsActivity,
    private val item: SettingItem,
    private val listener: SimpleRecyclerAdapter.BoundViewHolder
): CheckChangeListener(true) {

    override fun onCheckChanged(buttonView: CompoundButton, isChecked: Boolean) {
        val languageListItem = item as LanguageListItem
        CompilerInstallDialog(
            activity,
            linkedMapOf(*languageListItem.languages.map {
                it to isChecked
            }.toTypedArray())
        ).apply {
            callback = ToggleDialogCallback(item, isChecked, this@LanguageToggleListener.listener)
        }.show()
        // The row is rebound at once, before the dialog answers; the stored value changes only in
        // onSuccess.
        listener.item.bind(item)
    }

    private class ToggleDialogCallback(
        private val item: SettingItem,
        private val value: Boolean,
        private val listener: SimpleRecyclerAdapter.BoundViewHolder
    ): CompilerInstallDialog.InstallCallback {
        override fun onSuccess() {
            item as LanguageListItem
            // The chosen state is written under the item's selectStatusKey and then shown by
            // rebinding.
            item.putValue(item.selectStatusKey, value)
            listener.item.bind(item)
        }


        /**
         * On failure nothing is stored, so the setting keeps its previous value.
         */
        override fun onFailure() = Unit
    }

}
