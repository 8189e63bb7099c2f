package emo.ebeans;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * 对话框基类。子类把控件放在 panel 上，确定和取消按钮放在 ok 和 cancel 中，
 * 调用 init 定尺寸和位置，再调用 show。取消按钮、Esc 键和关闭窗口都调用 close，
 * close 销毁对话框，当前事件处理完后执行 extraAction。
 */
public class EDialog extends JDialog {
    /** 对话框的内容面板，控件按坐标摆放。 */
    protected EPanel panel;

    /** 确定按钮，由子类创建。 */
    public EButton ok;

    /** 取消按钮，由子类创建。 */
    public EButton cancel;

    /** 对话框类别标志，由子类设置，供外部识别对话框；EDialog 自身不解释。 */
    protected int dialogFlag;

    /** init 返回过的标识和它们关闭时的位置。 */
    private static final HashMap<Integer, Point> locations = new HashMap<Integer, Point>();

    /** 用 addDialog 登记、还没有关闭的对话框。 */
    private static final ArrayList<EDialog> openDialogs = new ArrayList<EDialog>();

    private static int nextId;

    private int dialogId;

    private Component defaultFocus;

    private boolean closed;

    private boolean confirmed;

    private EButton cancelHooked;

    private EButton okHooked;

    /** 调用过 setButton 时，Esc 键按下 escButton，否则按下 cancel。 */
    private boolean buttonsSet;

    private EButton escButton;

    /** register 登记的按键和是否吞掉它们。 */
    private final HashMap<KeyStroke, Boolean> registered = new HashMap<KeyStroke, Boolean>();

    /** addKey 登记的 Alt 键和它们激活的控件。 */
    private final HashMap<Integer, ArrayList<Component>> keyComponents = new HashMap<Integer, ArrayList<Component>>();

    /** 从对话框中移去、关闭时一并清理的控件。 */
    private final ArrayList<Component> removedComponents = new ArrayList<Component>();

    private final KeyEventDispatcher keyDispatcher = e ->
        (e.getComponent() == this || SwingUtilities.getWindowAncestor(e.getComponent()) == this) && checkKey(e);

    public EDialog(Frame owner, boolean modal) {
        this(owner, modal, null);
    }

    public EDialog(Dialog owner, boolean modal) {
        this(owner, modal, null);
    }

    public EDialog(Frame owner, boolean modal, LayoutManager layout) {
        super(owner, modal);
        build(layout);
    }

    public EDialog(Dialog owner, boolean modal, LayoutManager layout) {
        super(owner, modal);
        build(layout);
    }

    private void build(LayoutManager layout) {
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        setResizable(false);
        panel = new EPanel(layout);
        JPanel content = new JPanel(new BorderLayout());
        int margin = UIConstants.DPIAdjust(10);
        content.setBorder(new EmptyBorder(margin, margin, margin, margin));
        content.add(panel, BorderLayout.CENTER);
        setContentPane(content);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                cancelled();
            }

