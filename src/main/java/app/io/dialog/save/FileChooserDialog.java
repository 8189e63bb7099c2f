package app.io.dialog.save;

import app.io.dialog.open.CertFileFilter;

import emo.system.AppContext2;
import emo.system.config.DirectorySettings;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * 保存文件的对话框（模态）：选定的文件没有扩展名时加上当前文件类型的扩展名。
 */
public class FileChooserDialog {
    protected final JFileChooser chooser = new JFileChooser();

    private final Component owner;

    private final boolean open;

    private File selected;

    /**
     * @param path 缺省的文件（完整路径）
     */
    public FileChooserDialog(AppContext2 app, Frame owner, String path) {
        this(owner, false);
        setPath(path);
    }

    /**
     * @param type 文件的种类，-1 不限
     */
    public FileChooserDialog(AppContext2 app, Dialog owner, int type) {
        this(owner, false);
    }

    protected FileChooserDialog(Component owner, boolean open) {
        this.owner = owner;
        this.open = open;
        chooser.setDialogTitle(open ? "打开" : "另存为");
        chooser.setAcceptAllFileFilterUsed(false);
        if (DirectorySettings.getLastDirectory() != null) {
            chooser.setCurrentDirectory(new File(DirectorySettings.getLastDirectory()));
        }
    }

    public void setDialogTitle(String title) {
        chooser.setDialogTitle(title);
    }

    /**
     * 缺省的文件或文件夹 path。
     */
    public void setPath(String path) {
        File f = new File(path);
        if (f.isDirectory()) {
            chooser.setCurrentDirectory(f);
        } else {
            chooser.setSelectedFile(f);
        }
    }

    public void addFilter(CertFileFilter filter) {
        chooser.addChoosableFileFilter(filter);
    }

    public void setCurrentFilter(CertFileFilter filter) {
        chooser.setFileFilter(filter);
    }

    public void setFilter(CertFileFilter filter) {
        setCurrentFilter(filter);
    }

    /**
     * 显示对话框直到用户选定文件或取消。
     */
    public void show() {
        selected = null;
        int r = open ? chooser.showOpenDialog(owner) : chooser.showSaveDialog(owner);
        if (r != JFileChooser.APPROVE_OPTION || chooser.getSelectedFile() == null) {
            return;
        }
        File f = chooser.getSelectedFile();
        if (!open && chooser.getFileFilter() instanceof CertFileFilter && f.getName().indexOf('.') < 0
            && ((CertFileFilter) chooser.getFileFilter()).getExtension() != null) {
            f = new File(f.getPath() + "." + ((CertFileFilter) chooser.getFileFilter()).getExtension());
        }
        selected = f.getAbsoluteFile();
        DirectorySettings.setLastDirectory(selected.getParent());
    }

    /**
     * 选定的文件；取消时为 null。
     */
    public File getSelectedFile() {
        return selected;
    }

    /**
     * 用完后放开对话框。
     */
    public void release() {
        chooser.resetChoosableFileFilters();
    }

    /** 主面板（对话框的附加区），选择位置时放说明文字 extraComponent。 */
    public final emo.ebeans.EPanel mainPanel = new emo.ebeans.EPanel();

    /** 说明文字（setCaption 的文字）。 */
    public final emo.ebeans.ELabel extraComponent = new emo.ebeans.ELabel();

    /**
     * 选择文件或位置的对话框：path 为缺省的文件或文件夹，open 为真时是打开（选择已有的）对话框。
     */
    public FileChooserDialog(AppContext2 app, Dialog owner, String path, boolean open) {
        this(owner, open);
        setPath(path);
    }

    /** 同 setPath。 */
    public void setCurrentPath(String path) {
        setPath(path);
    }

    /**
     * 选择位置：只能选文件夹。
     */
    public void enterLocationMode() {
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    }

    /**
     * 把主面板放到对话框的附加区。
     */
    public void prepareControls() {
        mainPanel.setPreferredSize(new java.awt.Dimension(emo.ebeans.UIConstants.DPIAdjust(120), emo.ebeans.UIConstants.DPIAdjust(80)));
        chooser.setAccessory(mainPanel);
    }

    /** 标题和说明文字。 */
    public void setCaption(String caption) {
        chooser.setDialogTitle(caption);
        extraComponent.setText(caption);
    }

    /**
     * 以 owner 为所有者的选择文件对话框（frame 为程序的主窗口）。
     */
    public FileChooserDialog(Frame frame, Dialog owner, String path, boolean open) {
        this(owner, open);
        setPath(path);
    }

    /** 同 addFilter。 */
    public void addFileFilter(CertFileFilter filter) {
        addFilter(filter);
    }

    /** 确定按钮的文字和助记键。 */
    public void setApproveButton(String text, char mnemonic) {
        chooser.setApproveButtonText(text);
        chooser.setApproveButtonMnemonic(mnemonic);
    }

    public void setApproveText(String text, char mnemonic) {
        setApproveButton(text, mnemonic);
    }

    /** 主面板上的说明文字和主面板的另外两个名字。 */
    public final emo.ebeans.ELabel headerComponent = extraComponent, extraControl = extraComponent;

    public final emo.ebeans.EPanel contentPanel = mainPanel;

    /** 能否一次选多个文件。 */
    public void setMultiSelectable(boolean multi) {
        chooser.setMultiSelectionEnabled(multi);
    }

    public void setMultiSelectionEnabled(boolean multi) {
        setMultiSelectable(multi);
    }

    /** 同 release。 */
    public void disposeChooser() {
        release();
    }

    /** 安全模式：不显示隐藏的文件和文件夹（导出到数据库文件时打开）。 */
    private static boolean secureMode;

    public static void setSecureMode(boolean on) {
        secureMode = on;
    }

    /**
     * 保存文档 doc 的数据到文件：在窗口 view 所在的框架 frame 上显示，options 为工作簿的选项。
     */
    public FileChooserDialog(emo.system.FocusPanel view, Frame frame, Object options, emo.doors.Document2 doc) {
        this(frame, false);
        chooser.setFileHidingEnabled(secureMode || chooser.isFileHidingEnabled());
    }

    public void setTitle(String title) {
        setDialogTitle(title);
    }

    public void setFileFilter(CertFileFilter filter) {
        setCurrentFilter(filter);
    }


    /** 显示前的准备：清除上次选定的文件。 */
    public void prepare() {
        chooser.setSelectedFile(null);
    }
}
