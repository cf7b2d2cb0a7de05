/*
 * Holds the home page's fragment classes and the titles shown on its tabs.
 */
package app.config;

import kotlin.collections.CollectionsKt;

import com.prinovik.pycoding.R;

import java.util.List;

import app.editor2.CodeExamplesFragment;
import app.editor2.DocumentTabFragment;
import app.titlebar.BasicFragment;

import c9.m_2;

public class HomePageConfig {

    public HomePageConfig() {
        ;
    }

    public final List<Class<DocumentTabFragment>> apiDocumentPageClasses =
            CollectionsKt.listOf(DocumentTabFragment.class);

    public final List<Class<? extends BasicFragment>> tabPluginClasses =
            CollectionsKt.listOf(new Class[]{DocumentTabFragment.class, CodeExamplesFragment.class});

    public final List<String> getHomeTabTitles() {
        List<String> homeTabTitles = this.homeTabTitles;
        // Titles are built on the first call and cached in homeTabTitles; setting that field to
        // null makes the next call rebuild them. When FeatureFlags.featureEnabled is true, only
        // the API document title is returned, so there is one title even though tabPluginClasses
        // still lists two fragments.
        if (homeTabTitles == null) {
            homeTabTitles = FeatureFlags.featureEnabled
                    ? CollectionsKt.listOf(m_2.getText(R.string.home_page_api_document_tab_title))
                    : CollectionsKt.listOf(new String[]{
                    m_2.getText(R.string.home_page_api_document_tab_title),
                    m_2.getText(R.string.home_page_code_example_tab_title)});
            this.homeTabTitles = homeTabTitles;
        }
        return homeTabTitles;
    }

    public List<String> homeTabTitles;
}
