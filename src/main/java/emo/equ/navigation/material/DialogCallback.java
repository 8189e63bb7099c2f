/*
 * Implemented by the Sciedu manager; the catalog tree and the navigation pane call it to refresh
 * views, mark unsaved changes and hand back data. onItemSelected defaults to loadDetail.
 */
package emo.equ.navigation.material;

/**
 * Callbacks of the Sciedu manager to its grid and catalog tree: material file selected (shows its materials), refresh
 * after catalog change, mark changed.
 */
public interface DialogCallback {
    void refresh();

    void loadDetail(String path, StringBuffer key);

    void markDirty();

    void showItems(Object[] items);

    void applyData(Object[] data);

    void setEditState(int state);

    default void onItemSelected(String path, StringBuffer key) {
        loadDetail(path, key);
    }
}
