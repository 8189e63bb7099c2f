package emo.ebeans;

/**
 * 标记接口：按钮类控件。焦点在这类控件上时，对话框用方向键在控件间移动焦点
 * （属于按钮组的控件则交给按钮组处理）。
 */
public interface Fireable {
}
