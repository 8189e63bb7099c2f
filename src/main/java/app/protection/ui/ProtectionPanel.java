/*
 * Drives a task-pane panel for restricting editing of the current document and for working inside
 * an already restricted one. The panel reads the document's protection type, its protected flag,
 * its per-section flags and its index-table entries of kind 7. It then builds one of two control
 * sets: setup controls (enable check, mode combo, user lists, start button) or protected-state
 * controls (notes, region buttons, highlight check, stop button). doLayout places whichever set
 * exists by absolute coordinates. Every rebuild follows the same order: clearComponents nulls the
 * controls, loadState refreshes the flags, rebuildLayout recreates the chosen set, and
 * loadUserRanges refills the user lists. The static highlightDefault is shared by all instances
 * and by the static helpers.
 */
package app.protection.ui;

import emo.ebeans.EBeanUtilities;
import emo.ebeans.EButtonMenu;
import emo.ebeans.ECheckBox;
import emo.ebeans.EComboBox;
import emo.ebeans.ELabel;
import emo.ebeans.EMenuItem;
import emo.ebeans.EPopupMenu;
import emo.ebeans.ETextArea;
import emo.ebeans.ETitle;
import emo.ebeans.UIConstants;
import emo.ebeans.taskpane.ETPButton;
import emo.ebeans.taskpane.ETPLabel;
import emo.ebeans.taskpane.ICellRenderer;
import emo.ebeans.taskpane.ITaskPanel;
import emo.interfaces.graphics.ISolidObject;
import emo.interfaces.graphics.SolidContentInterface;
import emo.system.IconLoader;
import emo.system.AppContext2;

import app.editor.toolbar.DocSession;
import app.editor.toolbar.DocumentAccess;
import app.view.selection.SelectionState;
import app.common.text.revision.ProtectionLog;
import app.document.model.core.DocumentCore;
import app.engine.model.state.DocumentState;
import app.ribbon.shape.EditorUtil;
import app.ribbon.shape.EditorView;
import app.ribbon.model.protect.ProtectionUtil;
import app.word.core.SectionRange;
import app.ribbon.shape.SelectionType;
import app.word.dialog.section.SectionPicker;
import app.text.field.entry.IndexEntry;
import app.ribbon.model.index.IndexTable;
import app.word.view.GraphPreview;
import app.ui.CommonMetrics;
import app.ui.DialogMetrics;

import java.awt.Component;
import java.awt.Container;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Serves as its own cell renderer, tooltip source and popup-menu provider for the PreviewPanel
 * lists, and as the listener for its buttons, links, checks and combo. The constructor passes null
 * to the JPanel super constructor, so no layout manager is set and doLayout must position every
 * child explicitly.
 */
