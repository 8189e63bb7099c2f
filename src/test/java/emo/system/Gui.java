/*
 * Test helpers that drive the desktop program from the test thread while all Swing work runs on
 * the event thread. start launches the program once per JVM. menu and click post their work with
 * invokeLater and return, so a modal dialog they open does not block the caller; menuAndWait,
 * onEdt and await block until the event thread has run the work. dialog, closed, click and await
 * poll every 50 ms up to 200 times, about 10 s, and then fail with an AssertionError. onEdt fails
 * after 60 s and disposes any showing modal dialogs so the later tests can run.
 */
package emo.system;

import app.document.model.core.DocumentCore;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Drives the running desktop program in tests: starts it once, picks menu items, waits for
 * dialogs and finds their controls.
 */
public final class Gui {
    private Gui() {
    }

    /**
     * Starts the desktop program (once per test JVM) with message boxes answering silently.
     */
    public static synchronized AppContext2 start() {
        // The silent setting is applied on every call, so message boxes stay quiet even if a test
        // turned it off; the program is launched only when no main frame exists yet.
        MessageBox.setSilent(true);
        if (AppContext2.getInstance(null).getMainFrame() == null) {
            ControlSystem.main(new String[0]);
        }
        return AppContext2.getInstance(null);
    }

    /**
     * Makes a new document of the given type (0 workbook, 1 text, 2 presentation) through the
     * File menu and returns its window.
     */
    public static FocusPanel newDocument(int type) {
        // type indexes this array, so it must be 0, 1 or 2. The new document is read back as the
        // active one after the menu action has run on the event thread.
        String[] items = {"新建电子表格", "新建文字文档", "新建演示文稿"};
        menuAndWait("文件", items[type]);
        return start().getActiveDocument();
    }

    /**
     * Picks a menu item on the event thread and returns at once (the item may open a modal
     * dialog).
     */
    public static void menu(String menu, String item) {
        start();
        // doClick(0) presses without the visual delay. Running it later keeps a modal dialog from
        // blocking the caller, which then looks the dialog up with dialog.
        SwingUtilities.invokeLater(() -> findItem(menu, item).doClick(0));
    }

    /**
     * Picks a menu item and waits until the event thread has run it.
     */
    public static void menuAndWait(String menu, String item) {
        start();
        // Unlike menu, this blocks. An item that opens a modal dialog would hold the event thread
        // and make onEdt fail after 60 s.
        onEdt(() -> findItem(menu, item).doClick(0));
    }

    /**
     * Makes a new text document holding text, with start to end selected.
     */
    public static FocusPanel newText(String text, int start, int end) {
        FocusPanel doc = newDocument(1);
        onEdt(() -> {
            // Text goes into the model first and the selection is then applied to the view. Both
            // happen in one event-thread task, so no other event runs between them.
            core(doc).insertText(0, text);
            ((JTextComponent) doc.getView()).select(start, end);
        });
        return doc;
    }

    /** Inserts field id with code at the text document's selection, as the field dialog's 确定 does, then puts the caret at caret. */
    public static void field(FocusPanel doc, int id, String code, int caret) {
        onEdt(() -> {
            WordInputs.text(doc);
            // The caret is placed only after the field has been inserted, so the test's next step
            // starts from a known position.
            doc.onDialogResult(java.util.Arrays.asList(0, id, code), 11, 0);
            ((JTextComponent) doc.getView()).setCaretPosition(caret);
        });
    }

    /** The model of a text document. */
    public static DocumentCore core(FocusPanel doc) {
        return (DocumentCore) doc.document;
    }

    public static JMenuItem findItem(String menu, String item) {
        // Only items directly in each top-level menu are searched, in menu bar order.
        // JMenu.getItem returns null for separators, which is why there is a null check.
        JMenuBar bar = start().getMainFrame().getJMenuBar();
        for (int i = 0; i < bar.getMenuCount(); i++) {
            JMenu m = bar.getMenu(i);
            if (m.getText().equals(menu)) {
                for (int j = 0; j < m.getItemCount(); j++) {
                    if (m.getItem(j) != null && item.equals(m.getItem(j).getText())) {
                        return m.getItem(j);
                    }
                }
            }
        }
        throw new AssertionError("no menu item " + menu + " > " + item);
    }

