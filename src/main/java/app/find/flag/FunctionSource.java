package app.find.flag;

import emo.system.AppContext2;

import app.core.model.AuthorInfo;

/**
 * 查阅向导第四步 4b：要复制行标志参数的单元格。
 */
public class FunctionSource extends FormatPanel {
    public FunctionSource(AppContext2 app, AuthorInfo sheet, GuideDialog owner, int width, PreviewControl host) {
        super(sheet, owner, width, host, 2);
    }
}
