package briletia.office.wp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import briletia.interfaces.IApplication;
import briletia.interfaces.IOffice;
import briletia.interfaces.wp.IWebDocument;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.rmi.registry.LocateRegistry;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The jobs of web text editing as a new user uses them: OfficeStarter.main starts the service on a local loopback port, the client opens a text file it wrote,
 * and calls the jobs through the registry (format, close, page setup, paste special, comment and revision author, bookmarks, caret, protection, page numbers, zoom,
 * shape names, PDF, tab stops).
 */
public class WebEditorRunTest {
    private static IOffice office;

    private static int files;

    private IApplication app;

    private IWebDocument d;

    @BeforeClass
    public static void start() throws Exception {
        System.setProperty("java.rmi.server.hostname", "127.0.0.1");
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        briletia.office.OfficeStarter.main(new String[] {String.valueOf(port)});
        office = (IOffice) LocateRegistry.getRegistry("127.0.0.1", port).lookup("office");
    }

    private IWebDocument open(String text) throws Exception {
        File f = File.createTempFile("run-", ".txt");
        f.deleteOnExit();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return open(f);
    }

    private IWebDocument open(File f) throws Exception {
        app = office.getApplication("run-" + files++);
        app.open(f.getPath());
        app.addOperator("u1", 1);
        d = app.getWebDocument();
        d.getWordInfo();
        return d;
    }

    private static HashMap m(Object... kv) {
        HashMap h = new HashMap();
        for (int i = 0; i < kv.length; i += 2) {
            h.put(kv[i], kv[i + 1]);
        }
        return h;
    }

    private HashMap req(int s, Integer e, Object... kv) throws Exception {
        HashMap h = m("revision", d.getWordInfo().get("revision"), "areaType", 0, "start", m("offset", s, "paraIndex", 0, "pageIndex", 0), "pageView", m());
        if (e != null) {
            h.put("end", m("offset", e, "paraIndex", 0, "pageIndex", 0));
        }
        h.putAll(m(kv));
        return h;
    }

    /** Format of run r of paragraph p. */
    private Map runAttrs(int p, int r) throws Exception {
        return (Map) ((List) ((List) ((List) ((List) d.getDocParas(0, "u1")).get(p)).get(1)).get(r)).get(0);
    }

    @Test
    public void textValuedRunFormats() throws Exception {
        open("Hello world");
        d.formatRun(req(0, 5, "name", "color", "value", "#ff0000"), "u1");
        d.formatRun(req(0, 5, "name", "u", "value", "double"), "u1");
        Map attrs = runAttrs(0, 0);
        assertEquals("FF0000", attrs.get("_Color"));
        assertEquals("double", attrs.get("u"));
    }

    @Test
    public void closeRemovesTheSession() throws Exception {
        open("Hello");
        app.close();
        assertFalse(Arrays.asList(office.getApplications()).contains(app));
    }

    @Test
    public void pageSetupSetsMargins() throws Exception {
        open("Hello");
        d.pageSetup(req(0, null, "name", 0, "_Top", 2000, "_Bottom", 1000, "_Left", 1500, "_Right", 1500), "u1");
        Map sect = (Map) ((List) ((Map) d.getDocInfo("u1")).get("sectPr")).get(0);
        assertEquals(2000, sect.get("_Top"));
        assertEquals(1500, sect.get("_Left"));
    }

    @Test
    public void choosePasteAsText() throws Exception {
        open("Hello world");
        File dir = Files.createTempDirectory("paste").toFile();
        d.choosePaste(req(6, 11, "type", 2, "pasteHtml", "<p>there</p>", "pasteText", "there"), "u1", dir.getPath());
        assertTrue(d.getAllText().toString(), d.getAllText().toString().startsWith("Hello there"));
    }

