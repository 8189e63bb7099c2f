package emo.ebeans.data;

import emo.ebeans.EMenuItem;

/**
 * 命令处理者的基类：子类按命令返回选项、执行命令。
 */
public class Methods {
    /**
     * 返回命令的选项，默认没有。
     * @param cmd 低 16 位为命令，高 16 位为参数
     * @param para 查询参数
     */
    public Object getOption(int cmd, Object para) {
        return null;
    }

    /**
     * 执行命令，返回是否已处理。默认不处理。
     * @param cmd 命令
     * @param key 按键
     * @param rawCmd 原始命令
     * @param item 发出命令的菜单项，可为 null
     * @param extFlags 扩展标志位
     * @param pos 位置
     */
    public boolean perform(int cmd, int key, int rawCmd, EMenuItem item, int extFlags, int pos) {
        return false;
    }

    /** 处理命令的程序。 */
    protected emo.system.AppContext2 mainControl;

    /** 执行命令 cmd 的类的名称，没有时为 null。 */
    protected Object getMethodsClass(int cmd) {
        return null;
    }
}
