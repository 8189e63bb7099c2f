package emo.system.bt.backstage;

import emo.ebeans.EButton;
import emo.ebeans.ELabel;
import emo.ebeans.EPanel;
import emo.ebeans.UIConstants;
import emo.system.AppContext2;
import emo.system.filebrowser.Theme;

/**
 * 后台视图的“输出为”页：把当前文档输出为 PDF 或 OFD 文件。
 */
class ExportPage extends EPanel
{
    ExportPage(AppContext2 app)
    {
        ELabel title = new ELabel("输出为");
        title.setFont(Theme.FONT_BUTTON);
        EButton pdf = new EButton("PDF 文件"), ofd = new EButton("OFD 文件");
        pdf.addActionListener(e -> app.commands.export(app.getActiveDocument(), true));
        ofd.addActionListener(e -> app.commands.export(app.getActiveDocument(), false));
        int x = Theme.LEFT_MARGIN, y = UIConstants.DPIAdjust(10);
        title.setBounds(x, y, UIConstants.DPIAdjust(300), UIConstants.DPIAdjust(30));
        pdf.setBounds(x, y + UIConstants.DPIAdjust(50), UIConstants.DPIAdjust(160), UIConstants.DPIAdjust(30));
        ofd.setBounds(x, y + UIConstants.DPIAdjust(90), UIConstants.DPIAdjust(160), UIConstants.DPIAdjust(30));
        add(title);
        add(pdf);
        add(ofd);
        setOpaque(false);
    }
}
