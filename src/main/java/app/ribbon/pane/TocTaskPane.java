package app.ribbon.pane;

import app.document.model.core.DocumentCore;
import emo.ebeans.taskpane.ITaskPanel;
import emo.system.AppContext2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.text.StyleContext;

/**
 * 目录任务窗格（任务面板 256）：列出当前文字文档中的标题（大纲级别 1 至 9 的段落）。
 */
public class TocTaskPane implements ITaskPanel {
    private final DefaultListModel<String> headings = new DefaultListModel<String>();

    private final JScrollPane pane = new JScrollPane(new JList<String>(headings));

    /**
     * 当前文字文档中的样式名，按名称排序；当前文档不是文字文档时为空。
     */
    public static String[] getStyleNames(AppContext2 app) {
        return app.getDocument() == null ? new String[0] : getStyleNames(app.getDocument());
    }

    /** 文档 doc 中的样式名，按名称排序。 */
    public static String[] getStyleNames(DocumentCore doc) {
        List<String> names = new ArrayList<String>();
        for (Object name : Collections.list(doc.getContent().getStyleNames())) {
            if (!StyleContext.DEFAULT_STYLE.equals(name)) {
                names.add((String) name);
            }
        }
        Collections.sort(names);
        return names.toArray(new String[0]);
    }

    /** 重新列出当前文字文档的标题。 */
    public void refresh() {
        headings.clear();
        DocumentCore doc = AppContext2.getInstance(null).getDocument();
        for (int i = 0; doc != null && i < doc.getParagraphCount(); i++) {
            if (doc.getPropertyReader().getOutlineType(doc.getParagraph(i).getAttributeId()) == 2) {
                int start = doc.getParagraph(i).getStartOffset();
                headings.addElement(doc.getText().substring(start, doc.getParagraph(i).getEndOffset() - 1));
            }
        }
    }

    public JComponent getComponent() {
        return pane;
    }

    public int getMinHeight(int width) {
        return pane.getPreferredSize().height;
    }

    public void willBeRemoved() {
        headings.clear();
    }

    public void hasBeenAdded() {
        refresh();
    }

    /** 文档打开、关闭、切换等通知：重新列出标题。 */
    public Object checkInfo(int id, Object value) {
        refresh();
        return null;
    }
}
