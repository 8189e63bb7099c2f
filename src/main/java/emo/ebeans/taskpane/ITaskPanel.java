package emo.ebeans.taskpane;

import javax.swing.JComponent;

/**
 * 任务窗格中的面板。
 */
public interface ITaskPanel {
    /** 要显示的组件。 */
    JComponent getComponent();

    /** 宽为 width 时建议的最小高度。 */
    int getMinHeight(int width);

    /** 从任务窗格移除时调用。 */
    void willBeRemoved();

    /** 加入任务窗格后调用。 */
    void hasBeenAdded();

    /**
     * 处理 id 项的通知（如文档打开、关闭、切换）。
     * @return 处理结果
     */
    Object checkInfo(int id, Object value);
}
