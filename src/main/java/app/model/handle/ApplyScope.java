package app.model.handle;

/**
 * 设置用到哪些幻灯片上：全部或选定的。
 */
public enum ApplyScope {
    All, Select
}
