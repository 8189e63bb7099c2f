/*
 * Builds the dialog in its constructor and shows it before returning; the edited values stay in
 * its fields, where the caller reads them afterwards through the getters. Rows are laid out top to
 * bottom by advancing y in 30-pixel steps, and the final y sets the dialog's height.
 */
package app.dialog.material;

import emo.ebeans.EButton;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.ETextField;
import emo.ebeans.data.AcceleratorManager;
import emo.system.AppContext2;

import java.awt.Frame;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Properties of a material or material file (modal, shown by the constructor): name, description, and for a material a shortcut (no such row when accelerator is -1;
 * set by pressing a key combination in the shortcut box, key code is modifiers << 16 | key). Shows the file name when fileName is not null.
 */
public class MaterialPropertiesDialog extends EDialog {
    private final ETextField name = new ETextField(null, 220), note = new ETextField(null, 220), key = new ETextField(null, 220);
    private int accelerator;

    public MaterialPropertiesDialog(AppContext2 app, Frame owner, boolean modal, String title, String fileName, String oldName, String oldNote, int oldKey) {
        // Always created modal, whatever modal says, so show() blocks and the getters can be read
        // right after construction.
        super(owner, true);
        setTitle(title);
        // oldKey is kept unless a new key combination is pressed; -1 stays -1 when there is no
        // shortcut row.
        accelerator = oldKey;
        int y = 10;
        if (fileName != null) {
            new ELabel("文件名：" + fileName).added(panel, 10, y);
            y += 30;
        }
        name.setText(oldName);
        name.added(panel, 10, y, new ELabel("名称(N):", 'N'), 70, this);
        note.setText(oldNote);
        note.added(panel, 10, y += 30, new ELabel("说明(D):", 'D'), 70, this);
        // 0 means a shortcut row that has no shortcut yet, shown as empty text.
        if (oldKey >= 0) {
            key.setText(oldKey > 0 ? AcceleratorManager.getAcceleratorText(oldKey) : "");
            // Not editable, so typing never inserts characters; the key listener sets the text
            // instead.
            key.setEditable(false);
            key.addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent e) {
                    int code = e.getKeyCode();
                    // A modifier pressed alone is ignored, so with Ctrl+S nothing is recorded
                    // until S arrives.
                    if (code != KeyEvent.VK_SHIFT && code != KeyEvent.VK_CONTROL && code != KeyEvent.VK_ALT) {
                        // E.g. Ctrl (modifier value 2) with S (83) gives 2 << 16 | 83 = 131155.
                        accelerator = e.getModifiers() << 16 | code;
                        key.setText(AcceleratorManager.getAcceleratorText(accelerator));
                        e.consume();
                    }
                }
            });
            key.added(panel, 10, y += 30, new ELabel("快捷键(K):", 'K'), 70, this);
        }
        // y grows by 40 for the buttons, and the dialog height is y + 32.
        ok = new EButton("确定", panel, 146, y += 40, this);
        cancel = new EButton("取消", panel, 228, y, this);
        // OK only closes the dialog; the entered values remain in the fields for the getters.
        ok.addActionListener(e -> close());
        init(0, 310, y + 32);
        setDefaultFocus(name);
        show();
    }

    /**
     * Overrides Component.getName, so it returns the name box text instead of the component's
     * name.
     */
    public String getName() {
        return name.getText();
    }

    public String getDescription() {
        return note.getText();
    }

    public int getAccelerator() {
        return accelerator;
    }
}
