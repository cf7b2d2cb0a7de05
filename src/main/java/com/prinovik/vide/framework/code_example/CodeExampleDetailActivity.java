/*
 * Shows one code example as swipeable tabs. init3 looks up the example using the "code_example_id"
 * extra and fills fragmentInfos: first an optional description page, then one page for each
 * language whose source file exists and is non-empty. It then binds DetailPagerAdapter to the
 * ViewPager2 and links the TabLayout through TabLayoutMediator. The adapter reads the same list
 * for its page count and for each page's FragmentInfo.
 */
package com.prinovik.vide.framework.code_example;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.titlebar.TitleActivity;
import app.titlebar.TitleBarController;

import kotlin.jvm.internal.Intrinsics;

import codeexample.CodeExampleLoader;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.prinovik.pycoding.R;
import com.prinovik.vide.code_examples.CodeExample;

import app.filecontent.FileContentFragment;
import app.filecontent.FragmentInfo;
import app.filecontent.TabConfigStrategy;
import app.filecontent.TextFileFragment;

import java.io.File;
import java.util.ArrayList;

import app.compile.Language;

import util.FileUtils;
import util.ToastUtils;

public final class CodeExampleDetailActivity extends TitleActivity {

    /**
     * The tab position handed to TabConfigStrategy when the tabs are linked.
     */
    public static final int DEFAULT_POSITION;

    static {
        DEFAULT_POSITION = 0;
    }

    public TabLayout tabLayout;

    public ViewPager2 viewPager;

    /**
     * List order is tab order. The list is filled once in init3 before the adapter is set, and it
     * is read by DetailPagerAdapter.
     */
    public final ArrayList<FragmentInfo> fragmentInfos = new ArrayList();

    public CodeExample codeExample;

    @Override
    public final boolean isTemplateActivity() {
        return true;
    }

    @Override
    public final void setupTitleBar(TitleBarController titleBarController) {
        titleBarController.showQuitView();
        titleBarController.setTitlePosition(2);
    }

    @Override
    public final int getContentLayoutRes() {
        return R.layout.activity_code_example_detail;
    }

