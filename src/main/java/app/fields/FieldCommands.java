/*
 * A static entry point that turns dialog commands into edits on a DocumentCore and builds the
 * input vectors those dialogs open with. apply merges code and sub into one switch key and hands
 * off to helpers. Most edits go through the document's Swing DefaultStyledDocument, while field
 * insertion goes back through doc.apply(11, 0, ...). Per-document state lives in doc settings:
 * three parallel caption vectors, date choices, and note start numbers and counts, plus the form
 * field table from handler 24. Caption numbering depends on the CAPTION and PREFIX paragraph
 * attributes written when a caption is inserted.
 */
package app.fields;

import app.caption.model.ChapterSettings;
import app.caption.ui.AutoCaptionDialog;
import app.caption.ui.CaptionDialog;
import app.dialog.IndexDialog;
import app.dialog.IndexDialog2;
import app.document.dialog.style.DocumentModel;
import app.document.model.core.DocumentCore;
import app.fields.code.util.FieldCodeUtil;
import app.fields.dialog.FieldData;
import app.fields.dialog.FormulaFieldDialog;
import app.labels.OfficeLabels;
import app.word.fields.form.FormFieldSettings;
import app.ribbon.model.index.IndexTable;
import app.spreadsheet.engine.calc.Formula;
import app.text.field.entry.IndexEntry;
import emo.system.AppContext2;
import emo.system.FocusPanel;

import app.numbering.format.InsertValidator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;

/**
 * Fields, references and forms of text documents: dialog input (made from the document) and results (commands) run on the document.
 */
public final class FieldCommands {
    private FieldCommands() {
    }

    /** Command number of inserting a symbol: data is [character code, font name]. */
    public static final int SYMBOL = 90;

    /** Field numbers: index, contents, index entry. */
    public static final int INDEX = 81, TOC = 86, XE = 87;

