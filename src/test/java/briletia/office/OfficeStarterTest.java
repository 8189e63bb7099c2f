/*
 * Binds a session made by OfficeStarter.getApplication into a registry created for this test on a
 * free loopback port, then calls it only through the looked-up stub. Once an operator is added,
 * the web document must show the two-line file "One\nTwo" as two paragraphs.
 */
package briletia.office;

import static org.junit.Assert.assertEquals;

import briletia.interfaces.IApplication;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;

import org.junit.Test;

/**
 * A session without Office (OfficeStarter.getApplication) builds the program in its own process: the web layer binds it in the registry on a local loopback port,
 * the client opens a file and gets its text editing.
 */
public class OfficeStarterTest {
    @Test
    public void applicationWithoutOfficeHasAnEditor() throws Exception {
        System.setProperty("java.rmi.server.hostname", "127.0.0.1");
        int port = emo.system.Gui.freePort();
        Registry registry = LocateRegistry.createRegistry(port);
        // rebind puts the in-process session under the name "starter", which the lookup below
        // reads back.
        registry.rebind("starter", OfficeStarter.getApplication("starter", null));
        IApplication app = (IApplication) LocateRegistry.getRegistry("127.0.0.1", port).lookup("starter");
        File f = File.createTempFile("starter-", ".txt");
        f.deleteOnExit();
        Files.write(f.toPath(), "One\nTwo".getBytes(StandardCharsets.UTF_8));
        app.open(f.getPath());
        app.addOperator("u1", 1);
        assertEquals(2, app.getWebDocument().getParaCount());
        // A forced unexport frees the port; it is skipped when an assertion above fails.
        UnicastRemoteObject.unexportObject(registry, true);
    }
}
