/*
 * Applies a pending preview when fired. It stops the shared preview timer, then fires an
 * insert-change event for the selected text-box objects if they pass validation. Next it applies
 * an attribute change, with an undo entry, for each stored non-empty range. Finally, depending on
 * the editor's preview state, it ends the preview or refreshes the selection. The editor and
 * ranges can be swapped through bind and cleared by reset, so one instance can be reused.
 */
package app.shape.style;

import emo.commonkit.ObjectUtil;
import emo.interfaces.graphics.IShapeMediator;
import emo.interfaces.graphics.ISolidObject;

import app.ribbon.shape.EditorUtil;
import app.ribbon.shape.EditorView;
import app.text.objects.InsertValidator;
import app.text.edit.AttributeChange;
import app.document.model.core.DocumentCore;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 插入文本框后,预览的对象
 */
class InsertPreviewListener implements ActionListener {
    private EditorView editor;
    private long[] ranges;

    protected InsertPreviewListener(EditorView editor, long[] ranges) {
        this.editor = editor;
        this.ranges = ranges;
    }

    /**
     * Rebinds this instance for reuse; after reset this must run before the next event, because
     * actionPerformed dereferences editor with no null check.
     */
    final void bind(EditorView editor, long[] ranges) {
        this.editor = editor;
        this.ranges = ranges;
    }

    /**
     * 停止预览计时并应用预览结果
     * @param e
     */
    public void actionPerformed(ActionEvent e) {
        PreviewControl.timer.stop();
        boolean insetTextbox = false;
        IShapeMediator sm = editor.getDocumentView().getShapeMediator();
        DocumentCore doc = editor.getDocument();
        // The text-box branch runs only when a shape mediator exists, it returns selected objects
        // of kind 2, and its text-box state is non-zero.
        if (sm != null && sm.getSelectedObjects(2) != null && sm.getTextBoxState() !=
                0) {
            ISolidObject[] sldObjArr = ObjectUtil.filterObjects(sm.getSelectedObjects(2));
            insetTextbox = InsertValidator.validate(editor.getDocumentView(), sldObjArr);
            if (insetTextbox) {
                sm.fireChangeEvent(sldObjArr, true, 11);

                if (PreviewControl.debug) {
                    System.out.println("即时预览 *** fireViewUpdate INSERT ******    ");
                }
            }
        }
        if (ranges != null) {
            // ranges[0] 为区间个数,第 i 个区间为 ranges[2i] 至 ranges[2i+1]
            for (int i = 1; i <= (int) ranges[0]; i++) {
                long start = ranges[2 * i];
                long end = ranges[2 * i + 1];
                if (start != end) {
                    AttributeChange ac = new AttributeChange(doc, start, end - start, 4,
                            0);
                    doc.applyChange(ac);
                    editor.getController().getUndoManager().addEdit(ac);
                }
            }
            // A state of -1 ends the preview and resets the state to 0; any state at or below 0
            // returns before the selection refresh.
            if (editor.getPreviewState() <= 0) {
                if (editor.getPreviewState() == -1) {
                    editor.endPreview();
                    editor.setPreviewState(0);
                }
                return;
            }
            // The selection is refreshed only when no insert event was fired; with null ranges,
            // none of this block runs.
            if (!insetTextbox) {
                EditorUtil.refreshSelection(editor);
            }
        }
    }

    protected void reset() {
        this.editor = null;
        this.ranges = null;
    }
}
