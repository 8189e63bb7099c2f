/*
 * Builds an options page that copies user-interface and personalization values from the host's
 * document settings into controls, then writes back only the values the user changed. The
 * constructor runs loadSettings, initComponents and refreshState in that order: the controls are
 * built from the loaded snapshot fields, and refreshState needs those controls to exist. Layout is
 * absolute, so initComponents moves a running y coordinate down row by row and stores the final
 * value as height, which getSize pairs with the dialog's fixed panel width. saveSettings compares
 * each control with the load-time snapshot, stores the differences and logs most of them when the
 * host is logging.
 */
package emo.system.options;

import emo.commonkit.font.EFontMetrics;
import emo.commonkit.font.FontUtility;
import emo.doors.settings.DocumentSettings;
import emo.ebeans.ECheckBox;
import emo.ebeans.EComboBox;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.EPanel;
import emo.ebeans.ESpinner;
import emo.ebeans.ETextField;
import emo.ebeans.PaintGraphics;
import emo.ebeans.UIConstants;
import emo.system.AppContext2;

import core.macro.recorder.settings.SettingsLogger;

import ui.EConstants;
import ui.layout.DialogSizes;

import java.awt.Dimension;
import java.awt.FontMetrics;

public class InterfaceOptionsPanel extends EPanel implements OptionPage {
    /**
     * Bottom y of the last laid-out row, set at the end of initComponents; getSize reports it, so
     * it is zero until layout has run.
     */
    protected int height;
    protected AppContext2 host;
    protected OptionDialog dialog;
    private boolean showFloatingBar; // 选择文本时显示浮动工具栏
    private boolean officeLoadOnStart; // 系统启动时载入
    private boolean startScreenFlag; // 在程序启动时显示开始屏幕
    /**
     * Start-up document type index read by loadSettings; saveSettings compares the combo selection
     * with it to decide whether to write.
     */
    private int docTypeIndex;
    private String userName;
    private String abbreviation; // 缩写
    private String address; // 通讯地址
    private int schemeIndex; // 主题
    private ECheckBox floatingToolbarBox; // 选择文本时显示浮动工具栏
    private EComboBox schemeCombo; // Office 主题
    private ETextField userNameField;
    private ETextField abbreviationField;
    private ETextField addressField;
    private EComboBox docTypeCombo;
    private ECheckBox officeCheckBox;
    private ECheckBox startScreenBox;

    public InterfaceOptionsPanel(AppContext2 host, EDialog owner) {
        this.host = host;
        // The owner must be an OptionDialog; any other EDialog makes this cast throw
        // ClassCastException.
        dialog = (OptionDialog) owner;
        loadSettings();
        initComponents();
        refreshState();
        // getSize is overridden below, so the panel takes the computed layout height instead of
        // its current component size.
        setSize(getSize());
    }

    /**
     * The scheme index is read only in office mode, the only mode in which the scheme combo is
     * built; otherwise it keeps its default of zero.
     */
    public void loadSettings() {
        DocumentSettings settings = host.docSettings();
        if (host.officeEnabled) {
            schemeIndex = settings.getScheme();
        }
        docTypeIndex = settings.getDocTypeIndex();
        showFloatingBar = settings.isFloatingBar();
        userName = settings.getUserName();
        abbreviation = settings.getAbbreviation();
        address = settings.getAddress();
    }

