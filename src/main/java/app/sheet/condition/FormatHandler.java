package app.sheet.condition;

import emo.doors.CellAddress;
import emo.doors.edit.BaseEdit;
import emo.doors.undo.UndoableAction;
import emo.ss1.Sheet;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作表的条件格式（工作表功能 4）：规则和用了规则的区域。
 */
public class FormatHandler {
    private final List<FormatRule> rules = new ArrayList<FormatRule>();

    /** 各条件格式：{区域 CellAddress[], 规则 RuleSet}。 */
    private final List<Object[]> formats = new ArrayList<Object[]>();

    /**
     * 新建工作表 sheet 的条件格式，挂到工作表上。
     */
    public FormatHandler(Sheet sheet) {
        sheet.setFeature(4, this);
    }

    /**
     * 规则 rule 放在区域 (r1, c1)-(r2, c2) 左上角单元格上的副本。
     */
    public FormatRule createRule(Object base, FormatRule rule, Sheet sheet, int r1, int c1, int r2, int c2) {
        return rule.at(r1, c1);
    }

    public void addRule(FormatRule rule) {
        rules.add(rule);
    }

    public List<FormatRule> getRules() {
        return rules;
    }

    /**
     * 条件格式：各项为 {区域 CellAddress[], 规则 RuleSet}。
     */
    public List<Object[]> getFormats() {
        return formats;
    }

    /**
     * 把规则 set 用到区域 ranges 上；撤销时连同这些规则一起去掉。
     */
    public void apply(CellAddress[] ranges, RuleSet set, UndoableAction action) {
        Object[] format = {ranges, set};
        formats.add(format);
        action.addEdit(new BaseEdit() {
            @Override
            public boolean undo() {
                if (!super.undo()) {
                    return false;
                }
                formats.remove(format);
                rules.removeAll(java.util.Arrays.asList(set.getRules()));
                return true;
            }

            @Override
            public boolean redo() {
                if (!super.redo()) {
                    return false;
                }
                formats.add(format);
                rules.addAll(java.util.Arrays.asList(set.getRules()));
                return true;
            }
        });
    }
}