    @Override
    public final void init3(Bundle bundle) {
        super.init3(bundle);
        // The id defaults to -1 when the extra is missing. A null lookup result shows a toast and
        // closes the screen before any view is bound.
        int intExtra = getIntent().getIntExtra("code_example_id", -1);
        CodeExample codeExample1 = (CodeExample) CodeExampleLoader.INSTANCE.dataItems.get(intExtra);
        if (codeExample1 == null) {
            ToastUtils.showToastResId(R.string.code_example_is_invalid_tips);
            finish();
            return;
        }
        this.codeExample = codeExample1;
        getTitleBarHandler().setTitle(codeExample1.title);
        View viewById = findViewById(R.id.code_example_detail_tab_layout);
        Intrinsics.checkNotNullExpressionValue(viewById, "findViewById(R.id.code_example_detail_tab_layout)");
        this.tabLayout = (TabLayout) viewById;
        View viewById2 = findViewById(R.id.code_example_detail_viewpager2);
        Intrinsics.checkNotNullExpressionValue(viewById2, "findViewById(R.id.code_example_detail_viewpager2)");
        this.viewPager = (ViewPager2) viewById2;

        String str = codeExample1.describeFileName;
        CodeExample codeExample4 = this.codeExample;
        if (codeExample4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("codeExample");
            throw null;
        }
        File file = new File(codeExample4.path, str);
        // A description tab of type 0, titled "描述", is added only when the describe file exists
        // and has content, and it always comes first.
        if (FileUtils.isNonEmptyFile(file)) {
            ArrayList<FragmentInfo> arrayList = this.fragmentInfos;
            String str6 = codeExample1.path;
            file = new File(str6, codeExample1.describeFileName);
            arrayList.add(new FragmentInfo(0, "描述", file, null));
        }

        // The loop walks every language in getLanguages order. Only C, C++, Java and Python map to
        // a file name; any other language keeps an empty name.
        ArrayList<Language> languages = (ArrayList<Language>) Language.getLanguages();
        int li = 0;
        int lo = languages.size();
        while (li < lo) {
            int i = li + 1;
            Language language = languages.get(li);
            Intrinsics.checkNotNullExpressionValue(language, "language");
            String fileName = "";
            FragmentInfo fragmentInfo;
            if (Intrinsics.areEqual(language, Language.LANGUAGE_C)) {
                CodeExample codeExample5 = this.codeExample;
                if (codeExample5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("codeExample");
                    throw null;
                }
                fileName = codeExample5.cCodeFileName;
            } else if (Intrinsics.areEqual(language, Language.LANGUAGE_CPP)) {
                CodeExample codeExample5 = this.codeExample;
                if (codeExample5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("codeExample");
                    throw null;
                }
                fileName = codeExample5.cppCodeFileName;
            } else if (Intrinsics.areEqual(language, Language.LANGUAGE_JAVA)) {
                CodeExample codeExample5 = this.codeExample;
                if (codeExample5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("codeExample");
                    throw null;
                }
                fileName = codeExample5.javaCodeFileName;
            } else if (Intrinsics.areEqual(language, Language.LANGUAGE_PYTHON)) {
                CodeExample codeExample5 = this.codeExample;
                if (codeExample5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("codeExample");
                    throw null;
                }
                fileName = codeExample5.pythonCodeFileName;
            }
            CodeExample codeExample5 = this.codeExample;
            if (codeExample5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("codeExample");
                throw null;
            }
            File file2 = new File(codeExample5.path, fileName);
            // Each non-empty source file becomes a type-1 tab titled with languageString and
            // carrying its Language. For example, if only the C and Python files have content, the
            // tabs are the optional description, then C, then Python, in getLanguages order.
            if (FileUtils.isNonEmptyFile(file2)) {
                String str7 = language.languageString;
                CodeExample codeExample6 = this.codeExample;
                if (codeExample6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("codeExample");
                    throw null;
                }
                file2 = new File(codeExample6.path, fileName);
                fragmentInfo = new FragmentInfo(1, str7, file2, language);
            } else {
                fragmentInfo = null;
            }
            // The index advances before the continue, so skipped languages cannot stall the loop.
            li = i;
            if (fragmentInfo == null) {
                continue;
            }
            this.fragmentInfos.add(fragmentInfo);
        }

        ViewPager2 viewPager2 = this.viewPager;
        if (viewPager2 != null) {
            // The adapter must be set before TabLayoutMediator.attach, which throws
            // IllegalStateException when the ViewPager2 has no adapter.
            viewPager2.setAdapter(new DetailPagerAdapter());
            TabLayout tabLayout = this.tabLayout;
            if (tabLayout != null) {
                ViewPager2 viewPager22 = this.viewPager;
                if (viewPager22 != null) {
                    TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager22, new TabConfigStrategy(DEFAULT_POSITION, this));
                    tabLayoutMediator.attach();
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("viewPager2");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("tabLayout");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewPager2");
        throw null;
    }

    public final class DetailPagerAdapter extends FragmentStateAdapter {
        @Override
        public final int getItemCount() {
            // The page count is the fragmentInfos size, so every entry added in init3 becomes one
            // page.
            return CodeExampleDetailActivity.this.fragmentInfos.size();
        }

        @Override
        public final Fragment createFragment(int position) {
            Fragment textFileFragment;
            FragmentInfo fragmentInfo;
            fragmentInfo =(FragmentInfo) CodeExampleDetailActivity.this.fragmentInfos.get(position);
            // fragmentType 0 gives a TextFileFragment; any other value gives a
            // FileContentFragment. The same Bundle object is stored by setArguments, so the
            // "fragment_info" entry added after that call is still delivered.
            if (fragmentInfo.fragmentType == 0) {
                textFileFragment = new TextFileFragment();
            } else {
                textFileFragment = new FileContentFragment();
            }
            Bundle bundle = new Bundle();
            textFileFragment.setArguments(bundle);
            bundle.putParcelable("fragment_info", fragmentInfo);
            return textFileFragment;
        }

        public DetailPagerAdapter () {
            // Built on this activity, so the pages use its fragment manager and lifecycle.
            super(CodeExampleDetailActivity.this);
            Intrinsics.checkNotNullParameter(CodeExampleDetailActivity.this, "this$0");
        }
    }
}
