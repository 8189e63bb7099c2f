/*
 * Writes the text as OFD through ofdrw. write chooses the font and adds one Paragraph per line.
 * Each paragraph gets a render callback that records its page location and object ids under a
 * shared tag tree. With tagging on, a document-level callback then runs tagged, which turns those
 * page locations into page ids and stores the tree in the package.
 */
package app.pdf.export;

import java.io.File;
import java.io.IOException;
import java.nio.file.Paths;

import org.dom4j.Element;
import org.ofdrw.core.OFDElement;
import org.ofdrw.core.basicStructure.pageTree.Page;
import org.ofdrw.core.basicType.ST_Loc;
import org.ofdrw.core.customTags.CustomTag;
import org.ofdrw.core.customTags.CustomTags;
import org.ofdrw.font.Font;
import org.ofdrw.layout.OFDDoc;
import org.ofdrw.layout.element.Paragraph;
import org.ofdrw.pkg.container.DocDir;

/**
 * Writes the document text as an OFD file through ofdrw (A4 pages laid out by the library, one paragraph per line),
 * with the options of OfdSaveDialog: [0] document info (title and creator), [1] semantic tagging (Tags/CustomTag.xml:
 * a Paragraph per line referring to its text objects), [2] embed the font (a system font that shows Chinese, as
 * PdfOutput finds it).
 */
public class OfdOutput {
    private static final double FONT_SIZE = 3.9;

    public static void write(String title, String text, String path, Object[] options) throws IOException {
        File file = Boolean.TRUE.equals(options[2]) ? PdfOutput.systemFont() : null;
        // The font is named after its file without the extension, e.g. "Example.ttf" gives
        // "Example"; without embedding the library's default font is used.
        Font font = file == null ? Font.getDefault() : new Font(file.getName().replaceAll("\\.\\w+$", ""), file.toPath());
        // Root of the semantic tag tree; each line adds a Paragraph child that its render callback
        // fills with ObjectRef entries.
        Element tags = OFDElement.getInstance("Document");
        try (OFDDoc ofd = new OFDDoc(Paths.get(path))) {
            if (Boolean.TRUE.equals(options[0])) {
                ofd.getOfdDir().getOfd().getDocBody().getDocInfo().setTile(title).setCreator("Office");
            }
            // The -1 limit keeps trailing empty lines, so text ending in a line break still ends
            // with a blank paragraph.
            for (String line : text.replace('\t', ' ').split("\n", -1)) {
                Paragraph p = new Paragraph(line.isEmpty() ? " " : line, FONT_SIZE, font);
                Element tag = OFDElement.getInstance("Paragraph");
                tags.add(tag);
                // The page is known by its file here; tagged() puts its id in
                p.onRenderFinish((page, ids, more) -> ids.forEach(id ->
                    tag.add(OFDElement.getInstance("ObjectRef").addAttribute("PageRef", page.getLoc()).addText(id.toString()))));
                ofd.add(p);
            }
            if (Boolean.TRUE.equals(options[1])) {
                // Registered after all paragraphs are added; tagged needs the ObjectRef entries
                // that the paragraph callbacks put into tags.
                ofd.onRenderFinish((max, dir, pages) -> tagged(dir.obtainDocDefault(), tags));
            }
        } catch (org.dom4j.DocumentException e) {
            // dom4j errors are passed on as IOException, so callers handle one exception type.
            throw new IOException(e);
        }
    }

    /** Adds the semantic tags tags to doc, their page references made page ids. */
    private static void tagged(DocDir doc, Element tags) {
        try {
            java.util.Map<String, String> ids = new java.util.HashMap<String, String>();
            for (Page page : doc.getDocument().getPages().getPages()) {
                // Keys are built as "/container/base location", the form the loop below looks up
                // in each PageRef.
                ids.put("/" + doc.getContainerName() + "/" + page.getBaseLoc(), page.getID().toString());
            }
            for (Element paragraph : tags.elements()) {
                for (Element ref : paragraph.elements()) {
                    ref.addAttribute("PageRef", ids.get(ref.attributeValue("PageRef")));
                }
            }
            // The tag tree goes to Tags/CustomTag.xml, an index naming its namespace and file goes
            // to CustomTags.xml, and the document points at that index.
            doc.obtainTags().putObj("CustomTag.xml", tags);
            doc.obtainTags().putObj("CustomTags.xml", new CustomTags().addCustomTag(new CustomTag().setNameSpace(tags.getNamespaceURI()).setFileLoc(new ST_Loc("CustomTag.xml"))));
            doc.getDocument().setCustomTags(new ST_Loc("Tags/CustomTags.xml"));
        } catch (IOException | org.dom4j.DocumentException e) {
            throw new IllegalStateException(e);
        }
    }
}
