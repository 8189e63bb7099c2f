package emo.file.print;

import emo.system.AppContext2;

import java.util.prefs.Preferences;

/**
 * 打印的控制：各类文档的打印设置（PrintPreview）。
 */
public class PrintController
{
    private final AppContext2 app;

    /**
     * @param type 当前文档的类型（0 表格、1 文字、2 演示）
     */
    public PrintController(AppContext2 app, int type)
    {
        this.app = app;
    }

    /**
     * 类型 type 的文档的打印设置。
     */
    public PrintPreview getPrintSettings(int type)
    {
        return new PrintPreview(Preferences.userNodeForPackage(PrintController.class).node("print" + type));
    }

    public PrintPreview getSettings(int type)
    {
        return getPrintSettings(type);
    }

    /**
     * 用上 settings：记为已改并写入用户设置。
     */
    public void applySettings(int type, PrintPreview settings)
    {
        settings.setModified(true);
        settings.refresh(app, true);
    }
}
