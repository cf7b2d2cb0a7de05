/*
 * Shows the settings screen as a single RecyclerView list. The list holds editor options for the
 * symbol panel, its row count and font sizes, one or more rows per language runtime, and a theme
 * choice. SettingsAdapter builds every item once in its constructor, maps each item's viewType to
 * a row view, and attaches listeners as rows bind. The activity keeps symbolPanelData as the
 * current panel item and symbolPanelOperateView as the last bound panel view. A content change can
 * then rebuild the item from storage and rebind that view in place.
 */
package com.prinovik.vide.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.SimpleRecyclerAdapter;
import app.adapter.ViewBinder;

import java.util.Collections;

import c9.m_2;

import app.dialog2.ClickDispatcher;

import com.prinovik.pycoding.R;
import com.eldatia.basic.view.recyclerview.VerticalLinearLayoutRecyclerView;

import app.compile.BasicCompilerInterpreter;
import app.compile.CompilerInterpreterManager;
import app.compile.Language;

import compiler.clang.PythonFeatureFlags;
import compiler.clang.RuntimeFeatureFlags;

import app.config.Logger;

import app.ui2.DisplayUtils;


import editor.settings.CodeEditorSettings;

import keyvalue.BasicKeyValue;

import settings.item.SettingItem;
import settings.item.SwitchOnlyItem;
import settings.item.ValueItem;

import app.ui.settings.CompleteFontSizeItem;
import app.ui.settings.FontSizeOption;
import app.ui.settings.LanguageListItem;
import app.ui.settings.RowsCountItem;
import app.ui.settings.RowsCountOption;
import app.ui.settings.SymbolFontSizeItem;
import app.ui.settings.SymbolPanelItem;
import app.ui.settings.ThemeItem;

import app.ui.DividerTextItemView;
import app.ui.IconTextItemView;
import app.ui.RowContainerView;
import app.ui.SpacerItemView;
import app.ui.SwitchRowView;
import app.ui.SymbolPanelView;

import app.titlebar.SimpleTitleActivity;
import app.titlebar.TitleBarController;

import java.util.ArrayList;
import java.util.List;

public final class SettingsActivity extends SimpleTitleActivity {
    public static final int DEFAULT_VALUE = 0;

    /**
     * Field initializers run in textual order, so this adapter is built before
     * symbolPanelShowChangeListener and symbolContentChangeListener exist. That works only because
     * those listeners are read in onBindItem, which runs after construction.
     */
    public final SettingsAdapter settingsAdapter = new SettingsAdapter();

    @Override
    public final void init3(Bundle bundle) {
        super.init3(bundle);
        View findViewById = findViewById(R.id.settings_recyclerview); // VerticalLinearLayoutRecyclerView
        ((VerticalLinearLayoutRecyclerView) findViewById).setAdapter(settingsAdapter);

        // Item clicks are routed through a ClickDispatcher that holds this activity.
        settingsAdapter.itemClickListener = new ClickDispatcher(3, this);
    }

    @Override
    public final void setupTitleBar(TitleBarController titleBarController) {
        titleBarController.showQuitView();
        String asciiString = m_2.getText(R.string.setting_activity_title);
        titleBarController.setTitle(asciiString);
    }

