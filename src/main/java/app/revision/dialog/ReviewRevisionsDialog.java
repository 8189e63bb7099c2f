/*
 * Steps through revision descriptions produced by auto-format and lets the user find, accept,
 * reject, accept all, reject all or undo them. The first element of the supplied list must be a
 * String[]; initData takes it and starts the cursor one past the end. Each press prepends the
 * selected view mode and the cursor index to that same list. Depending on the button, it then
 * moves the cursor, updates the status text and passes the list to processCommand with command 39
 * and a per-button subcode. Counters for remaining and undoable actions decide when the reject and
 * undo buttons are enabled.
 */
package app.revision.dialog;

import emo.ebeans.EButton;
import emo.ebeans.EButtonGroup;
import emo.ebeans.EDialog;
import emo.ebeans.EPanel;
import emo.ebeans.ERadioButton;
import emo.ebeans.ETextArea;
import emo.ebeans.UIConstants;
import emo.system.MessageBox;

import app.core.main.control.MainControl;
import app.ui.CommonMetrics;
import ui.layout.LayoutConstants;

import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

public class ReviewRevisionsDialog extends EDialog implements ActionListener {
    /**
     * Holds the String[] at index 0 when created; each press inserts two Integers in front, so
     * earlier entries shift back and the list grows by two per press.
     */
    private List revisionData;
    private MainControl mainControl;
    private EButton acceptButton;
    private EButton rejectButton;
    private EButton acceptAllButton;
    private EButton rejectAllButton;
    private EButton undoButton;
    private String[] revisions;
    /**
     * Counts accept, reject and reject-all actions not yet undone; the undo button is disabled
     * when it returns to zero.
     */
    private int undoCount;
    public int dialogWidth;
    public int dialogHeight;
    /**
     * Starts at the revision count plus one; each reject lowers it, and both reject buttons are
     * disabled when it reaches zero.
     */
    private int remainingCount;

    // direction of the last search; accept and reject step the same way
    private boolean searchingBackward = true;
    private static final int MARGIN = LayoutConstants.MARGIN;
    private EButton findNextButton;
    private EButton findPreviousButton;
    private ERadioButton markupButton;
    private ERadioButton finalButton;
    private EButtonGroup viewGroup;
    private ETextArea statusArea;
    /**
     * Cursor into revisions; it starts at revisions.length, one past the last, so the first Find
     * Previous lands on the last revision.
     */
    private int currentIndex;
    private static int dialogPosition;

    public ReviewRevisionsDialog(Frame frame, boolean modal, List revisionData, MainControl mainControl) {
        super(frame, modal);
        this.revisionData = revisionData;
        this.mainControl = mainControl;
        initDialog();
    }

    @Override
    protected void extraAction() {
        // After this, actionPerformed rebuilds a one-element list if it is still called.
        this.revisionData = null;
        this.mainControl = null;

        this.finalButton = null;
        this.markupButton = null;
        this.viewGroup = null;
        this.findPreviousButton = null;
        this.findNextButton = null;
        this.undoButton = null;
        this.rejectAllButton = null;
        this.rejectButton = null;
        this.acceptAllButton = null;
        this.acceptButton = null;
        this.statusArea = null;

    }

    private void initDialog() {
        setTitle("审阅“自动套用格式”所作修订");
        initData();
        initComponents();

        // Same shared-position scheme as the other dialogs: the static value is passed in and the
        // returned position stored back.
        dialogPosition = init(dialogPosition, this.dialogWidth, this.dialogHeight);
        show();
    }

    private void initData() {
        this.revisions = ((String[])this.revisionData.get(0));

        // With two descriptions, remainingCount becomes 3 and currentIndex 2.
        this.remainingCount = (this.revisions.length + 1);
        this.currentIndex = this.revisions.length;
    }

