package emo.system;

import emo.ebeans.UIConstants;

import java.awt.GraphicsEnvironment;

import javax.swing.SwingUtilities;

/**
 * 桌面程序的入口：初始化界面常量，创建程序环境，打开主窗口和首页。
 */
public class ControlSystem {
    /**
     * args 为 null 时（在其他程序的进程中启动）建立不显示的程序；没有显示器时只创建程序环境。
     */
    public static void main(String[] args) {
        AppContext2 app = AppContext2.getInstance(args);
        if (args == null && !GraphicsEnvironment.isHeadless()) {
            app.start(null, null, 0, 0);
        }
        if (args == null || GraphicsEnvironment.isHeadless()) {
            return;
        }
        UIConstants.initialize(-1);
        try {
            SwingUtilities.invokeAndWait(app::start);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