    public void initComponents() {
        // With a null layout, every added call places its control at the x and y given, so each
        // row's position comes from panelY.
        setLayout(null);
        int panelX = EConstants.TAB_GAP + EConstants.MIN_BORDER;
        int panelY = EConstants.TAB_GAP + EConstants.MIN_BORDER;
        // Controls sit one control gap to the right of the section headings.
        int indented = panelX + DialogSizes.CONTROL_GAP;
        FontMetrics fm = (EFontMetrics)FontUtility.getMetrics(UIConstants.FONT);
        // addLabel returns the height it used, which moves panelY below the heading.
        panelY += dialog.addLabel("用户界面选项", this, panelX, panelY);

        floatingToolbarBox = new ECheckBox("选择文本时显示浮动工具栏(M)", showFloatingBar,
                'M', dialog);
        floatingToolbarBox.added(this, indented, panelY);
        panelY += EConstants.ROW_SPACING_B + EConstants.MIN_BORDER;

        if (host.officeEnabled) {
            // The combo is as wide as its widest item plus the margin DPIAdjust(30) gives, so
            // every item fits.
            int schemeItemWidth = Math.max(fm.stringWidth("白色"),
                    Math.max(fm.stringWidth("浅灰色"), fm.stringWidth("深灰色")))
                    + UIConstants.DPIAdjust(30);
            schemeCombo = new EComboBox(new String[]{"白色", "浅灰色", "深灰色"}, schemeItemWidth);
            int label = fm.stringWidth("Office 主题(T):") + DialogSizes.CONTROL_GAP;
            schemeCombo.added(this, indented, panelY, new ELabel("Office 主题(T):", 'T'), label, dialog);
            panelY += EConstants.ROW_SPACING_B + EConstants.TAB_GAP;
        }

        // offsetY returns its argument unchanged here; a subclass can override it to shift the
        // personalization section.
        panelY = offsetY(panelY);
        panelY += dialog.addLabel("个性化设置", this, panelX, panelY);

        // The three text fields share one label width, the widest caption plus a gap, so their
        // input boxes line up.
        int labelWidth = Math.max(fm.stringWidth("用户名(U):"),
                Math.max(fm.stringWidth("缩写(I):"), fm.stringWidth("通讯地址(D):"))) + DialogSizes.CONTROL_GAP;

        userNameField = new ETextField(userName, DialogSizes.TEXT_FIELD_WIDTH);
        userNameField.added(this, indented, panelY, new ELabel("用户名(U):", 'U'), labelWidth, dialog);
        dialog.getTextFieldHeight(userNameField, this, DialogSizes.TEXT_FIELD_WIDTH);
        // setLimit(50) is applied to both the user name and the abbreviation.
        userNameField.setLimit(50);

        panelY += EConstants.ROW_SPACING_B + EConstants.TAB_GAP;
        abbreviationField = new ETextField(abbreviation, DialogSizes.TEXT_FIELD_WIDTH);
        abbreviationField.added(this, indented, panelY, new ELabel("缩写(I):", 'I'), labelWidth, dialog);
        abbreviationField.setLimit(50);
        dialog.getTextFieldHeight(abbreviationField, this, DialogSizes.TEXT_FIELD_WIDTH);

        panelY += EConstants.ROW_SPACING_B + EConstants.TAB_GAP;

        addressField = new ETextField(address, DialogSizes.TEXT_FIELD_WIDTH);
        // Only the address field is multi-line and wraps.
        addressField.setMultiLine(true);
        addressField.setLineWrap(true);
        addressField.added(this, indented, panelY, new ELabel("通讯地址(D):", 'd'), labelWidth, dialog);
        dialog.getTextFieldHeight(addressField, this, DialogSizes.TEXT_FIELD_WIDTH);
        panelY += EConstants.ROW_SPACING_B + EConstants.TAB_GAP;
        int docTypeWidth = Math
                .max(Math.max(Math.max(fm.stringWidth("无"), fm.stringWidth("电子表格")),
                        fm.stringWidth("文字处理")),
                fm.stringWidth("简报制作"));
        String[] docTypes = new String[]{"无", "电子表格", "文字处理", "简报制作"};
        // Widest item plus ROW_SPACING_C, but never narrower than COMBO_MIN_WIDTH.
        docTypeWidth = Math.max(docTypeWidth + EConstants.ROW_SPACING_C, DialogSizes.COMBO_MIN_WIDTH);
        docTypeCombo = new EComboBox(docTypes, docTypeWidth);
        docTypeCombo.added(this, indented, panelY, new ELabel("启动时新建文档(N):", 'N'),
                fm.stringWidth("启动时新建文档(N):") + DialogSizes.CONTROL_GAP, dialog);
        panelY += EConstants.ROW_SPACING_B + EConstants.MIN_BORDER;

        // When lockState is not -1 the combo is shown but disabled, so its index stays as loaded
        // and saveSettings writes nothing for it.
        if (AppContext2.lockState != -1) {
            docTypeCombo.setEnabled(false);
        }

        // This checkbox exists only when OS is not 1; saveSettings repeats the same test before
        // reading officeCheckBox, so the two tests must stay identical or it would be read while
        // null.
        if (UIConstants.OS != 1) {
            officeLoadOnStart = host.docSettings().isOfficeLoad();
            officeCheckBox = new ECheckBox("系统启动时载入星辰办公(R)", officeLoadOnStart, 'R', dialog);
            officeCheckBox.added(this, indented, panelY);
            if (AppContext2.lockState != -1) {
                officeCheckBox.setEnabled(false);
            }
        }

        // This advance happens whether or not the checkbox above was created.
        panelY += EConstants.ROW_SPACING_B + EConstants.MIN_BORDER;
        // startScreenBox stays null when the host hides the start screen; saveSettings checks it
        // for null before reading it.
        if (!host.hideStartScreen) {
            startScreenFlag = host.docSettings().isStartScreen();
            startScreenBox = new ECheckBox("在程序启动时显示开始屏幕(H)", startScreenFlag,
                    'H', dialog);
            startScreenBox.added(this, indented, panelY);
            panelY += EConstants.ROW_SPACING_B + EConstants.MIN_BORDER;
        }

        // The total height includes the spacing after the last row.
        height = panelY;
    }

