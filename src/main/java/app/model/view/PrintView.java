/*
 * Single query: whether the print view panel is expanded.
 */
package app.model.view;

/**
 * Print view of a document window: whether its panel is expanded.
 */
public interface PrintView {
    boolean isExpanded();
}
