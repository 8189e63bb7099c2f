/*
 * Shows the progress of a PDF export in a dialog with a message label, a progress bar and a cancel
 * button. Callers set the range, message and task, and may report progress from any thread.
 * updateProgress moves the work onto the Swing event thread before it touches the bar. Once the
 * bar reaches its maximum with the result flag set, the cancel button becomes a close button and
 * an open-file button appears, which opens the output file through native calls. Closing before
 * that point cancels the task and sends null to every registered ResultCallback, and extraAction
 * drops all references.
 */
package app.pdf.export;

import emo.commonkit.font.EFontMetrics;
import emo.commonkit.font.FontUtility;
import emo.ebeans.EBasicProgressBarUI;
import emo.ebeans.EBorder;
import emo.ebeans.EButton;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.EProgressBar;
import emo.ebeans.UIConstants;
import emo.enative.ENativeMethods;
import emo.file.print.PrintController;
import emo.system.MessageBox;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.SwingUtilities;

import app.ui.CommonMetrics;
import app.layout.panel.PanelConstants;

public class PdfExportDialog extends EDialog implements ActionListener {

    EProgressBar progressBar;
    private File outputFile;
    private ELabel messageLabel;
    /**
     * Registered ResultCallbacks. extraAction sets this to null, which is why the add and remove
     * methods check for null first.
     */
    private Vector listeners = new Vector(0);
    private PrintController task;
    /**
     * Shared by every instance. The value returned by init is stored here and passed to the next
     * dialog's init.
     */
    private static int lastHeight;

    public PdfExportDialog(Frame frame, boolean model, int minimum, int maximum, File file) {
        super(frame, model);
        this.outputFile = file;
        initComponents(minimum, maximum);
        layoutComponents();
        addListeners();
    }

    public PdfExportDialog(Dialog frame, boolean model, int minimum, int maximum, File file) {
        super(frame, model);
        this.outputFile = file;
        initComponents(minimum, maximum);
        layoutComponents();
        addListeners();
    }

    private void initComponents(int minimum, int maximum) {
        this.setTitle("输出 Adobe PDF 文件");
        progressBar = new EProgressBar(minimum, maximum);
        progressBar.setBorder(EBorder.TEXT_BORDER);
        ((EBasicProgressBarUI) progressBar.getUI()).setCellLength(5);
        ((EBasicProgressBarUI) progressBar.getUI()).setCellSpacing(2);
        messageLabel = new ELabel();
        ok = new EButton("打开文件");
        cancel = new EButton("取消");
    }

    private void layoutComponents() {
        lastHeight = this.init(lastHeight, PanelConstants.DIALOG_WIDTH, PanelConstants.DIALOG_HEIGHT);
        int x = PanelConstants.LEFT_MARGIN;
        int y = PanelConstants.TOP_MARGIN;
        Dimension tmp;

        // The label sits at the top margin, and the bar goes one ITEM_SPACING below it. Both are
        // as wide as the dialog.
        messageLabel.setPreferredSize(new Dimension(PanelConstants.DIALOG_WIDTH, CommonMetrics.ITEM_SPACING));
        messageLabel.added(panel, x, y);
        y += CommonMetrics.ITEM_SPACING;
        panel.add(progressBar);
        progressBar.setBounds(x, y, PanelConstants.DIALOG_WIDTH, CommonMetrics.ICON_SIZE_SMALL);
        // Cancel is pinned to the bottom-right corner by subtracting its preferred size from the
        // dialog width and height.
        tmp = cancel.getPreferredSize();
        x = PanelConstants.DIALOG_WIDTH - tmp.width;
        y = PanelConstants.DIALOG_HEIGHT - tmp.height;
        cancel.added(panel, x, y);
    }

    private void addListeners() {
        ok.setEnabled(true);
        // The open button starts hidden and only showOpenButton reveals it. Its visibility serves
        // as the finished-export flag that close and processWindowEvent read.
        ok.setVisible(false);
        ok.addActionListener(this);
        cancel.addActionListener(this);
    }

    public synchronized void setRange(int minimum, int maximum) {
        if (progressBar != null) {
            progressBar.getModel().setMinimum(minimum);
            progressBar.getModel().setMaximum(maximum);
        }
    }

