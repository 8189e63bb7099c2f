/*
 * Starts the real service once per class through OfficeStarter.main on a free loopback port, and
 * shares the looked-up IOffice among all tests, so tests see each other's sessions and locks. The
 * tests check the bound server's state, argument handling, session creation and removal, lock
 * counting, and the in-process factories that skip the registry.
 */
package briletia.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import briletia.interfaces.IApplication;
import briletia.interfaces.IOffice;

import emo.system.Gui;

import java.rmi.registry.LocateRegistry;
import java.util.HashMap;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * R1–R4: starting the service (OfficeStarter.main), the in-process factory, sessions per file, state. The service is called through the registry on a local loopback port.
 */
public class OfficeServerTest {
    private static IOffice office;

    private static int port;

    @BeforeClass
    public static void start() throws Exception {
        System.setProperty("java.rmi.server.hostname", "127.0.0.1");
        port = Gui.freePort();
        OfficeStarter.main(new String[] {String.valueOf(port)});
        office = (IOffice) LocateRegistry.getRegistry("127.0.0.1", port).lookup("office");
    }

    @Test
    public void serverIsBoundUnderOffice() throws Exception {
        assertEquals(port, office.getPort());
        assertFalse(office.isDirty());
        assertFalse(office.isDead());
    }

    @Test
    public void startWithoutPortFails() throws Exception {
        try {
            // An empty argument array makes main fail while reading the port, which counts as a
            // pass; returning normally falls through to the AssertionError.
            OfficeStarter.main(new String[0]);
        } catch (ArrayIndexOutOfBoundsException e) {
            return;
        }
        throw new AssertionError("no port should fail");
    }

    @Test
    public void sessionsPerFile() throws Exception {
        IApplication app = office.getApplication("file-1");
        assertNotNull(app);
        assertEquals("file-1", app.getFileId());
        assertEquals(0, office.canUse(true));
        // On the fresh server canUse gives 0 for true and 5 for false.
        assertEquals(5, office.canUse(false));
        HashMap info = office.getInformation();
        assertEquals(1, info.get("instance"));
        assertEquals(port, info.get("port"));
        assertEquals(1, office.getApplications().length);
        office.removeApp(app);
        // Once the only session is removed, the list comes back as null rather than as an empty
        // array.
        assertNull(office.getApplications());
        assertTrue(office.canExit());
    }

    @Test
    public void lockIsReentrant() throws Exception {
        // The same file and client keys with different last arguments: the lock counts its holds,
        // so a third unlock has nothing left to release.
        office.lock("f", "c", "a");
        office.lock("f", "c", "b");
        office.unlock("f", "c", "b");
        office.unlock("f", "c", "a");
        try {
            office.unlock("f", "c", "a");
        } catch (IllegalMonitorStateException e) {
            // two locks took two unlocks, and the lock is free again
            return;
        }
        throw new AssertionError("an unlock without a lock should fail");
    }

    @Test
    public void inProcessFactories() throws Exception {
        // getOffice(-1) builds an office without a registry, whose reported port is -1.
        assertEquals(-1, OfficeStarter.getOffice(-1).getPort());
        IApplication app = OfficeStarter.getApplication("local", null);
        assertEquals("local", app.getFileId());
        assertNotNull(OfficeStarter.getMessageUtils());
    }
}