    /**
     * Opens the dialog with two sample descriptions and no MainControl, so every processCommand
     * call is skipped and only the dialog's own state changes.
     */
    public static void main(String[] args)
    {
        List list = new Vector();

        list.add(0, new String[] { "修订1", "修订2" });
        new ReviewRevisionsDialog(null, false, list, null);
    }

    private void initComponents()
    {
        FontMetrics fontMetrics = getFontMetrics(UIConstants.FONT);
        int radioWidth = MARGIN + Math.max(fontMetrics.stringWidth("显示标记的最终状态(N)"), fontMetrics.stringWidth("最终状态(L)")) + CommonMetrics.COMMIT_SPACING;
        int buttonWidth = Math.max(fontMetrics.stringWidth("查找前项(I)"), fontMetrics.stringWidth("查找后项(F)"));

        int acceptWidth = Math.max(fontMetrics.stringWidth("接受(A)"), fontMetrics.stringWidth("拒绝(R)"));
        int acceptAllWidth = Math.max(fontMetrics.stringWidth("全部接受(C)"), fontMetrics.stringWidth("全部拒绝(J)"));

        int undoWidth = Math.max(fontMetrics.stringWidth("撤消(U)"), fontMetrics.stringWidth("关闭"));
        // Every button gets the widest of the eight captions plus two LINE_OFFSETs, but no less
        // than TOOLBAR_BUTTON_SIZE.
        buttonWidth = Math.max(Math.max(buttonWidth, acceptWidth), Math.max(acceptAllWidth, undoWidth)) + 2 * CommonMetrics.LINE_OFFSET;
        buttonWidth = Math.max(buttonWidth, CommonMetrics.TOOLBAR_BUTTON_SIZE);
        // Width fits four buttons in a row with borders and a gap, or two radio columns side by
        // side, whichever is wider.
        this.dialogWidth = Math.max(4 * buttonWidth + 3 * CommonMetrics.THIN_BORDER + CommonMetrics.TAB_GAP, 2 * radioWidth + CommonMetrics.LINE_OFFSET);

        this.dialogHeight = (2 * CommonMetrics.ICON_SIZE_SMALL + 2 * CommonMetrics.COMMIT_SPACING + CommonMetrics.ITEM_SPACING + 3 * CommonMetrics.HALF_BORDER);

        // The revision panel takes half the width less a border; the review panel gets the rest
        // after LINE_OFFSET.
        int revisionWidth = (this.dialogWidth - CommonMetrics.THIN_BORDER) / 2;
        EPanel revisionPanel = new EPanel("修订", revisionWidth, 2 * CommonMetrics.COMMIT_SPACING + CommonMetrics.ITEM_SPACING + CommonMetrics.HALF_BORDER);
        revisionPanel.added(this.panel, 0, 0);

        this.statusArea = new ETextArea("尚未选定修订。请查找或选定一处修订。", revisionPanel, MARGIN, CommonMetrics.ITEM_SPACING, revisionWidth - 2 * MARGIN, revisionPanel.getHeight());

        int reviewWidth = this.dialogWidth - CommonMetrics.LINE_OFFSET - revisionWidth;
        EPanel reviewPanel = new EPanel("审阅", reviewWidth, revisionPanel.getHeight());
        reviewPanel.added(this.panel, revisionWidth + CommonMetrics.LINE_OFFSET, 0);

        this.markupButton = new ERadioButton("显示标记的最终状态(N)", false, 'n');
        this.markupButton.added(reviewPanel, MARGIN, CommonMetrics.ITEM_SPACING);

        this.finalButton = new ERadioButton("最终状态(L)", false, 'l');
        this.finalButton.added(reviewPanel, MARGIN, this.markupButton.getY() + CommonMetrics.COMMIT_SPACING);

        this.viewGroup = new EButtonGroup(new ERadioButton[] { this.markupButton, this.finalButton }, this, null);
        this.viewGroup.setSelectIndex(0);
        this.findPreviousButton = new EButton("查找前项(I)", 'i');
        // Buttons form two rows under the panels: find previous, accept, accept all and undo on
        // top, with their counterparts and Close beneath.
        this.findPreviousButton.added(this.panel, 0, revisionPanel.getSize().height + CommonMetrics.HALF_BORDER, buttonWidth, this);
        this.findPreviousButton.addActionListener(this);

        this.findNextButton = new EButton("查找后项(F)", 'f');
        this.findNextButton.added(this.panel, 0, this.findPreviousButton.getY() + CommonMetrics.ICON_SIZE_SMALL + CommonMetrics.HALF_BORDER, buttonWidth, this);
        this.findNextButton.addActionListener(this);

        this.acceptButton = new EButton("接受(A)", 'a');
        this.acceptButton.added(this.panel, this.findPreviousButton.getSize().width + CommonMetrics.LINE_OFFSET, this.findPreviousButton.getY(), buttonWidth, this);
        this.acceptButton.addActionListener(this);

        this.rejectButton = new EButton("拒绝(R)", 'r');
        this.rejectButton.added(this.panel, this.acceptButton.getX(), this.findNextButton.getY(), buttonWidth, this);
        this.rejectButton.addActionListener(this);

        this.acceptAllButton = new EButton("全部接受(C)", 'c');
        this.acceptAllButton.added(this.panel, revisionWidth + CommonMetrics.LINE_OFFSET, this.findPreviousButton.getY(), buttonWidth, this);
        this.acceptAllButton.addActionListener(this);

        this.rejectAllButton = new EButton("全部拒绝(J)", 'j');
        this.rejectAllButton.added(this.panel, this.acceptAllButton.getX(), this.findNextButton.getY(), buttonWidth, this);
        this.rejectAllButton.addActionListener(this);

        this.undoButton = new EButton("撤消(U)", 'u');
        this.undoButton.added(this.panel, this.acceptAllButton.getX() + this.acceptAllButton.getSize().width + CommonMetrics.LINE_OFFSET, this.findPreviousButton.getY(), buttonWidth, this);
        // Stays disabled until an accept or reject has been counted in undoCount.
        this.undoButton.setEnabled(false);
        this.undoButton.addActionListener(this);

        this.cancel = new EButton("关闭");
        this.cancel.added(this.panel, this.undoButton.getX(), this.findNextButton.getY(), buttonWidth, this);

        setDefaultFocus(this.findPreviousButton);
    }

