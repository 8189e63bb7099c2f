package app.find.flag;

import emo.system.AppContext2;

import app.core.model.AuthorInfo;

/**
 * 查阅向导第四步 4a：要复制列标志参数的单元格。
 */
public class PreviewPanel extends FormatPanel {
    public PreviewPanel(AppContext2 app, AuthorInfo sheet, GuideDialog owner, int width, PreviewControl host) {
        super(sheet, owner, width, host, 1);
    }
}
