package app.loading2;

/** Asked to load a page again (the reload button of a failed load). */
public interface ReloadListener {
    void onReload();
}
