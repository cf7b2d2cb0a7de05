/*
 * Callback that receives the section id and page index of the page that was finished.
 */
package app.course.ui;

public interface SectionNavigationListener {
    void onNavigate(int localSectionId, int pageContentIndex);
}
