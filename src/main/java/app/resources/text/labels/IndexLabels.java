package app.resources.text.labels;

import app.labels.LabelTable;

/**
 * 索引选项页的文字：栏数的“自动”、制表位前导符和索引格式。
 */
public interface IndexLabels {
    /** 栏数：第 0 项为不写 \c 开关时显示的“自动”。 */
    String[] columnItems = {"自动"};

    String[] leaderItems = LabelTable.ENTRY_LABELS;

    /** 索引格式，最后一项写不带字母的 \h 开关。 */
    String[] formatItems = {"来自模板", "古典", "优雅", "流行", "现代", "项目符号", "正式", "简单"};
}
