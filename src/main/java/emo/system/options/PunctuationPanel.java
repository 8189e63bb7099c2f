/*
 * Builds the Chinese layout options page, where the user picks a standard or custom mode and edits
 * two punctuation strings, post and pre, which are enabled only in custom mode. The constructor
 * loads the current values from a document session chosen by the dialog's page type, lays out a
 * radio pair and two fields, then enables the fields to match the mode. Typing in either field
 * switches the group to custom; choosing standard after edits asks for confirmation and restores
 * the default strings. saveSettings removes repeated characters and spaces, sorts the strings,
 * gathers only the changed properties into one attribute set, applies it and notifies the active
 * session. importSettings sets the same five properties from a parameter list without any UI.
 */
package emo.system.options;

import emo.commonkit.ObjectFactory;
import emo.commonkit.font.EFontMetrics;
import emo.commonkit.font.FontUtility;
import emo.commonkit.font.PunctuationDefaults;
import emo.doors.ChartDocument;
import emo.ebeans.EButtonGroup;
import emo.ebeans.EButtonGroupListener;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.EPanel;
import emo.ebeans.ERadioButton;
import emo.ebeans.ETextField;
import emo.ebeans.UIConstants;
import emo.system.AppContext2;
import emo.system.MessageBox;

import app.editor.toolbar.DocSession;
import app.editor.toolbar.DocumentAccess;
import app.editor.props.DocPropertyReader;
import engine.doc.attr.DocumentEvents;
import app.text.model.StyleAttrs;
import app.selection.SelectionHelper;
import core.macro.recorder.settings.SettingsLogger;
import app.editor.model.event.ComponentEvent;
import app.editor.model.event.ComponentEventListener;
import app.attr.DocAttrs;
import app.document.model.core.DocumentCore;

import ui.EConstants;
import ui.layout.DialogSizes;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Arrays;

public class PunctuationPanel extends EPanel implements OptionPage, KeyListener, EButtonGroupListener, ComponentEventListener {
    protected int height;
    private ELabel firstLastLabel; // 首尾字符设置
    protected ETextField postPunctField; // 后置标点
    protected ETextField prePunctField; // 前置标点
    private ERadioButton standardRadio;
    private ERadioButton customRadio;
    protected EButtonGroup schemeGroup;
    /**
     * Turned off while the panel itself rewrites the fields, so the model callbacks don't treat
     * that rewrite as a user edit.
     */
    private boolean listening = true;
    protected boolean spacingEnabled;
    protected boolean optionM;
    protected boolean customMode; // 自定义模式
    protected String postPunctuation; // 后置标点
    protected String prePunctuation; // 前置标点
    /**
     * True once the fields hold user edits or the document was already in custom mode; it decides
     * whether choosing standard must ask before discarding.
     */
    protected boolean modified;
    /**
     * Null when loadSettings found no session; saveSettings then returns without doing anything.
     */
    protected DocumentCore document;
    protected DocPropertyReader settings;
    protected OptionDialog dialog;
    protected AppContext2 host;

    public PunctuationPanel(AppContext2 app, EDialog parent) {
        // dialog must be set before loadSettings, which reads dialog.pageType.
        dialog = (OptionDialog) parent;
        host = app;
        loadSettings();
        initComponents();
        refreshState();
        setSize(getSize());
    }

    public void initComponents() {
        int panelX = EConstants.TAB_GAP + EConstants.MIN_BORDER;
        int panelY = EConstants.TAB_GAP + EConstants.MIN_BORDER;
        int offset = dialog.addLabel("中文版式选项", this, panelX, panelY);
        int finalHeight = panelY + offset;
        height = layoutControls(finalHeight);
    }

