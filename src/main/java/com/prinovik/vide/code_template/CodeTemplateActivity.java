/*
 * Screen that pages through code templates, one CodeTemplateFragment per language, with a tab
 * strip above the pager. Launcher.start puts the select flag and the starting language into the
 * intent, and init3 reads them back. init3 then wires the pager to PagerAdapter and the tabs
 * through TabLayoutMediator, and jumps to the starting language's page. Each fragment gets its
 * language and the same select flag as arguments.
 */
package com.prinovik.vide.code_template;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import c9.m_2;
import kotlin.jvm.internal.Intrinsics;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.prinovik.pycoding.R;

import app.codetemplate.ActionDispatcher;
import app.codetemplate.CodeTemplateFragment;
import app.compile.Language;
import app.titlebar.SimpleTitleActivity;
import app.titlebar.TitleBarController;

import java.util.ArrayList;

public final class CodeTemplateActivity extends SimpleTitleActivity {

    public static final int DEFAULT_INDEX = 0;

    /**
     * Read from the intent in init3 before the adapter is set, so every fragment created
     * afterwards sees the caller's value.
     */
    public boolean forTemplateSelect;

    /**
     * Fixed at construction from Language.getLanguages(); its order decides both page positions
     * and tab order.
     */
    public final ArrayList<Language> languageList;
    public Language language;

    public TabLayout tabLayout;
    public ViewPager2 viewPager2;

    public CodeTemplateActivity() {
        super();
        //初始化，语言列表
        ArrayList list = Language.getLanguages();
        Intrinsics.checkNotNullExpressionValue(list, "getAllCodeLanguageList()");
        languageList = list;
        language = Language.defaultLanguage;
    }

    @Override
    public final void init3(Bundle savedInstanceState) {
        super.init3(savedInstanceState);

        forTemplateSelect = getIntent().getBooleanExtra("for_template_select", false);
        // Replaces the default set in the constructor; it must be an element of languageList for
        // indexOf below to find its page.
        language = (Language) getIntent().getParcelableExtra("init_language");

        View view = findViewById(R.id.code_template_language_tab);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.code_template_language_tab)");
        TabLayout tabLayout = (TabLayout) view;
        this.tabLayout = tabLayout;

        View view2 = findViewById(R.id.code_template_language_pager);
        Intrinsics.checkNotNullExpressionValue(view2, "findViewById(R.id.code_template_language_pager)");
        ViewPager2 viewPager2 = (ViewPager2) view2;
        this.viewPager2 = viewPager2;
        // The adapter has to be set before TabLayoutMediator.attach(), which refuses a ViewPager2
        // that has no adapter yet.
        viewPager2.setAdapter(new PagerAdapter());

        TabLayout currentTabLayout = this.tabLayout;
        if (currentTabLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tabLayout");
        }

        TabLayout tab = currentTabLayout;
        ViewPager2 currentPager = this.viewPager2;
        if (currentPager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewPager2");
        }
        ViewPager2 pager = currentPager;
        new TabLayoutMediator(tab, pager, new ActionDispatcher(0, this)).attach();

        // With one language or none there is nothing to switch between, so the tab strip is
        // hidden.
        if (this.languageList.size() <= 1) {
            View tabView = this.tabLayout;
            if (tabView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tabLayout");
            }

            tabView.setVisibility(View.GONE);
        }

        currentPager = this.viewPager2;
        if (currentPager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewPager2");
        }

        // The page index is the language's position in languageList; e.g. the third listed
        // language opens page 2.
        currentPager.setCurrentItem(this.languageList.indexOf(this.language), true);
    }

    @Override
    public final int getContentLayoutRes() {
        return R.layout.activity_code_template;
    }

    @Override
    public final void setupTitleBar(TitleBarController titleBar) {
        titleBar.showQuitView();
        titleBar.setTitle(m_2.getString(R.string.code_template_activity_title));
    }


    /**
     * CodeTemplateFragment 适配器
     */
    public final class PagerAdapter extends FragmentStateAdapter {
        public PagerAdapter() {
            super(CodeTemplateActivity.this);
            Intrinsics.checkNotNullParameter(CodeTemplateActivity.this, "this$0");
        }

        @Override
        public final int getItemCount() {
            return languageList.size();
        }

        @Override
        public final Fragment createFragment(int position) {
            final Fragment template = new CodeTemplateFragment();
            final Bundle bundle = new Bundle();
            // Position maps straight into languageList, so page count and content follow the list.
            // The Parcelable cast lets the fragment read the language back from its arguments.
            bundle.putParcelable("single_template_page_language", (Parcelable) languageList.get(position));
            bundle.putBoolean("for_template_select", forTemplateSelect);
            template.setArguments(bundle);
            return template;
        }
    }

    public static final class Launcher {
        public static void start(Context context, boolean forTemplateSelect, Language initLanguage) {
            // A null language fails here, before any intent is built.
            Intrinsics.checkNotNullParameter(initLanguage, "initLanguage");

            final Intent intent = new Intent(context, CodeTemplateActivity.class);
            // These extra keys must match the ones init3 reads.
            intent.putExtra("for_template_select", forTemplateSelect);
            intent.putExtra("init_language", initLanguage);
            context.startActivity(intent);
        }
    }
}
