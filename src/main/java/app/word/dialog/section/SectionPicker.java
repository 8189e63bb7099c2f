/*
 * Shows one check box per section and returns which sections are protected. The dialog reads the
 * protection flags from item 1 of settings. On an action it builds a copy of settings with new
 * flags in that slot and hands the copy to ProtectionPanel.applySettings. The other items pass
 * through unchanged.
 */
package app.word.dialog.section;

import app.protection.ui.ProtectionPanel;
import app.ui.CommonMetrics;
import emo.ebeans.EButton;
import emo.ebeans.ECheckBox;
import emo.ebeans.EDialog;
import emo.system.AppContext2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

/**
 * Section protection: check the protected sections under form protection. settings is [section count, protected per section boolean[], range, section of the caret];
 * OK hands a changed copy to the protect document task pane (ProtectionPanel.applySettings).
 */
public class SectionPicker extends EDialog implements ActionListener {
    /**
     * Static value passed to init and stored back from it, so all instances of the picker share
     * it.
     */
    private static int dialogId;

    private final ProtectionPanel owner;

    private final List<?> settings;

    private final ECheckBox[] boxes;

    public SectionPicker(AppContext2 app, ProtectionPanel owner, List<?> settings) {
        super(app.getMainFrame(), true);
        this.owner = owner;
        this.settings = settings;
        setTitle("节保护");
        // The number of check boxes follows the length of this array, not the section count in
        // item 0.
        boolean[] flags = (boolean[]) settings.get(1);
        int w = CommonMetrics.TOOLBAR_BUTTON_SIZE * 3, row = CommonMetrics.ICON_SIZE_SMALL, y = 0;
        boxes = new ECheckBox[flags.length];
        for (int i = 0; i < flags.length; i++, y += row) {
            // Labels count sections from 1, while box i holds flag i.
            boxes[i] = new ECheckBox("第 " + (i + 1) + " 节", flags[i], '\0', this);
            boxes[i].added(panel, 0, y);
        }
        y += CommonMetrics.THIN_BORDER;
        ok = new EButton("确定", panel, w - CommonMetrics.TOOLBAR_BUTTON_SIZE * 2 - CommonMetrics.THIN_BORDER, y, this);
        cancel = new EButton("取消", panel, w - CommonMetrics.TOOLBAR_BUTTON_SIZE, y, this);
        ok.addActionListener(this);
        dialogId = init(dialogId, w, y + row);
        show();
    }

    public void actionPerformed(ActionEvent e) {
        // A new flags array is built from the boxes, so the array in settings is not changed.
        boolean[] flags = new boolean[boxes.length];
        for (int i = 0; i < flags.length; i++) {
            flags[i] = boxes[i].isSelected();
        }
        // The copy keeps the original list untouched. Only slot 1 is replaced.
        Vector<Object> result = new Vector<Object>(settings);
        result.set(1, flags);
        // The dialog closes before the owner applies the result.
        close();
        owner.applySettings(result);
    }
}
