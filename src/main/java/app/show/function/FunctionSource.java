package app.show.function;

/**
 * 程序的功能模块（经 Pluggable.getModule 取得）：给出它的设置，如背景对话框的纹理设置。
 */
public interface FunctionSource {
    Object getSettings();
}
