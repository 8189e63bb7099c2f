package app.controls;

import app.numbering.format.InsertValidator;

import emo.ebeans.ESpinner;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * 起始编号微调框：按编号样式显示编号（如样式 4 的 3 显示为 c），也按样式读回输入。
 */
public class StartNumberSpinner extends ESpinner {
    private byte style;

    /** 程序设置显示的文字时为真，不当作输入。 */
    private boolean showing;

    public StartNumberSpinner(int value, int step, int width) {
        super(value, step, width);
    }

    /** 按样式 style 显示的起始编号框。 */
    public StartNumberSpinner(int value, int step, int width, byte style) {
        this(value, step, width);
        setNumberStyle(style, false);
    }

    /**
     * typing 为真时，输入的每次改变都通知变化监听器。
     */
    public void setEventFlag(boolean typing) {
        if (typing) {
            editor.getDocument().addDocumentListener(new DocumentListener() {
                public void insertUpdate(DocumentEvent e) {
                    typed();
                }

                public void removeUpdate(DocumentEvent e) {
                    typed();
                }

                public void changedUpdate(DocumentEvent e) {
                }
            });
        }
    }

    private void typed() {
        if (!showing) {
            ChangeEvent e = new ChangeEvent(this);
            for (ChangeListener l : listenerList.getListeners(ChangeListener.class)) {
                l.stateChanged(e);
            }
        }
    }

    /**
     * 设置编号样式（代码见 InsertValidator.format）并按它重新显示当前值。
     */
    public void setNumberStyle(byte style, boolean notify) {
        int value = (int) getValue();
        this.style = style;
        show(value);
    }

    public void setIntValue(int value) {
        setValue(value);
    }

    public void setDecimalPlaces(int digits) {
        setDigit(digits);
    }

    @Override
    public void setValue(double v) {
        super.setValue(v);
        show((int) v);
    }

    private void show(int value) {
        showing = true;
        editor.setText(value < 1 ? String.valueOf(value) : InsertValidator.format(value, style));
        showing = false;
    }

    /**
     * 按样式读回输入：阿拉伯数字或该样式写出的编号（在 1 到 32767 中找）；都不是时为 NaN。
     */
    @Override
    public double getValue(boolean parse) {
        if (!parse) {
            return getValue();
        }
        String text = editor.getText().trim();
        if (text.matches("\\d+")) {
            return Integer.parseInt(text);
        }
        for (int n = 1; n <= Short.MAX_VALUE; n++) {
            if (InsertValidator.format(n, style).equals(text)) {
                return n;
            }
        }
        return Double.NaN;
    }

    public byte getNumberStyle() {
        return style;
    }

    /** 同 setNumberStyle。 */
    public void setStyle(byte style, boolean notify) {
        setNumberStyle(style, notify);
    }

    /** 同 setIntValue。 */
    public void setNumber(int value) {
        setIntValue(value);
    }

    /** 显示样式的第 index 个编号（从 0 起，第 0 个为 1）。 */
    public void setDisplayIndex(int index) {
        setIntValue(index + 1);
    }
}
