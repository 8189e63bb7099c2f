/*
 * Opens a dialog, already shown when constructed, for renaming a table style or saving it under a
 * new name. A name field and a six-by-seven cell preview sit above the buttons. Pressing OK checks
 * the trimmed name against every table style of the host. It then either relabels the target or
 * adds a relabeled copy to the host's list, closes, and refreshes the host.
 */
package app.format.menu;

import emo.ebeans.EButton;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.ETextField;
import emo.system.AppContext2;
import emo.system.MessageBox;

import g.border.style.CellBorderSet;
import g.border.style.MergeFinder;
import layout.metrics.ToolbarMetrics;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Dialog that modifies (mode 1) or copies (mode 2) a table style: name and preview; a copied table style joins the custom table styles. Shows on opening.
 */
public class StyleDialog extends EDialog implements ActionListener {
    private final int mode;
    private final MergeFinder host;
    private final CellBorderSet target;
    private final ETextField name;

    public StyleDialog(AppContext2 app, boolean modal, int mode, MergeFinder host, CellBorderSet target) {
        super(app.getMainFrame(), modal);
        this.mode = mode;
        this.host = host;
        this.target = target;
        // The title depends on mode: 1 gets the modify title, and any other value the copy title.
        setTitle(mode == 1 ? "\u4fee\u6539\u8868\u6837\u5f0f" : "\u590d\u5236\u8868\u6837\u5f0f");
        // A copy starts with the original name plus " 2", so the dialog does not open on a name
        // that is already taken.
        name = new ETextField(mode == 1 ? target.getLabel() : target.getLabel() + " 2", 160);
        name.added(panel, 0, 0, new ELabel("\u540d\u79f0(N):", 'N'), 60, this);
        CellGridComponent preview = new CellGridComponent(host, target);
        // The preview holds six columns by seven rows of cells, plus one pixel in each direction.
        int w = ToolbarMetrics.CELL_WIDTH * 6 + 1, h = ToolbarMetrics.CELL_HEIGHT * 7 + 1;
        preview.setBounds(60, 30, w, h);
        panel.add(preview);
        ok = new EButton("\u786e\u5b9a");
        cancel = new EButton("\u53d6\u6d88");
        ok.added(panel, 60, 40 + h, this);
        ok.addActionListener(this);
        cancel.added(panel, 140, 40 + h, this);
        setButton(ok, cancel);
        // The dialog height is calculated from the preview height h, so changing the grid size
        // also resizes the dialog.
        init(0, 230, 70 + h);
        show();
    }

    /** OK: warns w10509 when the name is empty or another table style has it; else renames, or adds the renamed copy to the custom table styles, and rebuilds the table style gallery. */
    public void actionPerformed(ActionEvent e) {
        // Only the OK button is handled here.
        if (e.getSource() != ok) {
            return;
        }
        String text = name.getText().trim();
        // An empty name counts as taken, so it produces the same warning.
        boolean used = text.isEmpty();
        for (CellBorderSet s : host.getBorders()) {
            // In mode 1 the target's own current name does not count, so keeping it is allowed. In
            // mode 2 it counts too: copying style "A" and keeping "A" is refused.
            used |= s.getLabel().equals(text) && (s != target || mode == 2);
        }
        if (used) {
            MessageBox.show("w10509");
            name.requestFocus();
            return;
        }
        if (mode == 1) {
            target.setLabel(text);
        } else {
            CellBorderSet copy = target.copy();
            copy.setLabel(text);
            host.getBorders().add(copy);
        }
        // The dialog closes before the host rebuilds its gallery, which then includes the new or
        // renamed style.
        close();
        host.refreshView();
    }
}