    /**
     * Returns the y below the last field; initComponents stores it as height.
     */
    protected int layoutControls(int yPos) {
        setLayout(null);
        FontMetrics fm = (EFontMetrics)FontUtility.getMetrics(UIConstants.FONT);

        // Width shared by both field labels: the caption width plus LINE_OFFSET.
        int labelWidth = Math.max(fm.stringWidth("后置标点(A):"), fm.stringWidth("后置标点(A):")) + EConstants.LINE_OFFSET;
        int spacingY = EConstants.ITEM_SPACING;
        int basePoint = EConstants.TAB_GAP + EConstants.MIN_BORDER + DialogSizes.CONTROL_GAP;

        firstLastLabel = new ELabel("首尾字符设置:");
        firstLastLabel.added(this, basePoint, yPos);
        int currentY = yPos + spacingY;

        standardRadio = new ERadioButton("标准(S)", !customMode, 'S');
        standardRadio.added(this, DialogSizes.CONTROL_GAP + basePoint, currentY);
        currentY += spacingY;

        customRadio = new ERadioButton("自定义(M)", customMode, 'M');
        customRadio.added(this, DialogSizes.CONTROL_GAP + basePoint, currentY);
        // The group reports selection changes to this panel through selected(); index 0 is the
        // standard radio, 1 the custom one.
        schemeGroup = new EButtonGroup(new ERadioButton[]{standardRadio, customRadio}, dialog, this);
        currentY += EConstants.ROW_SPACING_A + EConstants.HALF_BORDER;
        // Fields take the panel width left after the indent, four control gaps, the label and a
        // border.
        int fieldWidth = DialogSizes.PANEL_WIDTH - 4 * DialogSizes.CONTROL_GAP - basePoint
                - labelWidth - EConstants.MIN_BORDER;

        postPunctField = new ETextField(postPunctuation, fieldWidth);
        postPunctField.added(this, DialogSizes.CONTROL_GAP * 3 + basePoint,
                currentY, new ELabel("后置标点(A):", 'A'), labelWidth, dialog);
        int fieldHeight1 = dialog.getTextFieldHeight(postPunctField, this, fieldWidth);
        currentY += fieldHeight1;

        prePunctField = new ETextField(prePunctuation, fieldWidth);
        prePunctField.added(this, DialogSizes.CONTROL_GAP * 3 + basePoint,
                currentY, new ELabel("前置标点(O):", 'O'), labelWidth, dialog);
        fieldHeight1 = dialog.getTextFieldHeight(prePunctField, this, fieldWidth);
        currentY += fieldHeight1;

        // Listeners are attached after the fields got their initial text, so loading values does
        // not run onTextChanged and mark the page modified.
        postPunctField.addKeyListener(this);
        prePunctField.addKeyListener(this);
        postPunctField.getModel().addModelListener(this);
        prePunctField.getModel().addModelListener(this);
        return currentY;
    }

    @Override
    public Dimension getSize() {
        return new Dimension(DialogSizes.PANEL_WIDTH, height);
    }

    public boolean canApply() {
        return true;
    }

    public void loadSettings() {
        DocSession session = null;
        // Page types 1 and 3 use the active session, type 2 the session SelectionHelper finds for
        // the active document; other types get no session.
        if (dialog.pageType == 1 || dialog.pageType == 3) {
            session = DocumentAccess.getActiveSession(host);
        } else if (dialog.pageType == 2) {
            session = SelectionHelper.sessionOf(host.getActiveDocument());
        }
        if (session != null) {
            document = session.getDocumentCore();
            settings = document.getPropertyReader();
            spacingEnabled = settings.isSpacingEnabled((DocAttrs) document);
            optionM = settings.isOptionM((DocAttrs) document);
            customMode = settings.isCustomMode((DocAttrs) document);
            // A document already in custom mode counts as modified, so switching to standard will
            // prompt.
            if (customMode) {
                modified = true;
            }
            postPunctuation = settings.getPostPunctuation((DocAttrs) document);
            prePunctuation = settings.getPrePunctuation((DocAttrs) document);
        } else if (dialog.pageType != 1) {
            postPunctuation = PunctuationDefaults.DEFAULT_POST_PUNCTUATION;
            prePunctuation = PunctuationDefaults.DEFAULT_PRE_PUNCTUATION;
        }
    }

    public void refreshState() {
        if (customMode) {
            postPunctField.setEnabled(true);
            prePunctField.setEnabled(true);
        } else {
            postPunctField.setEnabled(false);
            prePunctField.setEnabled(false);
        }
    }

