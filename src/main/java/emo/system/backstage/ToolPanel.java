/*
 * Builds the export page: a title, two toggle buttons for PDF and OFD in one button group, and an
 * export button, all at fixed DPI-adjusted positions. When the button is pressed, it passes the
 * active document and whether PDF is selected to the application's export command, so OFD is used
 * whenever PDF is not selected.
 */
package emo.system.backstage;

import emo.ebeans.EButton;
import emo.ebeans.EButtonGroup;
import emo.ebeans.ELabel;
import emo.ebeans.EPanel;
import emo.ebeans.UIConstants;
import emo.system.AppContext2;
import emo.system.IconLoader;
import emo.system.filebrowser.Theme;

/**
 * The backstage "输出为" page: tool buttons pick the format (PDF or OFD), the "输出" button exports the current document as
 * that file.
 */
public class ToolPanel extends EPanel {
    public ToolPanel(AppContext2 app) {
        ELabel title = new ELabel("输出为");
        title.setFont(Theme.FONT_BUTTON);
        ToolToggleButton pdf = new ToolToggleButton(this, "PDF 文件", null, true, null, app);
        ToolToggleButton ofd = new ToolToggleButton(this, "OFD 文件", null, false, null, app);
        // The group keeps the two format buttons mutually exclusive.
        EButtonGroup formats = new EButtonGroup();
        formats.add(pdf);
        formats.add(ofd);
        EButton export = new EButton("输出", IconLoader.getIcon(8234));
        export.setUI(new IconTextButtonUI(this));
        export.setForeground(Theme.TEXT_COLOR);
        // The active document and the selected format are read at click time, not when the page is
        // built.
        export.addActionListener(e -> app.commands.export(app.getActiveDocument(), pdf.isSelected()));
        // Positions start at the theme's left margin and step down in DPI-adjusted rows: title,
        // then formats 50 below, then the button 100 below.
        int x = Theme.LEFT_MARGIN, y = UIConstants.DPIAdjust(10);
        title.setBounds(x, y, UIConstants.DPIAdjust(300), UIConstants.DPIAdjust(30));
        pdf.setBounds(x, y + UIConstants.DPIAdjust(50), UIConstants.DPIAdjust(100), UIConstants.DPIAdjust(30));
        ofd.setBounds(x + UIConstants.DPIAdjust(100), y + UIConstants.DPIAdjust(50), UIConstants.DPIAdjust(100), UIConstants.DPIAdjust(30));
        export.setBounds(x, y + UIConstants.DPIAdjust(100), UIConstants.DPIAdjust(80), UIConstants.DPIAdjust(70));
        add(title);
        add(pdf);
        add(ofd);
        add(export);
        setOpaque(false);
    }
}