    @Test
    public void commentKeepsTextAndEditingAuthor() throws Exception {
        open("Hello world");
        d.commentOp(req(0, 5, "index", 2, "content", "note A"), "u1");
        briletia.office.vo.CommentVO comment = (briletia.office.vo.CommentVO) ((List) d.commentOp(req(0, null, "index", 4), "u1")).get(0);
        assertEquals("u1", comment.getAuthor());
        assertTrue(comment.getText(), comment.getText().startsWith("note A"));
        d.revisionOp(req(0, null, "index", 0), "u1");
        d.edit(req(0, null, "text", "New "), "u1");
        assertEquals("u1", ((briletia.office.vo.RevisionVO) d.getRevisionByIndex(m("index", 0))).getAuthor());
    }

    @Test
    public void bookmarkKeepsItsEnd() throws Exception {
        open("Hello world");
        d.bookmarkOp(req(0, 5, "index", 1, "name", "bm1"), "u1");
        assertEquals(5L, ((Map) ((Map) d.bookmarkOp(m("index", 0), "u1")).get("bm1")).get("end"));
    }

    @Test
    public void cursorPosOnTheGivenPage() throws Exception {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 120; i++) {
            text.append("Line ").append(i).append('\n');
        }
        open(text.toString());
        assertNotNull(d.getPageView(m("pageNum", 1)));
        long pos = ((briletia.office.vo.CaretVO) d.getCursorPos(m("x", 10, "y", 10, "pageIndex", 0))).getPos();
        assertTrue("pos " + pos, pos < 20);
    }

    @Test
    public void unprotectClearsTheStatus() throws Exception {
        open("Hello");
        d.docProtectOp(req(0, null, "name", 5, "crypt", "pw"), "u1");
        assertEquals(1, ((Map) d.docProtectOp(m("name", 0), "u1")).get("protect"));
        d.docProtectOp(req(0, null, "name", 6), "u1");
        Map status = (Map) d.docProtectOp(m("name", 0), "u1");
        assertNull(status.get("protect"));
        assertNull(status.get("crypt"));
    }

    @Test
    public void pageNumbersRemoved() throws Exception {
        open("Hello");
        HashMap number = m("index", 1, "formatIndex", 0, "startAt", 1, "showFirst", true, "isHeader", false, "isShow", true);
        d.pageNumberOp(req(0, null, "name", 0, "value", number), "u1");
        HashMap remove = req(0, null, "name", 1);
        d.getPageView(m("pageNum", 0));
        assertNotNull(d.pageNumberOp(remove, "u1"));
        remove = req(0, null, "name", 1);
        d.getPageView(m("pageNum", 0));
        assertNull(d.pageNumberOp(remove, "u1"));
    }

    @Test
    public void viewZoomIsKept() throws Exception {
        open("Hello");
        d.viewZoom(m("zoom", 0, "percent", 150), "u1");
        assertEquals(150, d.getWordInfo().get("percent"));
    }

    @Test
    public void newShapeHasADefaultName() throws Exception {
        open("Hello");
        List data = List.of(List.of(1), List.of(List.of(10, 10), List.of(110, 60)));
        d.changeShape(req(0, null, "operation", 10, "pageIndex", 0, "data", data), "u1");
        String name = (String) ((Map) d.shapeOp(m("type", 0, "index", 1, "infoType", 0))).get(0);
        assertTrue(name, name.matches("形状 \\d+"));
    }

    @Test
    public void saveAsPdfWritesTheFile() throws Exception {
        File f = File.createTempFile("run-", ".txt");
        Files.write(f.toPath(), "Hello PDF".getBytes(StandardCharsets.UTF_8));
        open(f);
        File pdf = new File(f.getPath().replaceFirst("\\.txt$", ".pdf"));
        pdf.deleteOnExit();
        f.deleteOnExit();
        assertTrue(app.saveAsPDF());
        assertTrue(pdf.length() > 0);
    }

    @Test
    public void tabStopsOfAWordFileExported() throws Exception {
        open(new File("src/test/resources/app/codec/word97.doc"));
        assertTrue(d.getDocParas(0, "u1").toString().contains("tabs="));
    }
}