    /**
     * Runs command code/sub:
     * 6/10 gets the document settings, 6/11 modifies styles [{style name, attributes}...];
     * 34/0 inserts or rewrites an index or contents [index field code, contents field code, ...] (the non-empty one), 34/1 opens "标记索引项";
     * 35/0 inserts an index entry after the selection, 35/24 after each text equal to the main entry, 35/26 modifies the caret's index entry;
     * 20/0 converts notes; 29 caption, 48 AutoCaption; 11/31 the field dialog's "题注", "标记索引项", "索引" and "目录" buttons open their dialogs, the "公式" button opens the formula dialog;
     * 126 check box form field, 127 drop-down form field; SYMBOL/0 inserts a symbol.
     */
    @SuppressWarnings("unchecked")
    public static Object apply(DocumentCore doc, int code, int sub, Object data) {
        List<Object> list = data instanceof List ? (List<Object>) data : null;
        // The key is code * 100 + sub, so 34/0 is 3400 and 11/31 is 1131. sub must stay below 100
        // or keys overlap, and codes 29 and 48 reach the default branch with any sub.
        switch (code * 100 + sub) {
            case 610:
                return AppContext2.getInstance(null).getSettings();
            case 611:
                // data is a list of {style name, AttributeSet}; each set is merged into the named
                // style, which keeps its other attributes.
                for (Object[] change : (List<Object[]>) data) {
                    doc.getContent().getStyle((String) change[0]).addAttributes((AttributeSet) change[1]);
                }
                return null;
            case 3400:
                // Rewrites the field of the same kind the caret is in
                String index = (String) list.get(0);
                // A non-empty slot 0 means an index field code was given; otherwise slot 1 holds
                // the contents code.
                boolean isIndex = index != null && !index.isEmpty();
                Element current = doc.getField();
                // From the field dialog's buttons, slot 6 says whether the field at the caret is being edited
                boolean edit = list.size() > 6 ? (Boolean) list.get(6) : current != null
                    && Integer.valueOf(isIndex ? INDEX : TOC).equals(current.getAttributes().getAttribute(DocumentCore.FIELD));
                return insertField(doc, edit, isIndex ? INDEX : TOC, isIndex ? index : (String) list.get(1));
            case 3401:
                IndexDialog2.open(window(doc), bookmarks(doc), (String) list.get(0), false, null);
                return null;
            case 3500:
                // Collapsing the selection to its end makes the entry go after the selected text
                // instead of replacing it.
                doc.select(doc.getSelectionEnd(), doc.getSelectionEnd());
                return insertField(doc, false, XE, (String) data);
            case 3524:
                markAll(doc, (String) data);
                return null;
            case 3526:
                return insertField(doc, true, XE, (String) data);
            case 2000:
                convertNotes(doc, list);
                return null;
            case 1131:
                // Slot 1 is the field number of the pressed button; 59 opens the caption dialog
                // here.
                int field = (Integer) list.get(1);
                FocusPanel window = window(doc);
                if (field == 59) {
                    new CaptionDialog(AppContext2.getInstance(null).getMainFrame(), true, caption(doc), window);
                } else if (field == XE) {
                    Vector<Object> entry = indexEntry(doc);
                    // Inside an existing entry, the dialog opens in modify mode with that entry's
                    // values and empty text; otherwise it starts from the selected text.
                    IndexDialog2.open(window, bookmarks(doc), entry != null ? "" : selectedText(doc), entry != null, entry);
                } else if (field == 60) {
                    // The "公式" button of formula fields: the formula dialog, on the caret's formula when editing, inserts the field at the caret (rewrites it when editing)
                    boolean editing = (Integer) list.get(0) == 1;
                    // When editing, the old code is read from the CODE attribute of the caret's
                    // field; otherwise the dialog starts from "=".
                    Object old = editing && doc.getField() != null ? doc.getField().getAttributes().getAttribute(CODE) : null;
                    FormulaFieldDialog formula = new FormulaFieldDialog(AppContext2.getInstance(null).getMainFrame(),
                        old != null ? (String) old : "=");
                    // Cancelling returns null and changes nothing.
                    return formula.isOK() ? insertField(doc, editing, field, formula.getCode()) : null;
                } else if (field == INDEX || field == TOC) {
                    // The "索引" and "目录" buttons: the index and contents dialog on that tab alone; its 确定 (34/0) inserts the
                    // field at the caret, or rewrites the one being edited
                    boolean editing = (Integer) list.get(0) == 1;
                    Vector<Object> input = index(doc);
                    // For a new field, the two codes from index() are cleared, so the dialog does
                    // not start from a field the caret happens to be in.
                    if (!editing) {
                        input.set(0, "");
                        input.set(1, "");
                    }
                    // This becomes slot 6, which case 3400 reads.
                    input.add(editing);
                    new IndexDialog(AppContext2.getInstance(null).getMainFrame(), true, input, window, bookmarks(doc),
                        field == INDEX ? 1 : 2, true);
                }
                return null;
            case 1400:
                insertDate(doc, list);
                return null;
            case 1401:
                // Set as default [format number, format, time format or not, old parameters ...]: time formats are recorded as long formats
                int id = (Integer) list.get(0);
                // dateFlags must already hold a Long, as dateTime sets it. A time format sets bit
                // id, so id 3 ORs in 8; bits are never cleared here.
                long flags = (Long) doc.getSetting("dateFlags") | ((Integer) list.get(2) == 1 ? 1L << id : 0);
                doc.setSetting("dateFlags", flags);
                // The property key is 3 + 2 * id for time formats and 2 + 2 * id otherwise, so id
                // 3 uses 9 or 8 and each format number has two slots.
                AppContext2.getInstance(null).getEnvironment().setProperty(0, 36, ((Integer) list.get(2) == 1 ? 3 : 2) + 2 * id,
                    list.get(1));
                return null;
            case 9000:
                insertSymbol(doc, list);
                return null;
            case 12600:
            case 12700:
                formField(doc, list);
                return null;
            default:
                // Caption (29) and AutoCaption (48) commands take their sub-command as given; any
                // other unmatched key returns null.
                return code == 29 ? caption(doc, sub, list) : code == 48 ? autoCaption(doc, sub, list) : null;
        }
    }

    /** Attribute name of formula ("=") field text, the value being the field code; the text shows the formula's value. */
    public static final String CODE = "fieldCode";

    /**
     * Text a formula field with code "= formula \# format" shows: the formula's value as the spreadsheet formula evaluator computes it (a
     * number in the format when one is given), "错误! 公式有误." when it can't be computed.
     */
    public static String formulaValue(String code) {
        // The formula is everything before the first backslash, trimmed. With a \# format of 0.00,
        // a formula giving 6.0 is shown as 6.00 by DecimalFormat.
        String format = FieldCodeUtil.switchValue(code, "\\#");
        try {
            Object value = Formula.evaluate(Formula.parse(code.split("\\\\", 2)[0].trim(), null));
            // Error values and exceptions both fall through to the fixed error text. Only Double
            // values use the format; others are shown as Formula.display renders them.
            if (!(value instanceof Formula.Err)) {
                return format != null && value instanceof Double ? new java.text.DecimalFormat(format).format(value)
                    : Formula.display(value);
            }
        } catch (RuntimeException e) {
            // A syntax error, or a cell reference (the formula has no sheet): as an error value
        }
        return "错误! 公式有误.";
    }

