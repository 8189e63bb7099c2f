/*
 * Keeps a text document in a Content styled document and builds features on paragraph and run
 * attributes (table rows, fields, notes, two lines in one, frames), a settings map, Position-based
 * revisions and bookmarks, and document-field entries. Dialog results enter through apply, which
 * dispatches in applyCommand, handling commands here or passing them to FormatCommands,
 * TableCommands, MergeCommands and others, and records their content and settings changes as one
 * undo step on the window. Keys enter through type, whose typist listener groups edits into typing
 * runs. The selection comes from the window's caret once setCaret is called, otherwise from stored
 * offsets.
 */
package app.document.model.core;

import app.fields.code.util.FieldCodeUtil;
import app.numbering.format.InsertValidator;
import app.text.field.entry.IndexEntry;
import app.text.field.handler.FieldHandler;
import app.zaltedex.ui.DomainEntry;
import emo.system.link.ClipItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Caret;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;
import javax.swing.text.Position;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.TabSet;
import javax.swing.text.TabStop;

/**
 * Model of a text document: paragraphs and attributed text, kept in a Swing styled document.
 */
public class DocumentCore extends core.model.document.text.Document implements app.attr.DocAttrs {
    /**
     * Created as Content so paragraphs are Paragraph elements and inserted text is adjusted for
     * fields and drop caps; every text change in this class passes through it.
     */
    private final DefaultStyledDocument content = new Content();

    private String name;

    /** The selection (both ends equal for a caret), used when there is no document window's caret. */
    private int selStart, selEnd;

    /**
     * Null until setCaret; while null, select and the selection getters use selStart and selEnd
     * alone.
     */
    private Caret caret;

    /** Document settings: manuscript paper, footnotes and endnotes, default tab stops, contents update mode and so on, by name. */
    private final Map<String, Object> settings = new HashMap<String, Object>();

    /** Revisions to review: {start Position, old text, new text, state 0 unreviewed 1 accepted 2 rejected}. */
    private final List<Object[]> revisions = new ArrayList<Object[]>();

    /** Undoable steps of reviewing revisions, each step some {revision, old state}. */
    private final List<Object[][]> reviewUndo = new ArrayList<Object[][]>();

    /** Attribute name of table row paragraphs, the value being the table number: a table row is one paragraph, cells separated by tabs. */
    public static final String TABLE = "table";

    /** Attribute name of two-lines-in-one text, the value being the bracket style: 0 none, 1 (), 2 [], 3 <>, 4 {}. */
    public static final String TWO_LINES = "twoLines";

    /** Attribute name of fields, the value being the field number; a field's text is its field code. */
    public static final String FIELD = "field";

    /** Attribute name of a field's own number, so that fields side by side stay apart. */
    private static final String FIELD_MARK = "fieldMark";

    /**
     * Counter for FIELD_MARK values: each inserted field takes the next number, so two adjacent
     * fields with the same field number still differ in attributes and stay separate runs.
     */
    private int fieldMarks;

    /** Attribute name of footnote and endnote paragraphs: these belong to the notes area (area 1), other paragraphs to the main text (area 0). */
    public static final String NOTE = "note";

    /** Bookmarks (name to position) and "自动图文集" entries (name to text), sorted by name. */
    private final Map<String, Position> bookmarks = new TreeMap<String, Position>();

    private final Map<String, String> autoText = new TreeMap<String, String>();

    /** Document fields, in order of insertion. */
    private final FieldHandler domains = new FieldHandler();

    private final DocInfo info = new DocInfo();

    public DocumentCore(String name) {
        this.name = name;
        // typist listens for the document's whole life; recorded() skips it when looking for other
        // records of the changes.
        content.addUndoableEditListener(typist);
    }

    public String getName() {
        return name;
    }

    /**
     * Document content (paragraphs are children of its root element).
     */
    public DefaultStyledDocument getContent() {
        return content;
    }

