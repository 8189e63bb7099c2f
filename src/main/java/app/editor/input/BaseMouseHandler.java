package app.editor.input;

import app.editor.toolbar.DocSession;

import java.awt.event.MouseEvent;

/**
 * 文字视图的鼠标处理：单击把插入点放到点击处（按住 Shift 时扩展选区），单击方式回到 0。
 */
public class BaseMouseHandler extends MouseEventAdapter {
    private final DocSession session;

    public BaseMouseHandler(DocSession target) {
        super(target);
        session = target;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        handleClick(e);
    }

    /** 处理一次单击或双击。 */
    public void handleClick(MouseEvent e) {
        javax.swing.text.JTextComponent view = session.getContainer();
        int pos = view.viewToModel2D(javax.swing.SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), view));
        if (pos >= 0 && e.getClickCount() == 1) {
            if (e.isShiftDown()) {
                session.getCaret().moveDot(pos, true);
            } else {
                session.getCaret().setDot(pos, true);
            }
        }
        session.getContext().getMouseHandler().setClickMode((byte) 0);
    }
}
