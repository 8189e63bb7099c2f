/*
 * Fixed labels for the two apply-scope menu items, all slides first.
 */
package app.common.ui.text;

/**
 * Texts of the "应用于" menu items for designs and color schemes.
 */
public interface ApplyTexts {
    String[] labels = {"应用于所有幻灯片(A)", "应用于选定幻灯片(S)"};
}
