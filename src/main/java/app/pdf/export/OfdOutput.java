package app.pdf.export;

import java.io.File;
import java.io.IOException;
import java.nio.file.Paths;

import org.ofdrw.font.Font;
import org.ofdrw.layout.OFDDoc;
import org.ofdrw.layout.element.Paragraph;

/**
 * Writes the document text as an OFD file through ofdrw (A4 pages laid out by the library, one paragraph per line),
 * with the options of OfdSaveDialog: [0] document info (title and creator), [2] embed the font (a system font that
 * shows Chinese, as PdfOutput finds it); [1] (semantic tagging) is not written.
 */
public class OfdOutput {
    private static final double FONT_SIZE = 3.9;

    public static void write(String title, String text, String path, Object[] options) throws IOException {
        File file = Boolean.TRUE.equals(options[2]) ? PdfOutput.systemFont() : null;
        Font font = file == null ? Font.getDefault() : new Font(file.getName().replaceAll("\\.\\w+$", ""), file.toPath());
        try (OFDDoc ofd = new OFDDoc(Paths.get(path))) {
            if (Boolean.TRUE.equals(options[0])) {
                ofd.getOfdDir().getOfd().getDocBody().getDocInfo().setTile(title).setCreator("Office");
            }
            for (String line : text.replace('\t', ' ').split("\n", -1)) {
                ofd.add(new Paragraph(line.isEmpty() ? " " : line, FONT_SIZE, font));
            }
        } catch (org.dom4j.DocumentException e) {
            throw new IOException(e);
        }
    }
}
