package briletia.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import briletia.interfaces.IApplication;
import briletia.interfaces.IOffice;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.rmi.registry.LocateRegistry;
import java.util.HashMap;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * R1–R4: starting the service (OfficeStarter.main), the in-process factory, sessions per file, state. The service is called through the registry on a local loopback port.
 */
public class OfficeServerTest {
    private static Class<?> starter;

    private static IOffice office;

    private static int port;

    @BeforeClass
    public static void start() throws Exception {
        try {
            starter = Class.forName("briletia.office.OfficeStarter");
        } catch (ClassNotFoundException e) {
            Assume.assumeTrue("OfficeStarter is not in the build yet", false);
        }
        System.setProperty("java.rmi.server.hostname", "127.0.0.1");
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        starter.getMethod("main", String[].class).invoke(null, (Object) new String[] {String.valueOf(port)});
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
        Method main = starter.getMethod("main", String[].class);
        try {
            main.invoke(null, (Object) new String[0]);
        } catch (InvocationTargetException e) {
            assertTrue(e.getCause() instanceof ArrayIndexOutOfBoundsException);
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
        assertEquals(5, office.canUse(false));
        HashMap info = office.getInformation();
        assertEquals(1, info.get("instance"));
        assertEquals(port, info.get("port"));
        assertEquals(1, office.getApplications().length);
        office.removeApp(app);
        assertNull(office.getApplications());
        assertTrue(office.canExit());
    }

    @Test
    public void lockIsReentrant() throws Exception {
        office.lock("f", "c", "a");
        office.lock("f", "c", "b");
        office.unlock("f", "c", "b");
        office.unlock("f", "c", "a");
    }

    @Test
    public void inProcessFactories() throws Exception {
        Object o = starter.getMethod("getOffice", Integer.class).invoke(null, -1);
        assertEquals(-1, ((IOffice) o).getPort());
        IApplication app = (IApplication) starter.getMethod("getApplication", String.class, briletia.interfaces.ITioWrench.class)
            .invoke(null, "local", null);
        assertEquals("local", app.getFileId());
        assertNotNull(starter.getMethod("getMessageUtils").invoke(null));
    }
}