    /**
     * Holds the fixed list of setting items and decides which view each row uses and which
     * listeners it gets.
     */
    public final class SettingsAdapter extends SimpleRecyclerAdapter {
        public SettingsAdapter() {
            super();

            // 编辑器相关设置项
            appendItems(
                    true
                    , new SwitchOnlyItem(
                            m_2.getString(R.string.subtitle_editor)
                            , false
                    )
            );

            BasicKeyValue basicKeyValue = CodeEditorSettings.INSTANCE;
            {
                // 特殊符号面板设置
                boolean showPanel = basicKeyValue.getBooleanValue2("need_show_symbol_panel", false);
                // The panel content is read from the default language's key. The content listener writes the same
                // string for every language, so this one key stands for all of them.
                String panelContent = basicKeyValue.getStringValue2(
                        CodeEditorSettings.symbolPanelContent(Language.defaultLanguage)
                );
                // The item is stored in the activity field so symbolContentChangeListener can
                // later replace it with one rebuilt from storage.
                symbolPanelData = new SymbolPanelItem(panelContent, showPanel);
                appendItems(true, symbolPanelData);
            }

            {
                // 特殊符号面板行数，可选 1 到 4 行
                int originRowsCount = basicKeyValue.getIntValue2(2, "symbol_panel_rows_count");
                // There are four options for 1 to 4 rows, and the stored count (default 2) marks
                // which one is selected. A stored 3 selects the third option, and a stored value
                // outside 1..4 leaves none selected.
                ArrayList<RowsCountOption> rowsCountOptions = new ArrayList<>();
                for (int rowsCount = 1; rowsCount <= 4; rowsCount++) {
                    rowsCountOptions.add(new RowsCountOption(rowsCount, originRowsCount == rowsCount));
                }
                appendItems(
                        true
                        , new RowsCountItem(
                                rowsCountOptions
                        )
                );
            }

            {
                // 特殊符号面板字体大小，可选 8 到 24
                int originFontSize = basicKeyValue.getIntValue2(15, "symbol_panel_font_size");
                ArrayList<FontSizeOption> symbolPanelFontSizeOptions = new ArrayList<>();
                // There are 17 options for 8 to 24, and only the one equal to the stored size
                // (default 15) is marked selected.
                for (int fontSize = 8; fontSize <= 24; fontSize++) {
                    symbolPanelFontSizeOptions.add(new FontSizeOption(fontSize, originFontSize == fontSize));
                }
                appendItems(true, new SymbolFontSizeItem(symbolPanelFontSizeOptions));
            }

            {
                // 代码提示布局字体大小，可选 8 到 24
                int originFontSize = basicKeyValue.getIntValue2(15, "complete_board_font_size");
                ArrayList<FontSizeOption> completeViewFontSizeOptions = new ArrayList<>();
                // This uses the same 8..24 range and default 15 as the symbol panel, but reads a
                // separate stored key.
                for (int fontSize = 8; fontSize <= 24; fontSize++) {
                    completeViewFontSizeOptions.add(new FontSizeOption(fontSize, originFontSize == fontSize));
                }
                appendItems(true, new CompleteFontSizeItem(completeViewFontSizeOptions));
            }

            // 不同语言设置项
            appendItems(
                    true
                    , new SwitchOnlyItem(
                            m_2.getString(R.string.subtitle_compiler_runtime_env)
                            , true
                    )
            );

            ArrayList<Language> allLanguages = Language.getLanguages();
            // Working on a copy lets C and C++ be removed without changing the list returned by
            // getLanguages().
            ArrayList<Language> languages_no_try = new ArrayList<>(allLanguages);

            ArrayList<Language> languages_try = new ArrayList<>();
            {
                // C and C++ are moved, in that order, into one shared row whenever present. Each
                // is removed here so it gets no separate row in the loop below.
                if (languages_no_try.contains(Language.LANGUAGE_C)) {
                    languages_try.add(Language.LANGUAGE_C);
                    languages_no_try.remove(Language.LANGUAGE_C);
                }

                if (languages_no_try.contains(Language.LANGUAGE_CPP)) {
                    languages_try.add(Language.LANGUAGE_CPP);
                    languages_no_try.remove(Language.LANGUAGE_CPP);
                }
            }

            // The shared row is added only when C or C++ exists. Its installed flag is true only
            // when both PythonFeatureFlags and RuntimeFeatureFlags report installed.
            if (!languages_try.isEmpty()) {
                appendItems(
                        true
                        , new LanguageListItem(
                                PythonFeatureFlags.INSTANCE.isInstalled()
                                        && RuntimeFeatureFlags.INSTANCE.isInstalled()
                                , languages_try
                        )
                );
            }

            Language[] _languages_no_try = languages_no_try.toArray(new Language[0]);
            // Every remaining language gets its own one-language row whose installed state comes
            // from its environment in CompilerInterpreterManager. Each such language is expected
            // to have an entry in envs.
            for (Language language : _languages_no_try) {
                List languageList = Collections.singletonList(language);
                BasicCompilerInterpreter environmentCompile = (BasicCompilerInterpreter)
                        CompilerInterpreterManager.Holder.INSTANCE.envs.get(language);
                appendItems(
                        true
                        , new LanguageListItem(
                                environmentCompile.isInstalled()
                                , languageList
                        )
                );
            }

            // 通用设置项
            appendItems(
                    true
                    , new SwitchOnlyItem(
                            m_2.getString(R.string.subtitle_common)
                            , true
                    )
            );

            // 主题
            appendItems(
                    true
                    , new ThemeItem(ThemeItem.ThemeOptions.getOptions())
            );

        }

        @Override
        public final int getItemViewType(int position) {
            Integer integer;
            SettingItem settingItem = (SettingItem) getItem(position);
            // A position with no item maps to type 0, which createViewHolder turns into a
            // SpacerItemView.
            if (settingItem == null) {
                integer = null;
            } else {
                integer = settingItem.viewType;
            }
            return integer == null ? 0 : integer.intValue();
        }

        @Override
        public final void onBindItem(
                SimpleRecyclerAdapter.BoundViewHolder boundViewHolder, Object data, int position) {
            // Only two kinds of row get listeners. The symbol panel view receives the content and
            // show listeners and is remembered for later rebinding. A switch row backed by a
            // LanguageListItem gets a new LanguageToggleListener on every bind.
            SettingItem settingItem = (SettingItem) data;
            View view = boundViewHolder.itemView;
            if (view instanceof SymbolPanelView) {
                ((SymbolPanelView) view).setSymbolContentChangeListener(symbolContentChangeListener);
                // This is overwritten on each bind, so it always points at the most recently bound
                // panel view.
                symbolPanelOperateView = (SymbolPanelView) boundViewHolder.itemView;
                symbolPanelOperateView.setSymbolPanelShowChangeListener(symbolPanelShowChangeListener);
            } else if (settingItem instanceof LanguageListItem && view instanceof SwitchRowView) {
                ((SwitchRowView) view).setSwitchCheckedChangeListener(
                        new LanguageToggleListener(SettingsActivity.this, settingItem, boundViewHolder)
                );
            }
        }

