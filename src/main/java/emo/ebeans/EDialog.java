/*
 * A base dialog that builds a padded content pane around panel and sends Esc, Enter, Alt keys and
 * the window's close button to its own handlers. Esc and closing the window go through cancelled,
 * which presses the cancel button so its listeners run, and the listener show attaches to that
 * button calls close; OK's listener only marks confirmed. A KeyEventDispatcher added on show and
 * removed on windowClosed lets checkKey see every key of this window before the focused control
 * does. The location map, id counter and open-dialog list are static and shared by all dialogs.
 */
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
 * Dialog base class. Subclasses put controls on panel and the OK and Cancel buttons in ok and cancel,
 * call init to set size and place, then show. The Cancel button, Esc and closing the window all call close,
 * which disposes the dialog and runs extraAction once the current event is handled.
 */
public class EDialog extends JDialog {
    /** The dialog's content panel; controls are placed by coordinates. */
    protected EPanel panel;

    /** The OK button, created by subclasses. */
    public EButton ok;

    /** The Cancel button, created by subclasses. */
    public EButton cancel;

    /** Dialog kind flag, set by subclasses so others can tell dialogs apart; EDialog itself ignores it. */
    protected int dialogFlag;

    /** Ids returned by init and the places of their dialogs when closed. */
    private static final HashMap<Integer, Point> locations = new HashMap<Integer, Point>();

    /** Dialogs registered with addDialog and not yet closed. */
    private static final ArrayList<EDialog> openDialogs = new ArrayList<EDialog>();

    /**
     * Ids handed out by init start at 1, so 0 can keep meaning "no id yet".
     */
    private static int nextId;

    /**
     * Stays 0 until init runs, and saveLocation records nothing while it is 0.
     */
    private int dialogId;

    private Component defaultFocus;

    /**
     * Stops close from running twice. show resets it, so a reused dialog can close again.
     */
    private boolean closed;

    /**
     * Set true by OK's listener and false by every cancel path; isOK reports it.
     */
    private boolean confirmed;

    /**
     * Remembers which buttons already have listeners, so repeated show calls do not add duplicate
     * listeners.
     */
    private EButton cancelHooked;

    private EButton okHooked;

    /** Esc presses escButton once setButton was called, else cancel. */
    private boolean buttonsSet;

    private EButton escButton;

    /** Keys registered with register and whether they are consumed. */
    private final HashMap<KeyStroke, Boolean> registered = new HashMap<KeyStroke, Boolean>();

    /** Alt keys registered with addKey and the controls they activate. */
    private final HashMap<Integer, ArrayList<Component>> keyComponents = new HashMap<Integer, ArrayList<Component>>();

    /** Controls removed from the dialog, cleaned up when it closes. */
    private final ArrayList<Component> removedComponents = new ArrayList<Component>();

