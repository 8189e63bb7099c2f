/*
 * Adds selection rules on click to the base mouse handling of a document session. handleClick
 * first deselects everything while an embedded object is active, then lets the base class handle
 * the click. For selection kinds 2 and 4 only, it snaps the caret to a valid position on a plain
 * single left click, or selects the word under the pointer on a left double click. Each path
 * records click mode 1 or 2 on the context's mouse handler, and the remaining overrides only
 * delegate.
 */
package app.editor.input;

import app.doc.model.text.Selection;
import app.doc.model.text.TextCaret;
import app.doc.model.range.TextRange;
import app.editor.support.SessionFinder;
import app.editor.toolbar.DocSession;
import app.ribbon.layout.PositionUtil;
import app.ribbon.objects.ObjectTypeChecker;
import app.ribbon.objects.embed.EmbedManager;
import app.text.selection.SelectionState;

import java.awt.event.MouseEvent;

public class SelectionMouseHandler extends BaseMouseHandler {
    private DocSession target;


    public SelectionMouseHandler(DocSession target){
        super(target);
        this.target = target;
    }

    @Override
    public void mouseEntered(MouseEvent e){
        super.mouseEntered(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        super.mouseReleased(e);
    }

    @Override
    public void handleClick(MouseEvent e) {
        DocSession session = SessionFinder.findSession(target.getContainer());
        // This runs before super.handleClick, so the base handling sees the deselected state.
        if(ObjectTypeChecker.hasObject(session.getDocument(),0L)){
            if(((EmbedManager)session.getDocument().getHandler(3)).getActive(session) != null){
                session.getController().deSelectAll();
            }
        }

        super.handleClick(e);
        Selection sel = session.getSelection();
        TextCaret caret = session.getCaret();
        // A null selection ends handling after the base click has already run.
        if (sel == null)
            return;
        int ss = sel.getInfo().getKind();
        if (ss == 2 || ss == 4) {
            // Modifiers modulo 16 keep only the shift, ctrl, meta and alt bits, so plain clicks
            // and ctrl-clicks pass: a ctrl left click is 16 + 2 = 18 and 18 % 16 = 2, while a
            // shift left click is 17 and fails.
            if(e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 1
                    && (e.getModifiers() % 16 == 0 || e.getModifiers() % 16 == 2)){
                // A dot that the selection state rejects is replaced by the position
                // PositionUtil.adjustPosition returns.
                if (!SelectionState.isValidPosition(session, session.getCaret().getDot())) {
                    long pos = PositionUtil.adjustPosition(session, session.getCaret()
                            .getDot(), false);
                    session.getCaret().moveDot(pos, true);
                }
                session.getContext().getMouseHandler().setClickMode((byte) 1);
            }else if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2) {
                // A double click selects the word at the click point (the view's own handling of
                // the press has already moved the caret): the dot goes to its start, then the
                // selection extends to its end.
                javax.swing.text.JTextComponent view = session.getContainer();
                java.awt.Point p = javax.swing.SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), view);
                int at = view.viewToModel2D(p);
                try {
                    // On a letter's right half the gap after it comes back: the letter before the gap (on its line) is under the pointer
                    java.awt.geom.Rectangle2D gap = view.modelToView2D(at);
                    // Example: a click left of the gap at offset 5, with offset 4 on the same
                    // line, gives at = 4; at 0 it is never decremented.
                    at -= at > 0 && p.x < gap.getX() && view.modelToView2D(at - 1).getY() == gap.getY() ? 1 : 0;
                } catch (javax.swing.text.BadLocationException ex) {
                    // A bad location is rethrown as an unchecked exception, ending the click
                    // handling.
                    throw new IllegalStateException(ex);
                }
                TextRange pos = PositionUtil.getWordRange(session, at, false);
                long start = pos.getStart(session.getDocument());
                long end = pos.getEnd(session.getDocument());
                caret.setDot(start, false);
                caret.moveDot(end, true);
                session.getContext().getMouseHandler().setClickMode((byte)2);
            }
        }
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        super.mouseClicked(e);
    }

    @Override
    public void mouseExited(MouseEvent e) {
        super.mouseExited(e);
    }

    @Override
    public void mousePressed(MouseEvent e) {
        super.mousePressed(e);
    }
}
