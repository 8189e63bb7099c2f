/*
 * Modal print preview dialog that holds a single PrintPreviewPanel2, built with a new
 * PrintController and given this dialog, fixed at the frame size. The static id is passed to init
 * and replaced by its result, so every preview dialog continues the same value.
 */
package emo.file.print;

import app.layout.sizes.FrameConstants;
import app.ui.CommonMetrics;

import emo.ebeans.EDialog;
import emo.system.AppContext2;

import java.awt.Frame;

/**
 * Print preview dialog: its whole content is a PrintPreviewPanel2 (preview, settings and printing), whose back button closes the dialog.
 */
public class PrintPreviewDialog extends EDialog {
    private static int id;

    /**
     * Previews the application's current document (of kind type: 0 spreadsheet, 1 text, 2 presentation).
     */
    public PrintPreviewDialog(Frame owner, AppContext2 app, int type) {
        super(owner, true);
        setTitle("打印预览");
        panel.add(new PrintPreviewPanel2(app, new PrintController(app, type), type, this, FrameConstants.FRAME_WIDTH, FrameConstants.FRAME_HEIGHT));
        // The panel just added is child 0, so it is sized to fill the frame area.
        panel.getComponent(0).setBounds(0, 0, FrameConstants.FRAME_WIDTH, FrameConstants.FRAME_HEIGHT);
        // The dialog height adds TAB_GAP above the panel's frame height.
        id = init(id, FrameConstants.FRAME_WIDTH, FrameConstants.FRAME_HEIGHT + CommonMetrics.TAB_GAP);
    }

    /**
     * Closes (by the preview's back button and the top right menu items).
     */
    @Override
    public void close() {
        super.close();
    }
}
