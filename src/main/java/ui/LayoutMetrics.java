package ui;

/**
 * 预览图标读取的通用间距，同 app.ui.CommonMetrics
 */
public interface LayoutMetrics extends app.ui.CommonMetrics {
}
