/*
 * Starts an RMI registry on a free loopback port before all tests and force-unexports it after
 * them. Each session is an Application rebound under its own name and fetched back through a
 * client stub, so the test's calls travel over RMI. Files come from the text helper as UTF-8 temp
 * files. Some tests build an Application directly when they need its document, which they reach
 * through getDocument.
 */
package briletia.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import briletia.interfaces.IApplication;
import briletia.interfaces.IFileData;
import briletia.interfaces.ITioWrench;
import briletia.interfaces.cons.IErrorCons;
import briletia.interfaces.cons.IOfficeCons;

import emo.system.AppContext2;
import emo.system.Gui;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * R5: file session (IApplication), called through the registry on a local loopback port.
 */
public class ApplicationTest {
    private static Registry registry;

    private static int port;

    @BeforeClass
    public static void startRegistry() throws Exception {
        // Set before the registry or any object is exported, so stubs given to the client carry
        // the loopback address.
        System.setProperty("java.rmi.server.hostname", "127.0.0.1");
        port = Gui.freePort();
        registry = LocateRegistry.createRegistry(port);
    }

    @AfterClass
    public static void stopRegistry() throws Exception {
        // Passing true unexports even while calls are in progress, freeing the port for later test
        // classes.
        UnicastRemoteObject.unexportObject(registry, true);
    }

    /** Server-side session, bound and then looked up by name by the client. */
    private static IApplication session(String name) throws Exception {
        Application app = new Application(AppContext2.getInstance(null), name, null);
        registry.rebind(name, app);
        // The lookup returns a remote stub, so every later call on it goes through the registry
        // port, not straight to app.
        return (IApplication) LocateRegistry.getRegistry("127.0.0.1", port).lookup(name);
    }

    private static File text(String content) throws Exception {
        File f = File.createTempFile("r5-", ".txt");
        f.deleteOnExit();
        Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    /** Push channel: records the messages sent to each operator. */
    static class Wrench extends UnicastRemoteObject implements ITioWrench {
        final List<String> got = new ArrayList<String>();

        /**
         * The UnicastRemoteObject constructor exports the object, so the server receives a
         * callback stub when it is passed to setTioWrench.
         */
        Wrench() throws RemoteException {
        }

        /**
         * Synchronized because pushes arrive on RMI threads, not the test thread.
         */
        public synchronized void push(String operId, String message) {
            got.add(operId + ":" + message);
        }
    }

    @Test
    public void openEditorsPushAndSave() throws Exception {
        File f = text("第一段\nsecond line");
        IApplication app = session("open-save");
        HashMap r = (HashMap) app.open(f.getPath());
        assertEquals(IErrorCons.NO_ERROR, r.get("result"));
        assertEquals(IOfficeCons.WP, app.getAppType(false));
        assertEquals(f.getName(), app.getFileDisplayName());

        app.addOperator("u1", 1);
        app.addOperator("u2", 1);
        assertTrue(app.checkUser("u2"));
        Wrench wrench = new Wrench();
        app.setTioWrench(wrench);
        // u1 sends, and the expected list holds only "u2:{\"m\":1}", so the sender itself gets no
        // push.
        app.pushToGroup("{\"m\":1}", "u1");
        assertEquals(List.of("u2:{\"m\":1}"), wrench.got);

        // Nothing was edited since opening, so no save is needed.
        assertEquals(IOfficeCons.SAVE_RESULT_UNNECESSARY, app.saveFile(false, null));
        assertFalse(app.userClosesFile("u2", false));
        // u2 closing while u1 still has the file returns false; u1, the last operator, gets true.
        assertTrue(app.userClosesFile("u1", false));
        assertTrue(app.canCloseFile(false));
    }

    @Test
    public void missingFileIsReported() throws Exception {
        IApplication app = session("missing");
        HashMap r = (HashMap) app.open(new File("no-such-file.txt").getAbsolutePath());
        assertEquals(IErrorCons.FileNotExist, r.get("result"));
        assertNull(app.getWebDocument());
        assertEquals(IOfficeCons.SAVE_RESULT_UNSUCCESSFULLY, app.saveFile(false, null));
    }

    @Test
    public void editedTextIsSavedAndCanBeRolledBack() throws Exception {
        File f = text("one\ntwo");
        // Used directly, not through the registry, so its document can be edited in the test.
        Application local = new Application(AppContext2.getInstance(null), "save", null);
        local.open(f.getPath());
        // Offset 3 falls after "one", so "one" + "!" + "\ntwo" gives "one!\ntwo" on disk.
        local.getDocument().insertText(3, "!");
        assertEquals(IOfficeCons.SAVE_RESULT_SUCCESSFULLY, local.saveFile(false, null));
        assertEquals("one!\ntwo", new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        assertTrue(local.rollback("a\nb\nc".getBytes(StandardCharsets.UTF_8)));
        // The rolled-back bytes "a\nb\nc" hold three lines, which become three paragraphs.
        assertEquals(3, local.getDocument().getParagraphCount());
    }

    @Test
    public void verifyNeedsTheGeneratedCodeAndTheOpenFile() throws Exception {
        File f = text("x");
        IApplication app = session("verify");
        app.open(f.getPath());
        String code = app.generateUUID("fid");
        // The code matches only the same id and path; a different code or a different path fails.
        assertTrue(app.verify("fid", f.getPath(), code));
        assertFalse(app.verify("fid", f.getPath(), "other"));
        assertFalse(app.verify("fid", new File("elsewhere.txt").getPath(), code));
    }

    @Test
    public void appDataKeepsTheGivenDisplayName() throws Exception {
        File f = text("x");
        Application app = new Application(AppContext2.getInstance(null), "app-data", null);
        // The proxy answers getAbsPath with the temp file's path, getFileName with "报告.txt", and
        // null for every other method.
        IFileData data = (IFileData) java.lang.reflect.Proxy.newProxyInstance(IFileData.class.getClassLoader(),
            new Class<?>[] {IFileData.class}, (proxy, m, args) -> m.getName().equals("getAbsPath") ? f.getPath()
                : m.getName().equals("getFileName") ? "报告.txt" : null);
        app.setAppData(data, null);
        // The file holds only "x", so one paragraph.
        assertEquals(1, app.getDocument().getParagraphCount());
        assertEquals("报告.txt", app.getFileDisplayName());
    }
}