    private static Object insertField(DocumentCore doc, boolean edit, int id, String code) {
        // Field insertion is delegated to the document's own command 11/0 with [1 to rewrite the
        // caret's field or 0 to insert, field number, code].
        return doc.apply(11, 0, Arrays.asList(edit ? 1 : 0, id, code));
    }

    /**
     * Inserts index entry code after each main entry text in the main text (not repeated where an entry exists).
     */
    private static void markAll(DocumentCore doc, String code) {
        // The main entry is the raw argument up to the first colon; an empty one makes the loop
        // below stop at once.
        String entry = FieldCodeUtil.getRawArg(code.trim()).split(":")[0];
        String text = doc.getText();
        // Matches are visited from last to first, so a field inserted after one match never shifts
        // the offsets of matches still to come in the captured text.
        for (int at = text.lastIndexOf(entry); at >= 0 && !entry.isEmpty(); at = text.lastIndexOf(entry, at - 1)) {
            int end = at + entry.length();
            Object next = doc.getContent().getCharacterElement(end).getAttributes().getAttribute(DocumentCore.FIELD);
            // A match is marked only in area 0, and only when the character after it is not
            // already an XE field and its first character is in no field.
            if (doc.getArea(at) == 0 && !Integer.valueOf(XE).equals(next)
                && doc.getContent().getCharacterElement(at).getAttributes().getAttribute(DocumentCore.FIELD) == null) {
                // The selection is collapsed to the match's end before each insertion, as in case
                // 3500.
                doc.select(end, end);
                insertField(doc, false, XE, code);
            }
        }
    }

    /** Window of the document (its callback), null when there is none. */
    public static FocusPanel window(DocumentCore doc) {
        // Windows are matched by identity on their document field, and the first match wins.
        for (FocusPanel window : AppContext2.getInstance(null).getMainFrame().getDocumentWindows()) {
            if (window.document == doc) {
                return window;
            }
        }
        return null;
    }

    /** Bookmark names (without hidden bookmarks, unless the program is set to list them). */
    public static String[] bookmarks(DocumentCore doc) {
        IndexTable table = (IndexTable) doc.getElement(0);
        // AppConfig.isExtended switches to getEntriesEx; a null entry array gives an empty result.
        IndexEntry[] entries = app.frame.AppConfig.isExtended() ? table.getEntriesEx() : table.getEntries();
        String[] names = new String[entries == null ? 0 : entries.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = entries[i].getName();
        }
        return names;
    }

    /**
     * Caption labels of the document (name, numbering settings, category 0 built-in 1 new), by default the built-in labels, numbered 1, 2, 3, captions below the item.
     */
    @SuppressWarnings("unchecked")
    private static Vector<Object>[] captionStore(DocumentCore doc) {
        // The three vectors are created together on first use and stay index-aligned: entry i of
        // names, settings and categories describes one label.
        if (doc.getSetting("captionLabels") == null) {
            Vector<Object> names = new Vector<Object>(), ids = new Vector<Object>(), types = new Vector<Object>();
            for (String label : OfficeLabels.BUILT_IN_LABELS) {
                names.add(label);
                ids.add(ChapterSettings.createEntry(0, false, 0, false, 0));
                types.add(0);
            }
            doc.setSetting("captionLabels", names);
            doc.setSetting("captionIds", ids);
            doc.setSetting("captionTypes", types);
        }
        // The live stored vectors are returned, not copies, so callers that add or remove entries
        // change the document's settings directly.
        return new Vector[] {(Vector<Object>) doc.getSetting("captionLabels"), (Vector<Object>) doc.getSetting("captionIds"),
            (Vector<Object>) doc.getSetting("captionTypes")};
    }

    /** Caption label names of the document (a copy). */
    @SuppressWarnings("unchecked")
    public static Vector<String> captionLabels(DocumentCore doc) {
        return new Vector<String>((List<String>) (List<?>) captionStore(doc)[0]);
    }

    /**
     * Input of the caption dialog: [label names, numbering settings, categories, first number of each number format, position selectable, current label, old settings null,
     * excluded from contents false] (lists are copies).
     */
    public static Vector<Object> caption(DocumentCore doc) {
        Vector<Object>[] store = captionStore(doc);
        // One sample per number format, each showing the number 1 in that format.
        String[] formats = new String[FieldData.formatNames.length];
        for (int i = 0; i < formats.length; i++) {
            formats[i] = InsertValidator.format(1, (byte) ChapterSettings.toFormat(i));
        }
        Object current = doc.getSetting("captionLabel");
        // Copies keep dialog edits away from the stored vectors; the current label falls back to
        // the first stored label.
        return new Vector<Object>(Arrays.asList(new Vector<Object>(store[0]), new Vector<Object>(store[1]),
            new Vector<Object>(store[2]), formats, true, current != null ? current : store[0].get(0), null, false));
    }

