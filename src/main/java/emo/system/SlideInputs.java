package emo.system;

import app.slideshow.dialog.SlideJumpDialog;
import app.slideshow.document.DocumentContext;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * 演示文稿菜单项的输入：从当前文档窗口取演示文稿，选择文件。
 */
final class SlideInputs {
    private SlideInputs() {
    }

    static DocumentContext slides(FocusPanel doc) {
        return (DocumentContext) doc.document;
    }

    /** 文档窗口 doc 与对话框之间的中介。 */
    static app.slideshow.control.DialogMediator mediator(FocusPanel doc) {
        return app.slideshow.control.DialogMediator.of(doc);
    }

    /**
     * 幻灯片列表中选定的第一张幻灯片（没有选定时为当前幻灯片）。
     */
    static app.slide.placeholder.Slide current(FocusPanel doc) {
        return slides(doc).getSlide(slides(doc).getView().getSelection().slides[0]);
    }

    /**
     * 让用户选一个演示文稿文件（.pptx）；save 为 true 时是保存，没有扩展名时加上 .pptx。取消时为 null。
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
        return save && !path.toLowerCase().endsWith(".pptx") ? path + ".pptx" : path;
    }

    /**
     * 另存为：选文件后交给演示文稿写出，结果显示在状态栏。
     */
    static void saveAs(MainFrame frame, FocusPanel doc) {
        String path = choosePptx(frame, "另存为", true);
        if (path != null) {
            Boolean saved = doc.onDialogResult(path, DocumentContext.SAVE_PPTX, 0);
            frame.showStatus(saved ? "已保存 " + new File(path).getName() : "不能保存 " + path);
        }
    }

    /**
     * 幻灯片漫游：列出各幻灯片的标题，定位后使所选的幻灯片成为当前幻灯片并在列表中选中它。
     */
    static void goToSlide(MainFrame frame, FocusPanel doc) {
        DocumentContext slides = slides(doc);
        String[] titles = new String[slides.getSlideCount()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = (i + slides.getFirstSlideNumber()) + ". " + slides.getSlide(i).getTitle();
        }
        SlideJumpDialog dialog = new SlideJumpDialog(frame, true, slides.getCurrentSlideIndex(), titles);
        dialog.dispose();
        if (dialog.isConfirmed() && Boolean.TRUE.equals(doc.onDialogResult(dialog.getSelectedIndex(), DocumentContext.GO_TO_SLIDE, 0))) {
            ((javax.swing.JList<?>) doc.getView()).setSelectedIndex(slides.getCurrentSlideIndex());
        }
    }

    /**
     * 打开演示文稿：让用户选一个 .pptx 文件，经程序的打开路径（最近文件列表）打开它。
     */
    static void openChosen(MainFrame frame, AppContext2 app) {
        String path = choosePptx(frame, "打开", false);
        if (path != null) {
            app.getRecentFileList().open(path);
        }
    }

    /**
     * 打开演示文稿文件 file（.pptx）：读入后在新的文档窗口中显示。不是演示文稿（读不了，或没有母版和幻灯片）时提示 w10730
     * 并返回 false。
     */
    static boolean open(AppContext2 app, File file) {
        DocumentContext slides = null;
        try {
            app.export.pptx.PptxPresentationLoader loader = new app.export.pptx.PptxPresentationLoader();
            loader.openPresentation(office.ooxml.opc.OpcPackage.open(file), app, 0, file.getName());
            slides = loader.getPresProps();
        } catch (Exception e) {
            java.util.logging.Logger.getLogger("ooxml").log(java.util.logging.Level.INFO, file.getPath(), e);
        }
        if (slides == null || slides.getMasterCount() == 0 && slides.getSlideCount() == 0) {
            MessageBox.showMessageWithArgs(app.getMainFrame(), "w10730", file.getName(), "");
            return false;
        }
        slides.setFilePath(file.getAbsolutePath());
        emo.doors.Document2.of(app.open(FocusPanel.SLIDES, slides, file.getName()), file.getAbsolutePath());
        return true;
    }

    /**
     * 幻灯片设计：一个列出设计的窗口，含设计模板文件（序号从 200 起）和本演示文稿各幻灯片的设计（序号从 100 起）；在一项上按右键
     * 选择应用于所有或选定的幻灯片。
     */
    static void designs(MainFrame frame, FocusPanel doc) {
        java.util.List<g.x.menu.SlideMenuItem> items = new java.util.ArrayList<g.x.menu.SlideMenuItem>();
        java.util.List<Object> files = new java.util.ArrayList<Object>();
        app.slideshow.control.PhotoListUtil.collectFiles(AppContext2.getInstance(null), files, null, null);
        for (int i = 0; i < files.size(); i++) {
            String name = ((File) files.get(i)).getName();
            items.add(designItem(name.substring(0, name.length() - 5), 200 + i));
        }
        for (int i = 0; i < slides(doc).getSlideCount(); i++) {
            items.add(designItem((i + 1) + ". " + slides(doc).getSlide(i).getTitle(), 100 + i));
        }
        int row = emo.ebeans.UIConstants.DPIAdjust(22), width = emo.ebeans.UIConstants.DPIAdjust(200);
        new emo.ebeans.EDialog(frame, false) {
            {
                setTitle("幻灯片设计");
                for (int i = 0; i < items.size(); i++) {
                    emo.ebeans.EBeanUtilities.added(items.get(i), panel, 0, i * row, width, row);
                }
                init(0, width, Math.max(1, items.size()) * row);
                show();
            }
        };
    }

    private static g.x.menu.SlideMenuItem designItem(String label, int index) {
        g.x.menu.SlideMenuItem item = new g.x.menu.SlideMenuItem(label, null, index, 0, index);
        item.addMouseListener(item);
        return item;
    }
}
