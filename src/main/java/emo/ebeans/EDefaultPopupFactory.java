package emo.ebeans;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JWindow;

/**
 * 弹出窗口。
 */
public class EDefaultPopupFactory {
    private EDefaultPopupFactory() {
    }

    /**
     * 自绘内容的弹出窗口，用 show 显示在屏幕坐标处。
     */
    public static class WindowPopup extends JWindow {
        /**
         * @param owner 所属窗口
         * @param type 0 时为弹出类窗口（不在任务栏出现），其他值为普通窗口
         */
        public WindowPopup(Window owner, int type) {
            super(owner);
            setType(type == 0 ? Window.Type.POPUP : Window.Type.NORMAL);
        }

        /**
         * 显示在屏幕坐标 (x, y) 处；invoker 不在屏幕上时不显示。
         */
        public void show(Component invoker, int x, int y) {
            if (invoker == null || invoker.isShowing()) {
                setLocation(x, y);
                setVisible(true);
            }
        }
    }
}