    public void actionPerformed(ActionEvent event)
    {
        Object source = event.getSource();
        // A list holding one null is created so the inserts at indexes 0 and 1 below still work
        // when the dialog was opened with null data or after extraAction cleared it.
        if (this.revisionData == null) {
            this.revisionData = new Vector();
            this.revisionData.add(null);
        }

        // the selected view mode and the current index go to the front of the list for the module
        this.revisionData.add(0, new Integer(this.viewGroup.getSelectIndex()));
        // Index 1 records the cursor before this press moves it, so the commands below receive the
        // revision that was shown.
        this.revisionData.add(1, new Integer(this.currentIndex));
        if (source == this.findPreviousButton) {
            this.searchingBackward = true;

            // With two revisions, from 2 the index becomes 1 and the second description is shown;
            // from 0 it becomes -1, is clamped to 0, and the end message appears without a
            // command.
            if (--this.currentIndex < 0 || this.currentIndex > this.revisions.length - 1) {
                this.currentIndex = 0;
                MessageBox.showMessage(this, "c10541");
            } else {
                this.statusArea.setText(this.revisions[this.currentIndex]);

                if (this.mainControl != null) this.mainControl.processCommand(this.revisionData, 39, 17);
            }

        }
        else if (source == this.findNextButton) {
            this.searchingBackward = false;

            // From index 1 with two revisions, the index becomes 2, is clamped back to 1 and only
            // the message shows; from the initial 2 it becomes 3 and is clamped the same way.
            if (++this.currentIndex > this.revisions.length - 1 || this.currentIndex < 0) {
                this.currentIndex = (this.revisions.length - 1);
                MessageBox.showMessage(this, "c10541");
            } else {
                this.statusArea.setText(this.revisions[this.currentIndex]);

                if (this.mainControl != null) this.mainControl.processCommand(this.revisionData, 39, 18);
            }
        } else if (source == this.acceptButton) {
            // Accept steps past the shown revision in the last search direction; remainingCount
            // drops, but unlike reject it never changes the reject buttons.
            this.remainingCount -= 1;
            if (this.searchingBackward) {
                this.currentIndex -= 1;
            }
            else {
                this.currentIndex += 1;
            }

            // The revision shown (index 1 of the data) is accepted, then the end message shows past either end.
            if (this.mainControl != null) this.mainControl.processCommand(this.revisionData, 39, 19);
            this.undoCount += 1;
            this.undoButton.setEnabled(true);
            // Stepping past either end leaves currentIndex out of range; the next find press
            // brings it back through the clamps above, for example -1 becomes 0 on Find Next.
            if (this.currentIndex > this.revisions.length - 1 || this.currentIndex < 0) {
                MessageBox.showMessage(this, "c10541");
            } else {
                this.statusArea.setText(this.revisions[this.currentIndex]);
            }
        } else if (source == this.acceptAllButton)
        {
            this.remainingCount = 0;

            if (this.mainControl != null) this.mainControl.processCommand(this.revisionData, 39, 20);
            close();

        }
        else if (source == this.rejectButton) {
            // Steps the same way as accept and rejects the revision shown; out of range, the status text resets.
            if (this.searchingBackward) this.currentIndex -= 1; else
                this.currentIndex += 1;
            if (this.mainControl != null) this.mainControl.processCommand(this.revisionData, 39, 21);
            if (this.currentIndex > this.revisions.length - 1 || this.currentIndex < 0) {
                MessageBox.showMessage(this, "c10541");
                this.statusArea.setText("尚未选定修订。请查找或选定一处修订。");
                // With two revisions remainingCount starts at 3, so the reject buttons are
                // disabled after the third reject, whichever branch runs.
                this.remainingCount -= 1; if (this.remainingCount == 0) {
                    this.rejectButton.setEnabled(false);
                    this.rejectAllButton.setEnabled(false);
                }
            } else {
                this.statusArea.setText(this.revisions[this.currentIndex]);

                this.remainingCount -= 1; if (this.remainingCount == 0) {
                    this.rejectButton.setEnabled(false);
                    this.rejectAllButton.setEnabled(false);
                }
            }
            this.undoCount += 1;
            this.undoButton.setEnabled(true);

        }
        else if (source == this.rejectAllButton)
        {
            // Resets the cursor to 0 and disables both reject buttons; undo is enabled so this
            // action can be reversed.
            this.remainingCount = 0;
            this.currentIndex = 0;
            this.statusArea.setText("尚未选定修订。请查找或选定一处修订。");

            if (this.mainControl != null) this.mainControl.processCommand(this.revisionData, 39, 22);

            this.rejectButton.setEnabled(false);
            this.rejectAllButton.setEnabled(false);

            this.undoCount += 1;
            this.undoButton.setEnabled(true);

        }
        else if (source == this.undoButton)
        {
            // Reverses one counted action through subcode 23 and re-enables both reject buttons;
            // remainingCount and currentIndex are left as they are.
            this.undoCount -= 1;

            if (this.mainControl != null) this.mainControl.processCommand(this.revisionData, 39, 23);

            this.rejectButton.setEnabled(true);
            this.rejectAllButton.setEnabled(true);

            // Once every counted action has been undone, undo is disabled again.
            if (this.undoCount == 0)
                this.undoButton.setEnabled(false);
        }
    }
}
