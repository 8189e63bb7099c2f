/*
 * Task pane panel that holds a HandWriteRegion and acts as its host. Recognized text from the
 * region comes back through processHandWritingText, which replaces the selection of the active
 * text document on the event thread. Pen input opens when the pane is added and closes when it is
 * removed. Missing native libraries are logged rather than thrown.
 */
package emo.gz.actions.write;

import emo.ebeans.taskpane.ITaskPanel;
import emo.system.AppContext2;
import emo.system.FocusPanel;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The "手写面板" in the task pane: writing in the writing area replaces the current text document's selection with the recognized text (command INPUT).
 */
public class HandWritePane implements ITaskPanel, HandWriteInterface {
    /** Command number for replacing the selection with handwritten text. */
    public static final int INPUT = 960;

    private final AppContext2 app;

    private final JPanel panel = new JPanel(new BorderLayout());

    final HandWriteRegion region;

    public HandWritePane(AppContext2 app) {
        this.app = app;
        // The region receives this pane as its host, so recognized text returns through
        // processHandWritingText.
        region = new HandWriteRegion(this);
        region.setMainControl(app);
        panel.setName("手写面板");
        panel.add(region, BorderLayout.CENTER);
    }

    @Override
    public void processHandWritingText(String text) {
        FocusPanel doc = app.getActiveDocument();
        // Empty text, no active document, or a document that is not a text document is ignored.
        if (text != null && !text.isEmpty() && doc != null && doc.type == FocusPanel.TEXT) {
            // invokeLater runs the replacement on the event thread, on the document that was
            // active when the text arrived.
            SwingUtilities.invokeLater(() -> doc.onDialogResult(text, INPUT, 0));
        }
    }

    @Override
    public Component getWindow() {
        // Returns null until the panel is inside a window.
        return SwingUtilities.getWindowAncestor(panel);
    }

    /** Pen data packet (see HandWriteRegion.checkPen). */
    void checkPen(int[] packet) {
        region.checkPen(packet);
    }

    @Override
    public JComponent getComponent() {
        return panel;
    }

    @Override
    public int getMinHeight(int width) {
        // Asks for a square area: the minimum height equals the width.
        return width;
    }

    /** Removed from the task pane: closes pen input and releases the writing area. */
    @Override
    public void willBeRemoved() {
        // When OS is 1, hasBeenAdded opened no tablet, so none is closed here.
        if (emo.ebeans.UIConstants.OS != 1) {
            try {
                region.closeTablet();
            } catch (UnsatisfiedLinkError e) {
                // The link error is logged, so dispose below still runs.
                emo.system.ErrorLogger.log(e);
            }
        }
        region.dispose();
    }

    /** Added to the task pane: opens the pen on pen input systems (see HandWriteRegion); cannot write without the pen driver library. */
    @Override
    public void hasBeenAdded() {
        try {
            if (emo.ebeans.UIConstants.OS != 1) {
                region.openTablet();
            }
        } catch (UnsatisfiedLinkError e) {
            // Logged rather than thrown, so the pane is still added even though it cannot take pen
            // input.
            emo.system.ErrorLogger.log(e);
        }
    }

    @Override
    public Object checkInfo(int id, Object value) {
        // Answers no info request.
        return null;
    }
}
