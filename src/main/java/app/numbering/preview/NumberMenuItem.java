/*
 * A menu item that inserts a table-of-contents field at the current selection. It listens to its
 * own action events, and the order of the item that fired chooses the mode. Each valid choice sets
 * the mode, builds the field code, applies the matching style and inserts the field.
 */
package app.numbering.preview;

import emo.ebeans.EMenu;
import emo.ebeans.EMenuItem;
import emo.ebeans.EMenuSelectionManager;
import emo.system.AppContext2;

import app.dialog.IndexDialog;

import app.editor.toolbar.DocSession;
import app.editor.toolbar.DocumentAccess;

import g.a4.e.toc.TocFieldHelper;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

public class NumberMenuItem extends EMenuItem implements ActionListener {
	private static final long serialVersionUID = 1L;
	private EMenu parentMenu;
	private AppContext2 document;
	private LevelPreviewIcon[] previews;
	private String[] labels;
	private EMenuItem[] items;
	private DocSession controller;
	private boolean pending;
	private int mode;
	private List entryList;
	
    public NumberMenuItem(AppContext2 context, int mode, String text, Object icon, int flags, int order) {
        super(text, icon, flags, order);
        this.document = context;
        this.mode = mode;
        this.addActionListener(this);
    }

	@Override
	public void actionPerformed(ActionEvent event) {
		final Object source = event.getSource();
        if (source instanceof EMenuItem) {
            final int selectedIndex = ((EMenuItem)source).order;
            EMenuSelectionManager.clearPath();
            // Only orders 0 to 2 do anything. Any other order just clears the menu selection path.
            if (selectedIndex < 3 && selectedIndex >= 0) {
                final DocSession docSession = DocumentAccess.getSession(document);
                // Sub-item order maps 0 to 0, 1 to 2 and 2 to 5. The result is passed to setTocMode
                // and applyStyle.
                final int tocMode = ((selectedIndex == 0) ? 0 : (3 * selectedIndex - 1));
                final boolean flag = tocMode == 0;
                if (flag) {
                    // The mode is set before buildFieldCode runs, so the field code is built after
                    // the change.
                    TocFieldHelper.setTocMode(0);
                } else {
                    TocFieldHelper.setTocMode(tocMode);
                }
                final String fieldCode = TocFieldHelper.buildFieldCode();
                // The style is applied with the same mode. The field code then goes to insertField
                // along with the selection's start and end offsets.
                IndexDialog.applyStyle(document, tocMode, 2);
                docSession.getFieldManager().insertField(docSession, docSession.getSelectionStart(), docSession.getSelectionEnd(), fieldCode);
            }
        }
	}
}