    /**
     * Input of the AutoCaption dialog: [label names, numbering settings, whether each object gets captions automatically, each object's label, object names].
     */
    public static Vector<Object> autoCaption(DocumentCore doc) {
        Vector<Object>[] store = captionStore(doc);
        boolean[] flags = (boolean[]) doc.getSetting("autoCaptionFlags");
        String[] labels = (String[]) doc.getSetting("autoCaptionLabels");
        int n = OfficeLabels.OBJECT_TYPES.length;
        // Missing flag and label arrays default to blank arrays sized to OBJECT_TYPES; stored ones
        // are cloned.
        return new Vector<Object>(Arrays.asList(new Vector<Object>(store[0]), new Vector<Object>(store[1]),
            flags != null ? flags.clone() : new boolean[n], labels != null ? labels.clone() : new String[n],
            OfficeLabels.OBJECT_TYPES.clone()));
    }

    /** Attribute name of caption paragraphs: the value is the label; PREFIX's value is the length of label and number at the paragraph's start. */
    public static final String CAPTION = "caption", PREFIX = "captionPrefix";

    /**
     * Caption commands: 0 inserts a caption above or below the caret's paragraph [label, text after the number, above, excluded from contents],
     * 35 new label [name], 36 delete label [name], 37 change numbering [name, new settings], 38 opens "自动添加题注".
     */
    private static Object caption(DocumentCore doc, int sub, List<Object> list) {
        Vector<Object>[] store = captionStore(doc);
        // i is the label's position in the store, or -1 for an unknown label; every branch except
        // 35 and 38 needs the label to be found.
        int i = store[0].indexOf(list.get(0));
        if (sub == 35 && i < 0) {
            store[0].add(list.get(0));
            store[1].add(ChapterSettings.createEntry(0, false, 0, false, 0));
            // New labels are category 1 with default numbering; adding a name that already exists
            // does nothing.
            store[2].add(1);
        } else if (sub == 36 && i >= 0) {
            for (Vector<Object> v : store) {
                // Removing slot i from all three vectors keeps them aligned.
                v.remove(i);
            }
        } else if (sub == 37 && i >= 0) {
            store[1].set(i, list.get(1));
            renumberCaptions(doc, (String) list.get(0));
        } else if (sub == 38) {
            new AutoCaptionDialog(AppContext2.getInstance(null).getMainFrame(), true, autoCaption(doc), window(doc));
        } else if (sub == 0 && i >= 0) {
            boolean above = (Boolean) list.get(2);
            // The chosen position, above or below, is stored in the label's numbering settings.
            store[1].set(i, ChapterSettings.updateEntry((Long) store[1].get(i), above ? 0 : 1));
            doc.setSetting("captionLabel", list.get(0));
            Element p = doc.getContent().getParagraphElement(doc.getSelectionStart());
            // Above inserts at the paragraph start. Below inserts at the end offset minus one,
            // where the paragraph's newline sits, so the new line goes before it.
            int at = above ? p.getStartOffset() : Math.min(p.getEndOffset(), doc.getContent().getLength() + 1) - 1;
            String label = (String) list.get(0);
            // Only the label, a space and the text after the number are inserted; renumberCaptions
            // adds the number. Label Table with text ": Sales" inserts "Table : Sales".
            insert(doc, at, above ? label + " " + list.get(1) + "\n" : "\n" + label + " " + list.get(1));
            SimpleAttributeSet attrs = new SimpleAttributeSet();
            attrs.addAttribute(CAPTION, label);
            // PREFIX covers the label plus the space, 6 for Table. renumberCaptions replaces those
            // characters with "Table 2" and then records 7.
            attrs.addAttribute(PREFIX, label.length() + 1);
            attrs.setResolveParent(doc.getParagraphSettings().getStyle(34));
            // The caption paragraph starts at at when it goes above, and one past the inserted
            // newline when it goes below.
            doc.getContent().setParagraphAttributes(above ? at : at + 1, 1, attrs, false);
            renumberCaptions(doc, label);
        }
        return null;
    }