        @Override
        public final ViewBinder createViewHolder(int i, RecyclerView recyclerView) {
            View view;
            ViewBinder viewBinder;
            // The mapping is 1 to a divider, 2 to an icon-text row, 3 to a switch row, 5 to a row
            // container and 6 to the symbol panel. Any other type, including 0 and 4, becomes a
            // spacer.
            if (i == 1) {
                Context context = recyclerView.getContext();
                DividerTextItemView dividerTextItemView = new DividerTextItemView(context);
                viewBinder = dividerTextItemView;
                view = dividerTextItemView;
            } else if (i == 2) {
                Context context2 = recyclerView.getContext();
                IconTextItemView iconTextItemView = new IconTextItemView(context2);
                viewBinder = iconTextItemView;
                view = iconTextItemView;
            } else if (i == 3) {
                Context context3 = recyclerView.getContext();
                SwitchRowView switchRowView = new SwitchRowView(context3);
                viewBinder = switchRowView;
                view = switchRowView;
            } else if (i == 5) {
                Context context4 = recyclerView.getContext();
                RowContainerView rowContainerView = new RowContainerView(context4);
                viewBinder = rowContainerView;
                view = rowContainerView;
            } else if (i != 6) {
                Context context5 = recyclerView.getContext();
                SpacerItemView spacerItemView = new SpacerItemView(context5);
                viewBinder = spacerItemView;
                view = spacerItemView;
            } else {
                Context context6 = recyclerView.getContext();
                SymbolPanelView symbolPanelView = new SymbolPanelView(context6);
                viewBinder = symbolPanelView;
                view = symbolPanelView;
            }

            int _10dp = DisplayUtils.dpSize10;
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each row spans the full width, fits
            // its content in height, and has 10dp above and below.
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(-1, -2);
            layoutParams.topMargin = _10dp;
            layoutParams.bottomMargin = _10dp;
            view.setLayoutParams(layoutParams);

            return viewBinder;
        }
    }

    /**
     * Attached to the panel view in onBindItem, this persists the panel's show switch.
     */
    public final PanelShowChangeListener symbolPanelShowChangeListener = new PanelShowChangeListener();

    /**
     * Set by the adapter constructor and replaced on every symbol content change.
     */
    public ValueItem symbolPanelData;
    /**
     * This stays null until the panel row first binds.
     */
    public SymbolPanelView symbolPanelOperateView;

    /**
     * Saves edited panel symbols for every language, then refreshes the panel row from what was
     * stored.
     */
    public final SymbolPanelView.SymbolContentListener symbolContentChangeListener = new SymbolPanelView.SymbolContentListener() {
        @Override
        public final void onContentChanged(ArrayList newSymbolList) {
            Logger.log("SettingsActivity", "onSymbolContentChanged() called with: newSymbolList = " + newSymbolList);
            // 将所有语言的特殊符号都更新，共用同一套特殊顺序输出。
            String contentStr = String.join(" ", newSymbolList);
            // The same string is written under the C, C++, Java and Python keys. That keeps them
            // equal, which is what lets the screen read only the default language's key.
            CodeEditorSettings.INSTANCE.setSymbols(Language.LANGUAGE_C, contentStr);
            CodeEditorSettings.INSTANCE.setSymbols(Language.LANGUAGE_CPP, contentStr);
            CodeEditorSettings.INSTANCE.setSymbols(Language.LANGUAGE_JAVA, contentStr);
            CodeEditorSettings.INSTANCE.setSymbols(Language.LANGUAGE_PYTHON, contentStr);
            {
                SettingsActivity context = SettingsActivity.this;

                BasicKeyValue basicKeyValue = CodeEditorSettings.INSTANCE;
                {
                    // The item is rebuilt from storage rather than from newSymbolList, so it also
                    // carries the current show flag.
                    boolean needShowSymbolPanel = basicKeyValue.getBooleanValue2("need_show_symbol_panel", false);
                    String panelContentStr = basicKeyValue.getStringValue2(
                            CodeEditorSettings.symbolPanelContent(Language.defaultLanguage)
                    );

                    context.symbolPanelData = new SymbolPanelItem(panelContentStr, needShowSymbolPanel);

                    // 直接更新 SymbolPanelView
                    if (context.symbolPanelOperateView != null) {
                        // This is skipped when the panel row has not been bound yet, but the new
                        // symbolPanelData is still kept.
                        context.symbolPanelOperateView.bind(
                                context.symbolPanelData
                        );
                    }
                }
            }

        }
    };

    @Override
    public final int getContentLayoutRes() {
        return R.layout.activity_settings;
    }

}
