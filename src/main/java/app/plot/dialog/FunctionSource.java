package app.plot.dialog;

/**
 * 函数图形对话框的一个曲线页面：与 ConicInputHost 相同的一组方法（公式、范围、类型号、输入检查）。
 */
public interface FunctionSource extends ConicInputHost {
}