public class ProtectionPanel extends JPanel
        implements ITaskPanel, ICellRenderer, ActionListener, ChangeListener, PreviewControl, ItemListener {
        /**
         * Holds the combo entries, indexed 0 to 3 to match protectionMode. itemStateChanged finds
         * the mode by comparing the selected text with these entries, so this order must stay in
         * step with the switch statements in applyProtectionMode and applyProtection.
         */
        private static String[] modeNames = {
                        "\u4fee\u8ba2",
                        "\u6279\u6ce8",
                        "\u586b\u5199\u7a97\u4f53",
                        "\u672a\u505a\u4efb\u4f55\u66f4\u6539(\u53ea\u8bfb)"
        };
        /**
         * True when ProtectionUtil reports the document as protected. It selects the control set
         * in rebuildLayout, the layout branch in doLayout and the reference button in
         * getMinHeight.
         */
        private boolean documentProtected = false;
        /**
         * Mirrors enableCheck in the setup state. loadUserRanges also turns it on when the
         * document already holds entries for named users, and refreshState only syncs list
         * selection while it is true.
         */
        private boolean protectionEnabled = false;
        /**
         * Combo index from 0 to 3. The default 3 is what mapModeToIndex returns for a protection
         * type of 0 or any unlisted type.
         */
        private int protectionMode = 3;
        /**
         * Raw protection type read from the document; loadState treats any positive value as
         * protection being enabled.
         */
        private int protectionType;
        /**
         * Index-table entries of kind 7. Each entry name carries a user name before a '^'
         * separator, and each entry's start and end give the region that user may edit.
         */
        ArrayList protectedRanges;
        AppContext2 appContext;
        private ETextArea headerNote;
        private ETitle titleLabel;
        private ECheckBox lockCheck;
        private ETextArea lockNote;
        private ELabel hintLabel;
        private ETextArea restrictionNote;
        private ETitle restrictionTitle;
        private ECheckBox enableCheck;
        private ETextArea formatNote;
        private EComboBox modeCombo;
        private ELabel exceptionLabel;
        private ETitle exceptionTitle;
        private ETextArea userNote;
        private ELabel groupLabel;
        /**
         * Holds the single group-name entry created in buildUnprotectedControls, plus any items
         * appended through addUser.
         */
        PreviewPanel anyoneList;
        /**
         * Backing array for anyoneList. addUser and replaceUser keep it in step with the list, and
         * clearComponents resets it to null.
         */
        UserItem[] anyoneUsers;
        private JScrollPane anyoneScroll;
        PreviewPanel userList;
        private ELabel singleUserLabel;
        /**
         * Named users shown in userList. It is refilled from userList by loadUserRanges, extended
         * and sorted by addUsers, and used by buildUnprotectedControls when it recreates the list.
         */
        private UserItem[] userItems;
        private JScrollPane userScroll;
        private ETPLabel moreUsersLink;
        private ETextArea protectNote;
        private ETitle protectTitle;
        private ETextArea confirmNote;
        private ETPButton startButton;
        private ELabel permLabel;
        private ETextArea permNote;
        private ELabel noEditLabel;
        private ETextArea editableNote;
        private ETextArea lockedNote;
        private ETPButton findNextButton;
        private ETPButton showAllButton;
        private ECheckBox highlightCheck;
        private ETPButton stopButton;
        private EMenuItem findMenuItem;
        private EMenuItem clearMenuItem;
        private EMenuItem showMenuItem;
        private ETPLabel selectSectionLink;
        /**
         * Per-section flags stored by applySettings. In mode 2, applyProtection prefers them over
         * the flags held in settings; clearComponents resets them to null.
         */
        private boolean[] savedFlags;
        /**
         * True when the document has more than one section. Together with mode 2, it controls
         * whether selectSectionLink is shown and laid out.
         */
        private boolean multiSection;
        /**
         * List built by loadPermissions with four slots: section count, boolean[] of per-section
         * flags, an empty range slot, and the section index at the caret. applySettings replaces
         * it with the list the section picker hands back.
         */
        private List settings;
        private ProtectionEditor editorDialog;
        /**
         * Size of protectedRanges at the last sync, or -1 when there were none. refreshState
         * reloads user ranges only when the current size differs, so a newly added or removed
         * entry is picked up without rescanning on every call.
         */
        int lastRangeCount;
        /**
         * Static, so the highlight choice survives panel rebuilds and is visible to
         * isHighlightEnabled without an instance.
         */
        private static boolean highlightDefault = true;

        /**
         * The order matters. loadState must set documentProtected before rebuildLayout picks a
         * control set, and loadUserRanges needs the userList that rebuildLayout creates.
         * refreshState runs with reload false, so it uses the ranges loadState just read.
         */
        public ProtectionPanel(AppContext2 context) {
                super(null);
                this.appContext = context;
                this.loadState();
                this.rebuildLayout();
                this.loadUserRanges();
                DocSession session = DocumentAccess.getSession(this.appContext);
                this.refreshState(session, false);
                // A missing session or a document of type 23 leaves every control disabled. So
                // does a locked EditorView, or an editor view in ink-mark state.
                if (session != null && session.getDocType() != 23) {
                        if (session instanceof EditorView && ((EditorView)session).isLocked()) {
                                this.setControlsEnabled(false);
                        } else if (session.getEditorPane() != null && session.getEditorPane().getView().isInkMark()) {
                                this.setControlsEnabled(false);
                        }
                } else {
                        this.setControlsEnabled(false);
                }

        }

        /**
         * Reads the protection state from the current session into the fields. It returns early
         * without touching them when no session exists, so values from an earlier document remain
         * in place.
         */
        private void loadState() {
                DocSession session = DocumentAccess.getSession(this.appContext);
                if (session == null) {
                        return;
                }
                this.protectionType = session != null ? DocumentAccess.getProtectionType(session.getDocument()) : 0;
                // Converts the stored type to a combo index. For example, type 4 gives index 2 and
                // type 0 gives index 3; the full table is in mapModeToIndex.
                this.protectionMode = this.mapModeToIndex(this.protectionType);
                this.protectionEnabled = this.protectionType > 0;
                this.documentProtected = ProtectionUtil.isProtected(session.getDocument());

                // Load saved permission state
                this.loadPermissions(session);

                // Get protected ranges from document
                this.protectedRanges = ((IndexTable)session.getDocument().getIndexTable(0)).getEntries(7);
                // Records the baseline count that refreshState compares against later.
                this.lastRangeCount = this.protectedRanges != null ? this.protectedRanges.size() : -1;
        }

        /**
         * Fills the two user lists from protectedRanges. It does nothing while the document is
         * protected, because userList and anyoneList exist only in the setup control set.
         */
        private void loadUserRanges() {
                if (this.documentProtected || this.protectedRanges == null || this.protectedRanges.size() == 0) {
                        return;
                }

                int groupCount = this.protectedRanges != null ? this.protectedRanges.size() : 0;

                boolean changed = false;

                for (int i = 0; i < groupCount; ++i) {
                        IndexEntry entry = (IndexEntry)this.protectedRanges.get(i);
                        if (entry != null) {
                                String userName = entry.getName();
                                // Entries whose name has no '^' are skipped. For an entry named
                                // "ann ^x", the trimmed text before the caret, "ann", becomes the
                                // user name.
                                int idx = userName.indexOf("^");
                                if (idx >= 0) {
                                        userName = userName.substring(0, idx).trim();
                                        // The group-name literal routes an entry to anyoneList
                                        // with permission 0. Any other name goes to userList with
                                        // the permission ProtectionUtil reads from the entry.
                                        if (!userName.equals("\u6bcf\u4e2a\u4eba")) {
                                                UserItem item = this.userList.findItem(userName);
                                                // Only the first entry for a user creates a list
                                                // item. Later entries for the same name add their
                                                // offsets to that item through addRange.
                                                if (item == null) {
                                                        changed = true;
                                                        int mode = ProtectionUtil.getPermission(entry);
                                                        this.findOrAddUser(this.userList, userName, entry.getStartOffset(), entry.getEndOffset(), mode);
                                                } else {
                                                        item.addRange(entry.getStartOffset(), entry.getEndOffset());
                                                }
                                        } else {
                                                UserItem item = this.anyoneList.findItem(userName);
                                                if (item == null) {
                                                        this.findOrAddUser(this.anyoneList, userName, entry.getStartOffset(), entry.getEndOffset(), 0);
                                                } else {
                                                        item.addRange(entry.getStartOffset(), entry.getEndOffset());
                                                }
                                        }
                                }
                        }
                }

                // Only new named users set changed. When they do, the item array is refreshed and
                // the enable check is turned on, because the document already grants exceptions.
                if (changed) {
                        this.userItems = this.userList.getItems();
                        if (this.userItems != null && !this.protectionEnabled) {
                                this.protectionEnabled = true;
                                this.enableCheck.setSelected(true);
                        }

                        // Relayout is needed because the single-user section appears in doLayout
                        // only once userList has a group.
                        this.doLayout();
                        this.userList.revalidate();
                        this.repaint();
                }

        }

        /**
         * Discards every child and recreates the control set that matches documentProtected.
         * Controls that survive as non-null fields are added back rather than reconstructed.
         */
        private void rebuildLayout() {
                this.removeAll();
                this.revalidate();
                if (this.documentProtected) {
                        this.buildProtectedControls();
                } else {
                        this.buildUnprotectedControls();
                }

        }

        /**
         * Each control is created only when its field is null. clearComponents nulls them before
         * each full rebuild, so after a rebuild they are fresh instances with newly attached
         * listeners.
         */
        private void buildProtectedControls() {
                if (this.permLabel == null) {
                        this.permLabel = new ELabel("\u6743\u9650");
                }

                this.add(this.permLabel);
                this.titleLabel = new ETitle(null);
                this.add(this.titleLabel);
                if (this.permNote == null) {
                        this.permNote = new ETextArea("\u6587\u6863\u53d7\u5bc6\u7801\u4fdd\u62a4\uff0c\u7279\u6b8a\u6743\u9650\u6709\u6548\u3002", 0, 0, false);
                }

                this.permNote.setEditable(false);
                this.permNote.setFocusable(false);
                this.permNote.setOpaque(false);
                this.add(this.permNote);
                if (this.noEditLabel == null) {
                        this.noEditLabel = new ELabel("\u53ea\u80fd\u67e5\u770b\u6b64\u533a\u57df\u3002");
                }

                this.add(this.noEditLabel);
                if (this.lockedNote == null) {
                        this.lockedNote = new ETextArea("\u53d7\u5230\u4fdd\u62a4\u7684\u8282\u4e0d\u5141\u8bb8\u8fdb\u884c\u7f16\u8f91\u64cd\u4f5c", 0, 0, false);
                }

                this.lockedNote.setEditable(false);
                this.lockedNote.setFocusable(false);
                this.lockedNote.setOpaque(false);
                this.add(this.lockedNote);
                if (this.editableNote == null) {
                        this.editableNote = new ETextArea("\u53ef\u4ee5\u5728\u6b64\u533a\u57df\u4e2d\u7f16\u8f91\uff0c\u4f46\u6240\u6709\u66f4\u6539\u5c06\u4f5c\u4e3a\u4fee\u8ba2\u3002", 0, 0, false);
                }

                this.editableNote.setEditable(false);
                this.editableNote.setFocusable(false);
                this.editableNote.setOpaque(false);
                this.add(this.editableNote);
                if (this.findNextButton == null) {
                        this.findNextButton = new ETPButton("\u67e5\u627e\u4e0b\u4e00\u4e2a\u53ef\u7f16\u8f91\u7684\u533a\u57df", null, null);
                        this.findNextButton.addActionListener(this);
                }

                this.add(this.findNextButton);
                if (this.showAllButton == null) {
                        this.showAllButton = new ETPButton("\u663e\u793a\u53ef\u7f16\u8f91\u7684\u6240\u6709\u533a\u57df", null, null);
                        this.showAllButton.addActionListener(this);
                }

                this.add(this.showAllButton);
                if (this.highlightCheck == null) {
                        this.highlightCheck = new ECheckBox();
                        this.highlightCheck.addItemListener(this);
                }

                this.highlightCheck.setText("\u7a81\u51fa\u663e\u793a\u53ef\u7f16\u8f91\u7684\u533a\u57df");
                // The document's stored highlight flag is read first and written back unchanged
                // after the check is set. The check itself shows the static highlightDefault, not
                // the document's flag.
                boolean savedHighlight = false;
                DocSession session = DocumentAccess.getSession(this.appContext);
                if (session != null) {
                        savedHighlight = ProtectionUtil.isHighlighted(session.getDocument());
                }

                this.highlightCheck.setSelected(highlightDefault);
                if (session != null) {
                        ProtectionUtil.setHighlighted(session.getDocument(), savedHighlight);
                }

                this.add(this.highlightCheck);
                if (this.stopButton == null) {
                        this.stopButton = new ETPButton("\u505c\u6b62\u4fdd\u62a4", null, null);
                        this.stopButton.addActionListener(this);
                }

                this.add(this.stopButton);
        }

        /**
         * Builds the setup controls in the vertical order that doLayout places them: restriction
         * heading, enable check, mode combo, exception heading, the two user lists, the links, and
         * the start section.
         */
        private void buildUnprotectedControls() {
                if (this.restrictionNote == null) {
                        this.restrictionNote = new ETextArea("1. \u7f16\u8f91\u9650\u5236", 0, 0, false);
                }

                this.restrictionNote.setEditable(false);
                this.restrictionNote.setFocusable(false);
                this.restrictionNote.setOpaque(false);
                this.add(this.restrictionNote);
                if (this.restrictionTitle == null) {
                        this.restrictionTitle = new ETitle(null);
                }

                this.add(this.restrictionTitle);
                if (this.enableCheck == null) {
                        this.enableCheck = new ECheckBox();
                }

                // The check shows protectionEnabled, and its item events reach itemStateChanged,
                // which turns protection on or off in the document.
                this.enableCheck.setSelected(this.protectionEnabled);
                this.enableCheck.addItemListener(this);
                this.add(this.enableCheck);
                if (this.formatNote == null) {
                        this.formatNote = new ETextArea("\u4ec5\u5141\u8bb8\u5728\u6587\u6863\u4e2d\u8fdb\u884c\u6b64\u7c7b\u7f16\u8f91:", 0, 0, false);
                }

                this.formatNote.setEditable(false);
                this.formatNote.setFocusable(false);
                this.formatNote.setOpaque(false);
                this.add(this.formatNote);
                if (this.modeCombo == null) {
                        this.modeCombo = new EComboBox(modeNames, 100);
                }

                // On a newly created combo, the listener is attached only after the initial index
                // is set, so that first selection does not reach itemStateChanged and rewrite the
                // document's protection type.
                this.modeCombo.setSelectedIndex(this.protectionMode);
                this.modeCombo.addItemListener(this);
                // The combo and the start button stay disabled until the enable check is selected.
                this.modeCombo.setEnabled(this.enableCheck.isSelected());
                this.add(this.modeCombo);
                if (this.exceptionLabel == null) {
                        this.exceptionLabel = new ELabel("\u4f8b\u5916\u9879(\u53ef\u9009)");
                }

                this.add(this.exceptionLabel);
                if (this.exceptionTitle == null) {
                        this.exceptionTitle = new ETitle(null);
                }

                this.add(this.exceptionTitle);
                if (this.userNote == null) {
                        this.userNote = new ETextArea("\u9009\u62e9\u90e8\u5206\u6587\u6863\u5185\u5bb9\uff0c\u5e76\u9009\u62e9\u53ef\u4ee5\u5bf9\u5176\u8fdb\u884c\u7f16\u8f91\u7684\u7528\u6237\u3002", 0, 0, false);
                }

                this.userNote.setEditable(false);
                this.userNote.setFocusable(false);
                this.userNote.setOpaque(false);
                this.add(this.userNote);
                if (this.groupLabel == null) {
                        this.groupLabel = new ELabel("\u7ec4:");
                }

                this.add(this.groupLabel);
                // The group entry is built with getUserColor(-1), which sets it apart from named
                // users; those are coloured by their list position starting at 0.
                UserItem everyone = new UserItem(this, "\u6bcf\u4e2a\u4eba", false, ProtectionUtil.getUserColor(-1));
                if (this.anyoneUsers == null) {
                        this.anyoneUsers = new UserItem[]{everyone};
                }

                // The previous list is emptied and its references cleared before being replaced,
                // so items held in anyoneUsers are not left attached to a discarded panel.
                if (this.anyoneList != null) {
                        this.anyoneList.removeAll();
                        this.anyoneList.clearReference();
                        this.anyoneList = null;
                }

                this.anyoneList = new PreviewPanel(this, 1, this, 0, CommonMetrics.ROW_SPACING_B, 0, 1);
                this.anyoneList.addGroup(null, this.anyoneUsers.length, this.anyoneUsers, null);
                this.anyoneScroll = this.anyoneList.getScrollPane();
                this.add(this.anyoneScroll);
                if (this.singleUserLabel == null) {
                        this.singleUserLabel = new ELabel("\u5355\u4e2a\u7528\u6237:");
                }

                this.add(this.singleUserLabel);
                if (this.userList != null) {
                        this.userList.removeAll();
                        this.userList.clearReference();
                        this.userList = null;
                }

                // userList is recreated empty. It receives a group only when userItems already
                // holds users, and doLayout hides the single-user section when it has no group.
                this.userList = new PreviewPanel(this, 0, this, 0, CommonMetrics.ROW_SPACING_B, 0, 1);
                if (this.userItems != null) {
                        this.userList.addGroup(null, this.userItems.length, this.userItems, null);
                }

                this.userScroll = this.userList.getScrollPane();
                this.add(this.userScroll);
                BufferedImage rawIcon = IconLoader.getImage(4495);
                ImageIcon icon = new ImageIcon(rawIcon);
                if (this.moreUsersLink == null) {
                        this.moreUsersLink = new ETPLabel("\u66f4\u591a\u7528\u6237...", "\u5176\u4ed6\u7528\u6237", icon);
                        this.moreUsersLink.addActionListener(this);
                }

                this.add(this.moreUsersLink);
                if (this.selectSectionLink == null) {
                        this.selectSectionLink = new ETPLabel("\u9009\u62e9\u8282...", "\u9009\u62e9\u8282...", null);
                        this.selectSectionLink.addActionListener(this);
                }

                this.add(this.selectSectionLink);
                if (this.protectNote == null) {
                        this.protectNote = new ETextArea("2. \u542f\u52a8\u4fdd\u62a4", 0, 0, false);
                }

                this.protectNote.setEditable(false);
                this.protectNote.setFocusable(false);
                this.protectNote.setOpaque(false);
                this.add(this.protectNote);
                if (this.protectTitle == null) {
                        this.protectTitle = new ETitle(null);
                }

                this.add(this.protectTitle);
                if (this.confirmNote == null) {
                        this.confirmNote = new ETextArea("\u60a8\u662f\u5426\u51c6\u5907\u5e94\u7528\u8fd9\u4e9b\u8bbe\u7f6e\uff1f(\u60a8\u53ef\u4ee5\u7a0d\u540e\u5c06\u5176\u5173\u95ed)", 0, 0, false);
                }

                this.confirmNote.setEditable(false);
                this.confirmNote.setFocusable(false);
                this.confirmNote.setOpaque(false);
                this.add(this.confirmNote);
                if (this.startButton == null) {
                        this.startButton = new ETPButton("\u662f\uff0c\u542f\u52a8\u5f3a\u5236\u4fdd\u62a4", null, null);
                        this.startButton.addActionListener(this);
                }

                this.startButton.setEnabled(this.enableCheck.isSelected());
                this.add(this.startButton);
                // A read-only document keeps the start button disabled whatever the enable check
                // says.
                if (this.startButton != null && EditorUtil.isReadOnly(this.appContext)) {
                        this.startButton.setEnabled(false);
                }

        }

        /**
         * Places children by absolute coordinates from the top. Text blocks get extra height when
         * their measured width exceeds the space available. The extra line count is textWidth /
         * available, using integer division. For example, a 450-pixel note in 200 pixels gives 2
         * extra lines, so the height is ITEM_SPACING + 2 × (ITEM_SPACING − HALF_BORDER) +
         * HALF_BORDER.
         */
        @Override
        public void doLayout() {
                FontMetrics fm = this.getFontMetrics(UIConstants.FONT);
                // Four margins are taken off the panel width, although content starts only one
                // margin from the left.
                int contentWidth = this.getWidth() - DialogMetrics.MARGIN * 4;
                int innerLeft = DialogMetrics.MARGIN;
                int indentX = DialogMetrics.MARGIN + CommonMetrics.LINE_OFFSET;
                if (this.documentProtected) {
                        EBeanUtilities.setBounds(this.permLabel, this, innerLeft, 0, 0, 0);
                        EBeanUtilities.setBounds(this.titleLabel, this, innerLeft, 0, contentWidth, CommonMetrics.ITEM_SPACING);
                        int noteY = CommonMetrics.ITEM_SPACING;
                        int noteH = CommonMetrics.ITEM_SPACING;
                        int noteWidth = fm.stringWidth("\u6587\u6863\u53d7\u5bc6\u7801\u4fdd\u62a4\uff0c\u7279\u6b8a\u6743\u9650\u6709\u6548\u3002");
                        if (contentWidth - indentX < noteWidth) {
                                noteH += noteWidth / (contentWidth - indentX) * (CommonMetrics.ITEM_SPACING - CommonMetrics.HALF_BORDER) + CommonMetrics.HALF_BORDER;
                        }

                        EBeanUtilities.setBounds(this.permNote, this, indentX, noteY, contentWidth - indentX, noteH);
                        int y = noteY + noteH;
                        // Mode 0 shows one explanatory note, and mode 2 shows another. Any other
                        // mode shows the view-only label with the find-next and show-all buttons
                        // and the highlight check, each below the previous with the gaps added to
                        // y.
                        if (this.protectionMode == 0) {
                                int h = CommonMetrics.ITEM_SPACING;
                                int textWidth = fm.stringWidth("\u53ef\u4ee5\u5728\u6b64\u533a\u57df\u4e2d\u7f16\u8f91\uff0c\u4f46\u6240\u6709\u66f4\u6539\u5c06\u4f5c\u4e3a\u4fee\u8ba2\u3002");
                                if (contentWidth - indentX < textWidth) {
                                        h += textWidth / (contentWidth - indentX) * (CommonMetrics.ITEM_SPACING - CommonMetrics.HALF_BORDER) + CommonMetrics.HALF_BORDER;
                                }

                                EBeanUtilities.setBounds(this.editableNote, this, indentX, y, contentWidth - indentX, h);
                        } else if (this.protectionMode == 2) {
                                int h = CommonMetrics.ITEM_SPACING;
                                int textWidth = fm.stringWidth("\u53d7\u5230\u4fdd\u62a4\u7684\u8282\u4e0d\u5141\u8bb8\u8fdb\u884c\u7f16\u8f91\u64cd\u4f5c");
                                if (contentWidth - indentX < textWidth) {
                                        h += textWidth / (contentWidth - indentX) * (CommonMetrics.ITEM_SPACING - CommonMetrics.HALF_BORDER) + CommonMetrics.HALF_BORDER;
                                }

                                // In mode 2, y is advanced by the note height before the note is
                                // placed, so the note starts one note-height below the permission
                                // note.
                                y += h;
                                EBeanUtilities.setBounds(this.lockedNote, this, indentX, y, contentWidth - indentX, h);
                        } else {
                                EBeanUtilities.setBounds(this.noEditLabel, this, indentX, y, 0, CommonMetrics.ITEM_SPACING);
                                y += 2 * CommonMetrics.ITEM_SPACING + CommonMetrics.HALF_BORDER;
                                int btnWidth = Math.max(fm.stringWidth("\u67e5\u627e\u4e0b\u4e00\u4e2a\u53ef\u7f16\u8f91\u7684\u533a\u57df"), fm.stringWidth("\u663e\u793a\u53ef\u7f16\u8f91\u7684\u6240\u6709\u533a\u57df")) + 2 * CommonMetrics.LINE_OFFSET;
                                EBeanUtilities.setBounds(this.findNextButton, this, indentX, y, 0, CommonMetrics.ICON_SIZE_SMALL);
                                y += CommonMetrics.ICON_SIZE_SMALL + CommonMetrics.THIN_BORDER;
                                EBeanUtilities.setBounds(this.showAllButton, this, indentX, y, 0, CommonMetrics.ICON_SIZE_SMALL);
                                y += CommonMetrics.ICON_SIZE_SMALL + CommonMetrics.HALF_BORDER;
                                EBeanUtilities.setBounds(this.highlightCheck, this, indentX, y, 0, CommonMetrics.ROW_SPACING_B);
                                y += CommonMetrics.ROW_SPACING_B + 2 * CommonMetrics.HALF_BORDER;
                        }

                        int stopWidth = fm.stringWidth("\u505c\u6b62\u4fdd\u62a4") + CommonMetrics.LINE_OFFSET + UIConstants.DPIAdjust(2);
                        // When the content ends above the bottom band, the stop button is pinned
                        // near the panel bottom at height − 2 × ICON_SIZE_SMALL − THIN_BORDER.
                        // Otherwise it follows the content at y − THIN_BORDER.
                        int yPos = y + CommonMetrics.ICON_SIZE_SMALL;
                        int bottomY = this.getHeight() - CommonMetrics.ICON_SIZE_SMALL;
                        if (yPos < bottomY) {
                                EBeanUtilities.setBounds(this.stopButton, this, indentX, bottomY - CommonMetrics.ICON_SIZE_SMALL - 1 * CommonMetrics.THIN_BORDER, 0, CommonMetrics.ICON_SIZE_SMALL);
                        } else {
                                EBeanUtilities.setBounds(this.stopButton, this, indentX, yPos - CommonMetrics.ICON_SIZE_SMALL - 1 * CommonMetrics.THIN_BORDER, 0, CommonMetrics.ICON_SIZE_SMALL);
                        }
                } else {
                        int restrictWidth = fm.stringWidth("1. \u683c\u5f0f\u8bbe\u7f6e\u9650\u5236");
                        int restrictTop = CommonMetrics.ITEM_SPACING;
                        int restrictH = CommonMetrics.ITEM_SPACING;
                        if (contentWidth - innerLeft - 3 < restrictWidth) {
                                int wrappedH = restrictH + restrictWidth / (contentWidth - innerLeft - UIConstants.DPIAdjust(3)) * (CommonMetrics.ITEM_SPACING - CommonMetrics.HALF_BORDER) + CommonMetrics.HALF_BORDER;
                        }

                        // The setup layout starts at the very top, with the restriction note and
                        // its title sharing the same origin.
                        int y = 0;
                        fm.stringWidth("\u9650\u5b9a\u5bf9\u9009\u5b9a\u7684\u6837\u5f0f\u8bbe\u7f6e\u683c\u5f0f");
                        int formatX = indentX + CommonMetrics.ROW_SPACING_B + CommonMetrics.MIN_BORDER;
                        int editText = fm.stringWidth("1. \u7f16\u8f91\u9650\u5236");
                        int rowHeight = CommonMetrics.ITEM_SPACING;
                        int titleHeight = CommonMetrics.ITEM_SPACING;
                        // A title that does not fit grows by whole extra lines. The row then takes
                        // that height plus HALF_BORDER, so the next control clears the title.
                        if (contentWidth - innerLeft - 3 < editText) {
                                titleHeight += editText / (contentWidth - innerLeft - UIConstants.DPIAdjust(3)) * (CommonMetrics.ITEM_SPACING - CommonMetrics.HALF_BORDER);
                                rowHeight = titleHeight + CommonMetrics.HALF_BORDER;
                        }

                        EBeanUtilities.setBounds(this.restrictionNote, this, innerLeft, y, contentWidth - innerLeft, rowHeight);
                        EBeanUtilities.setBounds(this.restrictionTitle, this, innerLeft, y, contentWidth, titleHeight);
                        y += rowHeight;
                        EBeanUtilities.setBounds(this.enableCheck, this, indentX, y, 0, CommonMetrics.ROW_SPACING_B);
                        int strictWidth = fm.stringWidth("\u4ec5\u5141\u8bb8\u5728\u6587\u6863\u4e2d\u8fdb\u884c\u6b64\u7c7b\u7f16\u8f91:");
                        int formatH = CommonMetrics.ROW_SPACING_B;
                        // The zero check excludes the case where formatX equals contentWidth. In
                        // that case the wrap formula is skipped and formatH stays one row.
                        if (contentWidth - formatX != 0 && contentWidth - formatX < strictWidth) {
                                formatH += strictWidth / (contentWidth - formatX - CommonMetrics.HALF_BORDER) * CommonMetrics.ITEM_SPACING;
                        }

                        EBeanUtilities.setBounds(this.formatNote, this, formatX, y + UIConstants.DPIAdjust(3), contentWidth - formatX, formatH);
                        y += formatH;
                        EBeanUtilities.setBounds(this.modeCombo, this, indentX, y, contentWidth - CommonMetrics.LINE_OFFSET, CommonMetrics.ROW_SPACING_C);
                        // The exception section (labels, group list, single-user list and
                        // more-users link) is laid out only when protection is enabled and the
                        // mode is 1 or 3. setOptionsVisible applies the same rule to visibility.
                        if (this.enableCheck.isSelected() && this.protectionMode != 0 && this.protectionMode != 2) {
                                y += CommonMetrics.ROW_SPACING_C + 2 * CommonMetrics.HALF_BORDER;
                                EBeanUtilities.setBounds(this.exceptionLabel, this, indentX, y, 0, CommonMetrics.ITEM_SPACING);
                                EBeanUtilities.setBounds(this.exceptionTitle, this, indentX, y, contentWidth, CommonMetrics.ITEM_SPACING);
                                y += CommonMetrics.ITEM_SPACING;
                                int noteWidth = fm.stringWidth("\u9009\u62e9\u90e8\u5206\u6587\u6863\u5185\u5bb9\uff0c\u5e76\u9009\u62e9\u53ef\u4ee5\u5bf9\u5176\u8fdb\u884c\u7f16\u8f91\u7684\u7528\u6237\u3002");
                                int noteH = CommonMetrics.ITEM_SPACING;
                                if (contentWidth - indentX < noteWidth) {
                                        noteH += noteWidth / (contentWidth - indentX) * (CommonMetrics.ITEM_SPACING - CommonMetrics.HALF_BORDER) + CommonMetrics.HALF_BORDER;
                                }

                                EBeanUtilities.setBounds(this.userNote, this, indentX, y, contentWidth - indentX, noteH);
                                y += noteH;
                                EBeanUtilities.setBounds(this.groupLabel, this, indentX, y, contentWidth, 0);
                                y += CommonMetrics.ITEM_SPACING;
                                this.anyoneList.revalidate();
                                EBeanUtilities.setBounds(this.anyoneScroll, this, indentX, y, contentWidth, 3 * CommonMetrics.ROW_SPACING_B);
                                y += 3 * CommonMetrics.ROW_SPACING_B + CommonMetrics.HALF_BORDER;
                                // The single-user label and its five-row list take space only when
                                // userList holds at least one group.
                                if (this.userList.groupCount > 0) {
                                        EBeanUtilities.setBounds(this.singleUserLabel, this, indentX, y, 0, CommonMetrics.ITEM_SPACING);
                                        y += CommonMetrics.ITEM_SPACING;
                                        EBeanUtilities.setBounds(this.userScroll, this, indentX, y, contentWidth, 5 * CommonMetrics.ROW_SPACING_B);
                                        y += 5 * CommonMetrics.ROW_SPACING_B + CommonMetrics.HALF_BORDER;
                                }

                                EBeanUtilities.setBounds(this.moreUsersLink, this, indentX, y, 0, CommonMetrics.ITEM_SPACING);
                                y += CommonMetrics.ITEM_SPACING + CommonMetrics.HALF_BORDER;
                        } else {
                                y += CommonMetrics.ROW_SPACING_C;
                                // The section link is placed only for mode 2 on a multi-section
                                // document. Otherwise the start section moves up into the gap.
                                if (this.enableCheck.isSelected() && this.protectionMode == 2 && this.multiSection) {
                                        EBeanUtilities.setBounds(this.selectSectionLink, this, indentX, y, 0, CommonMetrics.ITEM_SPACING);
                                        y += CommonMetrics.ITEM_SPACING;
                                        this.selectSectionLink.setVisible(this.enableCheck.isSelected());
                                }

                                y += 2 * CommonMetrics.HALF_BORDER;
                        }

                        int protectWidth = fm.stringWidth("2. \u542f\u52a8\u4fdd\u62a4");
                        int protectH = CommonMetrics.ITEM_SPACING;
                        int protectTitleH = CommonMetrics.ITEM_SPACING;
                        if (contentWidth - innerLeft < protectWidth) {
                                protectTitleH += protectWidth / (contentWidth - innerLeft) * (CommonMetrics.ITEM_SPACING - CommonMetrics.HALF_BORDER);
                                protectH = protectTitleH + CommonMetrics.HALF_BORDER;
                        }

                        EBeanUtilities.setBounds(this.protectNote, this, innerLeft, y, contentWidth - innerLeft, protectH);
                        EBeanUtilities.setBounds(this.protectTitle, this, innerLeft, y, contentWidth - innerLeft, protectTitleH);
                        y += protectH;
                        int confirmWidth = fm.stringWidth("\u60a8\u662f\u5426\u51c6\u5907\u5e94\u7528\u8fd9\u4e9b\u8bbe\u7f6e\uff1f(\u60a8\u53ef\u4ee5\u7a0d\u540e\u5c06\u5176\u5173\u95ed)");
                        int confirmH = CommonMetrics.ITEM_SPACING;
                        if (contentWidth - indentX < confirmWidth) {
                                confirmH += confirmWidth / (contentWidth - indentX) * (CommonMetrics.ITEM_SPACING - CommonMetrics.HALF_BORDER) + CommonMetrics.HALF_BORDER;
                        }

                        EBeanUtilities.setBounds(this.confirmNote, this, indentX, y, contentWidth - indentX, confirmH);
                        // The start button sits directly under the confirm note. getMinHeight uses
                        // its y as the base of the panel's minimum height.
                        EBeanUtilities.setBounds(this.startButton, this, indentX, y + confirmH, 0, CommonMetrics.ICON_SIZE_SMALL);
                }

        }

        /**
         * The list cells are UserItem components, so each value is returned as its own renderer.
         */
        public Component getCellRenderer(Component list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                return (Component)value;
        }

        public Object getCellToolTip(Component comp, Object value, int pt) {
                String tip = null;
                if (value instanceof UserItem) {
                        tip = ((UserItem)value).getUserName();
                }

                return tip;
        }

        /**
         * New menu items are built on every request, and the fields are overwritten.
         * actionPerformed identifies a click by comparing the event source with these fields, so
         * only the latest menu set is recognised.
         */
        public Component[] getPopupMenus(Component list, Object cell, int index) {
                this.findMenuItem = EMenuItem.create("\u67e5\u627e\u6b64\u7528\u6237\u53ef\u4ee5\u7f16\u8f91\u7684\u4e0b\u4e00\u4e2a\u533a\u57df(F)", 'F', 1, this);
                this.showMenuItem = EMenuItem.create("\u663e\u793a\u6b64\u7528\u6237\u53ef\u4ee5\u7f16\u8f91\u7684\u5168\u90e8\u533a\u57df(S)", 'S', 2, this);
                this.clearMenuItem = EMenuItem.create("\u5220\u9664\u6b64\u7528\u6237\u7684\u6240\u6709\u7f16\u8f91\u6743\u9650(R)", 'R', 3, this);
                return new Component[]{this.findMenuItem, this.showMenuItem, this.clearMenuItem};
        }

        public boolean hasPopupMenu(Component list, Object cell, int index) {
                return true;
        }

        public Object checkInfo(int cmd, Object value) {
                return null;
        }

        public JComponent getComponent() {
                return this;
        }

        /**
         * Minimum height is the y of the last button plus one icon height. Before the first layout
         * that y is 0, so a fixed estimate is used instead: five text rows and three list rows,
         * each with HALF_BORDER, plus the icon height.
         */
        public int getMinHeight(int height) {
                int minHeight = this.documentProtected ? this.stopButton.getY() : this.startButton.getY();
                if (minHeight == 0) {
                        minHeight = 5 * (CommonMetrics.ITEM_SPACING + CommonMetrics.HALF_BORDER) + 3 * (CommonMetrics.ROW_SPACING_B + CommonMetrics.HALF_BORDER);
                }

                minHeight += CommonMetrics.ICON_SIZE_SMALL;
                return minHeight;
        }

        /**
         * Marks action 170 as selected while the panel is shown, but only after the application
         * context has finished initialising.
         */
        public void hasBeenAdded() {
                if (this.appContext.initialized) {
                        this.appContext.getActionManager().setSelected(170, true);
                }

        }

        /**
         * Releases every control and the editor dialog before clearing the action's selected
         * state.
         */
        public void willBeRemoved() {
                this.clearComponents();
                this.appContext.getActionManager().setSelected(170, false);
        }

        /**
         * Dispatches by event source. The three popup commands cannot use the event's own data to
         * learn which user was clicked, so they climb from the menu item to its popup, to the
         * EButtonMenu that invoked it, to the owning PreviewPanel, whose getPopupItem returns the
         * clicked user.
         */
        public void actionPerformed(ActionEvent evt) {
                Object source = evt.getSource();
                if (source == this.moreUsersLink) {
                        new UserPickerDialog(this.appContext, this);
                        // Relayout runs right after the user dialog is constructed, so that users
                        // added through addUsers get space in the single-user section.
                        this.doLayout();
                } else if (source == this.selectSectionLink) {
                        new SectionPicker(this.appContext, this, this.settings);
                } else if (source == this.startButton) {
                        new EditorModel(this.appContext, this);
                } else if (source == this.stopButton) {
                        this.stopProtection();
                } else if (source == this.findNextButton) {
                        // The panel-level find button always searches the regions of the group
                        // entry, not those of a named user.
                        this.openEditor("\u6bcf\u4e2a\u4eba");
                } else if (source == this.showAllButton) {
                        ProtectionUtil.showAllEditable(this.appContext);
                } else {
                        UserItem item;
                        if (source == this.findMenuItem) {
                                Container container = this.findMenuItem.getParent();
                                if (container instanceof EPopupMenu) {
                                        Component invoker = ((EPopupMenu)container).getInvoker();
                                        if (invoker instanceof EButtonMenu) {
                                                PreviewPanel list = (PreviewPanel)((EButtonMenu)invoker).getInvoker();
                                                item = list.getPopupItem();
                                                if (item != null) {
                                                        this.openEditor(item.name);
                                                }
                                        }
                                }
                        } else if (source == this.clearMenuItem) {
                                Container container = this.clearMenuItem.getParent();
                                if (container instanceof EPopupMenu) {
                                        Component invoker = ((EPopupMenu)container).getInvoker();
                                        // When the popup was invoked directly on an item, that
                                        // item loses every permission under the "listAll" key.
                                        // From a list menu, the group entry uses "anyoneUserAll"
                                        // and named users use "singleUserAll". In each case the
                                        // item is then deselected.
                                        if (invoker instanceof UserItem) {
                                                item = (UserItem)invoker;
                                                item.removePermission("listAll");
                                                item.setSelected(false);
                                        } else if (invoker instanceof EButtonMenu) {
                                                PreviewPanel list = (PreviewPanel)((EButtonMenu)invoker).getInvoker();
                                                item = list.getPopupItem();
                                                if (item != null) {
                                                        if (item.name.equals("\u6bcf\u4e2a\u4eba")) {
                                                                item.removePermission("anyoneUserAll");
                                                        } else {
                                                                item.removePermission("singleUserAll");
                                                        }

                                                        item.setSelected(false);
                                                }
                                        }
                                }
                        } else if (source == this.showMenuItem) {
                                Container container = this.showMenuItem.getParent();
                                if (container instanceof EPopupMenu) {
                                        Component invoker = ((EPopupMenu)container).getInvoker();
                                        if (invoker instanceof EButtonMenu) {
                                                PreviewPanel list = (PreviewPanel)((EButtonMenu)invoker).getInvoker();
                                                item = list.getPopupItem();
                                                if (item != null) {
                                                        String userName = item.name;
                                                        ProtectionUtil.showEditableFor(this.appContext, userName);
                                                }
                                        }
                                }
                        }
                }

        }

        /**
         * The ProtectionEditor is created once and reused until clearComponents releases it. It is
         * pointed at the current session each time, and focus goes back to the document after the
         * search.
         */
        private void openEditor(String userName) {
                if (this.editorDialog == null) {
                        this.editorDialog = new ProtectionEditor(this.appContext);
                }

                DocSession session = DocumentAccess.getSession(this.appContext);
                if (session == null) {
                        return;
                }

                this.editorDialog.setSession(session);
                this.editorDialog.findNextRegion(userName);
                session.requestFocus();
        }

        public void stateChanged(ChangeEvent evt) {
        }

        /**
         * Handles the mode combo, the enable check and the highlight check. The first two change
         * the document's protection type immediately when protection is enabled; the third only
         * changes how editable regions are painted.
         */
        public void itemStateChanged(ItemEvent evt) {
                Object source = evt.getSource();
                if (source == this.modeCombo) {
                        int oldMode = this.protectionMode;
                        // The mode is recovered by matching the selected text against modeNames.
                        // If no entry matches, protectionMode keeps its old value.
                        String selected = this.modeCombo.getSelectedItem().toString();

                        for (int i = 0; i < modeNames.length; ++i) {
                                if (selected.equals(modeNames[i])) {
                                        this.setProtectionMode(i);
                                        if (this.protectionEnabled) {
                                                this.applyProtectionMode(this.protectionEnabled);
                                        }
                                        break;
                                }
                        }

                        // Relayout happens only when the change enters or leaves mode 0 or 2,
                        // since only those modes change which sections are visible. For example, 1
                        // to 3 keeps the layout, while 3 to 2 hides the exception section and may
                        // show the section link.
                        if (oldMode != this.protectionMode && (oldMode == 0 || this.protectionMode == 0 || oldMode == 2 || this.protectionMode == 2)) {
                                this.setOptionsVisible(this.enableCheck.isSelected() && this.protectionMode != 0 && this.protectionMode != 2);
                                this.selectSectionLink.setVisible(this.protectionEnabled && this.protectionMode == 2 && this.multiSection);
                                this.doLayout();
                                this.repaint();
                        }
                } else if (source == this.enableCheck) {
                        this.protectionEnabled = this.enableCheck.isSelected();
                        // Turning the check on or off updates visibility, enables or disables the
                        // combo and start button, and writes the matching type to the document
                        // before relaying out.
                        this.setOptionsVisible(this.protectionEnabled && this.protectionMode != 0 && this.protectionMode != 2);
                        this.selectSectionLink.setVisible(this.protectionEnabled && this.protectionMode == 2 && this.multiSection);
                        this.startButton.setEnabled(this.protectionEnabled);
                        this.modeCombo.setEnabled(this.protectionEnabled);
                        this.applyProtectionMode(this.protectionEnabled);
                        this.doLayout();
                        this.repaint();
                } else if (source == this.highlightCheck) {
                        // Turning the highlight on stores the choice statically and clears the
                        // document's own highlight flag. The session repaints only when there are
                        // ranges to paint.
                        highlightDefault = this.highlightCheck.isSelected();
                        if (highlightDefault) {
                                DocSession session = DocumentAccess.getSession(this.appContext);
                                ProtectionUtil.setHighlighted(session != null ? session.getDocument() : null, false);
                        }

                        if (this.protectedRanges != null && this.protectedRanges.size() > 0) {
                                DocumentAccess.getSession(this.appContext).repaint();
                        }
                }

        }

        /**
         * Writes a protection type for the current mode inside an edit bracket, and does nothing
         * if beginEdit refuses. Enabled modes 0, 1, 2 and 3 map to types 1, 2, 3 and 6; disabled
         * writes 0. mapModeToIndex maps 1, 2, 3 and 6 back to indexes 0, 1, 2 and 3.
         */
        private void applyProtectionMode(boolean enabled) {
                DocSession session = DocumentAccess.getSession(this.appContext);
                if (!session.getEditHandler().beginEdit(session, 1023)) {
                        return;
                }

                int settings = 0;
                if (enabled) {
                        switch (this.protectionMode) {
                                case 0:
                                        settings = 1;
                                        break;
                                case 1:
                                        settings = 2;
                                        break;
                                case 2:
                                        settings = 3;
                                        break;
                                case 3:
                                        settings = 6;
                        }
                }

                DocumentAccess.setProtectionType(session.getDocument(), settings);
                session.getEditHandler().endEdit(session, 15);
        }

        /**
         * Applies password protection for the current mode. Each branch wraps
         * ProtectionUtil.protect in an edit bracket and logs the change when recording is active.
         * If beginEdit refuses, the method returns before the panel switches to its protected
         * controls.
         */
        public void applyProtection(String password) {
                DocumentState doc = DocumentAccess.getState(this.appContext);
                if (doc == null) {
                        return;
                }

                DocSession session = doc.getSession();
                EditorUtil.prepareProtection(session);
                switch (this.protectionMode) {
                        case 0:
                                if (!session.getEditHandler().beginEdit(session, 1023)) {
                                        return;
                                }

                                ProtectionUtil.protect(session, 1, password, null, null);
                                session.getEditHandler().endEdit(session, 15);
                                if (SelectionType.isRecording(session)) {
                                        ProtectionLog.record(session, 1, password, null);
                                }
                                break;
                        case 1:
                                if (!session.getEditHandler().beginEdit(session, 1023)) {
                                        return;
                                }

                                ProtectionUtil.protect(session, 2, password, null, null);
                                session.getEditHandler().endEdit(session, 15);
                                if (SelectionType.isRecording(session)) {
                                        ProtectionLog.record(session, 2, password, null);
                                }
                                break;
                        case 2:
                                if (!session.getEditHandler().beginEdit(session, 1023)) {
                                        return;
                                }

                                // Mode 2 passes the per-section flags: savedFlags from the section
                                // picker if set, otherwise the flags loadPermissions stored in
                                // settings.
                                boolean[] perms = this.savedFlags == null ? (boolean[])this.settings.get(1) : this.savedFlags;
                                ProtectionUtil.protect(session, 3, password, perms, null);
                                session.getEditHandler().endEdit(session, 15);
                                if (SelectionType.isRecording(session)) {
                                        ProtectionLog.record(session, 3, password, null);
                                }
                                break;
                        case 3:
                                if (!session.getEditHandler().beginEdit(session, 1023)) {
                                        return;
                                }

                                ProtectionUtil.protect(session, 6, password, null, null);
                                session.getEditHandler().endEdit(session, 15);
                                if (SelectionType.isRecording(session)) {
                                        ProtectionLog.record(session, 6, password, null);
                                }
                }

                // After protection is applied, the panel discards the setup controls and rebuilds
                // with the protected-state set.
                this.setProtected(true);
                this.clearComponents();
                this.rebuildLayout();
                this.doLayout();
                this.repaint();
        }

        /**
         * Asks the document to drop protection through an edit bracket whose beginEdit result is
         * not checked. The panel returns to the setup controls only if the document then reports a
         * protection of 0, so it stays unchanged when protection is still in place.
         */
        public void stopProtection() {
                DocSession session = DocumentAccess.getSession(this.appContext);
                if (session == null) {
                        return;
                }

                session.getEditHandler().beginEdit(session, 1022);
                ((GraphPreview)this.appContext.getMainControl().getMethods(5)).refresh(0);
                session.getEditHandler().endEdit(session, 15);
                // The highlight choice is saved before clearComponents nulls highlightCheck.
                highlightDefault = this.highlightCheck.isSelected();
                if (DocumentAccess.getCurrentProtection(session.getDocument()) != 0) {
                        return;
                }

                this.setProtected(false);
                this.clearComponents();
                this.loadState();
                this.rebuildLayout();
                this.loadUserRanges();
                // The combo is reset after the rebuild because loadState may have read a different
                // mode from the document.
                this.modeCombo.setSelectedIndex(this.protectionMode);
                if (this.userScroll != null) {
                        this.userList.revalidate();
                }

                this.doLayout();
                this.repaint();
        }

        public boolean isHighlightChecked() {
                return highlightDefault;
        }

        /**
         * Returns the list's item for the name, creating it as a new one-item group when absent. A
         * null list gives null without touching anything.
         */
        private UserItem findOrAddUser(PreviewPanel list, String userName, int start, int end, int permission) {
                if (list == null) {
                        return null;
                }

                UserItem user = list.findItem(userName);
                if (user == null) {
                        user = new UserItem(this, userName, false, permission);
                        list.addGroup(null, 1, new UserItem[]{user}, null);
                } else {
                        user.addRange(start, end);
                }

                return user;
        }

        /**
         * Adds semicolon-separated names not already in userList. Each new user is coloured by its
         * final position. For example, with 2 existing users, the input "c;a" adds items coloured
         * 2 and 3. The combined array is then sorted by name and replaces group 0.
         */
        public void addUsers(String names) {
                String[] newUsers = this.parseNewUserNames(names);
                if (newUsers == null) {
                        return;
                }

                int startCount = this.userList.getItemCount();
                int count = newUsers.length;
                UserItem[] temp = new UserItem[count];
                UserItem[] all = new UserItem[startCount + count];

                for (int i = 0; i < count; ++i) {
                        UserItem item = new UserItem(this, newUsers[i].toString(), false, ProtectionUtil.getUserColor(startCount + i));
                        temp[i] = item;
                        all[startCount + i] = item;
                }

                // Existing items are copied into the front of the combined array only when both
                // the list count and userItems are available. Otherwise userItems becomes just the
                // new items.
                if (startCount != 0 && this.userItems != null) {
                        System.arraycopy(this.userItems, 0, all, 0, startCount);
                        this.userItems = all;
                } else {
                        this.userItems = temp;
                }

                this.userItems = this.sortUsers(this.userItems, 0, this.userItems.length - 1);
                this.userList.modifyGroup(0, null, this.userItems.length, this.userItems, null);
        }

        // Quicksort of the items by user name
        private UserItem[] sortUsers(UserItem[] arr, int left, int right) {
                // Hoare-style partition around the middle element. i moves right past names below
                // the pivot, j moves left past names above it, and the two swap. For example,
                // ["b","a"] has pivot "b"; i stops at 0, j stays at 1, and the swap gives
                // ["a","b"], after which both halves are single items.
                int i = left;
                int j = right;
                if (left >= right) {
                        return arr;
                }

                UserItem temp = arr[(left + right) / 2];
                while (true) {
                        if (arr[i].getUserName().compareTo(temp.getUserName()) >= 0) {
                                while (arr[j].getUserName().compareTo(temp.getUserName()) > 0) {
                                        --j;
                                }

                                if (i <= j) {
                                        UserItem swap = arr[i];
                                        arr[i++] = arr[j];
                                        arr[j--] = swap;
                                }

                                // Once the indexes cross, the left part [left, j] and the right
                                // part [i, right] are sorted recursively on the same array.
                                if (i > j) {
                                        UserItem[] result = this.sortUsers(arr, left, j);
                                        result = this.sortUsers(result, i, right);
                                        return result;
                                }
                                continue;
                        }

                        ++i;
                }
        }

        /**
         * Splits the input on ';' and drops names already shown in userList. It returns null only
         * when no tokens were found; if every token was already present, the result is an empty
         * array.
         */
        private String[] parseNewUserNames(String input) {
                ArrayList names = this.splitTokens(input, ";");
                if (names.size() <= 0) {
                        return null;
                } else {
                        UserItem[] lastArr = this.userList.getItems();
                        if (lastArr != null && lastArr.length > 0) {
                                for (int i = 0; i < lastArr.length; ++i) {
                                        if (names.contains(lastArr[i].getUserName())) {
                                                names.remove(lastArr[i].getUserName());
                                        }
                                }
                        }

                        return (String[])names.toArray(new String[names.size()]);
                }
        }

        /**
         * Splits on the delimiter and trims each token. Empty pieces from leading or doubled
         * delimiters are skipped, and a trailing delimiter ends the loop. For example, "a; b;c"
         * gives [a, b, c]. An empty line gives an empty list.
         */
        private ArrayList splitTokens(String line, String delimiter) {
                ArrayList tokens = new ArrayList<>();
                int loc = line.indexOf(delimiter);
                if (loc == -1 && line.length() > 0) {
                        line = line.trim();
                        if (line.length() > 0) {
                                tokens.add(line);
                        }
                }

                while (loc != -1) {
                        String token = line.substring(0, loc);
                        if (token.length() > 0) {
                                tokens.add(token.trim());
                        }

                        // Stops when the delimiter is the last character, so substring(loc + 1)
                        // would leave nothing to scan.
                        if (loc + 1 >= line.length()) {
                                break;
                        }

                        line = line.substring(loc + 1);
                        loc = line.indexOf(delimiter);
                        if (loc == -1 && line.length() > 0) {
                                line = line.trim();
                                tokens.add(line);
                        }
                }

                return tokens;
        }

        /**
         * Returns the index of the first anyoneList item whose comma-separated name contains every
         * comma-separated token of sourceName. It returns -2 when the list has more than one item
         * but none match, and -1 when the list has at most one item.
         */
        final int findUserIndex(String sourceName, long start, long end) {
                UserItem[] users = this.anyoneList.getItems();
                int index = -1;
                if (users != null && users.length > 1) {
                        for (int i = 0; i < users.length; ++i) {
                                String currentName = users[i].getUserName();
                                if (this.containsAllTokens(currentName, sourceName)) {
                                        return i;
                                }

                                index = -2;
                        }

                        return index;
                }
                return index;
        }

        /**
         * True only when both strings yield tokens and every needle token appears among the
         * haystack tokens. For example, "a,b,c" contains "c,a", but any empty input gives false.
         */
        private boolean containsAllTokens(String haystack, String needles) {
                String delimiter = ",";
                ArrayList tokens = this.splitTokens(haystack, delimiter);
                ArrayList targetTokens = this.splitTokens(needles, delimiter);
                boolean allMatch = false;
                if (tokens.size() > 0 && targetTokens.size() > 0) {
                        for (int i = 0; i < targetTokens.size(); ++i) {
                                if (!tokens.contains(targetTokens.get(i))) {
                                        return false;
                                }

                                allMatch = true;
                        }
                }

                return allMatch;
        }

        /**
         * Cuts the first anyoneList name containing the suffix at the suffix, dropping a trailing
         * comma left behind. For example, "a,b,x" with suffix "x" becomes "a,b". A match at
         * position 0 is ignored, so a name is never trimmed to nothing.
         */
        public void trimUserSuffix(String suffix) {
                String trimmed = "";
                UserItem[] users = this.anyoneList.getItems();
                int index = -1;
                UserItem item = null;
                if (users == null) {
                        return;
                }

                for (int i = 0; i < users.length; ++i) {
                        item = users[i];
                        if (item != null) {
                                String name = item.getUserName();
                                int pos = name.indexOf(suffix);
                                if (pos > 0) {
                                        trimmed = name.substring(0, pos);
                                        if (trimmed.endsWith(",")) {
                                                trimmed = trimmed.substring(0, trimmed.length() - 1);
                                        }

                                        item.setUserName(trimmed);
                                        break;
                                }
                        }
                }

                if (index > -1) {
                        this.replaceUser(item, index);
                }

                this.anyoneList.repaint();
        }

        /**
         * Appends one item to anyoneList, coloured by the current item count plus one, and returns
         * it. The list is then regrouped from the combined array.
         */
        public UserItem addUser(String name) {
                int startCount = this.anyoneList.getItemCount();
                UserItem[] temp = new UserItem[1];
                UserItem[] all = new UserItem[startCount + 1];
                temp[0] = new UserItem(this, name, false, ProtectionUtil.getUserColor(startCount + 1));
                if (startCount == 0) {
                        this.anyoneUsers = temp;
                } else if (this.anyoneUsers != null) {
                        System.arraycopy(this.anyoneUsers, 0, all, 0, startCount);
                        all[startCount] = temp[0];
                        this.anyoneUsers = all;
                }

                this.anyoneList.modifyGroup(0, null, all.length, all, null);
                return temp[0];
        }

        /**
         * Copies as many anyoneUsers entries as the list currently shows, puts the given item at
         * index, and regroups the list. The index must fall inside that count.
         */
        public void replaceUser(UserItem user, int index) {
                int startCount = this.anyoneList.getItemCount();
                UserItem[] users = new UserItem[startCount];
                System.arraycopy(this.anyoneUsers, 0, users, 0, startCount);
                users[index] = user;
                this.anyoneList.modifyGroup(0, null, users.length, users, null);
                this.anyoneUsers = users;
        }

        /**
         * Matching uses substring search, so a user whose name occurs anywhere inside names is
         * affected. Each affected user has its permissions removed with a null key before its
         * selected state is set.
         */
        public void selectMatchingUsers(boolean selected, String names) {
                UserItem[] users = this.userList.getItems();
                if (users != null) {
                        for (int i = 0; i < users.length; ++i) {
                                UserItem item = users[i];
                                if (item != null && names.indexOf(item.getUserName()) >= 0) {
                                        item.removePermission(null);
                                        item.setSelected(selected);
                                }
                        }
                }

                this.userList.repaint();
        }

        private void setProtected(boolean val) {
                this.documentProtected = val;
        }

        private void setProtectionMode(int mode) {
                this.protectionMode = mode;
        }

        /**
         * Keeps the lists in step with the document and the selection. With reload, the ranges are
         * re-read from the session. While protection is enabled, a changed entry count reloads the
         * user lists, and both lists then mark the users whose regions cover the selection.
         */
        public void refreshState(DocSession session, boolean reload) {
                if (reload) {
                        if (session == null) {
                                return;
                        }

                        this.protectedRanges = ((IndexTable)session.getDocument().getIndexTable(0)).getEntries(7);
                }

                if (this.protectionEnabled) {
                        int curSize = this.protectedRanges != null ? this.protectedRanges.size() : -1;
                        if (this.lastRangeCount != curSize) {
                                this.loadUserRanges();
                        }

                        long[] ranges = this.getSelectionRanges();
                        this.updateGroupSelection(session, this.userList, ranges);
                        this.updateUserSelection(session, this.anyoneList, ranges);
                }

                this.lastRangeCount = this.protectedRanges != null ? this.protectedRanges.size() : -1;
        }

        /**
         * Type 0 returns the group list; any other type returns the single-user list.
         */
        public UserItem[] getUsers(int type) {
                if (type == 0 && this.anyoneList != null) {
                        return this.anyoneList.getItems();
                } else {
                        return this.userList != null ? this.userList.getItems() : null;
                }
        }

        /**
         * For type 0, the selected group item is returned and index is ignored.
         */
        public UserItem getUser(int type, int index) {
                if (type == 0 && this.anyoneList != null) {
                        return this.anyoneList.getSelectedItem();
                } else {
                        return this.userList != null ? this.userList.getItem(index) : null;
                }
        }

        /**
         * Selects each named user whose entries cover the whole selection, then repaints once.
         */
        private void updateGroupSelection(DocSession session, PreviewPanel list, long[] ranges) {
                if (list != null && list.groupCount != 0) {
                        UserItem[] users = list.getItems();
                        if (users != null && users.length != 0) {
                                int length = users.length;

                                for (int i = 0; i < length; ++i) {
                                        if (users[i] != null) {
                                                users[i].setSelected(this.isUserInRanges(session, users[i].getUserName(), ranges));
                                        }
                                }

                                list.repaint();
                        }
                }
        }

        /**
         * Applies the same selection rule to the group list.
         */
        private void updateUserSelection(DocSession session, PreviewPanel list, long[] ranges) {
                if (list != null && list.groupCount != 0) {
                        UserItem[] users = list.getItems();
                        if (users != null && users.length != 0) {
                                int length = users.length;

                                for (int i = 0; i < length; ++i) {
                                        if (users[i] != null) {
                                                users[i].setSelected(this.isUserInRanges(session, users[i].getUserName(), ranges));
                                        }
                                }

                                list.repaint();
                        }
                }
        }

        /**
         * Decides whether every selection pair in ranges lies inside a protected entry belonging
         * to userName. If a section object is selected, the first pair is replaced by that
         * section's bounds, and this writes into the caller's array. An entry also counts when the
         * selection starts inside it, the entry ends at story end − 1 and the selection ends at
         * story end. For example, {10, 20} inside entry [5, 30] named "bob^…" matches "bob".
         */
        final boolean isUserInRanges(DocSession session, String userName, long[] ranges) {
                if (ranges != null && session != null) {
                        DocumentCore doc = session.getDocument();
                        boolean matchAll = true;
                        int rangeLen = ranges.length;
                        int totalRanges = this.protectedRanges != null ? this.protectedRanges.size() : 0;
                        long startVal = 0L;
                        long endVal = 0L;
                        String lastUser = "";
                        long docEnd = doc.getStoryEnd(ranges[0]);
                        ISolidObject solidObj = SelectionType.getSolidObject(session);
                        if (solidObj != null) {
                                SolidContentInterface holder = solidObj.getDataByPointer();
                                if (holder instanceof SectionRange) {
                                        ranges[0] = ((SectionRange)holder).getStart();
                                        ranges[1] = ((SectionRange)holder).getEnd() - 1L;
                                }
                        }

                        for (int i = 0; i < rangeLen; i += 2) {
                                boolean matchRange = false;
                                startVal = ranges[i];
                                endVal = ranges[i + 1];

                                for (int idx = 0; idx < totalRanges; ++idx) {
                                        long protStart = ((IndexEntry)this.protectedRanges.get(idx)).getStart(doc);
                                        long protEnd = ((IndexEntry)this.protectedRanges.get(idx)).getEnd(doc);
                                        if (startVal >= protStart && endVal <= protEnd || startVal >= protStart && protEnd == docEnd - 1L && docEnd == endVal) {
                                                String candidateUser = ((IndexEntry)this.protectedRanges.get(idx)).getName();
                                                // A caret at position 0 is not cut off, so that name
                                                // must equal userName in full.
                                                int caret = candidateUser.indexOf('^');
                                                if (caret > 0) {
                                                        candidateUser = candidateUser.substring(0, caret);
                                                }

                                                if (candidateUser.equals(userName)) {
                                                        matchRange = true;
                                                        break;
                                                }
                                        }
                                }

                                // One uncovered pair makes the whole result false, so a selection
                                // spanning two users' regions selects neither.
                                matchAll &= matchRange;
                        }

                        return matchAll;
                } else {
                        return false;
                }
        }

        /**
         * Shows or hides the whole exception section together. Callers pass true only when
         * protection is enabled and the mode is 1 or 3.
         */
        private void setOptionsVisible(boolean flag) {
                this.exceptionLabel.setVisible(flag);
                this.exceptionTitle.setVisible(flag);
                this.userNote.show(flag);
                this.groupLabel.setVisible(flag);
                this.anyoneScroll.setVisible(flag);
                this.moreUsersLink.setVisible(flag);
                this.singleUserLabel.setVisible(flag);
                this.userList.setVisible(flag);
                this.userScroll.setVisible(flag);
        }

        /**
         * When the session's range array starts with 1, its third and fourth values become the
         * single selection pair. Otherwise SelectionState supplies the pairs.
         */
        public long[] getSelectionRanges() {
                DocSession session = DocumentAccess.getSession(this.appContext);
                if (session == null) {
                        return null;
                } else {
                        long[] range = session.getSelectionRange();
                        long[] result;
                        if (range[0] == 1L) {
                                result = new long[]{range[2], range[3]};
                                range = result;
                        } else {
                                range = SelectionState.getRanges(session);
                        }

                        return range;
                }
        }

        /**
         * Enables or disables the controls and, when enabling, also fully rebuilds the panel.
         */
        public void setControlsEnabled(boolean enable) {
                this.applyEnabledState(enable, true);
        }

        /**
         * Sets the enabled state of whichever controls exist. The header note, title, lock check,
         * lock note and hint label are always disabled. The mode combo and start button also
         * require the enable check. Enabling ends with rebuild(update), which reconstructs
         * everything only when update is true.
         */
        private void applyEnabledState(boolean enable, boolean update) {
                int i;
                if (this.headerNote != null) {
                        this.headerNote.setEnabled(false);
                }

                if (this.titleLabel != null) {
                        this.titleLabel.setEnabled(false);
                }

                if (this.selectSectionLink != null) {
                        this.selectSectionLink.setEnabled(enable);
                }

                if (this.lockCheck != null) {
                        this.lockCheck.setEnabled(false);
                        this.lockNote.setEnabled(false);
                }

                if (this.hintLabel != null) {
                        this.hintLabel.setEnabled(false);
                }

                if (this.restrictionNote != null) {
                        this.restrictionNote.setEnabled(enable);
                }

                if (this.enableCheck != null) {
                        this.enableCheck.setEnabled(enable);
                        this.formatNote.setEnabled(enable);
                }

                if (this.modeCombo != null) {
                        this.modeCombo.setEnabled(enable && this.enableCheck.isSelected());
                }

                if (this.exceptionLabel != null) {
                        this.exceptionLabel.setEnabled(enable);
                }

                if (this.userNote != null) {
                        this.userNote.setEnabled(enable);
                }

                if (this.groupLabel != null) {
                        this.groupLabel.setEnabled(enable);
                }

                if (this.anyoneList != null) {
                        this.anyoneList.setEnabled(enable);
                        UserItem[] users = this.anyoneList.getItems();
                        if (users != null && users.length > 0) {
                                // This loop stops at the first null item, whereas the userList
                                // loop below does not check for null.
                                for (i = 0; i < users.length && users[i] != null; ++i) {
                                        users[i].setEnabled(enable);
                                }
                        }
                }

                if (this.anyoneScroll != null) {
                        this.anyoneScroll.setEnabled(enable);
                }

                if (this.userList != null) {
                        this.userList.setEnabled(enable);
                        UserItem[] users = this.userList.getItems();
                        if (users != null && users.length > 0) {
                                for (i = 0; i < users.length; ++i) {
                                        users[i].setEnabled(enable);
                                }
                        }
                }

                if (this.singleUserLabel != null) {
                        this.singleUserLabel.setEnabled(enable);
                }

                if (this.userScroll != null) {
                        this.userScroll.setEnabled(enable);
                }

                if (this.moreUsersLink != null) {
                        this.moreUsersLink.setEnabled(enable);
                }

                if (this.protectNote != null) {
                        this.protectNote.setEnabled(enable);
                }

                if (this.confirmNote != null) {
                        this.confirmNote.setEnabled(enable);
                }

                if (this.startButton != null) {
                        this.startButton.setEnabled(this.enableCheck.isSelected() && enable);
                }

                if (this.permLabel != null) {
                        this.permLabel.setEnabled(enable);
                }

                if (this.permNote != null) {
                        this.permNote.setEnabled(enable);
                }

                if (this.noEditLabel != null) {
                        this.noEditLabel.setEnabled(enable);
                }

                if (this.editableNote != null) {
                        this.editableNote.setEnabled(enable);
                }

                if (this.lockedNote != null) {
                        this.lockedNote.setEnabled(enable);
                }

                if (this.findNextButton != null) {
                        this.findNextButton.setEnabled(enable);
                }

                if (this.showAllButton != null) {
                        this.showAllButton.setEnabled(enable);
                }

                if (this.highlightCheck != null) {
                        this.highlightCheck.setEnabled(enable);
                }

                if (this.stopButton != null) {
                        this.stopButton.setEnabled(enable);
                }

                if (enable) {
                        this.rebuild(update);
                }

        }

        /**
         * Refreshes from the document. In the setup state, permissions and ranges are reloaded and
         * the controls rebuilt. A protected flag that no longer matches the document triggers a
         * full rebuild with the mode read from the current protection. The enabled state is then
         * applied without a second rebuild.
         */
        public void reload(boolean refresh) {
                DocSession session = DocumentAccess.getSession(this.appContext);
                if (!this.documentProtected && session != null) {
                        this.loadPermissions(session);
                        this.refreshState(session, true);
                        this.rebuildLayout();
                        this.doLayout();
                        this.repaint();
                }

                if (session != null && this.documentProtected != ProtectionUtil.isProtected(session.getDocument())) {
                        this.protectionMode = this.mapModeToIndex(DocumentAccess.getCurrentProtection(session.getDocument()));
                        this.rebuild(true);
                }

                this.applyEnabledState(refresh, false);
                if (this.startButton != null && EditorUtil.isReadOnly(this.appContext)) {
                        this.startButton.setEnabled(false);
                }

        }

        /**
         * With reset, the full clear, load, build and fill sequence runs. Without it, the panel
         * only relays out and repaints.
         */
        public void rebuild(boolean reset) {
                if (reset) {
                        this.clearComponents();
                        this.removeAll();
                        this.loadState();
                        this.rebuildLayout();
                        this.loadUserRanges();
                }

                this.doLayout();
                this.repaint();
        }

        /**
         * Rebuilds settings from the document. Earlier per-section flags are kept when settings
         * holds more than two entries and slot 1 is a boolean[]. The array is then resized to the
         * current section count. For example, 3 stored flags and 5 sections keeps the 3 and asks
         * the section manager about sections 3 and 4.
         */
        private void loadPermissions(DocSession session) {
                DocumentCore doc = session.getDocument();
                int count = doc.getSectionCount();
                Object[] temp = null;
                boolean[] permsLocal;
                if (this.settings == null || this.settings.size() <= 2 || !(this.settings.get(1) instanceof boolean[])) {
                        permsLocal = new boolean[count];

                        for (int i = 0; i < count; ++i) {
                                permsLocal[i] = doc.getSectionManager().isSectionProtected(doc.getSection(i));
                        }
                } else {
                        permsLocal = (boolean[])this.settings.get(1);
                        boolean[] lastPerm = (boolean[])this.settings.get(1);
                        int lastCount = permsLocal.length;
                        if (count > lastCount) {
                                permsLocal = new boolean[count];
                                System.arraycopy(lastPerm, 0, permsLocal, 0, lastCount);

                                for (int i = lastCount; i < count; ++i) {
                                        permsLocal[i] = doc.getSectionManager().isSectionProtected(doc.getSection(i));
                                }
                        } else if (count < lastCount) {
                                permsLocal = new boolean[count];
                                System.arraycopy(lastPerm, 0, permsLocal, 0, count);
                        }
                }

                this.settings = new Vector<>(6);
                Object rangeValue = null;
                int secIdx;
                // Without a caret, section 0 is recorded as the current section.
                if (session.getCaret() != null) {
                        secIdx = doc.getSectionIndex(session.getCaret().getPosition());
                } else {
                        secIdx = 0;
                }

                this.multiSection = count > 1;
                this.settings.add(Integer.valueOf(count));
                this.settings.add(permsLocal);
                this.settings.add(rangeValue);
                this.settings.add(Integer.valueOf(secIdx));
        }

        /**
         * Maps a stored type to a combo index: 1 gives 0, 2 gives 1, 3 and 4 both give 2, and any
         * other value gives 3.
         */
        private int mapModeToIndex(int mode) {
                if (mode == 1) {
                        return 0;
                } else if (mode == 2) {
                        return 1;
                } else if (mode == 4) {
                        return 2;
                } else {
                        return mode == 3 ? 2 : 3;
                }
        }

        /**
         * Takes the list the section picker returns, keeps its slot-1 flags as savedFlags and
         * writes them to the document's sections at once. The list must have a boolean[] at index
         * 1.
         */
        public void applySettings(List permissions) {
                this.settings = permissions;
                this.savedFlags = (boolean[])permissions.get(1);
                DocSession session = DocumentAccess.getSession(this.appContext);
                if (session != null) {
                        ProtectionUtil.setSectionFlags(session.getDocument(), this.savedFlags);
                }

        }

        /**
         * Disposes the text areas, detaches listeners and nulls every control field, along with
         * settings, savedFlags and the editor dialog. doLayout dereferences these fields, so a
         * rebuildLayout must follow before the next layout.
         */
        private void clearComponents() {
                if (this.headerNote != null) {
                        this.headerNote.dispose(false);
                        this.headerNote = null;
                }

                this.titleLabel = null;
                if (this.lockCheck != null) {
                        this.lockCheck.removeAll();
                        this.lockCheck = null;
                }

                if (this.lockNote != null) {
                        this.lockNote.dispose(false);
                        this.lockNote = null;
                }

                this.hintLabel = null;
                if (this.restrictionNote != null) {
                        this.restrictionNote.dispose(false);
                        this.restrictionNote = null;
                }

                this.restrictionTitle = null;
                if (this.enableCheck != null) {
                        this.enableCheck.removeAll();
                        this.enableCheck = null;
                }

                if (this.formatNote != null) {
                        this.formatNote.dispose(false);
                        this.formatNote = null;
                }

                if (this.modeCombo != null) {
                        this.modeCombo.removeAll();
                        this.modeCombo = null;
                }

                this.exceptionLabel = null;
                this.exceptionTitle = null;
                if (this.userNote != null) {
                        this.userNote.dispose(false);
                        this.userNote = null;
                }

                this.groupLabel = null;
                if (this.anyoneList != null) {
                        this.anyoneList.removeAll();
                        this.anyoneList.clearReference();
                        this.anyoneList.removeActionListener(this);
                        this.anyoneList = null;
                }

                this.anyoneUsers = null;
                this.anyoneScroll = null;
                if (this.userList != null) {
                        this.userList.removeAll();
                        this.userList.clearReference();
                        this.userList.removeActionListener(this);
                        this.userList = null;
                }

                this.singleUserLabel = null;
                this.userItems = null;
                this.userScroll = null;
                if (this.moreUsersLink != null) {
                        this.moreUsersLink.removeActionListener(this);
                        this.moreUsersLink = null;
                }

                if (this.protectNote != null) {
                        this.protectNote.dispose(false);
                        this.protectNote = null;
                }

                this.protectTitle = null;
                if (this.confirmNote != null) {
                        this.confirmNote.dispose(false);
                        this.confirmNote = null;
                }

                if (this.startButton != null) {
                        this.startButton.removeAll();
                        this.startButton = null;
                }

                this.permLabel = null;
                if (this.permNote != null) {
                        this.permNote.dispose(false);
                        this.permNote = null;
                }

                this.noEditLabel = null;
                if (this.editableNote != null) {
                        this.editableNote.dispose(false);
                        this.editableNote = null;
                }

                if (this.lockedNote != null) {
                        this.lockedNote.dispose(false);
                        this.lockedNote = null;
                }

                if (this.findNextButton != null) {
                        this.findNextButton.removeActionListener(this);
                        this.findNextButton = null;
                }

                if (this.showAllButton != null) {
                        this.showAllButton.removeActionListener(this);
                        this.showAllButton = null;
                }

                if (this.highlightCheck != null) {
                        this.highlightCheck.removeAll();
                        this.highlightCheck = null;
                }

                if (this.stopButton != null) {
                        this.stopButton.removeActionListener(this);
                        this.stopButton = null;
                }

                if (this.showMenuItem != null) {
                        this.showMenuItem.removeAll();
                        this.showMenuItem = null;
                }

                if (this.clearMenuItem != null) {
                        this.clearMenuItem.removeAll();
                        this.clearMenuItem = null;
                }

                if (this.findMenuItem != null) {
                        this.findMenuItem.removeAll();
                        this.findMenuItem = null;
                }

                if (this.selectSectionLink != null) {
                        this.selectSectionLink.removeActionListener(this);
                        this.selectSectionLink = null;
                }

                this.savedFlags = null;
                this.multiSection = false;
                if (this.settings != null) {
                        this.settings.clear();
                        this.settings = null;
                }

                if (this.editorDialog != null) {
                        this.editorDialog.release();
                        this.editorDialog = null;
                }

        }

        /**
         * Applies type 6 with the given password inside an edit bracket, logging it when
         * recording. It does nothing if beginEdit refuses.
         */
        public static void setUserProtection(DocSession session, String password) {
                if (!session.getEditHandler().beginEdit(session, 1023)) {
                        return;
                }

                ProtectionUtil.protect(session, 6, password, null, null);
                session.getEditHandler().endEdit(session, 15);
                if (SelectionType.isRecording(session)) {
                        ProtectionLog.record(session, 6, password, null);
                }

        }

        /**
         * Asks the edit handler to apply a protection change with a one-element parameter list
         * holding true, inside an edit bracket whose beginEdit result is not checked.
         */
        public static void startProtection(DocSession session) {
                session.getEditHandler().beginEdit(session, 1022);
                DocumentAccess.getCurrentProtection(session.getDocument());
                Vector params = new Vector<>(2);
                params.add(Boolean.valueOf(true));
                session.getEditHandler().applyProtectionChange(session, params);
                session.getEditHandler().endEdit(session, 15);
        }

        /**
         * Gives static access to the shared highlight choice, for code that holds no panel
         * instance.
         */
        public static boolean isHighlightEnabled() {
                return highlightDefault;
        }
}
