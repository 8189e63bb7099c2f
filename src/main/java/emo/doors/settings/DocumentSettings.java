package emo.doors.settings;

import java.awt.Frame;
import java.awt.FontMetrics;

/**
 * 程序的度量设置：度量单位，是否以字符（字位因子）或固定单位计量。
 */
public class DocumentSettings
{
    /** 度量单位：0 英寸，1 厘米，2 毫米，3 磅，4 十二点活字。 */
    private int unitType = 1;

    private boolean factorEnabled;

    private boolean fixedUnit;

    public int getUnitType()
    {
        return unitType;
    }

    /**
     * 窗口 frame 中是否以字符为单位计量缩进和制表位。
     */
    public boolean isFactorEnabled(Frame frame)
    {
        return factorEnabled;
    }

    public boolean isFixedUnit()
    {
        return fixedUnit;
    }

    /**
     * 一行文字的高度。
     */
    public int getTextHeight(FontMetrics metrics)
    {
        return metrics.getHeight();
    }

    /**
     * 缺省模板文件夹：程序用户数据文件夹下的 Templates/DefaultTemplate。
     */
    public String getPath()
    {
        return emo.system.PlatformHelper.getSpecialFolder(7) + java.io.File.separator + "Templates"
            + java.io.File.separator + "DefaultTemplate";
    }

    /**
     * 编号为 id 的文字设置（如 2 为文档的缺省标题），保存在用户设置中；没有设过时为 ""。
     */
    public String getString(int id)
    {
        return java.util.prefs.Preferences.userNodeForPackage(DocumentSettings.class).get("string" + id, "");
    }
}