    public synchronized void addListener(ResultCallback listener) {
        if (listeners != null) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(ResultCallback listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    public synchronized void setMessage(String message) {
        if (messageLabel != null) {
            messageLabel.setText(message);
        }
    }

    public void setProgress(int value, int total, boolean result) {
        // Small non-zero values are raised to just above one percent of the total
        if (value > 0 && value < total / 100) {
            value = total / 100 + 1;
        }
        updateProgress(value, result);
    }

    public synchronized void updateProgress(final int value, final boolean result) {
        if (progressBar == null) {
            return;
        }
        // Swing components must be changed on the event thread. From any other thread, the same
        // value and flag are handed to a ValueUpdater queued with invokeLater.
        if (SwingUtilities.isEventDispatchThread()) {
            // A value of -1 leaves the bar as it is, so a caller can request only the open button.
            if (value != -1) {
                progressBar.setValue(value);
            }
            if (result) {
                showOpenButton();
            }
        } else {
            SwingUtilities.invokeLater(new ValueUpdater(this, value, result));
        }
    }

    final void showOpenButton() {
        // Acts only when the bar's value equals its maximum. It returns early if the open button
        // is already visible, so repeated calls do not lay it out twice.
        if (getProgress() == progressBar.getModel().getMaximum()) {
            if (ok.isVisible()) {
                return;
            }
            FontMetrics fm = (EFontMetrics) FontUtility.getFontMetrics(UIConstants.FONT);
            int fmWidth = fm.stringWidth("打开文件");
            // The open button is at least TOOLBAR_BUTTON_SIZE wide, or wider to fit its label plus
            // THIN_BORDER.
            int width = Math.max(CommonMetrics.TOOLBAR_BUTTON_SIZE, fmWidth + CommonMetrics.THIN_BORDER);

            //显示"关闭"按钮
            cancel.setText("关闭");
            // Relabelling changes cancel's preferred width, so it is right-aligned again on the
            // same row.
            Dimension size = cancel.getPreferredSize();
            int x = PanelConstants.DIALOG_WIDTH - size.width;
            cancel.setLocation(x, cancel.getY());

            ok.setVisible(true);
            ok.getPreferredSize();
            // The open button sits LINE_OFFSET to the left of the close button, on the same y.
            x = cancel.getX() - CommonMetrics.LINE_OFFSET - width;
            ok.added(panel, x, cancel.getY(), width, this);

            panel.revalidate();
            panel.repaint();
        }
    }

    public synchronized int getProgress() {
        return progressBar != null ? progressBar.getModel().getValue() : -1;
    }

    public synchronized int getMax() {
        return progressBar != null ? progressBar.getModel().getMaximum() : -1;
    }

    public synchronized void setTask(PrintController task) {
        this.task = task;
    }

    public synchronized PrintController getTask() {
        return task;
    }

    public void actionPerformed(ActionEvent e) {
        Object src = e.getSource();
        if (src == ok) {
            openOutputFile();
        } else if (src == cancel) {
            close();
        }
    }

    private void openOutputFile() {
        // Both branches close the dialog before opening the file. For any other OS value nothing
        // happens and the dialog stays open.
        if (UIConstants.OS == 1) {
            this.close();
            try {
                String filePath = outputFile.getAbsolutePath();
                int res = 0;
                String state = System.getenv("YOZOSTATE");
                // The environment variable chooses openDir's second argument. A non-numeric value
                // makes parseInt throw, and the catch turns that into the same warning.
                if (state != null && Integer.parseInt(state) == 1) {
                    res = ENativeMethods.openDir(filePath, 1);
                } else {
                    res = ENativeMethods.openDir(filePath, 0);
                }
                
                // openDir reports failure with any non-zero result.
                if (res != 0) {
                    MessageBox.showMessage("w10131");
                }
            } catch (Exception ex) {
                MessageBox.showMessage("w10131");
            }
        }

        if (UIConstants.OS == 0) {
            try {
                this.close();
                boolean flag = ENativeMethods.openFileByDefaultApp(outputFile.getAbsolutePath());
                if (!flag) {
                    MessageBox.showMessage("w10131");
                }
            } catch (Exception ex) {
                MessageBox.showMessage("w10131");
            }
        }
    }

    protected void close() {
        // While the open button is hidden the export is unfinished, so closing counts as
        // cancelling: the task is flagged and each listener receives null. After completion,
        // listeners are not notified here.
        if (!ok.isVisible()) {
            if (getTask() != null) {
                getTask().setCancelled(true);
            }
            Iterator it = listeners.iterator();
            while (it.hasNext()) {
                ResultCallback listener = (ResultCallback) it.next();
                listener.accept(null);
            }
        }
        super.close();
    }

    protected void processWindowEvent(java.awt.event.WindowEvent event) {
        // Closing from the window frame notifies listeners the same way, but it does not flag the
        // task as cancelled.
        if (event.getID() == WindowEvent.WINDOW_CLOSING) {
            Iterator it = null;
            if (!ok.isVisible()) {
                it = listeners.iterator();
                while (it.hasNext()) {
                    ResultCallback listener = (ResultCallback) it.next();
                    listener.accept(null);
                }
            }
        }
        super.processWindowEvent(event);
    }

    /**
     * Detaches this dialog from both buttons and nulls every reference. The synchronized accessors
     * check for null, so calls that arrive afterwards are ignored.
     */
    protected void extraAction() {
        ok.removeActionListener(this);
        cancel.removeActionListener(this);
        listeners.removeAllElements();
        listeners = null;
        ok = null;
        cancel = null;
        progressBar = null;
        messageLabel = null;
        task = null;
    }
}