    /**
     * Waits up to 10 s for a showing dialog with this title.
     */
    public static Dialog dialog(String title) {
        // 200 tries 50 ms apart give the 10 s limit; the first showing dialog whose title equals
        // title is returned.
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof Dialog && w.isShowing() && title.equals(((Dialog) w).getTitle())) {
                    return (Dialog) w;
                }
            }
            pause(50);
        }
        throw new AssertionError("no dialog " + title);
    }

    /**
     * Waits until no dialog with this title shows.
     */
    public static void closed(String title) {
        for (int i = 0; i < 200; i++) {
            boolean showing = false;
            for (Window w : Window.getWindows()) {
                showing |= w instanceof Dialog && w.isShowing() && title.equals(((Dialog) w).getTitle());
            }
            if (!showing) {
                // An empty task on the event thread lets the events queued while the dialog closed
                // run first, so the caller sees the dialog's result applied.
                onEdt(() -> { });
                return;
            }
            pause(50);
        }
        throw new AssertionError("dialog still open: " + title);
    }

    /**
     * The first component of this type under root that passes the test, or an error.
     */
    public static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) {
        T found = search(root, type, test);
        if (found == null) {
            throw new AssertionError("no " + type.getSimpleName() + " found");
        }
        return found;
    }

    private static <T extends Component> T search(Container root, Class<T> type, Predicate<T> test) {
        // The search is depth-first in component order. A match is returned before its own
        // children are looked at, and the first match in that order wins.
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && test.test(type.cast(c))) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T found = search((Container) c, type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Clicks the button with this text (ignoring a mnemonic suffix such as "(O)") and returns
     * without waiting for the click to finish (it may open a modal dialog). The button is looked
     * for and clicked in one event-thread task, so a dialog whose pending updates still change its
     * button texts has settled; it waits up to 10 s for the button to appear.
     */
    public static void click(Container root, String text) {
        for (int i = 0; i < 200; i++) {
            CountDownLatch looked = new CountDownLatch(1);
            AtomicBoolean found = new AtomicBoolean();
            // Search and click run in one event-thread task, so the button cannot change between
            // being found and being clicked.
            SwingUtilities.invokeLater(() -> {
                AbstractButton b = search(root, AbstractButton.class,
                    x -> x.getText() != null && x.getText().trim().replaceAll("\\(.\\)$", "").equals(text));
                found.set(b != null);
                // The latch is released before doClick, so a click that opens a modal dialog and
                // holds the event thread does not keep this thread waiting.
                looked.countDown();
                if (b != null) {
                    b.doClick(0);
                }
            });
            try {
                looked.await(60, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            if (found.get()) {
                return;
            }
            pause(50);
        }
        throw new AssertionError("no AbstractButton found: " + text);
    }

    /**
     * Runs r on the event thread and waits for it. When r has not finished after 60 s (it opened a
     * modal dialog: open those with menu or invokeLater and answer them), fails naming the modal
     * dialogs that show, and closes them so that the tests after it can run.
     */
    public static void onEdt(Runnable r) {
        // FutureTask stores any exception r throws, and get rethrows it wrapped. The last catch
        // turns that into an IllegalStateException, so an assertion failing inside r still fails
        // the test.
        FutureTask<Void> task = new FutureTask<Void>(r, null);
        SwingUtilities.invokeLater(task);
        try {
            task.get(60, TimeUnit.SECONDS);
        } catch (TimeoutException e) {
            StringBuilder open = new StringBuilder();
            for (Window w : Window.getWindows()) {
                if (w instanceof Dialog && w.isShowing() && ((Dialog) w).isModal()) {
                    open.append(" [").append(((Dialog) w).getTitle()).append(']');
                    // Disposing on the event thread lets the blocked task return once its modal
                    // dialog is gone.
                    SwingUtilities.invokeLater(w::dispose);
                }
            }
            throw new AssertionError("event thread still busy after 60 s; modal dialogs:" + open);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Waits up to 10 s for a menu item (of a popup menu too) whose text starts with text to show.
     */
    public static JMenuItem shownItem(String text) {
        return await(() -> {
            for (Window w : Window.getWindows()) {
                JMenuItem item = w.isShowing() ? search(w, JMenuItem.class, m -> m.isShowing() && m.getText() != null && m.getText().startsWith(text)) : null;
                if (item != null) {
                    return item;
                }
            }
            return null;
        });
    }

    /**
     * Waits up to 10 s for a value computed on the event thread that is neither null nor false.
     */
    public static <T> T await(Supplier<T> s) {
        for (int i = 0; i < 200; i++) {
            AtomicReference<T> r = new AtomicReference<T>();
            // Each attempt runs s on the event thread through onEdt, so it reads Swing state the
            // way that thread sees it.
            onEdt(() -> r.set(s.get()));
            // Boolean.FALSE counts as not ready, just as null does, so a supplier can be a
            // condition that returns a Boolean.
            if (r.get() != null && !Boolean.FALSE.equals(r.get())) {
                return r.get();
            }
            pause(50);
        }
        throw new AssertionError("timed out");
    }

    /** A free port of this machine, for a test's RMI registry. */
    public static int freePort() {
        // Port 0 makes the system choose a free port, and the socket is closed before the number
        // is returned.
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void pause(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // The interrupt flag is set again so that the caller's later waits see the
            // interruption.
            Thread.currentThread().interrupt();
        }
    }
}
