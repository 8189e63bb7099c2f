package emo.ebeans;

/**
 * 按钮组监听器：用户选中组中的某个按钮时得到通知。
 */
public interface EButtonGroupListener extends EListener {
    /**
     * 用户选中了按钮组中的一项。
     * @param group 按钮组
     * @param index 选中项的序号
     */
    void selected(EButtonGroup group, int index);
}
