package emo.commonkit;

/**
 * 编辑的状态标志：applyingRevision 在按修订改文档（接受或拒绝修订）时为真，这时的改变不记为新的修订。
 */
public final class EditFlags {
    public static boolean applyingRevision;

    private EditFlags() {
    }
}