            public void windowClosed(WindowEvent e) {
                KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(keyDispatcher);
            }
        });
        bindKey(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape", () -> checkEscAndCR(KeyEvent.VK_ESCAPE));
        bindKey(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "enter", () -> checkEscAndCR(KeyEvent.VK_ENTER));
    }

    private void bindKey(KeyStroke key, String name, Runnable action) {
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(key, name);
        getRootPane().getActionMap().put(name, new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                action.run();
            }
        });
    }

    /**
     * 取消：有取消按钮时按下它（子类的监听器照常收到事件），否则直接关闭。
     */
    private void cancelled() {
        confirmed = false;
        EButton button = buttonsSet ? escButton : cancel;
        if (button != null && button.isEnabled() && button.isShowing()) {
            button.doClick(0);
        } else {
            close();
        }
    }

    /**
     * 处理 Esc 和 Enter：Esc 取消对话框，Enter 按下默认按钮（setButton 设定的按钮、
     * 得到焦点的按钮或 ok）。子类可覆盖以改变这两个键。
     */
    public void checkEscAndCR(int key) {
        if (key == KeyEvent.VK_ESCAPE) {
            cancelled();
        } else if (key == KeyEvent.VK_ENTER) {
            JButton button = getRootPane().getDefaultButton();
            if (button != null && button.isEnabled() && button.isShowing()) {
                button.doClick(0);
            }
        }
    }

    /**
     * 对话框得到焦点时每个按键事件先交给本方法；返回 true 时事件被吞掉，不再交给控件。
     * 默认吞掉用 register 登记为吞掉的按键。
     */
    protected boolean checkKey(KeyEvent e) {
        if (e.getID() != KeyEvent.KEY_PRESSED) {
            return false;
        }
        Boolean consume = registered.get(KeyStroke.getKeyStrokeForEvent(e));
        return consume != null && consume;
    }

    /**
     * 登记按键 keyCode + modifiers（InputEvent 的掩码）：按下时 checkKey 处理它，
     * consume 为 true 时随后吞掉它，为 false 时它照常交给控件。
     */
    public void register(int keyCode, int modifiers, boolean consume) {
        registered.put(KeyStroke.getKeyStroke(keyCode, modifiers), consume);
    }

    /**
     * 登记 Alt+key 激活控件 comp：按钮、复选框被按下，标签把焦点交给关联控件，其他控件得到焦点。
     * 同一键登记了几个控件时激活第一个显示着、可用的。
     */
    public void addKey(Component comp, int key) {
        key = Character.toUpperCase(key);
        ArrayList<Component> list = keyComponents.get(key);
        if (list == null) {
            list = new ArrayList<Component>();
            keyComponents.put(key, list);
            final ArrayList<Component> targets = list;
            bindKey(KeyStroke.getKeyStroke(key, InputEvent.ALT_DOWN_MASK), "alt" + key, () -> {
                for (Component c : targets) {
                    if (c.isShowing() && c.isEnabled()) {
                        activate(c);
                        return;
                    }
                }
            });
        }
        list.add(comp);
    }

    private static void activate(Component c) {
        if (c instanceof JLabel && ((JLabel) c).getLabelFor() != null) {
            ((JLabel) c).getLabelFor().requestFocusInWindow();
        } else {
            c.requestFocusInWindow();
            if (c instanceof AbstractButton) {
                ((AbstractButton) c).doClick(0);
            }
        }
    }

    /**
     * 把控件纳入对话框的键盘操作：Tab 键把焦点移出控件，Enter 键交给对话框的默认按钮
     * （表格等控件原本自己处理这两个键）。
     */
    public void addFocusListener(Component comp) {
        comp.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, null);
        comp.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, null);
        if (comp instanceof JComponent) {
            ((JComponent) comp).getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "none");
        }
    }

    /**
     * 设定内容区的宽和高，放置对话框，返回对话框的标识。
     * 传入上次返回的标识时，对话框回到上次关闭时的位置。
     * @param id 上次返回的标识，第一次为 0
     */
    public int init(int id, int width, int height) {
        if (id == 0 || !locations.containsKey(id)) {
            id = id == 0 ? ++nextId : id;
        }
        dialogId = id;
        panel.setPreferredSize(new Dimension(width, height));
        pack();
        Point saved = locations.get(id);
        if (saved != null) {
            setLocation(saved);
        } else {
            setLocationRelativeTo(getOwner() != null && getOwner().isShowing() ? getOwner() : null);
        }
        if (ok != null && !buttonsSet) {
            getRootPane().setDefaultButton(ok);
        }
        return id;
    }

    /**
     * 改变内容区的大小为 width x height（例如展开、收起更多选项），对话框左上角不动。
     * @param hasButton 内容区是否含按钮行；按钮总在 panel 上，大小都按 width x height
     */
    public void setPanel(int width, int height, boolean hasButton) {
        panel.setPreferredSize(new Dimension(width, height));
        pack();
        repaint();
    }

    /**
     * 设定 Enter 键按下的默认按钮和 Esc 键按下的取消按钮（可为 null）。
     */
    public void setButton(EButton okButton, EButton cancelButton) {
        buttonsSet = true;
        escButton = cancelButton;
        getRootPane().setDefaultButton(okButton);
        // 显示后再换的取消按钮（如各标签页各有一个）也关闭对话框
        if (cancelButton != null && isVisible() && cancelButton.getClientProperty(EDialog.class) == null) {
            cancelButton.putClientProperty(EDialog.class, this);
            cancelButton.addActionListener(e -> close());
        }
    }

    /**
     * 显示对话框；模态对话框到关闭时才返回。
     */
    @SuppressWarnings("deprecation")
    public void show() {
        EButton closing = escButton != null ? escButton : cancel;
        if (closing != null && cancelHooked != closing && closing.getClientProperty(EDialog.class) == null) {
            cancelHooked = closing;
            closing.putClientProperty(EDialog.class, this);
            closing.addActionListener(e -> close());
        }
        if (ok != null && okHooked != ok) {
            okHooked = ok;
            ok.addActionListener(e -> confirmed = true);
        }
        if (ok != null && !buttonsSet) {
            getRootPane().setDefaultButton(ok);
        }
        if (defaultFocus != null) {
            final Component focus = defaultFocus;
            addWindowListener(new WindowAdapter() {
                public void windowOpened(WindowEvent e) {
                    focus.requestFocusInWindow();
                }
            });
        }
        KeyboardFocusManager manager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        manager.removeKeyEventDispatcher(keyDispatcher);
        manager.addKeyEventDispatcher(keyDispatcher);
        closed = false;
        super.show();
    }

    /**
     * 设置打开时得到焦点的控件。
     */
    public void setDefaultFocus(Component comp) {
        defaultFocus = comp;
    }

    /**
     * 对话框是否由确定按钮关闭（按过确定，之后没有取消）。
     */
    public boolean isOK() {
        return confirmed;
    }

    /**
     * 应用设置前检查 component（为 null 时检查整个对话框）的输入，返回 false 时不应用。默认都通过。
     */
    protected boolean autoCheck(Component component) {
        return true;
    }

    /**
     * 与 source 有关的提示（如消息框标题）用的前缀；默认没有前缀。
     */
    protected String getPrefix(Object source) {
        return null;
    }

    /**
     * 把本对话框登记为打开的对话框，关闭时取消登记。
     */
    public void addDialog() {
        if (!openDialogs.contains(this)) {
            openDialogs.add(this);
        }
    }

    /**
     * 记下对话框现在的位置，下次用同一标识 init 时回到这里。
     */
    public void saveLocation() {
        if (dialogId != 0) {
            locations.put(dialogId, getLocation());
        }
    }

    /**
     * 登记从对话框中移去的控件，对话框关闭时一并清理。
     */
    public void addRemovedComponent(Component comp) {
        removedComponents.add(comp);
    }

    /**
     * 移去容器中的全部控件。
     */
    public void clearComponent(Container container) {
        EBeanUtilities.clearComponent(container);
    }

    /**
     * 关闭对话框：记下位置并销毁，当前事件处理完后执行 extraAction、清理移去的控件。
     * 多次调用只执行一次。
     */
    protected void close() {
        if (closed) {
            return;
        }
        closed = true;
        if (isShowing()) {
            saveLocation();
        }
        openDialogs.remove(this);
        dispose();
        EventQueue.invokeLater(() -> {
            extraAction();
            for (Component c : removedComponents) {
                if (c instanceof Container) {
                    clearComponent((Container) c);
                }
            }
            removedComponents.clear();
        });
    }

    /**
     * 对话框关闭后执行的操作（释放引用等），子类覆盖。
     */
    protected void extraAction() {
    }

    public EButton getOkButton() {
        return ok;
    }

    /**
     * 对话框的焦点监听器：得到焦点的控件成为对话框下次打开时的默认焦点。
     */
    public java.awt.event.FocusListener getListener() {
        return new java.awt.event.FocusAdapter() {
            @Override
            public void focusGained(java.awt.event.FocusEvent e) {
                setDefaultFocus(e.getComponent());
            }
        };
    }

    /** 对话框的结果码，由子类在关闭前设置（如 -1 已应用，2 改由其他对话框继续）。 */
    private int dialogResult;

    public void setDialogResult(int result) {
        dialogResult = result;
    }


    /** 设对话框的帮助主题（topic 为 null 时为标题），F1 和 button 旁的帮助用它。 */
    public void showHelp(EButton button, Object topic) {
        getRootPane().putClientProperty("helpTopic", topic == null ? getTitle() : topic);
    }
}