    /**
     * The whole text, paragraphs separated by newlines.
     */
    public String getText() {
        try {
            // getLength leaves out the document's implicit final newline, so the returned text
            // does not end with it.
            return content.getText(0, content.getLength());
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Inserts text at offset; past the end of the document it goes at the end.
     */
    public void insertText(int offset, String text) {
        try {
            // The offset is clamped into 0 to the length, so -3 inserts at 0 and 500 in a
            // 100-character document inserts at 100.
            content.insertString(Math.max(0, Math.min(offset, content.getLength())), text, null);
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
    }

    public int getParagraphCount() {
        return content.getDefaultRootElement().getElementCount();
    }

    /**
     * Paragraph element of paragraph index.
     */
    public Content.Paragraph getParagraph(int index) {
        // The cast holds because createBranchElement and createDefaultRoot make every paragraph a
        // Paragraph.
        return (Content.Paragraph) content.getDefaultRootElement().getElement(index);
    }

    /**
     * Caret of the document window; once set the selection comes from it, and select moves it too.
     */
    public void setCaret(Caret caret) {
        // Once set, selStart and selEnd are no longer read; they keep whatever select last stored
        // in them.
        this.caret = caret;
    }

    /**
     * Selects the text from start to end.
     */
    public void select(int start, int end) {
        // The stored ends are ordered, so select(9, 4) keeps 4..9, while the caret gets them as
        // given: the mark ends at start and the dot at end.
        selStart = Math.min(start, end);
        selEnd = Math.max(start, end);
        if (caret != null) {
            caret.setDot(start);
            caret.moveDot(end);
        }
    }

    public int getSelectionStart() {
        // With a caret the selection is read back from its dot and mark, which can differ from the
        // stored selStart and selEnd.
        return caret == null ? selStart : Math.min(caret.getDot(), caret.getMark());
    }

    public int getSelectionEnd() {
        return caret == null ? selEnd : Math.max(caret.getDot(), caret.getMark());
    }

    public Object getSetting(String key) {
        return settings.get(key);
    }

    /** The default tab stop (points): the document's setting, else two characters of the font size at offset. */
    public float getDefaultTab(int offset) {
        Object tab = settings.get("defaultTab");
        // Example: with no defaultTab setting and 12 pt text at offset, the tab is 24 pt; a
        // defaultTab value must be a Float for the cast to succeed.
        return tab != null ? (Float) tab : 2 * StyleConstants.getFontSize(content.getCharacterElement(offset).getAttributes());
    }

    /** Nesting depth of apply. */
    private int applying;

    /**
     * Applies a dialog's result (command code, subcommand sub, data) to the document and returns the command's answer.
     * The changes a command makes are recorded as one step in the document window's undo history: "插入" when it inserts or deletes text
     * (fields, contents, captions...), "格式" when it changes formats or document settings only; unless another record outside or inside the
     * command (such as DocSession.beginEdit) records the changes.
     */
    public Object apply(int code, int sub, Object data) {
        // A nested call made from inside a command runs that command alone, so its changes join
        // the outer call's step.
        if (applying > 0) {
            return applyCommand(code, sub, data);
        }
        // Checked before the recorder is added: when another record already listens, the step is
        // left to that record.
        boolean outside = recorded();
        // Listener count expected while only this call's recorder has been added; when a command
        // adds its own listener, such as an edit session's, the count differs and the recorder
        // ignores those edits.
        int listeners = content.getUndoableEditListeners().length + 1;
        // Collects this call's content edits and its settings change; edit.end below closes it
        // before it goes to the window.
        javax.swing.undo.CompoundEdit edit = new javax.swing.undo.CompoundEdit();
        // One-element array so the lambda can change the step name; null means no change has been
        // seen yet.
        String[] step = {null};
        javax.swing.event.UndoableEditListener recorder = e -> {
            if (content.getUndoableEditListeners().length == listeners) {
                edit.addEdit(e.getEdit());
                // Once an insertion or removal is seen the step is 插入 and stays so; attribute
                // changes alone give 格式, so an attribute change followed by an insertion still
                // ends as 插入.
                if (e.getEdit() instanceof javax.swing.event.DocumentEvent && !"插入".equals(step[0])) {
                    step[0] = ((javax.swing.event.DocumentEvent) e.getEdit()).getType() == javax.swing.event.DocumentEvent.EventType.CHANGE
                        ? "格式" : "插入";
                }
            }
        };
        // Snapshot of the settings before the command; UndoBatch.changes compares against it
        // afterwards and gives an undoable edit for any difference, or null when there is none.
        Map<String, Object> before = UndoBatch.copy(settings);
        applying++;
        content.addUndoableEditListener(recorder);
        try {
            return applyCommand(code, sub, data);
        } finally {
            // Runs in finally so the depth and the recorder are restored even when the command
            // throws, and whatever was collected up to then is still recorded.
            applying--;
            content.removeUndoableEditListener(recorder);
            javax.swing.undo.UndoableEdit set = UndoBatch.changes(settings, before);
            if (set != null) { // Settings changed: the step takes them back, and typing after it is a new run
                edit.addEdit(set);
                step[0] = step[0] == null ? "格式" : step[0];
                if (typed != null) {
                    typed.end();
                }
            }
            edit.end();
            emo.system.FocusPanel window = getView();
            // Nothing is added when nothing changed, when another record takes the changes, or
            // when no window shows the document.
            if (step[0] != null && !outside && window != null) {
                UndoBatch.addTo(window, edit, step[0]);
            }
        }
    }

    /** Whether a record other than the typed runs' (a batch's, an edit session's) takes the content's changes. */
    private boolean recorded() {
        // Only typist and EditRecorder instances are ignored; any other listener means the changes
        // are already recorded elsewhere.
        for (javax.swing.event.UndoableEditListener l : content.getUndoableEditListeners()) {
            if (l != typist && !(l instanceof core.model.document.text.EditRecorder)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the window's view handles a key (see type). */
    private boolean typing;

    /** The last typed run's changes (one "键入" undo step) and the offset after its last change; -1 when that was no one-character insertion. */
    private javax.swing.undo.CompoundEdit typed;

    /**
     * typedEnd is where the next edit must start to continue the run; typedChar is the offset of a
     * single character inserted by the last edit, -1 otherwise.
     */
    private int typedEnd, typedChar = -1;

    /**
     * A change made while the view handles a key, outside commands and other records, goes on the window's undo list: into the
     * typed run when it goes on at the run's end, else as a new run; any other change ends the run.
     */
    private final javax.swing.event.UndoableEditListener typist = e -> {
        // Only edits made during type, outside apply and with no other record reach the window's
        // undo list; any other edit ends the current run and adds nothing.
        emo.system.FocusPanel window = typing && applying == 0 && !recorded() ? getView() : null;
        if (window == null) {
            typedChar = -1;
            if (typed != null) {
                typed.end();
            }
            return;
        }
        javax.swing.event.DocumentEvent change = (javax.swing.event.DocumentEvent) e.getEdit();
        boolean remove = change.getType() == javax.swing.event.DocumentEvent.EventType.REMOVE;
        int at = change.getOffset();
        // An edit continues the run when it starts at typedEnd or is a removal ending there, and
        // the run still accepts it; CompoundEdit.addEdit refuses once the run was ended. Example:
        // after typing 10..12, an insertion at 12 or removing 11..12 joins, an insertion at 5
        // starts a new 键入 step.
        if (typed == null || at != typedEnd && !(remove && at + change.getLength() == typedEnd) || !typed.addEdit(e.getEdit())) {
            typed = new javax.swing.undo.CompoundEdit();
            typed.addEdit(e.getEdit());
            UndoBatch.addTo(window, typed, "键入");
        }
        // After a removal the run's end moves back to the removal's offset; after an insertion it
        // moves past the inserted text.
        typedEnd = remove ? at : at + change.getLength();
        typedChar = change.getType() == javax.swing.event.DocumentEvent.EventType.INSERT && change.getLength() == 1 ? at : -1;
    };

    /**
     * Runs the view's handling of a key (typing: see typist). A space or punctuation mark typed after an AutoCorrect entry
     * replaces the entry when 键入时自动替换 is on, as one undo step.
     */
    public void type(Runnable key) {
        typing = true;
        // Reset so that only a one-character insertion made by this key enables the AutoCorrect
        // check below.
        typedChar = -1;
        try {
            // typing is true only while the key runs, so typist treats just these edits as typing.
            key.run();
        } finally {
            typing = false;
        }
        // Read after the key so the character just typed is found at typedChar.
        String text = getText();
        int at = typedChar, start = at;
        emo.system.AppContext2 context = emo.system.AppContext2.getInstance(null);
        // Goes on only when the key inserted one character that is not a letter or digit and
        // replace-as-you-type is on.
        if (at < 0 || Character.isLetterOrDigit(text.charAt(at)) || !app.editor.format.options.AutoFormatConfig.isReplaceAsYouType(context)) {
            return;
        }
        // Walks back from the typed character to the previous whitespace to find the word; for "a
        // teh," with the comma typed at 5, start stops at 2 and the word is "teh".
        while (start > 0 && !Character.isWhitespace(text.charAt(start - 1))) {
            start--;
        }
        // An empty word, as when the mark follows whitespace directly, is not looked up; a found
        // entry's item 1 is the replacement text.
        java.util.List<String> entry = start < at ? app.editor.format.autoformat.AutoCorrectEntries.find(context, text.substring(start, at)) : null;
        if (entry != null) {
            getUndoBatch().setEnabled(false);
            // The replacement takes the attributes of the word's first character.
            FormatCommands.replace(this, start, at, entry.get(1), content.getCharacterElement(start).getAttributes());
            getUndoBatch().setEnabled(true);
            getUndoBatch().commit();
        }
    }

    @SuppressWarnings("unchecked")
    private Object applyCommand(int code, int sub, Object data) {
        // list is null when data is not a List; the cases that call list.get rely on List data.
        List<Object> list = data instanceof List ? (List<Object>) data : null;
        // Checked before the switch because only subcommand 110 of code 3 is handled; other
        // subcommands of code 3 reach default and return null.
        if (code == 3 && sub == 110) { // Insert teaching material String[]{text, font}
            return emo.equ.navigation.BasePanel.insertMaterial(this, data);
        }
        switch (code) {
            case 7: // Manuscript paper: [style, size, line type, color, orientation, range type, apply to, state]
                // Stored as a new ArrayList, so later changes to the caller's list do not alter
                // the setting.
                settings.put("stationery", new ArrayList<Object>(list));
                return Boolean.TRUE;
            case 9: // Tab stops: [add, delete, clear all, default tab stop, initial, tab stop array ...]
                // A null default tab keeps the current setting; the tab array in item 5 is applied
                // in any case.
                if (list.get(3) != null) {
                    settings.put("defaultTab", list.get(3));
                }
                setTabs((short[]) list.get(5));
                return null;
            case 19: // Footnotes and endnotes: 5 insert, 6 apply
                // Both subcommands store the first 11 items as the notes settings; only 5 also
                // inserts a note.
                settings.put("notes", new ArrayList<Object>(list.subList(0, 11)));
                if (sub == 5) {
                    insertNote(list);
                }
                return null;
            case 39: // Review revisions: [view, current index, ...]
                return review(sub, (Integer) list.get(1));
            case 74: // Insert rows: row count
                // Code 74 always inserts rows after the caret's row.
                return insertCells((Integer) data, false, true);
            case 80: // Insert rows or columns: [count, 0 after/1 before, rows or not]
                return insertCells((Integer) list.get(0), (Integer) list.get(1) == 1, (Boolean) list.get(2));
            case 79: // Two lines in one: [text or selection, bracket style 0..4]; subcommand 0 sets, 4 removes
                setTwoLines(sub == 4 ? null : list);
                return null;
            case UPDATE_TOC: // How contents or table of figures update: 1 page numbers only, 2 the whole contents; 0 inserts an index or contents, 1 marks an index entry
                // Subcommands 0 and 1 go to FieldCommands; 2 stores the contents update mode and
                // any higher subcommand the table of figures mode.
                if (sub < 2) {
                    return app.fields.FieldCommands.apply(this, code, sub, data);
                }
                settings.put(sub == 2 ? "tocUpdate" : "figureTocUpdate", data);
                return null;
            case 11: // Fields: subcommand 0 inserts or edits [0 insert/1 edit, field number, field code]; 30 bookmarks, 32 styles, 33 "自动图文集", 34 date
            case 124: // Formula field, as subcommand 0 of fields
                if (sub == 0) {
                    // Codes 11 and 124 both insert here on subcommand 0; list item 0 equal to 1
                    // edits the caret's field instead.
                    insertField((Integer) list.get(0) == 1, (Integer) list.get(1), (String) list.get(2));
                }
                if (sub == 31) { // Buttons such as "题注" and "标记索引项" in the field dialog: open the matching dialog
                    return app.fields.FieldCommands.apply(this, code, sub, data);
                }
                // Lists for the field dialog: bookmark names with an empty first item, style names
                // without one, autotext names, and date formats in the language isChinese picks;
                // other subcommands answer null.
                return sub == 30 ? names(bookmarks.keySet(), true) : sub == 32
                    ? names(Collections.list(content.getStyleNames()), false) : sub == 33 ? getAutoTextNames()
                    : sub == 34 ? FieldCodeUtil.getDateFormats(null, null, isChinese()) : null;
            case 6: // Modify style: 10 gets the settings, 11 modifies
            case 35: // Index entries: 0 mark, 24 mark all, 26 modify
            case 20: // Convert notes
            case 14: // Date and time: 0 insert, 1 set as default
            case app.fields.FieldCommands.SYMBOL: // Insert symbol
            case 126: // Check box form field
            case 127: // Drop-down form field
            case 29: // Caption
            case 48: // AutoCaption
                return app.fields.FieldCommands.apply(this, code, sub, data);
            case 75: // Document fields: 3 insert, 4 delete, 2 go to, 8 rename, 50 validate, 0 OK
                return domain(sub, data, list);
            case app.plot.dialog.GraphDialog.INSERT: // Function graph: inserted as a picture, replacing the selection
                return app.plot.dialog.GraphDialog.insert(this, (app.plot.graph.Graph) data);
            case app.ruler.shape.ShapeCommands.INDENT: // Paragraph indent tool: [paragraph settings, paragraph range, ...]
                return app.ruler.shape.ShapeCommands.apply(this, list);
            case emo.gz.actions.write.HandWritePane.INPUT: // Text recognized by handwriting input: replaces the selected text
                // Handwriting input is handled as FormatCommands command 95, the same command that
                // inserts an autotext entry's text.
                return FormatCommands.apply(this, 95, sub, data);
            case 44:
            case 38: // AutoFormat
            case app.print.layout.TypesettingDialog.LAYOUT: // Paragraph layout
            case app.textspacing.dialog.StyleDialog.FONT: // Character settings
            case app.barcode.dialog.OwnerWindow.POSITION: // Object position
            case 49: // Drawing grid
            case 95: // Insert the text of an "自动图文集" entry
            case 72: // Text, paragraph and page format commands (drop cap, enclosed characters...)
                return FormatCommands.apply(this, code, sub, data);
            case security.level.SecretLevelPanel.SECRET_LEVEL: // Secret level: text of the level and the secrecy period
                settings.put("secretLevel", data);
                return null;
            case 56: // Mail merge and envelope commands (see MergeCommands)
            case 71:
            case 57:
            case 120:
            case 121:
            case 122:
            case 123:
            case 128:
            case 129:
                return MergeCommands.apply(this, code, sub, data);
            case 0x40: // Table properties, table positioning, table options (see TableFormats)
            case 65:
            case 66:
                return TableFormats.apply(this, code, sub, data);
            case 36: // Table commands (see TableCommands)
            case 63:
            case 68:
            case app.print.labels.LabelPrintPanel.LABELS:
                return TableCommands.apply(this, code, sub, data);
            case app.ui.control.props.ControlModel.COMMAND: // Content control properties: the controls whose properties changed (see ControlModel.apply)
                return app.ui.control.props.ControlModel.apply(this, (app.ui.control.props.ControlModel) data);
            case 117: // Self signature: 117 use or delete after verifying, 118 new signature file, 119 change signature password
            case 118:
            case 119:
                return app.digitalsign.StampService.apply(code, list, settings);
            default:
                return null;
        }
    }

    /** Command numbers of updating the contents (subcommand 2) and table of figures (subcommand 3). */
    public static final int UPDATE_TOC = 34;

    /**
     * Tab stops of the caret's paragraph: three numbers each {position (twips), alignment 0..4, leader 0..4}; null when there are none.
     */
    public short[] getTabStops() {
        // Only the paragraph at the selection start is read; later paragraphs of the selection are
        // not consulted.
        TabSet set = StyleConstants.getTabSet(content.getParagraphElement(getSelectionStart()).getAttributes());
        if (set == null || set.getTabCount() == 0) {
            return null;
        }
        short[] stops = new short[3 * set.getTabCount()];
        for (int i = 0; i < set.getTabCount(); i++) {
            TabStop t = set.getTab(i);
            // Positions are stored as points times 20, so 36 pt gives 720 and setTabs divides by
            // 20 to get 36 pt back.
            stops[3 * i] = (short) Math.round(t.getPosition() * 20);
            // ALIGN maps both ways: the index of a character is the dialog's alignment number, and
            // its char value is the matching TabStop constant; an alignment not in ALIGN gives -1.
            stops[3 * i + 1] = (short) ALIGN.indexOf((char) t.getAlignment());
            stops[3 * i + 2] = (short) t.getLeader();
        }
        return stops;
    }

    /** TabStop constants for the dialog's alignments (left, center, right, decimal, bar). */
    private static final String ALIGN = "\0\2\1\4\5";

    /**
     * Sets the tab stops of the paragraphs in the selection to stops (same format as getTabStops).
     */
    private void setTabs(short[] stops) {
        // stops.length / 3 drops a trailing partial triple; an empty array sets an empty TabSet,
        // which clears the tabs.
        TabStop[] tabs = new TabStop[stops.length / 3];
        for (int i = 0; i < tabs.length; i++) {
            tabs[i] = new TabStop(stops[3 * i] / 20f, ALIGN.charAt(stops[3 * i + 1]), stops[3 * i + 2]);
        }
        SimpleAttributeSet attrs = new SimpleAttributeSet();
        StyleConstants.setTabSet(attrs, new TabSet(tabs));
        // replace false merges the new TabSet into each selected paragraph, keeping their other
        // paragraph attributes.
        content.setParagraphAttributes(getSelectionStart(), getSelectionEnd() - getSelectionStart(), attrs, false);
    }

    /**
     * Inserts a footnote or endnote reference mark (superscript) at the caret and adds a paragraph starting with that mark at the end of the document.
     * The mark is a custom mark, or the number written in the number format ([n] for the bracket style).
     */
    private void insertNote(List<Object> list) {
        // List item 0 equal to 1 means an endnote, whose number format comes from item 4; a
        // footnote's comes from item 3.
        String type = (Integer) list.get(0) == 1 ? "endnotes" : "footnotes";
        int[] format = (int[]) list.get((Integer) list.get(0) == 1 ? 4 : 3);
        // Counted per kind in the settings under footnotes or endnotes; the counter is raised
        // first, and its old value numbers this note.
        int count = settings.containsKey(type) ? (Integer) settings.get(type) : 0;
        settings.put(type, count + 1);
        String mark = (String) list.get(5);
        if (mark == null) {
            // Example: format[1] = 1 with two earlier footnotes gives n = 3, written as [3] when
            // item 8 is true, else by InsertValidator in number format format[0].
            int n = format[1] + count;
            mark = (Boolean) list.get(8) ? "[" + n + "]" : InsertValidator.format(n, (byte) format[0]);
        }
        SimpleAttributeSet attrs = new SimpleAttributeSet();
        StyleConstants.setSuperscript(attrs, true);
        // The note paragraph is appended at the document's end with the mark and a space as its
        // text.
        insert(content.getLength(), "\n" + mark + " ", null);
        SimpleAttributeSet note = new SimpleAttributeSet();
        note.addAttribute(NOTE, type);
        // Sets NOTE on the paragraph holding the last character, the one just added, so getArea
        // gives 1 for it.
        content.setParagraphAttributes(content.getLength() - 1, 1, note, false);
        // The superscript reference mark goes in at the selection start; selected text is not
        // removed.
        insert(getSelectionStart(), mark, attrs);
    }

    /**
     * Unlike insertText, the offset is not clamped: a bad offset becomes IllegalStateException.
     */
    private void insert(int offset, String text, AttributeSet attrs) {
        try {
            content.insertString(offset, text, attrs);
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Goes through DefaultStyledDocument.replace, where null text only removes; setState and
     * domain use that to delete.
     */
    private void replace(int offset, int length, String text, AttributeSet attrs) {
        try {
            content.replace(offset, length, text, attrs);
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Changes length characters from offset to text and records it as a revision to review (such as the changes "自动套用格式" makes).
     * Revisions are ordered as in the document (the review dialog searches back and forth by index).
     */
    public void addRevision(int offset, int length, String text) {
        // The old text is taken before replacing so that rejecting can put it back.
        String old = getText().substring(offset, offset + length);
        replace(offset, length, text, null);
        int i = 0;
        // Finds the first revision at or after offset, keeping the list in document order; a new
        // revision at the same offset as an existing one goes before it.
        while (i < revisions.size() && ((Position) revisions.get(i)[0]).getOffset() < offset) {
            i++;
        }
        try {
            // A Position follows later insertions and removals, so reviews still find the revision
            // after the text before it changes.
            revisions.add(i, new Object[] {content.createPosition(offset), old, text, 0});
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Descriptions of the revisions, in document order.
     */
    public String[] getRevisionTexts() {
        // Each text shows the stored old and new text, whatever the revision's review state.
        String[] texts = new String[revisions.size()];
        for (int i = 0; i < texts.length; i++) {
            Object[] r = revisions.get(i);
            texts[i] = "将“" + r[1] + "”改为“" + r[2] + "”";
        }
        return texts;
    }

    /**
     * Reviews revisions: 17 selects the previous one, 18 the next one, 19 accepts the current one, 20 accepts all,
     * 21 rejects the current one (restoring the old text), 22 rejects all, 23 undoes the last step. index is the current index before the action.
     */
    private Object review(int sub, int index) {
        // 17 and 18 step from index, the other actions use index itself; an index out of range
        // selects nothing, as 18 does on the last revision.
        int i = sub == 17 ? index - 1 : sub == 18 ? index + 1 : index;
        if (sub == 23 && !reviewUndo.isEmpty()) {
            // Undo restores each recorded revision's earlier state, which through setState also
            // puts its text back.
            for (Object[] step : reviewUndo.remove(reviewUndo.size() - 1)) {
                setState((Object[]) step[0], (Integer) step[1]);
            }
        } else if (sub == 20 || sub == 22) {
            // Only unreviewed revisions change and are recorded, so undoing accept all leaves
            // earlier single reviews in place.
            List<Object[]> step = new ArrayList<Object[]>();
            for (Object[] r : revisions) {
                if ((Integer) r[3] == 0) {
                    step.add(new Object[] {r, 0});
                    setState(r, sub == 20 ? 1 : 2);
                }
            }
            // Added even when no revision changed; undo (23) then removes that step without
            // changing anything.
            reviewUndo.add(step.toArray(new Object[0][]));
        } else if (i >= 0 && i < revisions.size()) {
            Object[] r = revisions.get(i);
            int start = ((Position) r[0]).getOffset();
            // The selected length is that of the text now in the document: the old text for a
            // rejected revision, the new text otherwise.
            int length = ((String) r[(Integer) r[3] == 2 ? 1 : 2]).length();
            select(start, start + length);
            // Accept and reject act only on an unreviewed revision; a reviewed one is just
            // selected.
            if ((sub == 19 || sub == 21) && (Integer) r[3] == 0) {
                reviewUndo.add(new Object[][] {{r, 0}});
                setState(r, sub == 19 ? 1 : 2);
            }
        }
        return null;
    }

    /**
     * Sets revision r to state state; rejecting puts the old text back in the document, leaving rejected puts the new text back.
     */
    private void setState(Object[] r, int state) {
        int was = (Integer) r[3];
        // Text changes only when crossing between rejected and not rejected, so accepting (0 to 1)
        // only changes the state.
        if ((was == 2) != (state == 2)) {
            // Inserts the new text after the old one, then deletes the old one, so the revision's start does not move with the insertion
            int start = ((Position) r[0]).getOffset();
            // Example: old "ab", new "xyz" at 10, rejecting: "ab" goes in at 13, 10..13 is
            // removed, and "ab" is left at 10 with the Position still at 10.
            int length = ((String) r[was == 2 ? 1 : 2]).length();
            insert(start + length, (String) r[state == 2 ? 1 : 2], null);
            replace(start, length, null, null);
        }
        r[3] = state;
    }

    /**
     * Inserts an empty table of rows rows and cols columns at offset (one paragraph a row).
     */
    public void insertTable(int offset, int rows, int cols) {
        StringBuilder text = new StringBuilder();
        // Each row is cols - 1 tabs and a newline, so 2 rows of 3 columns insert two tabs and a
        // newline twice, 6 characters; cols must be at least 1, as repeat rejects a negative
        // count.
        for (int r = 0; r < rows; r++) {
            text.append("\t".repeat(cols - 1)).append('\n');
        }
        insert(offset, text.toString(), null);
        SimpleAttributeSet attrs = new SimpleAttributeSet();
        // Each table takes the next number from tables, so adjacent tables stay apart by their
        // TABLE value.
        attrs.addAttribute(TABLE, ++tables);
        content.setParagraphAttributes(offset, text.length(), attrs, false);
    }

    /**
     * Last table number handed out, shared by insertTable and markTable so numbers never repeat
     * between them.
     */
    private int tables;

    /**
     * Paragraph of the caret's table row, null when not in a table.
     */
    public Element getTableRow() {
        Element row = content.getParagraphElement(getSelectionStart());
        // Only the caret's paragraph matters: a selection starting outside a table gives null even
        // when it ends inside one.
        return row.getAttributes().getAttribute(TABLE) == null ? null : row;
    }

    /**
     * Inserts count empty rows (row true) or columns after or before (before) the caret's row or column.
     * Does nothing and returns false when not in a table.
     */
    private Boolean insertCells(int count, boolean before, boolean row) {
        Element current = getTableRow();
        if (current == null) {
            return Boolean.FALSE;
        }
        // The table number picks out the rows of this table when columns are inserted.
        Object table = current.getAttributes().getAttribute(TABLE);
        String text = getText();
        int start = current.getStartOffset(), end = current.getEndOffset();
        if (row) {
            // Columns are the row's tabs plus one, counted without the paragraph's final newline.
            int cols = (int) text.substring(start, end - 1).chars().filter(c -> c == '\t').count() + 1;
            String rows = ("\t".repeat(cols - 1) + "\n").repeat(count);
            // Before: the rows go in at the row's start. After: they go in before the row's
            // newline as a newline followed by the rows without their last newline, so the
            // original newline ends the last new row.
            int at = before ? start : end - 1;
            insert(at, before ? rows : "\n" + rows.substring(0, rows.length() - 1), null);
            SimpleAttributeSet attrs = new SimpleAttributeSet(current.getAttributes());
            // replace true gives the new rows exactly the current row's attributes, TABLE number
            // included.
            content.setParagraphAttributes(at, rows.length(), attrs, true);
            return Boolean.TRUE;
        }
        // The caret's column is the number of tabs before it in its row.
        int col = (int) text.substring(start, getSelectionStart()).chars().filter(c -> c == '\t').count();
        Element root = content.getDefaultRootElement();
        // Walks paragraphs from last to first, so inserting tabs in one row leaves the offsets of
        // earlier rows, and the text snapshot, valid for them.
        for (int i = root.getElementCount() - 1; i >= 0; i--) {
            Element p = root.getElement(i);
            if (table.equals(p.getAttributes().getAttribute(TABLE))) {
                int at = p.getStartOffset();
                // Moves at past the first col tabs (col + 1 when inserting after), stopping at the
                // row's newline when the row has fewer cells.
                for (int c = before ? col : col + 1; c > 0; c--) {
                    int tab = text.indexOf('\t', at);
                    at = tab < 0 || tab >= p.getEndOffset() - 1 ? p.getEndOffset() - 1 : tab + 1;
                }
                // After a cell the tabs go before the tab that ends it, or at the row's end when
                // no tab follows; in a row of a, tab, b, inserting after column 0 puts them at 1
                // and before column 0 at 0.
                insert(before || at == p.getEndOffset() - 1 ? at : at - 1, "\t".repeat(count), null);
            }
        }
        return Boolean.TRUE;
    }

    /**
     * Two-lines-in-one text at the caret, null when there is none.
     */
    public Element getTwoLines() {
        return runAt(TWO_LINES);
    }

    /**
     * Text with attribute name at the caret (the caret inside it or right after it), null when there is none.
     */
    private Element runAt(String name) {
        int pos = getSelectionStart();
        Element run = content.getCharacterElement(pos);
        // Looks one character back when the run at the caret lacks the attribute, so a caret right
        // after such text still finds it.
        if (run.getAttributes().getAttribute(name) == null && pos > 0) {
            run = content.getCharacterElement(pos - 1);
        }
        return run.getAttributes().getAttribute(name) == null ? null : run;
    }

    /**
     * Text range {start, end} for two lines in one: the selected text; with no selection, the two-lines-in-one text at the caret.
     */
    public int[] getTwoLinesRange() {
        // With a selection, the selection is used even when it lies inside two-lines-in-one text.
        Element run = getSelectionStart() == getSelectionEnd() ? getTwoLines() : null;
        return run != null ? new int[] {run.getStartOffset(), run.getEndOffset()}
            : new int[] {getSelectionStart(), getSelectionEnd()};
    }

    /**
     * Makes the text in the range two lines in one [text or ClipItem, bracket style]; list null cancels two lines in one.
     */
    private void setTwoLines(List<Object> list) {
        int[] range = getTwoLinesRange();
        // Starts from the range start's attributes without TWO_LINES, so cancelling with replace
        // true resets the whole range to those attributes.
        SimpleAttributeSet attrs = new SimpleAttributeSet(content.getCharacterElement(range[0]).getAttributes());
        attrs.removeAttribute(TWO_LINES);
        if (list == null) {
            content.setCharacterAttributes(range[0], range[1] - range[0], attrs, true);
            return;
        }
        Object text = list.get(0);
        attrs.addAttribute(TWO_LINES, list.get(1));
        // The range's text is replaced by the given text, or the ClipItem's text, carrying the
        // bracket style.
        replace(range[0], range[1] - range[0], text instanceof ClipItem ? ((ClipItem) text).getText() : (String) text,
            attrs);
    }

    /**
     * Field at the caret, null when there is none.
     */
    public Element getField() {
        return runAt(FIELD);
    }

    /**
     * Inserts a field: the field code replaces the selected text as text (with edit true, it replaces the caret's field), and the field number is recorded.
     */
    private void insertField(boolean edit, int id, String code) {
        Element field = edit ? getField() : null;
        // With edit true but no field at the caret, the selection is replaced as when inserting.
        int start = field != null ? field.getStartOffset() : getSelectionStart();
        int end = field != null ? field.getEndOffset() : getSelectionEnd();
        SimpleAttributeSet attrs = new SimpleAttributeSet();
        attrs.addAttribute(FIELD, id);
        attrs.addAttribute(FIELD_MARK, ++fieldMarks);
        if (id == 60) { // Formula fields keep their code and show its value
            attrs.addAttribute(app.fields.FieldCommands.CODE, code.trim());
        }
        // A formula field shows formulaValue of its code, the code itself staying in the CODE
        // attribute; other fields show their trimmed code.
        replace(start, end - start, id == 60 ? app.fields.FieldCommands.formulaValue(code) : code.trim(), attrs);
    }

    /**
     * Sorted names; with reserve true item 0 is left empty (the field dialog puts "(无)" there).
     */
    private static String[] names(java.util.Collection<?> names, boolean reserve) {
        List<String> list = new ArrayList<String>();
        for (Object name : names) {
            list.add(name.toString());
        }
        Collections.sort(list);
        if (reserve) {
            // Added after sorting so the empty item stays first.
            list.add(0, "");
        }
        return list.toArray(new String[0]);
    }

    /**
     * Adds a bookmark named name at offset (a bookmark of the same name moves here).
     */
    public void addBookmark(String name, int offset) {
        // The bookmark is a Position that follows edits; a position-only bookmark drops any end
        // stored earlier under the same name.
        bookmarks.put(name, position(offset));
        bookmarkEnds.remove(name);
    }

    /** Bookmark ends (for bookmarks that span text), null when there are none. */
    private final Map<String, Position> bookmarkEnds = new HashMap<String, Position>();

    /** Adds a bookmark name from offset to end. */
    public void addBookmark(String name, int offset, int end) {
        addBookmark(name, offset);
        bookmarkEnds.put(name, position(end));
    }

    /** End of bookmark name, null when the bookmark is only a position. */
    public Position getBookmarkEnd(String name) {
        return bookmarks.containsKey(name) ? bookmarkEnds.get(name) : null;
    }

    /**
     * Adds an "自动图文集" entry.
     */
    public void addAutoText(String name, String text) {
        autoText.put(name, text);
    }

    /** Names of the "自动图文集" entries, sorted by name. */
    public String[] getAutoTextNames() {
        // TreeMap keys, so the names come out sorted and without the reserved empty item that
        // names adds.
        return autoText.keySet().toArray(new String[0]);
    }

    private Position position(long offset) {
        try {
            // An offset outside the document becomes IllegalStateException.
            return content.createPosition((int) offset);
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Document info (custom properties). */
    public DocInfo getDocInfo() {
        return info;
    }

    /**
     * Document handlers: 23 is the document field table (FieldHandler), 24 the form field table (FormFieldSettings), others see handler.
     */
    public Object getHandler(int id) {
        return id == 23 ? domains : id == 24 ? formFields : handler(id);
    }

    /**
     * Whether the main text has Chinese characters (dates and such are written in Chinese).
     */
    public boolean isChinese() {
        // A single Han character anywhere in the text makes the result true.
        return getText().codePoints().anyMatch(c -> Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN);
    }

    /**
     * Area of offset: 1 in footnotes and endnotes, 0 in the main text.
     */
    public int getArea(int offset) {
        return content.getParagraphElement(offset).getAttributes().getAttribute(NOTE) == null ? 0 : 1;
    }

    /**
     * Document field commands. Insert (3) takes a document field, delete (4) [document field, delete its text too], go to (2) selects its text,
     * rename (8) takes ["@old name", "@new name"], validate (50) checks whether the text is empty or one of the listed values, selecting it and
     * answering false when not, OK (0) takes [document id, whether insertion at start and end counts in the field, the fields]: records the settings and each field's properties.
     */
    private Object domain(int sub, Object data, List<Object> list) {
        if (sub == 3) {
            DomainEntry d = (DomainEntry) data;
            // Positions are made from the entry's start and end, so the stored field moves with
            // the text, and the entry stored is a copy.
            domains.add(new IndexEntry(copy(d), position(d.getStart()), position(d.getEnd())));
        } else if (sub == 8) {
            // Both names carry a leading @ that substring(1) drops, so ["@Name", "@Title"] renames
            // field Name to Title.
            domains.findField(((String) list.get(0)).substring(1)).domain.setName(((String) list.get(1)).substring(1));
        } else if (sub == 0) {
            settings.put("domainId", list.get(0));
            settings.put("domainInclude", list.get(1));
            // Fields not found by name are skipped; each found one gets a copy of the dialog's
            // entry.
            for (Object o : list.subList(2, list.size())) {
                IndexEntry e = domains.findField(((DomainEntry) o).getName());
                if (e != null) {
                    e.domain = copy((DomainEntry) o);
                }
            }
        } else {
            // Delete passes a list whose item 0 is the field; go to and validate pass the field
            // directly or as list item 0.
            IndexEntry e = domains.findField(((DomainEntry) (list != null ? list.get(0) : data)).getName());
            int start = e.getStartOffset(this), end = e.getEndOffset();
            String text = getText().substring(start, end);
            String[] items = e.domain.getItems();
            if (sub == 4) {
                domains.remove(e);
                if ((Boolean) list.get(1)) {
                    replace(start, end - start, null, null);
                }
            } else if (sub == 2 || text.isEmpty() || items != null && items.length > 0
                && !java.util.Arrays.asList(items).contains(text)) {
                // Reached for go to, or when validation fails because the text is empty or, with a
                // nonempty item list, not one of the items; items A and B with text C selects C
                // and answers false.
                select(start, end);
                return sub == 2 ? null : Boolean.FALSE;
            }
            // Validation that passes answers true; delete answers null.
            return sub == 50 ? Boolean.TRUE : null;
        }
        return null;
    }

    private static DomainEntry copy(DomainEntry d) {
        // Builds a new DomainEntry from the given entry's values, so the stored field is a
        // separate object from the dialog's.
        return new DomainEntry(d.getName(), d.getStart(), d.getEnd(), d.isHidden(), d.isPrintable(), d.isReadOnly(),
            d.getItems());
    }

    /** Style settings: built-in styles, formats of the index, contents and table of figures. */
    private final app.format.ParagraphSettings paragraphSettings = new app.format.ParagraphSettings(content);

    public app.format.ParagraphSettings getParagraphSettings() {
        return paragraphSettings;
    }

    /** Same as getParagraphSettings. */
    public app.format.ParagraphSettings getAttributes() {
        return paragraphSettings;
    }

    /**
     * Text length of area area (0 main text, 1 footnotes and endnotes).
     */
    public long getLength(long area) {
        long length = 0;
        for (int i = 0; i < getParagraphCount(); i++) {
            Element p = getParagraph(i);
            // Counts whole paragraphs, newline included, by the area of their first character; for
            // "ab\ncd" both paragraphs give 3, and the sum 6 is capped at the content length 5.
            length += getArea(p.getStartOffset()) == area ? p.getEndOffset() - p.getStartOffset() : 0;
        }
        return Math.min(length, content.getLength());
    }

    /** Area at offset (as getArea); contents and tables of figures can only be inserted in an area not above it. */
    public int getLimit(long offset) {
        return getArea((int) offset);
    }

    /** Document tables: 0 is the bookmark table (app.ribbon.model.index.IndexTable), others null. */
    public Object getElement(int id) {
        // A new IndexTable is built on every call.
        return id == 0 ? new app.ribbon.model.index.IndexTable(bookmarks) : null;
    }

    public void setSetting(String key, Object value) {
        settings.put(key, value);
    }

    /**
     * Reader that reads and writes document properties (Chinese layout, compatibility options).
     */
    public app.editor.props.DocPropertyReader getPropertyReader() {
        // A new reader is made on each call.
        return new app.editor.props.DocPropertyReader();
    }

    /** Same as getPropertyReader. */
    public app.editor.props.DocPropertyReader getSettings() {
        return getPropertyReader();
    }

    /**
     * Writes the document properties set on change set attrs (DocPropertyReader's setXxx) into the document.
     */
    public void applyAttrs(app.text.model.StyleAttrs attrs) {
        // Merges every changed property into the settings, replacing earlier values of the same
        // names.
        settings.putAll(app.editor.props.DocPropertyReader.changesOf(attrs));
    }

    public void applyAttributes(app.text.model.StyleAttrs attrs) {
        applyAttrs(attrs);
    }

    /** Writes a registered change set by handle (DocPropertyReader.encodeValue). */
    public void setHandle(int handle) {
        applyAttrs(app.editor.props.DocPropertyReader.decode(handle));
    }

    /** Author of comments and revisions: the editing user (setting "author", written by web editing), else the program's user. */
    public String getAuthor() {
        Object a = getSetting("author");
        // Any value under author that is not a String, null included, falls back to the profile's
        // user name.
        return a instanceof String ? (String) a : getContext().getUserProfile().getUserName();
    }

    /** Program environment of the document. */
    public emo.system.AppContext2 getContext() {
        return emo.system.AppContext2.getInstance(null);
    }

    private int editDepth;

    /** Begins a batch of changes. */
    public void open() {
        editDepth++;
    }

    /** Ends a batch of changes; the outermost end repaints all document windows. */
    public void close() {
        // Nested calls count depth, so open, open, close, close repaints once, on the second
        // close.
        if (--editDepth == 0) {
            getContext().refreshAll();
        }
    }

    /** Edit listeners: get a ComponentEvent with this document as source after text is inserted or removed. */
    private final List<app.editor.model.event.ComponentEventListener> editListeners =
        new java.util.concurrent.CopyOnWriteArrayList<app.editor.model.event.ComponentEventListener>();

    /**
     * Turns content insertions and removals into ComponentEvents; attribute changes are not
     * relayed.
     */
    private final javax.swing.event.DocumentListener editRelay = new javax.swing.event.DocumentListener() {
        public void insertUpdate(javax.swing.event.DocumentEvent e) {
            fireEdit(app.editor.model.event.ComponentEvent.INSERTED, e.getOffset(), e.getLength());
        }

        public void removeUpdate(javax.swing.event.DocumentEvent e) {
            fireEdit(app.editor.model.event.ComponentEvent.REMOVED, e.getOffset(), e.getLength());
        }

        public void changedUpdate(javax.swing.event.DocumentEvent e) {
        }
    };

    public void addEditListener(app.editor.model.event.ComponentEventListener l) {
        // The relay is registered only while at least one listener exists, when the first one is
        // added.
        if (editListeners.isEmpty()) {
            content.addDocumentListener(editRelay);
        }
        editListeners.add(l);
    }

    public void removeEditListener(app.editor.model.event.ComponentEventListener l) {
        editListeners.remove(l);
        // Removing the last listener unregisters the relay, so the content stops notifying until a
        // listener is added again.
        if (editListeners.isEmpty()) {
            content.removeDocumentListener(editRelay);
        }
    }

    /**
     * Notifies the edit listeners that text was inserted (ComponentEvent.INSERTED) or removed (REMOVED).
     */
    public void fireEdit(int type) {
        // Without offsets the event carries offset 0 and length 0.
        fireEdit(type, 0, 0);
    }

    /** As fireEdit(type), the event carrying the start offset and length of the inserted or removed text. */
    public void fireEdit(int type, int offset, int length) {
        for (app.editor.model.event.ComponentEventListener l : editListeners) {
            // Each listener gets its own new event; the copy-on-write list lets a listener add or
            // remove listeners during the loop.
            l.componentChanged(new app.editor.model.event.ComponentEvent(this, type, offset, length));
        }
    }

    /** Form field table. */
    private final app.word.fields.form.FormFieldSettings formFields = new app.word.fields.form.FormFieldSettings();

    /** Run of text with the same attributes at offset. */
    public TextElement getElement(long offset) {
        // A new TextElement wraps the Swing character element on each call.
        return new TextElement(content.getCharacterElement((int) offset));
    }

    /** Start of the run of text at offset. */
    public long getElementStart(long offset) {
        return content.getCharacterElement((int) offset).getStartOffset();
    }

    /** Paragraph of offset. */
    public TextElement getParentElement(long offset) {
        return new TextElement(content.getParagraphElement((int) offset));
    }

    /** Display options of the document (setting documentOption): bit 1 shows field codes. */
    public int getDocumentOption() {
        Object option = settings.get("documentOption");
        // A missing or non-Integer value gives 0.
        return option instanceof Integer ? (Integer) option : 0;
    }

    /** Marks the paragraphs of length characters from offset as the rows of a new table; returns the table number. */
    public Object markTable(int offset, int length) {
        SimpleAttributeSet attrs = new SimpleAttributeSet();
        // Shares the tables counter with insertTable, so the number never repeats one given to
        // another table.
        attrs.addAttribute(TABLE, ++tables);
        content.setParagraphAttributes(offset, length, attrs, false);
        return tables;
    }

    /** Document store: the Document2 of the first window showing this document, null when there is no window. */
    public emo.doors.Document2 getDocumentStore() {
        for (emo.system.FocusPanel window : emo.system.AppContext2.getInstance(null).getMainFrame().getDocumentWindows()) {
            if (window.document == this) {
                // window.document is compared by identity, so only a window holding this exact
                // object counts.
                return emo.doors.Document2.of(window, "");
            }
        }
        return null;
    }

    /**
     * Window showing this document, null when not open.
     */
    public emo.system.FocusPanel getView() {
        emo.system.MainFrame frame = emo.system.AppContext2.getInstance(null).getMainFrame();
        // With no main frame there are no windows, and the result is null.
        for (emo.system.FocusPanel p : frame == null ? new emo.system.FocusPanel[0] : frame.getDocumentWindows()) {
            if (p.document == this) {
                return p;
            }
        }
        return null;
    }

    /**
     * File of the document, null when not open or new and unsaved.
     */
    public String getPath() {
        emo.system.FocusPanel view = getView();
        String path = view == null ? "" : emo.doors.Document2.of(view, "").getFilePath();
        // An empty path, from a window without a saved file or from no window, becomes null.
        return path.isEmpty() ? null : path;
    }

    /**
     * Prepares to load a file's text: empties the document.
     */
    public void prepare() {
        try {
            // Removes everything up to getLength; the implicit final newline stays, leaving one
            // empty paragraph.
            content.remove(0, content.getLength());
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Inserts text at offset (attrs null uses the format at the insertion point).
     */
    public void insertText(long offset, char[] text, Object attrs) {
        // Goes through insertText(int, String), which clamps the offset into the document.
        insertText((int) offset, new String(text));
    }

    /**
     * End of text area area (0 for main text), that is the length of the main text.
     */
    public int getEndOffset(int area) {
        return content.getLength();
    }

    /**
     * Text format at offset.
     */
    public javax.swing.text.AttributeSet getAttributes(int offset) {
        return content.getCharacterElement(offset).getAttributes();
    }

    /**
     * Applies the text format set on change set attrs (DocPropertyReader.setFontName: font) to the text from start to end.
     */
    public void setAttributes(int start, int end, app.text.model.StyleAttrs attrs) {
        // Only a fontName change is applied, as a font family merged into the existing character
        // attributes of the range.
        Object font = app.editor.props.DocPropertyReader.changesOf(attrs).get("fontName");
        if (font != null) {
            javax.swing.text.SimpleAttributeSet set = new javax.swing.text.SimpleAttributeSet();
            javax.swing.text.StyleConstants.setFontFamily(set, (String) font);
            content.setCharacterAttributes(start, end - start, set, false);
        }
    }

    private final RevisionTable revisionTable = new RevisionTable();

    /** Revisions in the loaded document. */
    public RevisionTable getRevisionTable() {
        return revisionTable;
    }

    /** Deletes length characters from offset. */
    public void remove(long offset, long length) {
        try {
            content.remove((int) offset, (int) length);
        } catch (BadLocationException e) {
            // A bad offset becomes IllegalArgumentException here, unlike the IllegalStateException
            // of the other wrappers.
            throw new IllegalArgumentException(e);
        }
    }

    /** End of area area (0 main text): the main text comes first, so its end is its length; the notes follow it to the end of the document. */
    public long getAreaEnd(long area) {
        // Example: when the main-text paragraphs total 100 characters, area 0 ends at 100 and area
        // 1 at the content length.
        return area == 0 ? getLength(area) : content.getLength();
    }

    /** Mail merge data. */
    private final app.merge.data.record.MergeData mergeData = new app.merge.data.record.MergeData();

    /** Document components: 8 is the mail merge data (app.merge.data.record.MergeData), others null. */
    public Object getComponent(int id) {
        return id == 8 ? mergeData : null;
    }

    /** Display mode of the document (setting displayMode): 0 horizontal, 1 and 2 the two vertical modes. */
    public int getDisplayMode() {
        Object mode = settings.get("displayMode");
        return mode instanceof Integer ? (Integer) mode : 0;
    }

    /** Editable ranges (exceptions to document protection): named "user^permission", moving with the text. */
    private final ArrayList<IndexEntry> editRanges = new ArrayList<IndexEntry>();

    /** Document tables: 0 is the bookmark table, whose getEntries(7) are the editable ranges; other numbers null. */
    public app.ribbon.model.index.IndexTable getIndexTable(int id) {
        // Each call builds a new IndexTable over the bookmarks and the editable ranges.
        return id == 0 ? new app.ribbon.model.index.IndexTable(bookmarks, editRanges) : null;
    }

    /** Section count: this model has no section breaks, the whole document is one section. */
    public int getSectionCount() {
        return 1;
    }

    /** Section index (the section's number). */
    public Integer getSection(int index) {
        return index;
    }

    /** Section of offset: there is one section, so 0. */
    public int getSectionIndex(long offset) {
        return 0;
    }

    /** Section protection flags (kept by ProtectionUtil.setSectionFlags in setting "sectionFlags") are managed by the document itself. */
    public DocumentCore getSectionManager() {
        return this;
    }

    /** Whether section section is protected under form protection (all are when never set). */
    public boolean isSectionProtected(Integer section) {
        boolean[] flags = (boolean[]) settings.get("sectionFlags");
        // Missing flags, or a section past the array, count as protected; flags {false} leave
        // section 0 open and section 1 protected.
        return flags == null || section >= flags.length || flags[section];
    }

    /** End of the text area (main text or notes) of offset. */
    public long getStoryEnd(long offset) {
        // An offset in a note paragraph gives the content length, one in the main text the main
        // text's length.
        return getAreaEnd(getArea((int) offset));
    }

    /** Attribute name of frame paragraphs, the value being the frame's position and size (engine.view.paragraph.FrameAnchor). */
    public static final String FRAME = "frame";

    /**
     * Applies the paragraph settings recorded on change set attrs (frame FRAME) to the paragraphs of length characters from pos.
     */
    public void setStyleAttrs(long pos, long length, app.text.model.StyleAttrs attrs) {
        Object frame = app.editor.props.DocPropertyReader.changesOf(attrs).get(FRAME);
        if (frame != null) {
            SimpleAttributeSet set = new SimpleAttributeSet();
            set.addAttribute(FRAME, frame);
            // replace false adds FRAME while keeping the paragraphs' other attributes.
            content.setParagraphAttributes((int) pos, (int) length, set, false);
        }
    }

    private UndoBatch undoBatch;

    /** The find dialog's replace merges a batch of changes into one undo (see UndoBatch). */
    public UndoBatch getUndoBatch() {
        // Created on first use and kept, so every caller shares one batch for this document.
        return undoBatch == null ? undoBatch = new UndoBatch(this) : undoBatch;
    }

    /** Document content: paragraph elements are Paragraph. */
    public static class Content extends DefaultStyledDocument implements emo.ebeans.ETextArea.StyledText {
        /** Text attributes when put into a text area: style 1 (emphasis) is bold, see ETextArea.StyledText. */
        public emo.ebeans.ETextArea.StyledText getStyleManager() {
            return this;
        }

        public void fillStyle(app.attr.AttrSet attrs, int style) {
            // Any style other than 1 sets bold explicitly to 0.
            attrs.setAttr(app.shape.style.PropAccess.BOLD, style == 1 ? 1 : 0);
        }

        public void setCharAttributes(long offset, long length, app.attr.AttrSet attrs) {
            javax.swing.text.SimpleAttributeSet a = new javax.swing.text.SimpleAttributeSet();
            // Bold is the only attribute carried over: BOLD 1 sets bold, any other value clears
            // it.
            javax.swing.text.StyleConstants.setBold(a, app.shape.style.StyleUtil.getAttr(attrs.getAttrs(), app.shape.style.PropAccess.BOLD, 0) == 1);
            setCharacterAttributes((int) offset, (int) length, a, false);
        }

        /**
         * Text inserted with a drop cap's attributes (typed after it) takes the font and size from before the drop cap, without it. Text inserted at
         * a field's start or end with that field's attributes (typed there) is plain text beside the field.
         */
        @Override
        public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
            Element before = getCharacterElement(Math.max(offset - 1, 0)), after = getCharacterElement(offset);
            // Applies only when the attributes equal those of a field run ending or starting at
            // offset; typing at a field's end with its attributes gives plain text, while new
            // field text with a fresh FIELD_MARK keeps its field attributes.
            if (a != null && a.isDefined(FIELD) && (before.getEndOffset() == offset && a.isEqual(before.getAttributes())
                || after.getStartOffset() == offset && a.isEqual(after.getAttributes()))) {
                SimpleAttributeSet plain = new SimpleAttributeSet(a);
                // All three field attributes go, so the text neither joins the field nor keeps a
                // formula code.
                plain.removeAttributes(Collections.enumeration(java.util.Arrays.asList(FIELD, FIELD_MARK, app.fields.FieldCommands.CODE)));
                a = plain;
            }
            // The drop-cap adjustment runs after the field check, on its result.
            super.insertString(offset, str, a != null && a.isDefined(FormatCommands.DROP_CAP) ? FormatCommands.withoutDropCap(a) : a);
        }

        @Override
        protected Element createBranchElement(Element parent, AttributeSet a) {
            return new Paragraph(parent, a);
        }

        /** As DefaultStyledDocument: one section, one paragraph, paragraphs being Paragraph. */
        @Override
        protected AbstractElement createDefaultRoot() {
            // Builds the root under the write lock; the single leaf spans 0 to 1, the implicit
            // final newline of an empty document.
            writeLock();
            BranchElement section = new SectionElement();
            BranchElement paragraph = new Paragraph(section, null);
            paragraph.replace(0, 0, new Element[] {new LeafElement(paragraph, null, 0, 1)});
            section.replace(0, 0, new Element[] {paragraph});
            writeUnlock();
            return section;
        }

        /** Paragraph element. */
        public class Paragraph extends BranchElement {
            Paragraph(Element parent, AttributeSet a) {
                super(parent, a);
            }

            /** Paragraph attribute number: n when the paragraph style is "标题 n" (see DocPropertyReader.getOutlineType), else 0. */
            public int getAttributeId() {
                Object style = getAttribute(StyleConstants.ResolveAttribute);
                String name = style instanceof javax.swing.text.Style ? ((javax.swing.text.Style) style).getName() : "";
                // Example: style 标题 3 gives 3; 标题 10 does not match the whole pattern and gives 0.
                return name.matches("标题 [1-9]") ? name.charAt(3) - '0' : 0;
            }
        }
    }

    /** Applies change change to the document. */
    public void applyChange(app.text.edit.AttributeChange change) {
        change.apply();
    }

    /** Same as addEditListener, removeEditListener. */
    public void addComponentEventListener(app.editor.model.event.ComponentEventListener l) {
        addEditListener(l);
    }

    public void removeComponentEventListener(app.editor.model.event.ComponentEventListener l) {
        removeEditListener(l);
    }

    /** Reads and writes text formats (same as getPropertyReader). */
    public app.editor.props.DocPropertyReader getStyleReader() {
        return getPropertyReader();
    }

    /** Same as getEndOffset(int). */
    public long getEndOffset(long area) {
        return getEndOffset((int) area);
    }

    /** Notifier of document changes: the document itself (see fireEvent). */
    public DocumentCore getNotifier() {
        return this;
    }

    /** Some format of the document changed (such as 0/34 numbering): repaints all document windows. */
    public void fireEvent(int area, int kind, int mode, int sub) {
        // The arguments do not change the result: every call repaints all document windows.
        getContext().refreshAll();
    }

    // ---- used by the web editor (briletia.office.wp.WebDocument)

    /** Offset in the document of position position (a field's or comment's position is its offset). */
    public long getOffset(long position) {
        return toOffset(position);
    }

    /** Offset of the anchor of the shape with id id, -1 when there is no such shape. */
    public long getPositionOffset(long id) {
        return engine.wp.objects.ObjectLocator.positionOf(this, id);
    }

    public long positionOf(long id) {
        return getPositionOffset(id);
    }

    /** Index of the paragraph of an offset (same as getParagraphIndex). */
    public int getParaIndex(long offset) {
        return getParagraphIndex(offset);
    }

    /** Paragraph count of area area (0 main text). */
    public int getParagraphCount(int area) {
        // Any area other than 0 has no paragraphs here.
        return area == 0 ? getParagraphCount() : 0;
    }

    /** Paragraph index of area area (0 main text). */
    public engine.document.main.content.ParagraphCursor getParagraph(int area, int index) {
        return cursor(getContent().getDefaultRootElement().getElement(index));
    }

    /** Replaces length characters from offset with text in format attrs. */
    public void insertText(long offset, int length, String text, app.attr.DocAttrs attrs) {
        if (length > 0) {
            removeText(offset, length);
        }
        // Removes first so the new text goes in at the same offset.
        insertString(offset, text, attrs);
    }

    /** Applies format attrs to length characters from offset. */
    public void setAttributes(long offset, long length, app.text.model.StyleAttrs attrs) {
        // An offset equal to SECTION stands for the section itself: its attributes are merged into
        // the sectionAttrs setting and no text changes.
        if (offset == SECTION) {
            setSetting("sectionAttrs", app.shape.style.StyleUtil.mergeAttrs(getSectionAt(0).getAttrs(), attrs.getAttrs()));
            return;
        }
        setTextAttrs(offset, length, attrs);
    }

    /** length characters from offset (same as getTextRange). */
    public app.editor.text.TextRange getText(long offset, long length) {
        return getTextRange(offset, length);
    }

    /** Text areas of the document (engine.wp.model.FunctionSource): only the main text. */
    public int getSourceCount() {
        return 1;
    }

    public Object getSource(int index) {
        // A new FunctionSource for area 0 is made whatever index is asked.
        return new engine.wp.model.FunctionSource(this, 0);
    }

    // used by the ribbon (app.ribbon.shape.ShapeRibbonController)

    /** Document parts (8 text block, 16 clip state, 24 table text areas), created on use. */
    private final java.util.Map<Integer, Object> parts = new java.util.HashMap<Integer, Object>();

    public boolean hasPart(int id) {
        return parts.containsKey(id);
    }

    public Object getPart(int id) {
        // Parts are created once per id and then kept; any id other than 8 and 16 gets a
        // TextAreaStyle.
        return parts.computeIfAbsent(id, k -> k == 8 ? new app.ribbon.edit.text.TextBlockHelper(this)
            : k == 16 ? new app.ribbon.edit.clip.ClipboardState() : new app.ribbon.edit.table.TextAreaStyle());
    }

    private emo.doors.ChartDocument root;

    /** View showing this document (its value table holds the view's options). */
    public emo.doors.ChartDocument getRoot() {
        // Made lazily from the current view, which is null when no window shows the document;
        // setSource replaces it.
        if (root == null) {
            root = new emo.doors.ChartDocument(getView());
        }
        return root;
    }

    /** This document is now shown by view view. */
    public void setSource(emo.doors.ChartDocument view) {
        // Replaces the lazily made root, so later getRoot calls return view.
        root = view;
    }

    /** Same as getParagraphSettings. */
    public app.format.ParagraphSettings getStyleSheet() {
        return getParagraphSettings();
    }

    /** The selected range: the edit session (getPosition is the caret). */
    public app.editor.toolbar.DocSession getActiveRange() {
        // A new DocSession is made on each call.
        return new app.editor.toolbar.DocSession(this);
    }

    /** Paragraph of offset (same as getParentElement). */
    public TextElement getParagraph(long offset) {
        return getParentElement(offset);
    }
}
