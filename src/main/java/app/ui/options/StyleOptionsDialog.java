package app.ui.options;

import emo.ebeans.EButton;
import emo.ebeans.EDialog;
import emo.ebeans.UIConstants;
import emo.system.AppContext2;

import java.awt.Frame;

/**
 * 代码编辑器的样式设置对话框：样式设置面板的改动即时写入设置；确定时应用行号开关，取消时恢复打开时的设置。
 */
public class StyleOptionsDialog extends EDialog {
    /** 样式设置面板。 */
    public final StyleSettingsPanel settings;

    public StyleOptionsDialog(AppContext2 app, Frame owner) {
        super(owner, true);
        setTitle("编辑器格式");
        int w = UIConstants.DPIAdjust(420), h = UIConstants.DPIAdjust(310);
        settings = new StyleSettingsPanel(app, w, h - UIConstants.DPIAdjust(36), this);
        emo.ebeans.EBeanUtilities.added(settings, panel, 0, 0, w, h - UIConstants.DPIAdjust(36));
        ok = new EButton("确定", panel, w - UIConstants.DPIAdjust(160), h - UIConstants.DPIAdjust(30), this);
        cancel = new EButton("取消", panel, w - UIConstants.DPIAdjust(80), h - UIConstants.DPIAdjust(30), this);
        ok.addActionListener(e -> {
            confirmed = true;
            settings.applyLineNumberOption();
            close();
        });
        init(0, w, h);
    }

    private boolean confirmed;

    /** 没有按确定就关上时恢复打开时的设置。 */
    @Override
    protected void extraAction() {
        if (!confirmed) {
            settings.applyChanges();
        }
    }
}
