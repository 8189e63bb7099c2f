package office.show.model.pages;

import app.config.AppConfig;
import app.export.FormatLabels;
import app.slide.placeholder.MasterDocument;

/**
 * 读入的幻灯片母版（页面类型 0）：它的版式按读入的顺序号。
 */
public class SlideMaster extends MasterDocument {
    public SlideMaster(int id) {
        super(id, AppConfig.DEFAULT_MASTER, null, null);
    }

    /**
     * 各版式（读入的顺序号就是版式的编号）。
     */
    public void setLayoutIds(int[] ids) {
        layoutIds.clear();
        for (int id : ids) {
            layoutIds.add(id);
        }
    }

    /** 文件中没有给出类型（或类型重复）的版式的类型：自定义版式。 */
    public int getDefaultLayoutType() {
        return FormatLabels.layoutTypeCodes[FormatLabels.layoutTypeNames.length - 1];
    }

    /** 配色方案表（记录表 75）中本母版的编号。 */
    public int getSchemeId() {
        return id;
    }
}
