package briletia.office;

import static org.junit.Assert.assertEquals;

import briletia.interfaces.IApplication;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;

import org.junit.Test;

/**
 * 没有 Office 的会话（OfficeStarter.getApplication）在它自己的进程中建立程序：web 层把它绑在本机回环端口上的注册表中，
 * 客户端打开文件并取得文字编辑。
 */
public class OfficeStarterTest {
    @Test
    public void applicationWithoutOfficeHasAnEditor() throws Exception {
        System.setProperty("java.rmi.server.hostname", "127.0.0.1");
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        Registry registry = LocateRegistry.createRegistry(port);
        registry.rebind("starter", OfficeStarter.getApplication("starter", null));
        IApplication app = (IApplication) LocateRegistry.getRegistry("127.0.0.1", port).lookup("starter");
        File f = File.createTempFile("starter-", ".txt");
        f.deleteOnExit();
        Files.write(f.toPath(), "One\nTwo".getBytes(StandardCharsets.UTF_8));
        app.open(f.getPath());
        app.addOperator("u1", 1);
        assertEquals(2, app.getWebDocument().getParaCount());
        UnicastRemoteObject.unexportObject(registry, true);
    }
}
