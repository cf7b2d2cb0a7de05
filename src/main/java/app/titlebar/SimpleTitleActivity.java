/*
 * Title-bar page whose setup only calls showQuitView on the bar; subclasses still supply the
 * content layout.
 */
package app.titlebar;

public abstract
class SimpleTitleActivity
extends TitleActivity {

    @Override
    public void setupTitleBar(final TitleBarController mainTitleBarHandler) {
        mainTitleBarHandler.showQuitView();
    }

}
