/*
 * Static entry points for presentation commands, each working on the DocumentContext held by a
 * document window. saveAs and goToSlide hand their results back through the window's
 * onDialogResult. open loads a .pptx package and opens a new window only when the content has
 * masters or slides. designs builds a modeless list of design items from template files and slide
 * titles.
 */
package emo.system;

import app.slideshow.dialog.SlideJumpDialog;
import app.slideshow.document.DocumentContext;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Input of presentation menu items: takes the presentation from the current document window, chooses files.
 */
final class SlideInputs {
    private SlideInputs() {
    }

    static DocumentContext slides(FocusPanel doc) {
        return (DocumentContext) doc.document;
    }

    /** Mediator between document window doc and dialogs. */
    static app.slideshow.control.DialogMediator mediator(FocusPanel doc) {
        return app.slideshow.control.DialogMediator.of(doc);
    }

    /**
     * First slide selected in the slide list (the current slide when none).
     */
    static app.slide.placeholder.Slide current(FocusPanel doc) {
        // Index slides[0] is the first selected entry, so when several slides are selected the
        // rest are ignored.
        return slides(doc).getSlide(slides(doc).getView().getSelection().slides[0]);
    }

    /**
     * Lets the user pick a presentation file (.pptx); save true means saving, adding .pptx when there is no extension.
     * null on cancel.
     */
    static String choosePptx(MainFrame frame, String title, boolean save) {
        JFileChooser chooser = new JFileChooser();
        chooser.setDialogTitle(title);
        chooser.setFileFilter(new FileNameExtensionFilter("演示文稿 (*.pptx)", "pptx"));
        int answer = save ? chooser.showSaveDialog(frame) : chooser.showOpenDialog(frame);
        if (answer != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        String path = chooser.getSelectedFile().getPath();
        // Only saving adds the extension, and the check ignores case: "deck" becomes "deck.pptx"
        // while "Deck.PPTX" stays as typed.
        return save && !path.toLowerCase().endsWith(".pptx") ? path + ".pptx" : path;
    }

    /**
     * Save as: after picking a file the presentation writes it; the result shows in the status bar.
     */
    static void saveAs(MainFrame frame, FocusPanel doc) {
        String path = choosePptx(frame, "另存为", true);
        if (path != null) {
            // The window returns a Boolean for success, which picks the status message.
            Boolean saved = doc.onDialogResult(path, DocumentContext.SAVE_PPTX, 0);
            frame.showStatus(saved ? "已保存 " + new File(path).getName() : "不能保存 " + path);
        }
    }

    /**
     * Slide navigation: lists the slide titles; after going to one, makes the chosen slide current and selects it in
     * the list.
     */
    static void goToSlide(MainFrame frame, FocusPanel doc) {
        DocumentContext slides = slides(doc);
        String[] titles = new String[slides.getSlideCount()];
        for (int i = 0; i < titles.length; i++) {
            // Numbering starts at the presentation's first slide number, so with 1 the slide at
            // index 0 is listed as "1. " plus its title.
            titles[i] = (i + slides.getFirstSlideNumber()) + ". " + slides.getSlide(i).getTitle();
        }
        SlideJumpDialog dialog = new SlideJumpDialog(frame, true, slides.getCurrentSlideIndex(), titles);
        dialog.dispose();
        // A null or false result counts as failure. On success the list is set to the index the
        // document reports after the jump.
        if (dialog.isConfirmed() && Boolean.TRUE.equals(doc.onDialogResult(dialog.getSelectedIndex(), DocumentContext.GO_TO_SLIDE, 0))) {
            ((javax.swing.JList<?>) doc.getView()).setSelectedIndex(slides.getCurrentSlideIndex());
        }
    }

    /**
     * Open presentation: lets the user pick a .pptx file and opens it via the program's open path (recent file list).
     */
    static void openChosen(MainFrame frame, AppContext2 app) {
        String path = choosePptx(frame, "打开", false);
        if (path != null) {
            // Opening goes through the recent file list, which handles the file from here.
            app.getRecentFileList().open(path);
        }
    }

    /**
     * Opens presentation file file (.pptx): shows it in a new document window after reading. When it is not a
     * presentation (unreadable, or no masters and slides) shows w10730 and returns false.
     */
    static boolean open(AppContext2 app, File file) {
        DocumentContext slides = null;
        try {
            app.export.pptx.PptxPresentationLoader loader = new app.export.pptx.PptxPresentationLoader();
            loader.openPresentation(office.ooxml.opc.OpcPackage.open(file), app, 0, file.getName());
            slides = loader.getPresProps();
        } catch (Exception e) {
            // Any failure is logged at INFO level with the path and leaves slides null, so the
            // check below shows the message.
            java.util.logging.Logger.getLogger("ooxml").log(java.util.logging.Level.INFO, file.getPath(), e);
        }
        // && binds before ||, so this rejects a null result or a file with neither masters nor
        // slides.
        if (slides == null || slides.getMasterCount() == 0 && slides.getSlideCount() == 0) {
            MessageBox.showMessageWithArgs(app.getMainFrame(), "w10730", file.getName(), "");
            return false;
        }
        // The path is stored before the window opens and is tied again to the new window's
        // Document2.
        slides.setFilePath(file.getAbsolutePath());
        emo.doors.Document2.of(app.open(FocusPanel.SLIDES, slides, file.getName()), file.getAbsolutePath());
        return true;
    }

    /**
     * Slide design: a window listing designs, with design template files (numbered from 200) and the designs of this
     * presentation's slides (from 100); right click an item to apply it to all or the selected slides.
     */
    static void designs(MainFrame frame, FocusPanel doc) {
        java.util.List<g.x.menu.SlideMenuItem> items = new java.util.ArrayList<g.x.menu.SlideMenuItem>();
        java.util.List<Object> files = new java.util.ArrayList<Object>();
        app.slideshow.control.PhotoListUtil.collectFiles(AppContext2.getInstance(null), files, null, null);
        for (int i = 0; i < files.size(); i++) {
            String name = ((File) files.get(i)).getName();
            // Drops the last five characters, the ".pptx" extension, so "Blue.pptx" is labelled
            // "Blue".
            items.add(designItem(name.substring(0, name.length() - 5), 200 + i));
        }
        for (int i = 0; i < slides(doc).getSlideCount(); i++) {
            // Slide items count from 1 in their labels, but their numbers start at 100 for index
            // 0.
            items.add(designItem((i + 1) + ". " + slides(doc).getSlide(i).getTitle(), 100 + i));
        }
        // Row height and width are scaled by the screen DPI.
        int row = emo.ebeans.UIConstants.DPIAdjust(22), width = emo.ebeans.UIConstants.DPIAdjust(200);
        new emo.ebeans.EDialog(frame, false) {
            {
                setTitle("幻灯片设计");
                for (int i = 0; i < items.size(); i++) {
                    // Items are stacked at y = i times the row height, one per row.
                    emo.ebeans.EBeanUtilities.added(items.get(i), panel, 0, i * row, width, row);
                }
                // The height is at least one row, even when there are no items.
                init(0, width, Math.max(1, items.size()) * row);
                show();
            }
        };
    }

    private static g.x.menu.SlideMenuItem designItem(String label, int index) {
        g.x.menu.SlideMenuItem item = new g.x.menu.SlideMenuItem(label, null, index, 0, index);
        // The item handles its own mouse events.
        item.addMouseListener(item);
        return item;
    }
}
