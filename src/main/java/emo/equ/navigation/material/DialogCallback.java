package emo.equ.navigation.material;

/**
 * 科教管理器对它的网格和目录树的回调：选中素材文件（显示它的素材）、目录改变后刷新、标记改动。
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
