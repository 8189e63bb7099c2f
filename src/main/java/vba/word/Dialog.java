package vba.word;

import gui.tools.preview.GraphPreview;
import vba.office.OfficeBaseImpl;

/**
 * 宏中的一个程序对话框（见 vba.word.dialog）：mdialog 找到程序中显示着的对话框。
 */
public class Dialog extends OfficeBaseImpl {
    protected final GraphPreview mdialog;

    /**
     * @param style 对话框的种类（宏的对话框常量）
     */
    public Dialog(Object parent, Object app, GraphPreview dialog, int style) {
        super(app, parent);
        this.mdialog = dialog;
    }
}
