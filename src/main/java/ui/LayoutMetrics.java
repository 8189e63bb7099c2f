package ui;

/**
 * Common spacing read by preview icons, same as app.ui.CommonMetrics
 */
public interface LayoutMetrics extends app.ui.CommonMetrics {
}
