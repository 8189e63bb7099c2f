package emo.ebeans;

/**
 * 属于按钮组的控件，对话框的方向键处理由按钮组完成。
 */
public interface Groupable {
    /**
     * 返回控件所在的按钮组，不在组中时为 null。
     */
    EButtonGroup getButtonGroup();
}
