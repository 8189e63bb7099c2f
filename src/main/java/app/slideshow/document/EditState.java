package app.slideshow.document;

/**
 * 演示文稿的编辑状态：关闭对话框后是否留在原来的编辑中（如备注页的编辑）。
 */
public class EditState {
    private boolean keepOpen;

    public void setKeepOpen(boolean keepOpen) {
        this.keepOpen = keepOpen;
    }
}
