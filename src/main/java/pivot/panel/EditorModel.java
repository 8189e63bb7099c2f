/*
 * Builds a panel button from text and an icon with zero inner margins, so the content fills the
 * whole button area.
 */
package pivot.panel;

import emo.ebeans.EButton;

import javax.swing.Icon;

/**
 * Button on the panel ("更新").
 * @see PivotFieldPanel
 */
class EditorModel extends EButton {
    /**
     * @param id the command index
     * @param flag the flag bits
     */
    EditorModel(String text, Icon icon, int id, int flag) {
        super(text, icon);
        setMargin(new java.awt.Insets(0, 0, 0, 0));
    }
}