    /**
     * Trims, then removes each ASCII space and each ideographic space anywhere in the text; the
     * indexOf test skips both replaceAll passes when neither occurs.
     */
    private String removeSpaces(String text) {
        text = text.trim();
        if (text.indexOf(" ") == -1 && text.indexOf('　') == -1) {
            return text;
        } else {
            text = text.replaceAll(" ", "");
            text = text.replaceAll(String.valueOf('　'), "");
        }
        return text;
    }

    /**
     * Always reports no extra change; saveSettings ORs this result into its changed flag.
     */
    public boolean isChanged(StyleAttrs attrs) {
        return false;
    }

    public void saveSettings() {
        if (document == null) {
            return;
        }
        boolean changed = false;
        StyleAttrs attrs = new StyleAttrs();
        boolean logging = host.isLogging();
        int schemeIndex = schemeGroup.getSelectIndex();
        // Custom is selected only when index 1, the custom radio, is chosen.
        boolean customSelected = schemeIndex == 1;
        String post = normalize(postPunctField.getText());
        String pre = normalize(prePunctField.getText());

        if (customMode != customSelected) {
            changed = true;
            settings.setCustomMode(attrs, customSelected);
            if (logging) {
                SettingsLogger.logCustomMode(customSelected);
            }
        }

        // The comparisons below use the unsorted cleaned text, but the stored value is sorted:
        // loaded "ab" and typed "ba" differ, so "ab" is written again and the change is flagged.
        char[] postChars = post.toCharArray();
        char[] preChars = pre.toCharArray();
        Arrays.sort(postChars);
        Arrays.sort(preChars);

        if (!postPunctuation.equals(post)) {
            changed = true;
            settings.setPostPunctuation(attrs, String.valueOf(postChars));
        }
        if (!prePunctuation.equals(pre)) {
            changed = true;
            settings.setPrePunctuation(attrs, String.valueOf(preChars));
        }

        changed |= isChanged(attrs);
        // The attribute set is applied even when nothing in it changed.
        document.applyAttrs(attrs);

        // The active session is fetched again whatever page type loaded the document; it is
        // invalidated on every save but notified only when something changed.
        DocSession session = DocumentAccess.getActiveSession(host);
        if (session != null) {
            session.invalidate();
            if (changed) {
                session.notifyChanged();
            }
        }
        // Shared punctuation defaults are refreshed from the document after every save.
        PunctuationDefaults.refresh(document);
    }

    public void keyPressed(KeyEvent keyEvent) {
        int keyCode = keyEvent.getKeyCode();
        if (keyCode != KeyEvent.VK_ESCAPE && keyCode != KeyEvent.VK_ENTER) {
            if ((keyEvent.getModifiers() & InputEvent.CTRL_MASK) != 0 && keyCode != 86 && keyCode != 88) {
                return;
            }
            if ((keyEvent.getModifiers() & InputEvent.ALT_MASK) != 0) {
                return;
            }
            return;
        }
    }

    /**
     * Enter typed in either field applies all dialog pages at once.
     */
    public void keyTyped(KeyEvent keyEvent) {
        char keyChar = keyEvent.getKeyChar();
        if (keyChar == '\n') {
            dialog.applyPages();
            return;
        }
        if (keyChar == '\033') {
            return;
        }
    }

    public void keyReleased(KeyEvent keyEvent) {
    }

    /**
     * Any user edit marks the page modified and moves the group to custom if it isn't there
     * already.
     */
    public void onTextChanged(ComponentEvent event) {
        if (listening) {
            modified = true;
            if (schemeGroup.getSelectIndex() != 1) {
                schemeGroup.setSelectIndex(1);
            }
        }
    }

    public void onTextEdited(ComponentEvent event) {
        if (listening) {
            modified = true;
            if (schemeGroup.getSelectIndex() != 1) {
                schemeGroup.setSelectIndex(1);
            }
        }
    }

    public void onCleared(ComponentEvent event) {
    }

    public void onReset(ComponentEvent event) {
    }

