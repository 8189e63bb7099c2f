package emo.file.print;

import app.layout.sizes.FrameConstants;
import app.ui.CommonMetrics;

import emo.ebeans.EDialog;
import emo.system.AppContext2;

import java.awt.Frame;

/**
 * 打印预览对话框：整个内容是 PrintPreviewPanel2（预览、设置和打印），它的返回关闭对话框。
 */
public class PrintPreviewDialog extends EDialog {
    private static int id;

    /**
     * 预览程序的当前文档（类型 type：0 表格、1 文字、2 演示）。
     */
    public PrintPreviewDialog(Frame owner, AppContext2 app, int type) {
        super(owner, true);
        setTitle("打印预览");
        panel.add(new PrintPreviewPanel2(app, new PrintController(app, type), type, this, FrameConstants.FRAME_WIDTH, FrameConstants.FRAME_HEIGHT));
        panel.getComponent(0).setBounds(0, 0, FrameConstants.FRAME_WIDTH, FrameConstants.FRAME_HEIGHT);
        id = init(id, FrameConstants.FRAME_WIDTH, FrameConstants.FRAME_HEIGHT + CommonMetrics.TAB_GAP);
    }

    /**
     * 关闭（预览页的返回和右上角的菜单项）。
     */
    @Override
    public void close() {
        super.close();
    }
}
