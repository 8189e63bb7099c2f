/*
 * Font chooser with family, style and size lists. Each call to show rebuilds the family list from
 * the installed fonts, keeping only those that pass a fixed-width test unless fullFontMode is set,
 * then preselects entries from the dialog's current font. OK turns the selections into a Font and
 * stores it with setFont. For that reason setFullFontMode must be called before show.
 */
package app.ui.options;

import app.script.editor.StyleConstants;

import emo.ebeans.EButton;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.EList;
import emo.ebeans.UIConstants;
import emo.system.AppContext2;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

/**
 * Font dialog: font (all fonts in full mode, otherwise monospaced fonts only), style and size. After OK the dialog's font (getFont) is the selected font.
 */
public class FontDialog extends EDialog {
    /**
     * Only integer strings, so the parseInt in the OK handler cannot fail on them.
     */
    private static final String[] SIZES = {"8", "9", "10", "11", "12", "14", "16", "18", "20", "24", "28", "36"};

    private final EList names = new EList(new String[0], 180, 150, true);

    private final EList styles = new EList(StyleConstants.fontStyleNames, 100, 150, true);

    private final EList sizes = new EList(SIZES, 60, 150, true);

    private boolean fullFontMode = true;

    public FontDialog(AppContext2 app, EDialog owner, boolean modal) {
        super(owner, modal);
        setTitle("字体");
        panel.setFont(UIConstants.FONT);
        int d = UIConstants.DPIAdjust(8);
        names.added(panel, d, d + 20, new ELabel("字体(F):", 'F'), -1, this);
        styles.added(panel, 196 + d, d + 20, new ELabel("字形(Y):", 'Y'), -1, this);
        sizes.added(panel, 304 + d, d + 20, new ELabel("字号(S):", 'S'), -1, this);
        ok = new EButton("确定", panel, 200 + d, 206, this);
        cancel = new EButton("取消", panel, 280 + d, 206, this);
        ok.addActionListener(e -> {
            if (names.getSelectedValue() != null) {
                // The style list index is used directly as the Font style, so entry i of
                // fontStyleNames must match style value i (0 plain, 1 bold, 2 italic, 3 bold
                // italic). No selection gives -1, which is raised to 0. No size selection falls
                // back to 16, and no family selection keeps the old font but still closes.
                setFont(new Font((String) names.getSelectedValue(), Math.max(0, styles.getSelectedIndex()),
                    Integer.parseInt(sizes.getSelectedValue() == null ? "16" : (String) sizes.getSelectedValue())));
            }
            close();
        });
        init(0, 380 + d, 238);
    }

    /** Whether all fonts are listed (otherwise only monospaced fonts). */
    public void setFullFontMode(boolean full) {
        fullFontMode = full;
    }

    /** Whether the font style can be chosen. */
    public void setStyleEnabled(boolean enabled) {
        styles.setEnabled(enabled);
    }

    @Override
    public void show() {
        List<String> list = new ArrayList<String>();
        // A 1×1 image supplies a Graphics for FontMetrics without needing any visible component.
        java.awt.Graphics g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics();
        for (String name : GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames()) {
            java.awt.FontMetrics fm = g.getFontMetrics(new Font(name, Font.PLAIN, 12));
            // Fixed-width test: the widths of 'i' and 'W' in plain 12 point must be equal. A
            // proportional font that happens to pass this single check is listed too.
            if (fullFontMode || fm.charWidth('i') == fm.charWidth('W')) {
                list.add(name);
            }
        }
        Font font = getFont();
        names.setListData(list.toArray(new String[0]));
        names.setSelectedValue(font.getFamily(), true);
        // Font.getStyle gives 0 to 3 and selects the matching row by the same index rule the OK
        // handler uses.
        styles.setSelectedIndex(font.getStyle());
        sizes.setSelectedValue(String.valueOf(font.getSize()), true);
        super.show();
    }
}
