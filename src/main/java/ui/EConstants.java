package ui;

/**
 * 选项页面读取的通用间距，同 app.ui.CommonMetrics
 */
public interface EConstants extends app.ui.CommonMetrics {
}
