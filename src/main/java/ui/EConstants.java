package ui;

/**
 * Common spacing read by option pages, same as app.ui.CommonMetrics
 */
public interface EConstants extends app.ui.CommonMetrics {
}