    /**
     * Only events whose component is this dialog, or lies inside it, reach checkKey. Returning
     * true tells the focus manager the event is consumed, and events of other windows pass
     * untouched.
     */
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
        // The close button does not dispose the dialog directly; windowClosing sends it through
        // cancelled, the same path as Esc.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        setResizable(false);
        panel = new EPanel(layout);
        JPanel content = new JPanel(new BorderLayout());
        // A DPI-adjusted 10-pixel margin on every side. init sizes panel, so the window ends up
        // larger by these margins plus its decorations.
        int margin = UIConstants.DPIAdjust(10);
        content.setBorder(new EmptyBorder(margin, margin, margin, margin));
        content.add(panel, BorderLayout.CENTER);
        setContentPane(content);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                cancelled();
            }

            public void windowClosed(WindowEvent e) {
                // The dispatcher is removed once the dialog is disposed; otherwise it would stay
                // with the focus manager after the dialog is gone.
                KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(keyDispatcher);
            }
        });
        // The keys are bound WHEN_IN_FOCUSED_WINDOW, so Esc and Enter work whichever control has
        // the focus, unless that control uses the key itself.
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
     * Cancels: presses the Cancel button if there is one (subclass listeners get the event as usual), else just closes.
     */
    private void cancelled() {
        confirmed = false;
        // After setButton, escButton is used even when it is null, in which case Esc just closes.
        EButton button = buttonsSet ? escButton : cancel;
        // A cancel button is pressed only when it is usable. A hidden or disabled one leads
        // straight to close, so Esc or the close button always ends the dialog.
        if (button != null && button.isEnabled() && button.isShowing()) {
            button.doClick(0);
        } else {
            close();
        }
    }

    /**
     * Handles Esc and Enter: Esc cancels the dialog, Enter presses the default button (the one set by setButton,
     * the focused button or ok). Subclasses may override to change these two keys.
     */
    public void checkEscAndCR(int key) {
        if (key == KeyEvent.VK_ESCAPE) {
            cancelled();
        } else if (key == KeyEvent.VK_ENTER) {
            // The default button is the one set by init, show or setButton.
            JButton button = getRootPane().getDefaultButton();
            if (button != null && button.isEnabled() && button.isShowing()) {
                button.doClick(0);
            }
        }
    }

    /**
     * While the dialog has the focus every key event comes here first; when it returns true the event is consumed.
     * By default consumes the keys registered as consumed with register.
     */
    protected boolean checkKey(KeyEvent e) {
        // Only KEY_PRESSED is matched, so the KEY_TYPED and KEY_RELEASED events of a registered
        // key are never consumed here.
        if (e.getID() != KeyEvent.KEY_PRESSED) {
            return false;
        }
        // The stroke built from the event is looked up, so a match needs the same key code and the
        // same modifiers as passed to register.
        Boolean consume = registered.get(KeyStroke.getKeyStrokeForEvent(e));
        // An unregistered key gives null and is left alone.
        return consume != null && consume;
    }

    /**
     * Registers key keyCode + modifiers (InputEvent masks): checkKey handles it when pressed;
     * when consume is true it is then consumed, otherwise it goes on to the control.
     */
    public void register(int keyCode, int modifiers, boolean consume) {
        registered.put(KeyStroke.getKeyStroke(keyCode, modifiers), consume);
    }

    /**
     * Registers Alt+key to activate comp: buttons and check boxes are pressed, labels focus their control, others get the focus.
     * When one key has several controls, the first shown and enabled one is activated.
     */
    public void addKey(Component comp, int key) {
        // Upper-casing makes addKey(c, 'o') and addKey(c, 'O') share one entry; for A–Z the
        // upper-case letter equals the VK code.
        key = Character.toUpperCase(key);
        ArrayList<Component> list = keyComponents.get(key);
        // Only the first control for a key creates the binding; later ones join its list, so
        // controls registered earlier win when several are shown and enabled.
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
        // A label with a target hands the focus to that target and clicks nothing.
        if (c instanceof JLabel && ((JLabel) c).getLabelFor() != null) {
            ((JLabel) c).getLabelFor().requestFocusInWindow();
        } else {
            c.requestFocusInWindow();
            // Buttons, check boxes included, get the focus and then doClick(0), which fires their
            // action listeners at once.
            if (c instanceof AbstractButton) {
                ((AbstractButton) c).doClick(0);
            }
        }
    }

    /**
     * Brings the control into the dialog's key handling: Tab moves the focus out, Enter goes to the dialog's default button
     * (controls such as tables handle these two keys themselves).
     */
    public void addFocusListener(Component comp) {
        // Null traversal keys mean the control inherits them from its parent, so Tab leaves it as
        // it does ordinary fields.
        comp.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, null);
        comp.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, null);
        if (comp instanceof JComponent) {
            ((JComponent) comp).getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "none");
        }
    }

    /**
     * Sets the content's width and height, places the dialog and returns its id.
     * Given the id returned last time, the dialog goes back where it was last closed.
     * @param id the id returned last time, 0 the first time
     */
    public int init(int id, int width, int height) {
        // A 0 id gets a fresh one: the first dialog gets 1, the next 2. A non-zero id is kept
        // whether or not a place is saved for it.
        if (id == 0 || !locations.containsKey(id)) {
            id = id == 0 ? ++nextId : id;
        }
        dialogId = id;
        panel.setPreferredSize(new Dimension(width, height));
        // pack sizes the window around panel, the margins and the decorations.
        pack();
        Point saved = locations.get(id);
        if (saved != null) {
            setLocation(saved);
        } else {
            // With no saved place the dialog is centred on a showing owner, and otherwise on the
            // screen.
            setLocationRelativeTo(getOwner() != null && getOwner().isShowing() ? getOwner() : null);
        }
        // ok becomes the default button unless setButton already chose one.
        if (ok != null && !buttonsSet) {
            getRootPane().setDefaultButton(ok);
        }
        return id;
    }

    /**
     * Resizes the content to width x height (e.g. to show or hide more options); the dialog's top left corner stays.
     * @param hasButton whether the content has the button row; buttons are always on panel, all sized by width x height
     */
    public void setPanel(int width, int height, boolean hasButton) {
        panel.setPreferredSize(new Dimension(width, height));
        // pack does not move the window, so only the size changes.
        pack();
        repaint();
    }

    /**
     * Sets the default button Enter presses and the cancel button Esc presses (may be null).
     */
    public void setButton(EButton okButton, EButton cancelButton) {
        // Set even for null arguments. Esc then stops falling back to cancel and closes directly
        // when escButton is null.
        buttonsSet = true;
        escButton = cancelButton;
        getRootPane().setDefaultButton(okButton);
        // A cancel button set after showing (such as one per tab) also closes the dialog
        if (cancelButton != null && isVisible() && cancelButton.getClientProperty(EDialog.class) == null) {
            cancelButton.putClientProperty(EDialog.class, this);
            cancelButton.addActionListener(e -> {
                confirmed = false;
                close();
            });
        }
    }

    /**
     * Shows the dialog; a modal dialog returns only once closed.
     */
    @SuppressWarnings("deprecation")
    public void show() {
        // The client property marks a button that already closes this dialog; setButton uses the
        // same mark, so no button gets two close listeners.
        EButton closing = escButton != null ? escButton : cancel;
        if (closing != null && cancelHooked != closing && closing.getClientProperty(EDialog.class) == null) {
            cancelHooked = closing;
            closing.putClientProperty(EDialog.class, this);
            closing.addActionListener(e -> {
                confirmed = false;
                close();
            });
        }
        if (ok != null && okHooked != ok) {
            okHooked = ok;
            // OK only records the confirmation; closing is left to the subclass's own OK handling.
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
        // Removing first keeps repeated show calls from registering the dispatcher twice.
        manager.removeKeyEventDispatcher(keyDispatcher);
        manager.addKeyEventDispatcher(keyDispatcher);
        // Reset before showing so that close works for this showing of a reused dialog.
        closed = false;
        // For a modal dialog Dialog.show blocks here until the dialog is hidden or disposed.
        super.show();
    }

    /**
     * Sets the control that gets the focus on opening.
     */
    public void setDefaultFocus(Component comp) {
        defaultFocus = comp;
    }

    /**
     * Whether the dialog was closed by OK (OK pressed, no cancel after it).
     */
    public boolean isOK() {
        return confirmed;
    }

    /**
     * Checks the input of component (the whole dialog when null) before settings apply; false means don't apply. All pass by default.
     */
    protected boolean autoCheck(Component component) {
        return true;
    }

    /**
     * Prefix for prompts about source (such as message box titles); none by default.
     */
    protected String getPrefix(Object source) {
        return null;
    }

    /**
     * Registers this dialog as open; unregistered when it closes.
     */
    public void addDialog() {
        // Adds the dialog only once, however often this is called.
        if (!openDialogs.contains(this)) {
            openDialogs.add(this);
        }
    }

    /**
     * Records the dialog's place, to return there on the next init with the same id.
     */
    public void saveLocation() {
        if (dialogId != 0) {
            // Stored by id, so the next init with this id puts the dialog back here.
            locations.put(dialogId, getLocation());
        }
    }

    /**
     * Registers a control removed from the dialog, to be cleaned up when the dialog closes.
     */
    public void addRemovedComponent(Component comp) {
        removedComponents.add(comp);
    }

    /**
     * Removes all controls of the container.
     */
    public void clearComponent(Container container) {
        EBeanUtilities.clearComponent(container);
    }

    /**
     * Closes the dialog: records its place and disposes it; once the current event is handled runs extraAction
     * and cleans up removed controls. Runs only once however often called.
     */
    protected void close() {
        if (closed) {
            return;
        }
        closed = true;
        // Only a showing dialog records its place, so a dialog that was never shown does not
        // overwrite a saved one.
        if (isShowing()) {
            saveLocation();
        }
        openDialogs.remove(this);
        // dispose fires windowClosed, which takes the key dispatcher off the focus manager.
        dispose();
        // invokeLater runs this after the current event, so the listener that triggered close
        // finishes first and extraAction sees the dialog already disposed.
        EventQueue.invokeLater(() -> {
            extraAction();
            for (Component c : removedComponents) {
                if (c instanceof Container) {
                    // Only containers are cleared; other removed components are dropped from the
                    // list and nothing more.
                    clearComponent((Container) c);
                }
            }
            removedComponents.clear();
        });
    }

    /**
     * Work done after the dialog closes (releasing references, ...); subclasses override it.
     */
    protected void extraAction() {
    }

    public EButton getOkButton() {
        return ok;
    }

    /**
     * The dialog's focus listener: the control that gets the focus is the default focus the next time the dialog opens.
     */
    public java.awt.event.FocusListener getListener() {
        return new java.awt.event.FocusAdapter() {
            @Override
            public void focusGained(java.awt.event.FocusEvent e) {
                // Each control that gains the focus overwrites the default focus, so the last
                // focused control is focused again on the next show. The caller must add this
                // listener to each control.
                setDefaultFocus(e.getComponent());
            }
        };
    }

    /** The dialog's result code, set by subclasses before closing (such as -1 applied, 2 carried on by another dialog). */
    private int dialogResult;

    public void setDialogResult(int result) {
        dialogResult = result;
    }

    /** Sets the dialog's help topic (the title when topic is null), used by F1 and the help next to button. */
    public void showHelp(EButton button, Object topic) {
        // The topic is stored as the root pane's "helpTopic" client property; a null topic falls
        // back to the dialog title.
        getRootPane().putClientProperty("helpTopic", topic == null ? getTitle() : topic);
    }
}
