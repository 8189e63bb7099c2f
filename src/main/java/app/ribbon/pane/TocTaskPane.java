/*
 * Shows a task pane listing the heading texts of the current document, rebuilt from scratch
 * whenever the pane is added or receives any notice. The list model feeds the JList inside the
 * scroll pane that the pane hands out. Static helpers also return a document's style names in
 * sorted order.
 */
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
 * The TOC task pane (task panel 256): lists the headings (paragraphs of outline levels 1 to 9) in the current text document.
 */
public class TocTaskPane implements ITaskPanel {
    /**
     * Backs the JList, so clearing it empties the visible list at once.
     */
    private final DefaultListModel<String> headings = new DefaultListModel<String>();

    private final JScrollPane pane = new JScrollPane(new JList<String>(headings));

    /**
     * Style names in the current text document, sorted by name; empty when the current document is not a text document.
     */
    public static String[] getStyleNames(AppContext2 app) {
        return app.getDocument() == null ? new String[0] : getStyleNames(app.getDocument());
    }

    /** Style names in document doc, sorted by name. */
    public static String[] getStyleNames(DocumentCore doc) {
        List<String> names = new ArrayList<String>();
        for (Object name : Collections.list(doc.getContent().getStyleNames())) {
            // The default style is left out of the names.
            if (!StyleContext.DEFAULT_STYLE.equals(name)) {
                names.add((String) name);
            }
        }
        Collections.sort(names);
        return names.toArray(new String[0]);
    }

    /** Lists the current text document's headings again. */
    public void refresh() {
        headings.clear();
        DocumentCore doc = AppContext2.getInstance(null).getDocument();
        // A null current document leaves the list empty.
        for (int i = 0; doc != null && i < doc.getParagraphCount(); i++) {
            // Only paragraphs whose outline type is 2 are listed.
            if (doc.getPropertyReader().getOutlineType(doc.getParagraph(i).getAttributeId()) == 2) {
                int start = doc.getParagraph(i).getStartOffset();
                // The end offset minus one leaves out the paragraph's last character.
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

    /** Notices of documents opened, closed, switched etc.: lists the headings again. */
    public Object checkInfo(int id, Object value) {
        // Neither id nor value is examined, so every notice rebuilds the whole list, and null is
        // returned.
        refresh();
        return null;
    }
}
