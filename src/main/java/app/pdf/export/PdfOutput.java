/*
 * Lays out plain text on A4 pages with PDFBox. write gets a font from loadFont, which searches
 * system folders through systemFont and findFont. It breaks the text into width-limited lines with
 * wrap and draws PAGE_LINES of them per page while reporting progress. It then applies document
 * info and encryption and saves. The task's cancel flag is checked before each page and before
 * saving, and the PDDocument is closed in every case.
 */
package app.pdf.export;

import emo.file.print.PrintController;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.fontbox.ttf.TrueTypeCollection;
import org.apache.fontbox.ttf.TrueTypeFont;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType0Font;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

/**
 * Writes the document text as a PDF file (A4, PAGE_LINES lines a page, long lines wrapped at the width), setting document info, password and
 * permissions from the options of PdfExportDialog2. Progress goes to PdfExportDialog; when its task is cancelled, stops and deletes the half-written file.
 */
public class PdfOutput {
    /** Lines per page. */
    static final int PAGE_LINES = 48;

    /**
     * In PDF points: at 14.5 leading, 48 lines need 696, which fits A4's 841.89 height minus two
     * 56 margins (729.89).
     */
    private static final float MARGIN = 56, FONT_SIZE = 11, LEADING = 14.5f;

    /**
     * Writes text to options[0] with options options (PdfExportDialog2.getResult), reporting progress to progress.
     * Returns true when written; false when cancelled or it cannot be written.
     */
    public static boolean write(String title, String text, Object[] options, PdfExportDialog progress, PrintController task)
        throws IOException {
        File out = new File((String) options[0]);
        try (PDDocument pdf = new PDDocument()) {
            PDFont font = loadFont(pdf);
            List<String> lines = wrap(text, font, PDRectangle.A4.getWidth() - 2 * MARGIN);
            // Ceiling division: 100 lines give (100 + 47) / 48 = 3 pages; wrap always returns at
            // least one line, and max keeps at least one page anyway.
            int pages = Math.max(1, (lines.size() + PAGE_LINES - 1) / PAGE_LINES);
            progress.setRange(0, pages);
            for (int p = 0; p < pages; p++) {
                // A cancel returns before pdf.save, so nothing is saved to out.
                if (task.isCancelled()) {
                    return false;
                }
                PDPage page = new PDPage(PDRectangle.A4);
                pdf.addPage(page);
                try (PDPageContentStream s = new PDPageContentStream(pdf, page)) {
                    s.beginText();
                    s.setFont(font, FONT_SIZE);
                    s.setLeading(LEADING);
                    // The first baseline sits MARGIN below the page top; each newLine then moves
                    // down by LEADING.
                    s.newLineAtOffset(MARGIN, PDRectangle.A4.getHeight() - MARGIN);
                    for (String line : lines.subList(p * PAGE_LINES, Math.min(lines.size(), (p + 1) * PAGE_LINES))) {
                        s.showText(line);
                        s.newLine();
                    }
                    s.endText();
                }
                progress.setProgress(p + 1, pages, false);
            }
            if (Boolean.TRUE.equals(options[1])) {
                PDDocumentInformation info = pdf.getDocumentInformation();
                info.setTitle(title);
                info.setCreator("Office");
            }
            // A non-null user password in options[5] turns on encryption; options[6] is the owner
            // password and options[7] to [14] are the permissions.
            if (options[5] != null) {
                AccessPermission access = new AccessPermission();
                access.setCanModify((Boolean) options[7]);
                access.setCanAssembleDocument((Boolean) options[8]);
                access.setCanPrint((Boolean) options[9]);
                access.setCanExtractContent((Boolean) options[10]);
                access.setCanFillInForm((Boolean) options[11]);
                // Inverted: options[12] true forbids faithful printing.
                access.setCanPrintFaithful(!(Boolean) options[12]);
                access.setCanModifyAnnotations((Boolean) options[13]);
                access.setCanExtractForAccessibility((Boolean) options[14]);
                StandardProtectionPolicy policy = new StandardProtectionPolicy((String) options[5], (String) options[6], access);
                policy.setEncryptionKeyLength(128);
                pdf.protect(policy);
            }
            // Checked again because document info and encryption run after the last per-page
            // check.
            if (task.isCancelled()) {
                return false;
            }
            pdf.save(out);
        }
        // Completion is reported only after a successful save.
        progress.updateProgress(progress.getMax(), true);
        return true;
    }

    /**
     * A TrueType font that shows Chinese and Western text (the first .ttf or .ttc in the system font folder that shows "中A?"); otherwise Helvetica,
     * which writes characters it cannot show as "?".
     */
    private static PDFont loadFont(PDDocument pdf) throws IOException {
        File found = systemFont();
        // A .ttc holds several fonts; processAllFonts visits each, and only the first is kept and
        // loaded with embedding on.
        if (found != null && found.getName().toLowerCase().endsWith(".ttc")) {
            TrueTypeFont[] first = new TrueTypeFont[1];
            new TrueTypeCollection(found).processAllFonts(f -> {
                if (first[0] == null) {
                    first[0] = f;
                }
            });
            return PDType0Font.load(pdf, first[0], true);
        }
        // Without a system font, standard Helvetica is used, and wrap turns characters it cannot
        // encode into "?".
        return found != null ? PDType0Font.load(pdf, found) : PDType1Font.HELVETICA;
    }

    /** The first .ttf or .ttc in the system font folders that shows "中A?"; null when there is none. */
    static File systemFont() {
        String windir = System.getenv("WINDIR");
        // Folders are tried in this order and the first hit wins; without WINDIR that entry is an
        // empty path.
        for (String dir : new String[] {"/usr/share/fonts", windir == null ? "" : windir + "/Fonts", System.getProperty("user.home") + "/.fonts"}) {
            File found = findFont(new File(dir));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static File findFont(File dir) {
        File[] files = dir.listFiles();
        // Sorting makes the pick independent of the order in which the file system lists entries.
        java.util.Arrays.sort(files == null ? new File[0] : files);
        for (int i = 0; files != null && i < files.length; i++) {
            File f = files[i].isDirectory() ? findFont(files[i]) : files[i];
            try {
                if (f != null && f.getName().toLowerCase().matches(".*\\.tt[fc]")
                    && java.awt.Font.createFonts(f)[0].canDisplayUpTo("中A?") < 0) {
                    return f;
                }
            } catch (Exception e) {
                // skip font files that cannot be read
            }
        }
        return null;
    }

    /**
     * Splits text into lines: paragraphs at line breaks, each wrapped at width width; characters the font cannot write become "?".
     */
    static List<String> wrap(String text, PDFont font, float width) throws IOException {
        List<String> lines = new ArrayList<String>();
        for (String para : text.replace('\t', ' ').split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (int i = 0; i < para.length(); i++) {
                // Checking one character at a time lets each unwritable character become "?"
                // without losing the rest of the line.
                String c = para.substring(i, i + 1);
                try {
                    font.getStringWidth(c);
                } catch (IllegalArgumentException | IOException e) {
                    c = "?";
                }
                // Glyph widths are in thousandths of the font size, so at size 11 a 500-unit glyph
                // is 5.5 points. A line breaks before the character that would pass width, but it
                // always keeps at least one character.
                if (line.length() > 0 && font.getStringWidth(line + c) / 1000 * FONT_SIZE > width) {
                    lines.add(line.toString());
                    line.setLength(0);
                }
                line.append(c);
            }
            // Added even when empty, so a blank paragraph still takes a line.
            lines.add(line.toString());
        }
        return lines;
    }
}
