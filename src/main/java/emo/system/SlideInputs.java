package emo.system;

import app.slideshow.dialog.SlideJumpDialog;
import app.slideshow.document.DocumentContext;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * 演示文稿菜单项的输入：从当前文档窗口取演示文稿，选择文件。
 */
final class SlideInputs
{
    private SlideInputs()
    {
    }

    static DocumentContext slides(FocusPanel doc)
    {
        return (DocumentContext) doc.document;
    }

    /**
     * 让用户选一个演示文稿文件（.pptx）；save 为 true 时是保存，没有扩展名时加上 .pptx。取消时为 null。
     */
    static String choosePptx(MainFrame frame, String title, boolean save)
    {
        JFileChooser chooser = new JFileChooser();
        chooser.setDialogTitle(title);
        chooser.setFileFilter(new FileNameExtensionFilter("演示文稿 (*.pptx)", "pptx"));
        int answer = save ? chooser.showSaveDialog(frame) : chooser.showOpenDialog(frame);
        if (answer != JFileChooser.APPROVE_OPTION)
        {
            return null;
        }
        String path = chooser.getSelectedFile().getPath();
        return save && !path.toLowerCase().endsWith(".pptx") ? path + ".pptx" : path;
    }

    /**
     * 另存为：选文件后交给演示文稿写出，结果显示在状态栏。
     */
    static void saveAs(MainFrame frame, FocusPanel doc)
    {
        String path = choosePptx(frame, "另存为", true);
        if (path != null)
        {
            Boolean saved = doc.onDialogResult(path, DocumentContext.SAVE_PPTX, 0);
            frame.showStatus(saved ? "已保存 " + new File(path).getName() : "不能保存 " + path);
        }
    }

    /**
     * 幻灯片漫游：列出各幻灯片的标题，定位后使所选的幻灯片成为当前幻灯片并在列表中选中它。
     */
    static void goToSlide(MainFrame frame, FocusPanel doc)
    {
        DocumentContext slides = slides(doc);
        String[] titles = new String[slides.getSlideCount()];
        for (int i = 0; i < titles.length; i++)
        {
            titles[i] = (i + slides.getFirstSlideNumber()) + ". " + slides.getSlide(i).getTitle();
        }
        SlideJumpDialog dialog = new SlideJumpDialog(frame, true, slides.getCurrentSlideIndex(), titles);
        dialog.dispose();
        if (dialog.isConfirmed() && Boolean.TRUE.equals(doc.onDialogResult(dialog.getSelectedIndex(), DocumentContext.GO_TO_SLIDE, 0)))
        {
            ((javax.swing.JList<?>) doc.getView()).setSelectedIndex(slides.getCurrentSlideIndex());
        }
    }
}