    /**
     * AutoCaption commands: 0 records the settings [label names, numbering settings, whether each object gets captions automatically, each object's label, object names], 35 new label.
     */
    @SuppressWarnings("unchecked")
    private static Object autoCaption(DocumentCore doc, int sub, List<Object> list) {
        if (sub == 35) {
            return caption(doc, 35, list);
        }
        Vector<Object>[] store = captionStore(doc);
        // Names in the list are merged into the store: unknown ones are appended as category 1,
        // and known ones get their numbering replaced. Labels missing from the list are kept.
        List<Object> names = (List<Object>) list.get(0), ids = (List<Object>) list.get(1);
        for (int i = 0; i < names.size(); i++) {
            int k = store[0].indexOf(names.get(i));
            if (k < 0) {
                store[0].add(names.get(i));
                store[1].add(ids.get(i));
                store[2].add(1);
            } else {
                store[1].set(k, ids.get(i));
            }
        }
        // Clones are stored so later changes to the dialog's arrays do not reach the document.
        doc.setSetting("autoCaptionFlags", ((boolean[]) list.get(2)).clone());
        doc.setSetting("autoCaptionLabels", ((String[]) list.get(3)).clone());
        return null;
    }

    /**
     * Rewrites the numbers of label label's captions in document order: each number is the count of earlier captions with the label plus one; with chapter numbers
     * it restarts from 1 after each chapter-start style paragraph from the second on, prefixed by the chapter number and separator (captions before the first
     * chapter-start paragraph belong to chapter 1 too, as in the caption dialog's preview).
     */
    private static void renumberCaptions(DocumentCore doc, String label) {
        Vector<Object>[] store = captionStore(doc);
        // label must be in the store; both callers check i >= 0 first.
        long settings = (Long) store[1].get(store[0].indexOf(label));
        // The chapter-start style name is built from the settings' chapter style index plus one.
        String heading = "标题 " + (ChapterSettings.getChapterStyle(settings) + 1);
        int chapter = 1, number = 0, headings = 0;
        for (int i = 0; i < doc.getParagraphCount(); i++) {
            Element p = doc.getParagraph(i);
            AttributeSet a = p.getAttributes();
            // The post-increment lets the first chapter-start paragraph pass with no change; each
            // later one moves to the next chapter and resets the count. For caption, heading,
            // caption, heading, caption, the numbers are 1-1, 1-2, 2-1 with separator "-".
            if (ChapterSettings.includesChapterNumber(settings) && a.getResolveParent() instanceof Style
                && ((Style) a.getResolveParent()).getName().equals(heading) && headings++ > 0) {
                chapter++;
                number = 0;
            }
            if (label.equals(a.getAttribute(CAPTION))) {
                number++;
                String text = InsertValidator.format(number, (byte) ChapterSettings.getFormat(settings));
                if (ChapterSettings.includesChapterNumber(settings)) {
                    text = chapter + OfficeLabels.dashSymbols[ChapterSettings.getSeparator(settings)] + text;
                }
                String prefix = label + " " + text;
                try {
                    // The old prefix length comes from PREFIX, and the new text takes the
                    // attributes of the paragraph's first character.
                    doc.getContent().replace(p.getStartOffset(), (Integer) a.getAttribute(PREFIX), prefix,
                        doc.getContent().getCharacterElement(p.getStartOffset()).getAttributes().copyAttributes());
                } catch (BadLocationException e) {
                    throw new IllegalStateException(e);
                }
                SimpleAttributeSet attrs = new SimpleAttributeSet();
                attrs.addAttribute(PREFIX, prefix.length());
                // PREFIX is updated so the next renumbering replaces exactly the new prefix; it
                // grows, for example, from 7 to 8 at caption 10.
                doc.getContent().setParagraphAttributes(p.getStartOffset(), 1, attrs, false);
            }
        }
    }

