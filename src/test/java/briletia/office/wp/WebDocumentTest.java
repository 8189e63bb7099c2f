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
 * R6–R22: web text editing (IWebDocument), from starting the service (OfficeStarter.main), called through the registry on a local loopback port.
 * Each test works on its own opened file, "Hello world / Second para / Third" unless it writes another; the later tests
 * are the jobs as a new user uses them (format, close, page setup, paste special, comment and revision author, bookmarks,
 * caret, protection, page numbers, zoom, shape names, PDF, tab stops).
 */
public class WebDocumentTest {
    private static IOffice office;

    private static int files, port;

    private IApplication app;

    private IWebDocument d;

    @BeforeClass
    public static void start() throws Exception {
        System.setProperty("java.rmi.server.hostname", "127.0.0.1");
        port = emo.system.Gui.freePort();
        briletia.office.OfficeStarter.main(new String[] {String.valueOf(port)});
        office = (IOffice) LocateRegistry.getRegistry("127.0.0.1", port).lookup("office");
    }

    /** Opens a new file; editor u1 gets its text editing and first fetches the layout info (as a browser does when opening). */
    private IWebDocument open() throws Exception {
        return open("Hello world\nSecond para\nThird");
    }

    private IWebDocument open(String text) throws Exception {
        File f = File.createTempFile("web-", ".txt");
        f.deleteOnExit();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return open(f);
    }

