package app.protection.ui;

import app.editor.toolbar.DocSession;

/**
 * 用户列表的所有者（ProtectionPanel）：列表中的用户项改动可编辑区域时取选区、刷新选中状态。
 */
public interface PreviewControl {
    /** 选区的各段 {起点, 终点, ...}，没有文字文档时为 null。 */
    long[] getSelectionRanges();

    /** 重新读入可编辑区域（reload 为 true 时）并按选区更新各用户项的选中状态。 */
    void refreshState(DocSession session, boolean reload);
}
