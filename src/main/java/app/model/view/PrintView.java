package app.model.view;

/**
 * 文档窗口的打印视图：它的面板是否展开。
 */
public interface PrintView {
    boolean isExpanded();
}
