package engine.text.objects;

import app.document.model.core.DocumentCore;
import app.fields.FieldCommands;
import app.word.fields.form.FormFieldSettings;

import emo.system.FocusPanel;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * 文字文档中的窗体域，按在文档中的先后。复选框和下拉框经文档窗口的结果回调插入（命令 126、127），
 * 文字型窗体域（五个空格）直接插入；都记在文档的窗体域表中。
 */
public class FormFieldCollection {
    private static final String[] TYPES = {"FORMTEXT", "FORMCHECKBOX", "FORMDROPDOWN"};

    /** 窗体域底纹的颜色。 */
    private static final Color SHADE = new Color(0xd9d9d9);

    private final FocusPanel window;

    private final DocumentCore doc;

    public FormFieldCollection(FocusPanel window) {
        this.window = window;
        doc = (DocumentCore) window.document;
    }

    private FormFieldSettings table() {
        return (FormFieldSettings) doc.getHandler(24);
    }

    /** 文档中的窗体域文字，按先后。 */
    private List<Element> runs() {
        List<Element> list = new ArrayList<Element>();
        for (int i = 0; i < doc.getContent().getLength(); ) {
            Element run = doc.getContent().getCharacterElement(i);
            if (run.getAttributes().getAttribute(FieldCommands.FORM) != null) {
                list.add(run);
            }
            i = run.getEndOffset();
        }
        return list;
    }

    private FormFieldModel model(Element run) {
        int index = (Integer) run.getAttributes().getAttribute(FieldCommands.FORM);
        Object[] values = table().getValues(index);
        int type = Arrays.asList(TYPES).indexOf(values[0]);
        Object name = type == 1 ? values[4] : type == 2 ? values[2] : values.length > 1 ? values[1] : "";
        return new FormFieldModel(131 + type, index, (String) name);
    }

    /**
     * 在 range 的开头插入类型为 type（131 文字型，132 复选框型，133 下拉型）的窗体域。
     */
    public FormFieldModel createField(TextRange range, int type) {
        int at = (int) range.getStartPosition();
        doc.select(at, at);
        int before = runs().size();
        if (type == 132) {
            window.onDialogResult(new ArrayList<Object>(Arrays.asList(-1, "FORMCHECKBOX", true, 10, false, "", true, false, null)), 126, 0);
        } else if (type == 133) {
            window.onDialogResult(new ArrayList<Object>(Arrays.asList(-1, "FORMDROPDOWN", new String[0], "", true, false, null)), 127, 0);
        } else {
            SimpleAttributeSet attrs = new SimpleAttributeSet();
            attrs.addAttribute(FieldCommands.FORM, table().set(-1, new Object[] {"FORMTEXT", ""}));
            try {
                doc.getContent().insertString(at, "\u2002".repeat(5), attrs);
            } catch (BadLocationException e) {
                throw new IllegalStateException(e);
            }
            window.refresh();
        }
        shade(isShaded());
        List<Element> runs = runs();
        for (Element run : runs) {
            if (run.getStartOffset() == at && runs.size() > before) {
                return model(run);
            }
        }
        return null;
    }

    public int getCount() {
        return runs().size();
    }

    /** 第 index 个窗体域（从 0 起），没有时为 null。 */
    public FormFieldModel getField(int index) {
        List<Element> runs = runs();
        return index >= 0 && index < runs.size() ? model(runs.get(index)) : null;
    }

    /** 书签名为 name 的窗体域，没有时为 null。 */
    public FormFieldModel getFieldByName(String name) {
        for (Element run : runs()) {
            FormFieldModel field = model(run);
            if (name.equals(field.getName())) {
                return field;
            }
        }
        return null;
    }

    /** 窗体域是否有底纹（文档设置 "formShading"，缺省为有）。 */
    public boolean isShaded() {
        return !Boolean.FALSE.equals(doc.getSetting("formShading"));
    }

    public void setShaded(boolean shaded) {
        doc.setSetting("formShading", shaded);
        shade(shaded);
    }

    private void shade(boolean shaded) {
        for (Element run : runs()) {
            SimpleAttributeSet attrs = new SimpleAttributeSet();
            StyleConstants.setBackground(attrs, shaded ? SHADE : Color.white);
            doc.getContent().setCharacterAttributes(run.getStartOffset(), run.getEndOffset() - run.getStartOffset(), attrs, false);
        }
        window.refresh();
    }
}
