/*
 * Dialog that edits two exception word lists in working copies and writes them to
 * AutoCorrectEntries only from the OK handler. The constructor builds each tab with page, which
 * wires its add, delete and selection handlers to that tab's own Vector. It then places the OK and
 * Cancel buttons one line below the tab area, passes the size to init and shows the dialog.
 */
package app.autocorrect;

import app.editor.format.autoformat.AutoCorrectEntries;
import app.ui.CommonMetrics;
import emo.ebeans.EButton;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.EList;
import emo.ebeans.EPanel;
import emo.ebeans.ETabbedPane;
import emo.ebeans.ETextField;
import emo.ebeans.UIConstants;

import java.util.Vector;

/**
 * "自动更正例外项": abbreviations after which the next letter is not capitalized (initial caps) and words that keep
 * two initial capitals. OK saves both tables (AutoCorrectEntries.setExceptions).
 */
public class AutoCorrectExceptionsDialog extends EDialog {
    /**
     * Shared by all instances: it is handed to init and replaced by init's result on each
     * construction.
     */
    private static int state;

    /**
     * Working copies of exception tables 0 and 1, loaded once in the constructor and edited in
     * place by the page handlers.
     */
    private final Vector<String>[] lists;

    @SuppressWarnings("unchecked")
    public AutoCorrectExceptionsDialog(EDialog owner, boolean modal) {
        super(owner, modal);
        setTitle("自动更正例外项");
        int w = UIConstants.DPIAdjust(320), h = UIConstants.DPIAdjust(230);
        ETabbedPane tabs = new ETabbedPane();
        tabs.setBounds(0, 0, w, h);
        lists = new Vector[] {new Vector<String>(AutoCorrectEntries.getExceptions(0)),
            new Vector<String>(AutoCorrectEntries.getExceptions(1))};
        String[] titles = {"首字母大写", "前两个字母连续大写"}, labels = {"不大写的缩写(D):", "不更正的词(D):"};
        for (int i = 0; i < 2; i++) {
            tabs.addTab(titles[i], page(lists[i], labels[i], w));
        }
        panel.add(tabs);
        ok = new EButton("确定", panel, w - 2 * CommonMetrics.BUTTON_WIDTH - CommonMetrics.LINE_OFFSET,
            h + CommonMetrics.LINE_OFFSET, this);
        cancel = new EButton("取消", panel, w - CommonMetrics.BUTTON_WIDTH, h + CommonMetrics.LINE_OFFSET, this);
        // Only here do the edited copies reach AutoCorrectEntries: table 0 is written first, then
        // table 1, and then the dialog closes.
        ok.addActionListener(e -> {
            AutoCorrectEntries.setExceptions(0, lists[0]);
            AutoCorrectEntries.setExceptions(1, lists[1]);
            close();
        });
        state = init(state, w, h + CommonMetrics.LINE_OFFSET + UIConstants.DPIAdjust(28));
        show();
    }

    /**
     * One tab: an input field, a table and "添加"/"删除" buttons; an added word must not be empty or already in the table.
     */
    private EPanel page(Vector<String> items, String label, int w) {
        EPanel page = new EPanel();
        int x = CommonMetrics.LINE_OFFSET, fw = w - 3 * x - CommonMetrics.BUTTON_WIDTH;
        ETextField field = new ETextField("", fw);
        field.added(page, x, x, new ELabel(label, 'D'), -1, this);
        EList list = new EList(items, fw, UIConstants.DPIAdjust(120), true);
        list.added(page, x, x + UIConstants.DPIAdjust(44));
        int bx = w - x - CommonMetrics.BUTTON_WIDTH;
        EButton add = new EButton("添加(A)", 'A', page, bx, x + UIConstants.DPIAdjust(18), this);
        EButton delete = new EButton("删除(E)", 'E', page, bx, x + UIConstants.DPIAdjust(48), this);
        add.addActionListener(e -> {
            String word = field.getText().trim();
            // Blank input and exact duplicates are ignored. The duplicate check is case-sensitive
            // although the sort is not, so an entry can sit beside the same word in different
            // case.
            if (!word.isEmpty() && !items.contains(word)) {
                items.add(word);
                // The list is re-sorted after each add, so it stays in case-insensitive order; the
                // field is cleared only after a successful add.
                items.sort(String.CASE_INSENSITIVE_ORDER);
                list.setListData(items);
                field.setText("");
            }
        });
        delete.addActionListener(e -> {
            if (list.getSelectedValue() != null) {
                // Removes the first equal entry from the working copy, then refreshes the list
                // view from that copy.
                items.remove(list.getSelectedValue());
                list.setListData(items);
            }
        });
        list.addListSelectionListener(e -> {
            // Selecting an entry copies its text into the field, where it can be edited and added
            // again.
            if (list.getSelectedValue() != null) {
                field.setText(list.getSelectedValue().toString());
            }
        });
        return page;
    }
}