    public int offsetY(int currentY) {
        return currentY;
    }

    /**
     * The floating-toolbar box is enabled only in office mode; saveSettings ignores it while
     * disabled.
     */
    public void refreshState() {
        floatingToolbarBox.setEnabled(host.officeEnabled);
        if (host.officeEnabled) {
            schemeCombo.setSelectedIndex(schemeIndex);
        }
        docTypeCombo.setSelectedIndex(docTypeIndex);
    }

    @Override
    public Dimension getSize() {
        return new Dimension(DialogSizes.PANEL_WIDTH, height);
    }

    public void saveSettings() {
        DocumentSettings settings = host.docSettings();
        boolean logging = host.isLogging();
        if (host.officeEnabled) {
            // A new scheme is stored, then the stored value is applied to the main window's
            // painting and the canvas repainted, so the change shows at once.
            int selectedIndex = schemeCombo.getSelectedIndex();
            if (schemeIndex != selectedIndex) {
                settings.setScheme(selectedIndex);
                PaintGraphics.setScheme(host.getMainWindow(), settings.getScheme());
                host.canvas.repaint();
            }
        }

        boolean selected = floatingToolbarBox.isSelected();
        // The isEnabled test keeps a disabled box, outside office mode, from ever being written.
        if (showFloatingBar != selected && floatingToolbarBox.isEnabled()) {
            settings.setFloatingBar(selected);
            if (logging) {
                SettingsLogger.logFloatingBar(selected);
            }
        }

        int selectedIndex = docTypeCombo.getSelectedIndex();
        // An index of -1 means nothing is selected and is skipped.
        if (selectedIndex > -1 && docTypeIndex != selectedIndex) {
            settings.setDocType(selectedIndex);
            if (logging) {
                SettingsLogger.logDocType(selectedIndex);
            }
        }

        if (UIConstants.OS != 1) {
            selected = officeCheckBox.isSelected();
            if (officeLoadOnStart != selected) {
                settings.setOfficeLoad(selected);
                if (logging) {
                    SettingsLogger.logOfficeLoad(selected);
                }
            }
        }

        // Unlike the other settings, a start-screen change is stored without being logged.
        if (startScreenBox != null) {
            selected = startScreenBox.isSelected();
            if (startScreenFlag != selected) {
                settings.setStartScreen(selected);
            }
        }

        // Only the user name is trimmed; setUserName returns the value it stored, and that
        // returned value is what gets logged.
        String value = userNameField.getText().trim();
        if (!userName.equals(value)) {
            String saved = settings.setUserName(host, value);
            if (logging) {
                SettingsLogger.logUserName(saved);
            }
        }

        // Abbreviation and address are compared and stored untrimmed, so added spaces alone count
        // as a change.
        value = abbreviationField.getText();
        if (!abbreviation.equals(value)) {
            settings.setAbbreviation(value);
            if (logging) {
                SettingsLogger.logAbbreviation(value);
            }

        }

        value = addressField.getText();
        if (!address.equals(value)) {
            settings.setAddress(value);
            if (logging) {
                SettingsLogger.logAddress(value);
            }
        }
    }

    public boolean canApply() {
        return true;
    }

    /**
     * Accepts every value regardless of the bounds given.
     */
    protected boolean validateSpinner(ESpinner spinner, int min, int max, boolean updateText) {
        return true;
    }

    /**
     * Drops the dialog, host and every control; the panel cannot be used after this because host
     * is null.
     */
    @Override
    public void clearReference() {
        super.clearReference();
        dialog = null;
        floatingToolbarBox = null;
        schemeCombo = null;
        userNameField = null;
        abbreviationField = null;
        addressField = null;
        docTypeCombo = null;
        officeCheckBox = null;
        host = null;
        dialog = null;
        startScreenBox = null;
    }
}