    private IWebDocument open(File f) throws Exception {
        app = office.getApplication("web-" + files++);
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

    /** A browser request: the range from s to e (null for the caret) at the current revision, plus other parameters. */
    private HashMap req(int s, Integer e, Object... kv) throws Exception {
        HashMap h = m("revision", d.getWordInfo().get("revision"), "areaType", 0, "start", m("offset", s, "paraIndex", 0, "pageIndex", 0), "pageView", m());
        if (e != null) {
            h.put("end", m("offset", e, "paraIndex", 0, "pageIndex", 0));
        }
        h.putAll(m(kv));
        return h;
    }

    private String text() throws Exception {
        return (String) d.getAllText();
    }

    @Test
    public void r06LayoutExport() throws Exception {
        HashMap info = open().getWordInfo();
        assertEquals(1, info.get("pageCount"));
        assertEquals(29L, ((Number) info.get("wordEndOffset")).longValue());
        assertNotNull(d.getPageView(m("pageNum", 0)));
        assertNotNull(d.getCursorPos(m("x", 10, "y", 10, "pageIndex", 0)));
    }

    @Test
    public void r07ModelExport() throws Exception {
        List paras = (List) open().getDocParas(0, "u1");
        assertEquals(3, paras.size());
        assertEquals("Second para", ((List) ((List) ((List) paras.get(1)).get(1)).get(0)).get(1));
        assertEquals(3, ((List) d.documentStructure(m(), "u1")).size());
    }

    @Test
    public void r08Queries() throws Exception {
        open();
        assertEquals("Hello", d.getTextByRange(m("startOffset", 0L, "endOffset", 5L)));
        assertEquals(3, d.getParaCount());
        assertEquals(m("startOffset", 12L, "endOffset", 24L), d.getParaOffset(m("paraIndex", 2)));
    }

    @Test
    public void r09Typing() throws Exception {
        open();
        HashMap r = (HashMap) d.edit(req(0, null, "text", "Hi "), "u1");
        assertEquals(1, r.get("revision"));
        assertTrue(text().startsWith("Hi Hello world\n"));
        d.edit(req(0, 3, "text", "", "deletedBy", 8), "u1");
        assertTrue(text().startsWith("Hello world\n"));
    }

    @Test
    public void r10Formatting() throws Exception {
        open();
        d.formatRun(req(0, 5, "name", "b", "value", true), "u1");
        d.formatPara(req(0, 5, "name", "pPr", "value", m("jc", "center")), "u1");
        List para = (List) ((List) d.getDocParas(0, "u1")).get(0);
        assertEquals(List.of(m("b", 1), "Hello"), ((List) para.get(1)).get(0));
        assertEquals(2, ((Map) para.get(0)).get("jc"));
    }

    @Test
    public void r11Clipboard() throws Exception {
        open();
        d.copy(req(0, 5), "u1");
        d.paste(req(12, null), "u1");
        assertTrue(text().startsWith("Hello world\nHelloSecond para"));
    }

    @Test
    public void r12FindReplace() throws Exception {
        open();
        assertEquals(1, ((List) d.findString(m("text", "para", "value", 0), "u1")).size());
        d.isreplace(req(0, null, "text", "para", "replaceText", "PARA", "isall", 1, "fullmatch", 0, "ignore", false), "u1");
        assertTrue(text(), text().contains("Second PARA"));
    }

    @Test
    public void r13Tables() throws Exception {
        open();
        d.tableOp(req(12, null, "name", 0, "r", 2, "c", 3), "u1");
        assertEquals(1, d.getTableCount());
        d.tableOp(req(12, null, "name", 5, "row", 0, "col", 0, "offset", 12, "startOffset", 12), "u1");
        d.tableOp(req(12, null, "name", 11, "row", 0, "col", 0, "endRow", 0, "endCol", 1, "offset", 12, "startOffset", 12), "u1");
        assertTrue(text().startsWith("Hello world\n\t\n\t\t\n\t\t\nSecond"));
        d.tableOp(req(12, null, "name", 1), "u1");
        assertEquals(0, d.getTableCount());
        assertTrue(text().startsWith("Hello world\nSecond para"));
    }

    /** A table is locked by the editor who inserted it: others changing it get error 10000 and the table stays. */
    @Test
    public void r13TableLockedByAnotherEditor() throws Exception {
        open();
        app.addOperator("u2", 1);
        d.tableOp(req(12, null, "name", 0, "r", 2, "c", 3), "u1");
        HashMap row = req(12, null, "name", 5, "row", 0, "col", 0, "offset", 12, "startOffset", 12);
        assertEquals(10000, ((Map) d.tableOp(row, "u2")).get("errorCode"));
        assertTrue(text().startsWith("Hello world\n\t\t\n\t\t\nSecond"));
        d.tableOp(req(12, null, "name", 5, "row", 0, "col", 0, "offset", 12, "startOffset", 12), "u1");
        assertTrue(text().startsWith("Hello world\n\t\t\n\t\t\n\t\t\nSecond"));
    }

    @Test
    public void r14Shapes() throws Exception {
        open();
        List data = List.of(List.of(1), List.of(List.of(10, 10), List.of(110, 60)));
        d.changeShape(req(0, null, "operation", 10, "pageIndex", 0, "data", data), "u1");
        assertEquals(1, d.getShapeCount());
        // a new shape has a default name
        String name = (String) ((Map) d.shapeOp(m("type", 0, "index", 1, "infoType", 0))).get(0);
        assertTrue(name, name.matches("形状 \\d+"));
    }

    @Test
    public void r15Protection() throws Exception {
        open();
        assertEquals(m("type", 0), d.docProtectOp(m("name", 0), "u1"));
        d.docProtectOp(req(0, null, "name", 1, "clear", 1, "type", 1), "u1");
        assertEquals(m("type", 1), d.docProtectOp(m("name", 0), "u1"));
    }

    @Test
    public void r16Bookmarks() throws Exception {
        open();
        d.bookmarkOp(req(6, 11, "index", 1, "name", "bm1"), "u1");
        Map mark = (Map) ((Map) d.bookmarkOp(m("index", 0), "u1")).get("bm1");
        assertEquals(6L, mark.get("start"));
        assertEquals(11L, mark.get("end"));
        d.bookmarkOp(req(0, null, "index", 2, "name", "bm1"), "u1");
        assertNull(d.bookmarkOp(m("index", 0), "u1"));
    }

    @Test
    public void r18TrackChanges() throws Exception {
        open();
        d.revisionOp(req(0, null, "index", 0), "u1");
        d.edit(req(0, null, "text", "New "), "u1");
        assertEquals(1, d.getRevisionCount(m("start", 0, "end", 40)));
        assertEquals("u1", ((briletia.office.vo.RevisionVO) d.getRevisionByIndex(m("index", 0))).getAuthor());
        d.revisionOp(req(0, 30, "index", 3), "u1");
        assertEquals(0, d.getRevisionCount(m("start", 0, "end", 40)));
        assertTrue(text().startsWith("New Hello"));
    }

    /** With revisions tracked, deleted text stays (marked as a deletion); after rejecting all there are no revisions and the text is still there. */
    @Test
    public void r18TrackedDeletionStaysUntilRejected() throws Exception {
        open();
        d.revisionOp(req(0, null, "index", 0), "u1");
        d.edit(req(0, 6, "text", "", "deletedBy", 8), "u1");
        assertTrue(text().startsWith("Hello world"));
        assertEquals(1, d.getRevisionCount(m("start", 0, "end", 40)));
        d.revisionOp(req(0, 30, "index", 5), "u1");
        assertEquals(0, d.getRevisionCount(m("start", 0, "end", 40)));
        assertTrue(text().startsWith("Hello world"));
    }

    @Test
    public void r19WatermarkAndPageNumbers() throws Exception {
        open();
        HashMap mark = m("wordMark_text", "DRAFT", "wordMark_family", "Serif", "wordMark_fsz", 36, "wordMark_color", "#ff0000", "wordMark_CE", 1, "wordMark_Dip", 0, "wordMark_Auto", 0);
        d.headerReferenceOp(req(0, null, "index", 1, "type", 2, "value", mark), "u1");
        assertEquals("DRAFT", ((Map) d.headerReferenceOp(req(0, null, "index", 0, "type", 0), "u1")).get("wordMark_text"));
        HashMap number = m("index", 1, "formatIndex", 0, "startAt", 3, "showFirst", true, "isHeader", false, "isShow", true);
        d.pageNumberOp(req(0, null, "name", 0, "value", number), "u1");
        assertEquals(3, ((Map) d.pageNumberOp(req(0, null, "name", 2), "u1")).get("startAt"));
    }

    @Test
    public void r20UndoRedo() throws Exception {
        open();
        d.edit(req(0, null, "text", "X"), "u1");
        d.unredo(true, m(), "u1");
        assertTrue(text().startsWith("Hello"));
        d.unredo(false, m(), "u1");
        assertTrue(text().startsWith("XHello"));
    }

    @Test
    public void r21PresenceAndClose() throws Exception {
        open();
        d.focusOn(m("from", m("areaType", 0, "offset", 3), "to", m("areaType", 0, "offset", 5, "id", 1)), "u1");
        d.releaseLock("u1");
        d.closeFile("u1");
        assertEquals(3, d.getParaCount());
    }

    /** The shape manager is called directly by text editing on the server side: here the file is opened in the service's process. */
    @Test
    public void r22ShapeManager() throws Exception {
        WebDocument w = local("shapes");
        List data = List.of(List.of(1), List.of(List.of(10, 10), List.of(110, 60)));
        w.changeShape(req(0, null, "operation", 10, "pageIndex", 0, "data", data), "u1");
        emo.interfaces.graphics.ISolidObject[] shapes = engine.wp.edit.shape.ShapeMediatorImpl.of(((briletia.office.Application) app).getDocument()).getObjects().toArray(new emo.interfaces.graphics.ISolidObject[0]);
        List objects = w.getAutoShapeManager().getObjects(shapes, new java.util.Hashtable(), "u1");
        assertEquals(1, objects.size());
        assertEquals(false, ((Map) objects.get(0)).get("_EMPTYHOLDER"));
    }

    /** An edit refused on a table another editor holds leaves later edits whole: the next edit undoes alone. */
    @Test
    public void r13RefusedEditKeepsUndo() throws Exception {
        open();
        app.addOperator("u2", 1);
        d.tableOp(req(12, null, "name", 0, "r", 2, "c", 3), "u1");
        assertEquals(10000, ((Map) d.edit(req(12, 14, "text", "", "deletedBy", 8), "u2")).get("errorCode"));
        d.edit(req(0, null, "text", "X"), "u1");
        d.unredo(true, m(), "u1");
        assertTrue(text(), text().startsWith("Hello world\n\t\t\n"));
    }

    /** Leaving a shape (focus from its key, no offset) frees it: another editor's edit on it is then no longer refused. */
    @Test
    public void r21FocusFromAShapeFreesIt() throws Exception {
        open();
        app.addOperator("u2", 1);
        d.changeShape(req(0, null, "operation", 10, "pageIndex", 0, "data", List.of(List.of(1), List.of(List.of(10, 10), List.of(110, 60)))), "u1");
        int key = shownShape().getKey();
        assertEquals(10000, ((Map) d.edit(req(0, 1, "key", key, "text", "", "deletedBy", 8), "u2")).get("errorCode"));
        d.focusOn(m("from", m("areaType", 0, "key", key), "to", m("areaType", 0, "offset", 0)), "u1");
        assertNull(((Map) d.edit(req(0, 1, "key", key, "text", "", "deletedBy", 8), "u2")).get("errorCode"));
    }

    /** A text frame holding several paragraphs shows all of them in the page view, not only the first. */
    @Test
    public void r06TextFrameShowsEveryParagraph() throws Exception {
        WebDocument w = local("frame");
        d.edit(req(0, null, "text", "One\nTwo\nThree"), "u1");
        core.wp.layout.TextFrameView frame = new core.wp.layout.TextFrameView();
        for (engine.wp.model.Paragraph p : engine.wp.layout.PageRoot.of(((briletia.office.Application) app).getDocument()).layoutStory(0, 400)) {
            frame.append(p);
        }
        briletia.office.vo.TextFrameVO shown = w.resolveTextFrame(frame);
        assertEquals(3, shown.getParas().size());
        assertEquals("One\nTwo\nThree\n", leafText(shown));
    }

    /** A file opened in the service's process (as the web tier's server side does), editor u1. */
    private WebDocument local(String id) throws Exception {
        File f = File.createTempFile("web-", ".txt");
        f.deleteOnExit();
        briletia.office.Application local = new briletia.office.Application(emo.system.AppContext2.getInstance(null), id, null);
        local.open(f.getPath());
        local.addOperator("u1", 1);
        app = local;
        WebDocument w = (WebDocument) local.getWebDocument();
        d = w;
        w.getWordInfo();
        return w;
    }

    /** Binds w in the service's registry; the test then calls it as the web tier does. */
    private WebDocument remote(WebDocument w) throws Exception {
        LocateRegistry.getRegistry("127.0.0.1", port).rebind("document", w);
        d = (IWebDocument) LocateRegistry.getRegistry("127.0.0.1", port).lookup("document");
        return w;
    }

    /** Texts of the leaves under a page view object (paragraphs, lines, leaves of a shape's text). */
    private static String leafText(Object o) {
        StringBuilder b = new StringBuilder();
        if (o instanceof briletia.office.vo.LeafVO) {
            b.append(((briletia.office.vo.LeafVO) o).getText());
        } else if (o instanceof briletia.office.vo.ParaVO) {
            b.append(leafText(((briletia.office.vo.ParaVO) o).getLines()));
        } else if (o instanceof briletia.office.vo.TextFrameVO) {
            b.append(leafText(((briletia.office.vo.TextFrameVO) o).getParas()));
        } else if (o instanceof briletia.office.vo.LineVO) {
            b.append(leafText(((briletia.office.vo.LineVO) o).getLeafs()));
        } else if (o instanceof List) {
            for (Object e : (List) o) {
                b.append(leafText(e));
            }
        }
        return b.toString();
    }

    /** The shape shown on page 0 of the page view. */
    private briletia.office.vo.SolidVO shownShape() throws Exception {
        for (Object o : ((briletia.office.vo.PageVO) d.getPageView(m("pageNum", 0))).getOtherObjects()) {
            if (o instanceof briletia.office.vo.SolidVO) {
                return (briletia.office.vo.SolidVO) o;
            }
        }
        return null;
    }

    /** Text typed into a new shape is kept: the shape's text end moves, its text reads back and the page view shows it. */
    @Test
    public void r14TextTypedIntoAShape() throws Exception {
        WebDocument w = remote(local("shape-text"));
        List data = List.of(List.of(1), List.of(List.of(10, 10), List.of(110, 60)));
        d.changeShape(req(0, null, "operation", 10, "pageIndex", 0, "data", data), "u1");
        int key = shownShape().getKey();
        assertEquals(0L, ((Map) d.changeShape(req(0, null, "operation", 15, "key", key), "u1")).get("textEndOffset"));
        assertNotNull(d.changeShape(req(0, null, "operation", 1, "key", key, "textOffsetS", 0, "shapeText", "Hello box"), "u1"));
        assertEquals(9L, ((Map) d.changeShape(req(0, null, "operation", 15, "key", key), "u1")).get("textEndOffset"));
        assertEquals("Hello box", ((Map) ((briletia.office.autoShape.AutoShapeManager) w.getAutoShapeManager()).getShapeText(w.getDocShapesObj(key), null, "u1").get(0)).get("_TEXT"));
        assertEquals("Hello box", leafText(shownShape().getTextObj().getParas()).trim());
        assertEquals("", text().trim());
    }

    /** Fill and line colours set on a shape reach the shape export and the page view. */
    @Test
    public void r22ShapeColoursExported() throws Exception {
        WebDocument w = remote(local("colours"));
        List data = List.of(List.of(1), List.of(List.of(10, 10), List.of(110, 60)));
        d.changeShape(req(0, null, "operation", 10, "pageIndex", 0, "data", data), "u1");
        emo.interfaces.graphics.ISolidObject[] box = {w.getDocShapesObj(shownShape().getKey())};
        briletia.office.autoShape.AutoShapeManager shapes = (briletia.office.autoShape.AutoShapeManager) w.getAutoShapeManager();
        shapes.changeShapeFormat(box[0], 1016, new int[] {255, 0, 0}, new java.util.Hashtable(), "u1", 0, 0);
        shapes.changeShapeFormat(box[0], 1017, new int[] {0, 0, 255}, new java.util.Hashtable(), "u1", 0, 0);
        Map shape = (Map) shapes.getObjects(box, new java.util.Hashtable(), "u1").get(0);
        Map attrs = (Map) shape.get("_OATTR");
        assertEquals("[255, 0, 0]", Arrays.toString(Arrays.copyOf((int[]) attrs.get("_FILLCOLOR"), 3)));
        assertEquals("[0, 0, 255]", Arrays.toString(Arrays.copyOf((int[]) attrs.get("_LINECOLOR"), 3)));
        assertEquals("[255, 0, 0]", Arrays.toString(Arrays.copyOf((int[]) ((Map) ((List) shape.get("_PATH")).get(0)).get("_PATH_COLOR"), 3)));
        briletia.office.vo.SolidVO shown = shownShape();
        assertEquals("0xffff0000", shown.getBgcolor().toLowerCase());
        assertEquals("0xff0000ff", shown.getBorderColor().toLowerCase());
    }

    /** A fill colour goes to the shape it is set on, not to the shape selected by typing into it. */
    @Test
    public void r22FillColourOnlyOnTheNamedShape() throws Exception {
        WebDocument w = remote(local("fill"));
        d.changeShape(req(0, null, "operation", 10, "pageIndex", 0, "data", List.of(List.of(1), List.of(List.of(10, 10), List.of(110, 60)))), "u1");
        d.changeShape(req(0, null, "operation", 10, "pageIndex", 0, "data", List.of(List.of(1), List.of(List.of(200, 10), List.of(300, 60)))), "u1");
        emo.interfaces.graphics.ISolidObject[] ab = engine.wp.edit.shape.ShapeMediatorImpl.of(((briletia.office.Application) app).getDocument()).getObjects().toArray(new emo.interfaces.graphics.ISolidObject[0]);
        d.changeShape(req(0, null, "operation", 1, "key", ab[0].getColumnNumber() + 1, "textOffsetS", 0, "shapeText", "A"), "u1");
        assertTrue(ab[0].isSelected());
        briletia.office.autoShape.AutoShapeManager shapes = (briletia.office.autoShape.AutoShapeManager) w.getAutoShapeManager();
        String fillA = fill(shapes, ab[0]);
        shapes.changeShapeFormat(ab[1], 1016, new int[] {255, 200, 0}, new java.util.Hashtable(), "u1", 0, 0);
        assertEquals(fillA, fill(shapes, ab[0]));
        assertEquals("[255, 200, 0]", fill(shapes, ab[1]));
    }

    /** Fill colour (red, green, blue) of shape s as exported, null when unset. */
    private static String fill(briletia.office.autoShape.AutoShapeManager shapes, emo.interfaces.graphics.ISolidObject s) throws Exception {
        int[] c = (int[]) ((Map) ((Map) shapes.getObjects(new emo.interfaces.graphics.ISolidObject[] {s}, new java.util.Hashtable(), "u1").get(0)).get("_OATTR")).get("_FILLCOLOR");
        return c == null ? null : Arrays.toString(Arrays.copyOf(c, 3));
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
    public void r17CommentKeepsTextAndAuthor() throws Exception {
        open();
        d.commentOp(req(0, 5, "index", 2, "content", "note A"), "u1");
        List comments = (List) d.commentOp(req(0, null, "index", 4), "u1");
        assertEquals(1, comments.size());
        briletia.office.vo.CommentVO comment = (briletia.office.vo.CommentVO) comments.get(0);
        assertEquals("u1", comment.getAuthor());
        assertTrue(comment.getText(), comment.getText().startsWith("note A"));
    }

    /** Reading one comment gives its paragraphs with their text and formats. */
    @Test
    public void r17CommentParagraphsRead() throws Exception {
        open();
        d.commentOp(req(0, 5, "index", 2, "content", "note A"), "u1");
        List paras = (List) ((Map) d.commentOp(m("index", 0, "id", 1), "u1")).get("paras");
        // one paragraph, one run of the text in the paragraph's format (no own format: false)
        assertEquals(List.of(List.of(false, "note A")), ((List) paras.get(0)).get(1));
    }

    /** Paste special: type 0 keeps the source formats, type 2 pastes the plain text as given. */
    @Test
    public void r11PasteSpecialKeepsFormatsOrPlainText() throws Exception {
        open("Hello world");
        File dir = Files.createTempDirectory("paste").toFile();
        d.choosePaste(req(0, null, "type", 0, "pasteHtml", "<p><b>Bold</b></p>", "pasteText", "Bold"), "u1", dir.getPath());
        assertTrue(text(), text().startsWith("BoldHello"));
        assertEquals(1, runAttrs(0, 0).get("b"));
        d.choosePaste(req(4, null, "type", 2, "pasteHtml", "<p>x y</p>", "pasteText", "  x  y "), "u1", dir.getPath());
        assertTrue(text(), text().startsWith("Bold  x  y Hello"));
    }

    /** Closing a user's file drops that user's undo steps: undo afterwards changes nothing. */
    @Test
    public void r21CloseFileDropsTheUsersUndo() throws Exception {
        open();
        app.addOperator("bob", 1);
        d.edit(req(0, null, "text", "B "), "bob");
        d.closeFile("bob");
        d.unredo(true, m(), "bob");
        assertTrue(text(), text().startsWith("B Hello"));
    }

    /** After another user's closeFile, a user's undo still takes out that user's own text. */
    @Test
    public void r21UndoAfterAnotherUsersCloseFile() throws Exception {
        open("one\ntwo");
        app.addOperator("bob", 1);
        d.edit(req(0, null, "text", "A1 "), "u1");
        d.edit(req(0, null, "text", "B "), "bob");
        d.edit(req(8, null, "text", " A2"), "u1");
        d.closeFile("bob");
        d.unredo(true, m(), "bob");
        d.unredo(true, m(), "u1");
        assertTrue(text(), text().startsWith("B A1 one\n"));
        d.unredo(true, m(), "u1");
        assertTrue(text(), text().startsWith("B one\n"));
    }

    /** After a user's closeFile, an empty user id undoes none of that user's steps. */
    @Test
    public void r21EmptyUserIdUndoesNoClosedUsersStep() throws Exception {
        open("Room");
        app.addOperator("bob", 1);
        d.edit(req(0, null, "text", "A "), "u1");
        d.edit(req(6, null, "text", " 4B"), "bob");
        d.closeFile("bob");
        assertNull(d.unredo(true, m(), ""));
        assertTrue(text(), text().startsWith("A Room 4B"));
    }

    /** An edit in the footer answers: deleting 第 and its space from "第 7 页" leaves "7 页" in the page view, no longer shown with the words. */
    @Test(timeout = 60000)
    public void r19EditInTheFooter() throws Exception {
        open("Hello");
        HashMap number = m("index", 1, "formatIndex", 0, "startAt", 7, "showFirst", true, "isHeader", false, "isShow", true);
        d.pageNumberOp(req(0, null, "name", 0, "value", number), "u1");
        assertNotNull(((Map) d.edit(req(0, 2, "areaType", 2, "text", "", "deletedBy", 8), "u1")).get("view"));
        assertEquals("7 页", leafText(((briletia.office.vo.PageVO) d.getPageView(m("pageNum", 0))).getFoot().getParas()).trim());
        assertEquals(false, ((Map) d.pageNumberOp(req(0, null, "name", 2), "u1")).get("isShow"));
    }

    /** Inserts a page number starting at startAt with the 第…页 words, in the header or the footer. */
    private void pageNumber(boolean header, int startAt) throws Exception {
        HashMap number = m("index", 1, "formatIndex", 0, "startAt", startAt, "showFirst", true, "isHeader", header, "isShow", true);
        d.pageNumberOp(req(0, null, "name", 0, "value", number), "u1");
    }

    /** Text shown in the header or footer of the first page. */
    private String shown(boolean header) throws Exception {
        briletia.office.vo.PageVO page = (briletia.office.vo.PageVO) d.getPageView(m("pageNum", 0));
        return leafText((header ? page.getHead() : page.getFoot()).getParas()).trim();
    }

    /** An edit at the start of a header that holds a paragraph answers, and the page view shows it. */
    @Test(timeout = 60000)
    public void r19EditAtTheHeadersStart() throws Exception {
        open("Hello");
        pageNumber(true, 12);
        assertNotNull(((Map) d.edit(req(0, 2, "areaType", 1, "text", "", "deletedBy", 8), "u1")).get("view"));
        assertEquals("12 页", shown(true));
        assertEquals(false, ((Map) d.pageNumberOp(req(0, null, "name", 2), "u1")).get("isShow"));
        open("Hello");
        pageNumber(true, 12);
        d.edit(req(0, null, "areaType", 1, "text", "Plan "), "u1");
        assertEquals("Plan 第 12 页", shown(true));
        for (Object[] edit : new Object[][] {{null, "New ", "New Top"}, {1, "", "op"}}) {
            open("Hello");
            d.edit(req(0, null, "areaType", 1, "text", "Top"), "u1");
            d.edit(req(0, (Integer) edit[0], "areaType", 1, "text", edit[1], "deletedBy", edit[0] == null ? null : 8), "u1");
            assertEquals(edit[2], shown(true));
        }
        open("Hello");
        pageNumber(false, 7);
        d.edit(req(0, null, "areaType", 1, "text", "Q"), "u1");
        assertEquals("Q", shown(true));
    }

    /** The page number is one unit, as shown: deleting it, Backspace after it or Delete before it removes it whole; typing within it goes after it. */
    @Test
    public void r19PageNumberEditedAsOneUnit() throws Exception {
        Object[][] edits = {{false, 2, 3, "", 8, "第  页"}, {false, 6, null, "", 8, "第  页"}, {false, 2, null, "", 46, "第  页"},
            {true, 2, 4, "", 8, "第  页"}, {false, 3, null, "x", null, "第 7x 页"}};
        for (Object[] edit : edits) {
            open("Hello");
            pageNumber((Boolean) edit[0], (Boolean) edit[0] ? 25 : 7);
            d.edit(req((Integer) edit[1], (Integer) edit[2], "areaType", (Boolean) edit[0] ? 1 : 2, "text", edit[3], "deletedBy", edit[4]), "u1");
            assertEquals(edit[5], shown((Boolean) edit[0]));
        }
    }

    /** Undo of a deletion that took the page number gives it back whole (shown, one unit, seen by pageNumberOp); redo removes it again. */
    @Test
    public void r19UndoGivesThePageNumberBack() throws Exception {
        Object[][] edits = {{false, 2, 3, 8}, {false, 6, null, 8}, {false, 2, null, 46}, {true, 2, 4, 8}};
        for (Object[] edit : edits) {
            boolean header = (Boolean) edit[0];
            String number = header ? "第 25 页" : "第 7 页";
            open("Hello");
            pageNumber(header, header ? 25 : 7);
            d.edit(req((Integer) edit[1], (Integer) edit[2], "areaType", header ? 1 : 2, "text", "", "deletedBy", edit[3]), "u1");
            d.unredo(true, m(), "u1");
            assertEquals(number, shown(header));
            assertEquals(true, ((Map) d.pageNumberOp(req(0, null, "name", 2), "u1")).get("isShow"));
            d.unredo(false, m(), "u1");
            assertEquals("第  页", shown(header));
            d.unredo(true, m(), "u1");
            d.edit(req(3, null, "areaType", header ? 1 : 2, "text", "x"), "u1");
            assertEquals(number.replace(" 页", "x 页"), shown(header));
        }
    }

    /** Typing after the page number answers the footer's or header's view. */
    @Test
    public void r19TypingAfterThePageNumberAnswersTheAreasView() throws Exception {
        for (boolean header : new boolean[] {false, true}) {
            open("Hello");
            pageNumber(header, 7);
            Map view = (Map) ((Map) d.edit(req(7, null, "areaType", header ? 1 : 2, "text", "x"), "u1")).get("view");
            assertEquals("第 7 x页", shown(header));
            assertNotNull(view.get(header ? "head" : "foot"));
        }
    }

    /** A page number starting at 4 shows 4 on the first page; its info tells whether the footer shows the 第…页 words around it. */
    @Test
    public void r19PageNumberInfoTellsTheWordsShown() throws Exception {
        for (boolean shown : new boolean[] {true, false}) {
            open("Hello");
            HashMap number = m("index", 1, "formatIndex", 0, "startAt", 4, "showFirst", true, "isHeader", false, "isShow", shown);
            d.pageNumberOp(req(0, null, "name", 0, "value", number), "u1");
            String foot = leafText(((briletia.office.vo.PageVO) d.getPageView(m("pageNum", 0))).getFoot().getParas()).trim();
            assertEquals(shown ? "第 4 页" : "4", foot);
            assertEquals(shown, ((Map) d.pageNumberOp(req(0, null, "name", 2), "u1")).get("isShow"));
        }
    }

    /** A page number field asked for at the caret (no end) goes in at the caret. */
    @Test
    public void r19PageNumberFieldAtTheCaret() throws Exception {
        WebDocument w = local("field");
        d.edit(req(0, null, "text", "Hello"), "u1");
        assertNotNull(w.insertPageNumber(req(2, null), "u1"));
        assertTrue(text(), text().startsWith("HePage"));
    }

    /** Keys handed out by a page view stay valid after the layout info is read again. */
    @Test
    public void r19KeysOutliveGetWordInfo() throws Exception {
        open("Hello");
        HashMap number = m("index", 1, "formatIndex", 0, "startAt", 1, "showFirst", true, "isHeader", false, "isShow", true);
        d.pageNumberOp(req(0, null, "name", 0, "value", number), "u1");
        List data = List.of(List.of(1), List.of(List.of(10, 10), List.of(110, 60)));
        d.changeShape(req(0, null, "operation", 10, "pageIndex", 0, "data", data), "u1");
        int key = shownShape().getKey();
        d.getWordInfo();
        assertNotNull(d.changeShape(req(0, null, "operation", 17, "key", key, "x", 10, "y", 10, "x1", 20, "y1", 20), "u1"));
        assertNotNull(d.pageNumberOp(req(0, null, "name", 1), "u1"));
        assertEquals("", leafText(((briletia.office.vo.PageVO) d.getPageView(m("pageNum", 0))).getFoot().getParas()).trim());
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
