/*
 * Navigation callbacks that file lists use to browse folders.
 */
package emo.system.backstage;

public interface FolderNavigator {
    void navigateTo(String path);
    void goUp();

    void refresh();

    void updateUI();
}