    private static void insert(DocumentCore doc, int at, String text) {
        try {
            doc.getContent().insertString(at, text, null);
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Input of the index and contents dialog: [index field code at the caret or "", contents field code or "", selected text (first paragraph),
     * style modification model, caption labels, default caption label].
     */
    public static Vector<Object> index(DocumentCore doc) {
        Element field = doc.getField();
        Object id = field == null ? null : field.getAttributes().getAttribute(DocumentCore.FIELD);
        // The field code is the field element's whole text span; only one of slots 0 and 1 is
        // filled, chosen by the field's number.
        String code = field == null ? "" : doc.getText().substring(field.getStartOffset(), field.getEndOffset());
        Vector<String> labels = new Vector<String>(captionLabels(doc));
        return new Vector<Object>(Arrays.asList(Integer.valueOf(INDEX).equals(id) ? code : "",
            Integer.valueOf(TOC).equals(id) ? code : "", selectedText(doc), new DocumentModel(doc.getParagraphSettings()),
            labels, labels.isEmpty() ? null : labels.get(0)));
    }

    /** Selected text, up to the first paragraph mark. */
    public static String selectedText(DocumentCore doc) {
        String text = doc.getText().substring(doc.getSelectionStart(), doc.getSelectionEnd());
        // The -1 limit keeps empty pieces, so an empty selection, or one starting with a newline,
        // gives "".
        return text.split("\n", -1)[0];
    }

    /**
     * Initial values for modifying an index entry (caret in an index entry): [main entry, subentry, page option (0 cross-reference, 1 current page, 2 bookmark range),
     * cross-reference, bookmark, bold, italic]; null when the caret is not in an index entry.
     */
    public static Vector<Object> indexEntry(DocumentCore doc) {
        Element field = doc.getField();
        if (field == null || !Integer.valueOf(XE).equals(field.getAttributes().getAttribute(DocumentCore.FIELD))) {
            return null;
        }
        String code = doc.getText().substring(field.getStartOffset(), field.getEndOffset());
        // Appending a colon guarantees a second piece: "Apple" gives Apple and an empty subentry,
        // and "Apple:Red" gives Apple and Red.
        String[] entry = (FieldCodeUtil.getRawArg(code) + ":").split(":", -1);
        String crossRef = FieldCodeUtil.switchValue(code, "\\t"), bookmark = FieldCodeUtil.switchValue(code, "\\r");
        // A \t cross-reference wins over a \r bookmark range; with neither, the option is 1, the
        // current page.
        return new Vector<Object>(Arrays.asList(entry[0], entry[1], crossRef != null ? 0 : bookmark != null ? 2 : 1,
            crossRef, bookmark, FieldCodeUtil.hasSwitch(code, "\\b", true), FieldCodeUtil.hasSwitch(code, "\\i", true)));
    }

    /**
     * Converts notes [mode (0 all footnotes to endnotes, 1 all endnotes to footnotes, 2 swap), footnote number style, endnote number style, footnote brackets,
     * endnote brackets]: changes the type of note paragraphs, then renumbers notes and the reference marks in the main text (superscript text equal to the note mark) by type from the start number.
     */
    private static void convertNotes(DocumentCore doc, List<Object> list) {
        int way = (Integer) list.get(0);
        javax.swing.text.DefaultStyledDocument content = doc.getContent();
        List<Element> notes = new ArrayList<Element>(), refs = new ArrayList<Element>();
        for (int i = 0; i < doc.getParagraphCount(); i++) {
            Element p = doc.getParagraph(i);
            Object type = p.getAttributes().getAttribute(DocumentCore.NOTE);
            if (type == null) {
                continue;
            }
            String mark = markOf(doc, p);
            Element ref = null;
            // Runs are scanned from the start for the first superscript run in area 0 whose text
            // equals the note's mark and that no earlier note has claimed. A note may end up with
            // no reference.
            for (int at = 0; ref == null && at < content.getLength(); ) {
                Element run = content.getCharacterElement(at);
                String text = doc.getText().substring(run.getStartOffset(), Math.min(run.getEndOffset(), content.getLength()));
                if (doc.getArea(at) == 0 && StyleConstants.isSuperscript(run.getAttributes()) && text.equals(mark)
                    && !refs.contains(run)) {
                    ref = run;
                }
                at = run.getEndOffset();
            }
            boolean foot = "footnotes".equals(type);
            // Mode 2 flips every note, mode 0 only footnotes and mode 1 only endnotes; a flipped
            // note keeps its place in the list.
            if (way == 2 || way == 0 && foot || way == 1 && !foot) {
                SimpleAttributeSet attrs = new SimpleAttributeSet();
                attrs.addAttribute(DocumentCore.NOTE, foot ? "endnotes" : "footnotes");
                content.setParagraphAttributes(p.getStartOffset(), 1, attrs, false);
            }
            notes.add(p);
            refs.add(ref);
        }
        List<?> saved = (List<?>) doc.getSetting("notes");
        // Start numbers are element 1 of the int arrays in slots 3 and 4 of the saved notes
        // setting, or 1 when nothing is saved.
        int[] next = {saved == null ? 1 : ((int[]) saved.get(3))[1], saved == null ? 1 : ((int[]) saved.get(4))[1]};
        int[] count = new int[2];
        TreeMap<Integer, Object[]> edits = new TreeMap<Integer, Object[]>();
        for (int i = 0; i < notes.size(); i++) {
            Element p = notes.get(i);
            int k = "endnotes".equals(p.getAttributes().getAttribute(DocumentCore.NOTE)) ? 1 : 0;
            // Numbers run per type in document order, so endnotes starting at 1 become 1, 2, 3
            // even if they were footnotes before.
            int n = next[k] + count[k]++;
            // With brackets set for the type, the mark is "[n]"; otherwise it is n in that type's
            // number style.
            String mark = (Boolean) list.get(3 + k) ? "[" + n + "]" : InsertValidator.format(n, ((Number) list.get(1 + k)).byteValue());
            int length = markOf(doc, p).length();
            edits.put(p.getStartOffset(), new Object[] {length, mark});
            Element ref = refs.get(i);
            if (ref != null) {
                edits.put(ref.getStartOffset(), new Object[] {ref.getEndOffset() - ref.getStartOffset(), mark});
            }
        }
        // Edits are applied from the highest offset down, so each replacement leaves unchanged the
        // offsets of edits still to come.
        for (Map.Entry<Integer, Object[]> e : edits.descendingMap().entrySet()) {
            int at = e.getKey();
            try {
                content.replace(at, (Integer) e.getValue()[0], (String) e.getValue()[1],
                    content.getCharacterElement(at).getAttributes().copyAttributes());
            } catch (BadLocationException x) {
                throw new IllegalStateException(x);
            }
        }
        // Counts are stored per type, and null when a type has none.
        doc.setSetting("footnotes", count[0] == 0 ? null : count[0]);
        doc.setSetting("endnotes", count[1] == 0 ? null : count[1]);
    }

    /** Mark at the start of a note paragraph (up to the first space). */
    private static String markOf(DocumentCore doc, Element p) {
        String text = doc.getText();
        // The end is clamped to the text length because the last paragraph ends one past it; the
        // mark is the text before the first space.
        return text.substring(p.getStartOffset(), Math.min(p.getEndOffset(), text.length())).split(" ", 2)[0];
    }

    /**
     * Input of the date and time dialog: [format number (last chosen, -1 when none), long format flags (one bit per format number), updatable].
     */
    public static Vector<Object> dateTime(DocumentCore doc) {
        if (doc.getSetting("dateFlags") == null) {
            // Seeding dateFlags with 0L is what lets case 1401 OR bits into it.
            doc.setSetting("dateFlags", 0L);
        }
        Object type = doc.getSetting("dateType"), updatable = doc.getSetting("dateUpdatable");
        return new Vector<Object>(Arrays.asList(type != null ? type : -1, doc.getSetting("dateFlags"), updatable));
    }

    /**
     * Inserts a date or time at the selection [format number, updatable, format, full-width, time format or not, ...]: when updatable, a Date
     * or Time field written in that format, else the text of the current date and time (letters, digits and symbols full-width when full-width).
     */
    private static void insertDate(DocumentCore doc, List<Object> list) {
        String pattern = (String) list.get(2);
        boolean time = (Integer) list.get(4) == 1;
        doc.setSetting("dateType", list.get(0));
        doc.setSetting("dateUpdatable", list.get(1));
        if ((Boolean) list.get(1)) {
            // An updatable choice writes field 80 for time or 76 for date, with a code such as
            // Date \@ "yyyy-MM-dd", and inserts no literal text.
            insertField(doc, false, time ? 80 : 76, (time ? "Time" : "Date") + " \\@ \"" + pattern + "\"");
            return;
        }
        String text = app.format.date.DateFormat.format(
            AppContext2.getInstance(null).getDateService().currentDate(null), pattern);
        if ((Boolean) list.get(3)) {
            StringBuilder wide = new StringBuilder();
            for (char c : text.toCharArray()) {
                // A space becomes U+3000, and printable ASCII from 0x21 to 0x7E shifts by 0xFEE0,
                // so '1' (0x31) becomes U+FF11; other characters stay.
                wide.append(c == ' ' ? '\u3000' : c > ' ' && c < 127 ? (char) (c + 0xFEE0) : c);
            }
            text = wide.toString();
        }
        try {
            // The selection is replaced by the text, or the text is inserted at the caret when
            // nothing is selected.
            doc.getContent().replace(doc.getSelectionStart(), doc.getSelectionEnd() - doc.getSelectionStart(), text, null);
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Attribute name of form field text, the value being its index in the document's form field table. */
    public static final String FORM = "formField";

    /**
     * Form field at the caret (of type type, FORMCHECKBOX or FORMDROPDOWN); a new form field when the caret is in no such field.
     */
    public static app.editor.model.field.DocumentSettings formField(DocumentCore doc, String type) {
        Element run = formRun(doc, doc.getSelectionStart());
        // index is -1 when there is no form text at or just before the caret.
        int index = run == null ? -1 : (Integer) run.getAttributes().getAttribute(FORM);
        // An existing field is reused only if its kind agrees with type; a check box under the
        // caret asked for as FORMDROPDOWN gives a new field.
        boolean match = index >= 0 && isCheckBox(doc, run) == type.equals("FORMCHECKBOX");
        return new app.editor.model.field.DocumentSettings(match ? index : -1);
    }

    private static boolean isCheckBox(DocumentCore doc, Element run) {
        String text = doc.getText().substring(run.getStartOffset(), Math.min(run.getEndOffset(), doc.getText().length()));
        // A check box is recognized by its text alone: one of the two ballot box characters.
        return text.equals("\u2610") || text.equals("\u2612");
    }

    /** Form field text at (or right before) offset, null when there is none. */
    private static Element formRun(DocumentCore doc, int offset) {
        // offset - 1 catches a caret just after the field text; a negative offset at the document
        // start is skipped.
        for (int at : new int[] {offset, offset - 1}) {
            Element run = at < 0 ? null : doc.getContent().getCharacterElement(at);
            if (run != null && run.getAttributes().getAttribute(FORM) != null) {
                return run;
            }
        }
        return null;
    }

    /**
     * Form field settings: check box [index, "FORMCHECKBOX", auto size, size, checked by default, bookmark, enabled, calculate on exit, help text],
     * drop-down [index, "FORMDROPDOWN", items, bookmark, enabled, calculate on exit, help text]. Recorded in the document's form field table; a new form field goes at
     * the caret, an existing one has its text rewritten: ☐ or ☒ for a check box (in that size when fixed), the first item for a drop-down (five spaces when none).
     * With a bookmark name a bookmark is added at the form field.
     */
    private static void formField(DocumentCore doc, List<Object> list) {
        boolean box = "FORMCHECKBOX".equals(list.get(1));
        // Slot 0, the index, is left out of the stored values; it is -1 for a new field. The index
        // set returns is what gets written onto the text.
        Object[] values = list.subList(1, list.size()).toArray();
        int index = ((FormFieldSettings) doc.getHandler(24)).set((Integer) list.get(0), values);
        // Slot 4 (checked by default) shows the crossed box, otherwise the empty box; a drop-down
        // with no items shows five U+2002 spaces.
        String text = box ? (Boolean) list.get(4) ? "\u2612" : "\u2610"
            : ((String[]) list.get(2)).length > 0 ? ((String[]) list.get(2))[0] : "\u2002".repeat(5);
        SimpleAttributeSet attrs = new SimpleAttributeSet();
        attrs.addAttribute(FORM, index);
        // Slot 2 false means a fixed size, so slot 3 sets the font size.
        if (box && !(Boolean) list.get(2)) {
            StyleConstants.setFontSize(attrs, (Integer) list.get(3));
        }
        int at = doc.getSelectionStart(), length = 0;
        // The first run carrying this index holds the field's old text, which is replaced. If
        // there is none, the text goes in at the selection start without replacing anything.
        for (int i = 0; i < doc.getContent().getLength(); i++) {
            Object f = doc.getContent().getCharacterElement(i).getAttributes().getAttribute(FORM);
            if (Integer.valueOf(index).equals(f)) {
                Element run = doc.getContent().getCharacterElement(i);
                at = run.getStartOffset();
                length = run.getEndOffset() - at;
                break;
            }
        }
        try {
            doc.getContent().replace(at, length, text, attrs);
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
        // The bookmark is in slot 5 for check boxes and slot 3 for drop-downs, and is placed at
        // the field's start.
        String bookmark = (String) list.get(box ? 5 : 3);
        if (!bookmark.isEmpty()) {
            doc.addBookmark(bookmark, at);
        }
    }

    /** Inserts the symbol with character code [0] in font [1] (no font when empty) at the selection. */
    private static void insertSymbol(DocumentCore doc, List<Object> list) {
        SimpleAttributeSet attrs = new SimpleAttributeSet();
        String font = (String) list.get(1);
        if (font != null && !font.isEmpty()) {
            StyleConstants.setFontFamily(attrs, font);
        }
        try {
            // Character.toChars turns a code point above U+FFFF into a surrogate pair, and the
            // selection is replaced by the symbol.
            doc.getContent().replace(doc.getSelectionStart(), doc.getSelectionEnd() - doc.getSelectionStart(),
                new String(Character.toChars((Integer) list.get(0))), attrs);
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
    }
}
