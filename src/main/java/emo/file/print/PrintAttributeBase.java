package emo.file.print;

import app.core.model.Workbook2;
import app.print.PrintSetupHandler;

import emo.system.AppContext2;

/**
 * 打印和页面设置的处理者：它所在的视图给出程序环境和工作簿，应用设置前结束视图中的编辑。
 */
public abstract class PrintAttributeBase implements PrintSetupHandler
{
    /**
     * 处理者所在的视图（处理者自己）。
     */
    public PrintAttributeBase getView()
    {
        return this;
    }

    public abstract AppContext2 getAppContext();

    /**
     * 视图显示的工作簿，不是工作簿时为 null。
     */
    public abstract Workbook2 getWorkbook();

    /**
     * 应用设置前结束视图中正在进行的编辑。
     */
    public abstract void beforeApply();
}
