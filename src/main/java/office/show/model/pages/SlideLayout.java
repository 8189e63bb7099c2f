package office.show.model.pages;

import app.export.FormatLabels;
import app.slide.placeholder.MasterDocument;

/**
 * 读入的版式：标题版式（TitleLayout，页面类型 1）或其他版式（CustomLayout，类型 6），属于一个幻灯片母版。
 */
public abstract class SlideLayout extends MasterDocument {
    private boolean userDrawn;

    protected SlideLayout(int id, SlideMaster master, boolean title) {
        super(id, "", master, title ? "title" : null);
    }

    @Override
    public SlideMaster getMaster() {
        return (SlideMaster) master;
    }

    /**
     * 版式的类型（FormatLabels.layoutTypeCodes 中的代码），决定它在文件中的类型名。
     */
    public void setLayoutType(int code) {
        for (int i = 0; i < FormatLabels.layoutTypeCodes.length; i++) {
            if (FormatLabels.layoutTypeCodes[i] == code) {
                setLayoutName(FormatLabels.layoutTypeNames[i]);
            }
        }
    }

    /** 版式由用户绘制（不随母版更新）。 */
    public void setUserDrawn(boolean drawn) {
        userDrawn = drawn;
        preserved = drawn;
    }

    /** 幻灯片背景随版式时所指的版式名。 */
    public String getSlideName() {
        return getName();
    }
}