    /**
     * Choosing standard after edits asks the user; answer 0 restores the defaults with listening
     * off, so the reset isn't counted as an edit, then disables the fields, and any other answer
     * reselects custom. Every other selection, including standard with no edits, enables the
     * fields and sets modified.
     */
    public void selected(EButtonGroup group, int index) {
        if (group.equals(schemeGroup) && index == 0 && modified) {
            int choice = MessageBox.showChoice("q50978");
            if (choice == 0) {
                listening = false;
                modified = false;
                postPunctField.setText(PunctuationDefaults.DEFAULT_POST_PUNCTUATION);
                prePunctField.setText(PunctuationDefaults.DEFAULT_PRE_PUNCTUATION);
                listening = true;
                postPunctField.setEnabled(false);
                prePunctField.setEnabled(false);
            } else {
                schemeGroup.setSelectIndex(1);
                customRadio.requestFocus();
            }
        } else {
            postPunctField.setEnabled(true);
            prePunctField.setEnabled(true);
            modified = true;
        }
    }

    /**
     * params holds Integer flags at indices 0 to 2, where 1 means true (spacing, option M, custom
     * mode), and the post and pre strings at 3 and 4; a null core or no active view ends the call
     * early.
     */
    public static void importSettings(DocumentCore core, ArrayList params) {
        if (core == null) {
            return;
        }
        ChartDocument doc = core.getContext().getServices().getDocumentManager().getViews().getActive();
        if (doc == null) {
            return;
        }
        DocumentCore importCore = (DocumentCore)ObjectFactory.create("g.a4.h.b1", doc);

        // The import core is closed in the finally block even if a params entry has the wrong type
        // and the cast throws.
        try {
            importCore.open();
            StyleAttrs attrs = new StyleAttrs();
            DocPropertyReader reader = importCore.getPropertyReader();
            reader.setSpacingEnabled(attrs, ((Integer)params.get(0)).intValue() == 1);
            reader.setOptionM(attrs, ((Integer)params.get(1)).intValue() == 1);
            reader.setCustomMode(attrs, ((Integer)params.get(2)).intValue() == 1);
            reader.setPostPunctuation(attrs, (String)params.get(3));
            reader.setPrePunctuation(attrs, (String)params.get(4));

            // The new flags are merged into the resolved attributes and encoded into a handle,
            // which is stored and committed, then posted in an event to the document.
            StyleAttrs current = ((DocAttrs) importCore).resolveAttr(importCore);
            current = reader.applyFlags(current, attrs);
            int flags = 268435467;
            int handle = reader.encodeValue(current, flags);
            importCore.setHandle(handle);
            reader.commit();
            DocumentEvents.post(core, doc, 1, 0, new Integer(handle));
        } finally {
            importCore.close();
        }
        // The active views refresh after the import core has been closed.
        core.getContext().getServices().getDocumentManager().getViews().refresh();
    }

    // Turns every later repeat of a character into a space, then strips the spaces.
    protected String normalize(String value) {
        int length = value.length();
        int index = 0;

        // Each pass turns later copies of the current character into spaces, and removeSpaces
        // strips them at the end: "a b a" becomes "a b  " after the first pass, and the result is
        // "ab".
        while (index < length - 1) {
            value = value.substring(0, index + 1).concat(
                    value.substring(index + 1).replace(value.charAt(index), ' '));
            length = value.length();
            ++index;
        }

        return removeSpaces(value);
    }

    /**
     * Key and model listeners are removed before the fields are cleared, so later field events no
     * longer reach this panel.
     */
    @Override
    public void clearReference() {
        super.clearReference();
        if (postPunctField != null) {
            postPunctField.removeKeyListener(this);
            if (postPunctField.getModel() != null) {
                postPunctField.getModel().removeModelListener(this);
            }
            postPunctField.clearReference();
        }
        if (prePunctField != null) {
            prePunctField.removeKeyListener(this);
            if (prePunctField.getModel() != null) {
                prePunctField.getModel().removeModelListener(this);
            }
            prePunctField.clearReference();
        }
        postPunctField = null;
        prePunctField = null;
        firstLastLabel = null;
        customRadio = null;
        standardRadio = null;
        schemeGroup = null;
        document = null;
        settings = null;
        host = null;
        dialog = null;
    }
}
