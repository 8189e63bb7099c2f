/*
 * Shows a dialog for choosing a page background (blank, 稿纸 grid or 信纸 letter lines) with size,
 * line type, colour, text direction and scope, plus a live preview. The constructor hands a
 * settings Vector to loadSettings, which copies it into fields and then calls createComponents to
 * build the widgets and initControlStates to set them. Radio and combo events drive
 * applyStyleState and the preview. On OK the choices are written back into the same Vector, which
 * is changed in place and passed to the controller's execute; the dialog closes only when that
 * returns true.
 */
package app.stationery.dialog;

import emo.commonkit.font.EFontMetrics;
import emo.commonkit.font.FontUtility;
import emo.ebeans.ColorBox;
import emo.ebeans.EButton;
import emo.ebeans.EButtonGroup;
import emo.ebeans.EButtonGroupListener;
import emo.ebeans.EComboBox;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.EPanel;
import emo.ebeans.ERadioButton;
import emo.ebeans.UIConstants;
import emo.system.IconLoader;

import app.ui.CommonMetrics;
import app.ui.layout.LayoutConstants;

import app.widget.renderer.StationeryCellRenderer;
import app.core.main.control.MainControl;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;

/**
 * 稿纸设置对话框类
 */
public class StationeryDialog extends EDialog implements ActionListener, EButtonGroupListener {

	/**
	 * 字号集合数组
	 */
	String[] fontSizes={"10", "15", "20", "24"};

	/**
	 * 规格集合数组
	 */
	String[] paperSizes={"10 x 20", "15 x 20", "20 x 20", "20 x 25", "20 x 20 古典"};

	/**
	 * 文字方向集合数组
	 */
	String[] textDirections={"水平","垂直从右往左","垂直从左往右","所有文字 90° 旋转","所有文字 270° 旋转","中文文字 270° 旋转"};

	/**
	 * 方向图标数组
	 */
	ImageIcon[] icons;

	/**
	 * 按钮标识
	 */
	private int resultCode;

	/**
	 * 方向部件的项
	 */
	private Object[] directionItems;

	/**
	 * "空白"单选按钮
	 */
	private ERadioButton blankRadio;

	/**
	 * "稿纸样式"单选按钮
	 */
	private ERadioButton styleRadio;

	/**
	 * "信纸样式"单选按钮
	 */
	private ERadioButton letterRadio;

	/**
	 * 单选按钮组
	 */
	private EButtonGroup radioGroup;

	/**
	 * 规格部件
	 */
	private EComboBox specCombo;

	/**
	 * 线型部件
	 */
	private EComboBox lineCombo;

	/**
	 * 颜色部件
	 */
	private ColorBox colorBox;

	/**
	 * 方向部件
	 */
	private EComboBox directionCombo;

	/**
	 * 应用于部件
	 */
	private EComboBox applyCombo;

	/**
	 * 规格预览面板
	 */
	private EPanel previewPanel;

	/**
	 * 预览区面板
	 */
	private EPanel previewArea;

	/**
	 * 预览图标面板
	 */
	private EnvelopeIconPanel preview;

	/**
	 * 记载设置内容集合
	 */
	private List settings;

	/**
	 * 规格集合模型
	 */
	private DefaultComboBoxModel specModel;

	/**
	 * 信纸规格（字号）集合模型
	 */
	private DefaultComboBoxModel lineModel;

	/**
	 * 应用范围
	 */
	private Object[] applyItems;

	/**
	 * 设置处理器
	 */
	private MainControl settingsHandler;

	/**
	 * 规格
	 */
	private int paperType;

	/**
	 * 规格尺寸的索引号
	 */
	private int specIndex;

	/**
	 * 线型
	 */
	private int lineIndex;

	/**
	 * 线型颜色
	 */
	private Color color;

	/**
	 * 方向索引
	 */
	private int directionIndex;

	/**
	 * 应用范围
	 */
	private int scopeType;

	/**
	 * 应用于原选项
	 */
	private int originalApply;

	/**
	 * 应用于状态
	 */
	private boolean applyEnabled;

	/**
	 * data must be a Vector (or null for defaults) laid out as loadSettings expects; show() comes
	 * last so every widget already holds its starting state when the dialog appears.
	 */
	public StationeryDialog(Frame owner, boolean isModal, Object data, MainControl ctrl){
		super(owner, isModal);
		this.settingsHandler = ctrl;
		// The cast keeps the caller's own Vector, so the writes made on OK are seen by the caller
		// even when execute rejects them.
		this.settings = (Vector)data;
		setTitle("稿纸信笺");
		loadSettings();
		show();
	}

	/**
	 * 载入数据
	 */
	private void loadSettings(){
		// Defaults fill slots 0 to 7 in order; add(7, …) still works because size is 7 by then.
		// Slot 3 (colour) is null, and slot 7 = 0 keeps the apply-to combo enabled.
		if(settings == null){
			settings = new Vector(7);
			settings.add(0, Integer.valueOf(0));
			settings.add(1, Integer.valueOf(0));
			settings.add(2, Integer.valueOf(0));
			settings.add(3, null);
			settings.add(4, Integer.valueOf(0));
			settings.add(5, Integer.valueOf(0));
			settings.add(6, Integer.valueOf(0));
			settings.add(7, Integer.valueOf(0));
		}

		paperType = (Integer)settings.get(0);//规格
		specIndex = (Integer)settings.get(1);//规格尺寸的索引号
		// Stored line type is the inverse of the combo index: stored 0 gives combo 1 (单线), any
		// other value gives combo 0 (双线). actionPerformed inverts it back on OK.
		lineIndex = (Integer)settings.get(2) == 0 ? 1 : 0;//线型
		color = (Color)settings.get(3);//线型颜色
		directionIndex = (Integer)settings.get(4);//文字方向的选项
		scopeType = (Integer)settings.get(5);//应用范围的选项
		// Only a stored value of 4 in slot 7 locks the apply-to combo; slot 6 is never read here
		// but is written on OK.
		applyEnabled = (Integer)settings.get(7) != 4;//应用于后的状态

		//将保存的文字方向值转换为方向部件的索引
		if(directionIndex == 2)
			directionIndex = 4;
		else if(directionIndex == 4)
			directionIndex = 5;
		else if(directionIndex == 7)
			directionIndex = 2;

		// createComponents must run before initControlStates, which reads the combos, radioGroup,
		// previewArea and the two list models that createComponents builds last.
		createComponents();
		initControlStates();
	}

	/**
	 * 根据单选按钮组的状态设置各部件状态
	 * @param state int 单选按钮组的状态
	 */
	private void applyStyleState(int state){
		// Index 0 (空白) disables every setting but apply-to. Indexes 1 and 2 swap the spec combo to
		// the paper-size or font-size model and reset it to item 2, so a switch to 稿纸 always shows
		// "20 x 20" and to 信纸 shows "20" with 双线, discarding the earlier pick.
		if(state == 0){
			specCombo.setEnabled(false);
			lineCombo.setEnabled(false);
			colorBox.setEnabled(false);
			directionCombo.setEnabled(false);
			if(applyEnabled)
				applyCombo.setEnabled(true);
			preview.setType(0);
			preview.repaint();
		}
		else if(state == 1){
			specCombo.setEnabled(true);
			lineCombo.setEnabled(false);
			colorBox.setEnabled(true);
			specCombo.setModel(specModel);
			specCombo.setSelectedIndex(2);
			directionCombo.setEnabled(true);
			if(applyEnabled)
				applyCombo.setEnabled(true);
			preview.setType(1);
			preview.setText(specCombo.getSelectedItem().toString());
			preview.setLineColor(colorBox.getColor());
			preview.repaint();
		}
		else if(state == 2){
			specCombo.setEnabled(true);
			lineCombo.setEnabled(true);
			colorBox.setEnabled(true);
			specCombo.setModel(lineModel);
			specCombo.setSelectedIndex(2);
			lineCombo.setSelectedIndex(0);
			directionCombo.setEnabled(true);
			if(applyEnabled)
				applyCombo.setEnabled(true);
			preview.setType(2);
			preview.setText(specCombo.getSelectedItem().toString());
			preview.setLineStyle(lineCombo.getSelectedIndex());
			preview.setLineColor(colorBox.getColor());
			preview.repaint();
		}
	}

	/**
	 * 按照原先设置初始化控件状态
	 */
	private void initControlStates(){
		// The preview is built from the loaded style and direction, so it shows the saved settings
		// before any event fires.
		preview = new EnvelopeIconPanel(paperType, directionIndex);
		previewArea.add(preview);

		// -1 means no style was saved: nothing is selected and every control, apply-to included,
		// is disabled.
		if(paperType == -1){//若规格为 -1，不选中任何单选按钮
			radioGroup.setSelectIndex(-1);
			specCombo.setEnabled(false);
			lineCombo.setEnabled(false);
			colorBox.setColor(color);
			colorBox.setEnabled(false);
			directionCombo.setEnabled(false);
			applyCombo.setEnabled(false);
		}
		else if(paperType == 0){//若规格为0，"空白"
			// No radio is selected here; 空白 relies on blankRadio being created selected.
			specCombo.setSelectedIndex(2);//默认设置
			specCombo.setEnabled(false);
			lineCombo.setEnabled(false);
			colorBox.setColor(color);
			colorBox.setEnabled(false);
			directionCombo.setSelectedIndex(directionIndex);
			directionCombo.setEnabled(false);
		}
		else if(paperType == 1){//若规格为1，"稿纸样式"
			radioGroup.setSelectIndex(1);
			specCombo.setSelectedIndex(specIndex);
			lineCombo.setEnabled(false);
			colorBox.setColor(color);
			directionCombo.setSelectedIndex(directionIndex);
			preview.setLineColor(color);
		}
		else {
			radioGroup.setSelectIndex(2);
			// The model must be swapped first because specIndex for letter style indexes
			// fontSizes; selecting it against paperSizes would pick the wrong entry.
			specCombo.setModel(lineModel);
			specCombo.setSelectedIndex(specIndex);
			lineCombo.setSelectedIndex(lineIndex);
			colorBox.setColor(color);
			directionCombo.setSelectedIndex(directionIndex);
			preview.setLineColor(color);
		}

		// The starting apply-to index is remembered so hasChanges can tell whether only the scope
		// was altered.
		originalApply = applyCombo.getSelectedIndex();

		if(!applyEnabled)
			applyCombo.setEnabled(false);
	}

	/**
	 * 创建对话框复合组件
	 */
	private void createComponents(){
		directionItems = new Object[6];
		icons = new ImageIcon[]{
				IconLoader.getIcon(520),
				IconLoader.getIcon(523),
				IconLoader.getIcon(6671),
				IconLoader.getIcon(522),
				IconLoader.getIcon(521),
				IconLoader.getIcon(524)
		};

		for(int i=0; i<directionItems.length; i++)
			directionItems[i] = new Object[]{icons[i], textDirections[i]};

		EFontMetrics metrics = (EFontMetrics)FontUtility.getFontMetrics(UIConstants.FONT);
		// The label column is as wide as the widest of the three labels plus a border; the 颜色
		// label is left out of the measurement.
		int maxWidth = Math.max(metrics.stringWidth("规格(P):"), Math.max(metrics.stringWidth("线型(Y):"), metrics.stringWidth("方向(O):"))) + CommonMetrics.MIN_BORDER;//取后三个的最大长度值

		int x=LayoutConstants.LEFT_MARGIN;
		// panel_x is the left edge of the preview group, to the right of the label and combo
		// columns; preX is its right edge and is used to right-align the OK and Cancel buttons.
		int panel_x = maxWidth + LayoutConstants.COMBO_WIDTH + CommonMetrics.LINE_OFFSET;

		int preX = panel_x + LayoutConstants.PREVIEW_WIDTH;

		int y = CommonMetrics.HALF_BORDER;//第一个单选按钮的y值
		blankRadio = new ERadioButton("空白(B)", true, 'B');
		blankRadio.added(panel, x, y);

		y += CommonMetrics.ROW_SPACING_A + CommonMetrics.HALF_BORDER;
		styleRadio = new ERadioButton("稿纸样式(G)", false, 'G');
		styleRadio.added(panel, x, y);

		y += CommonMetrics.ROW_SPACING_A + CommonMetrics.HALF_BORDER;
		letterRadio = new ERadioButton("信纸样式(E)", false, 'E');
		letterRadio.added(panel, x, y);

		radioGroup = new EButtonGroup(new ERadioButton[]{blankRadio, styleRadio, letterRadio}, this, null, this);

		int panel_x2 = x + UIConstants.DPIAdjust(3); //下拉框列的x坐标

		y += CommonMetrics.ROW_SPACING_C + CommonMetrics.HALF_BORDER;
		specCombo = new EComboBox(paperSizes, LayoutConstants.COMBO_WIDTH);//规格
		specCombo.added(panel, panel_x2, y, new ELabel("规格(P):", 'P'), maxWidth, this);

		y += CommonMetrics.ROW_SPACING_C + CommonMetrics.HALF_BORDER;
		String[] ss ={"双线","单线"};
		lineCombo = new EComboBox(ss, LayoutConstants.COMBO_WIDTH);//线型
		lineCombo.added(panel, panel_x2, y, new ELabel("线型(Y):", 'Y'), maxWidth, this);

		y += CommonMetrics.ROW_SPACING_C + CommonMetrics.HALF_BORDER;
		colorBox = new ColorBox(LayoutConstants.COMBO_WIDTH, 1);//颜色
		colorBox.added(panel, panel_x2, y, new ELabel("颜色(C):", 'C'), maxWidth, this);
		colorBox.setMore("其他颜色(M)...", "其他颜色", 'M');
		colorBox.setAutoColor(null);

		// The y reached here, three pixels short, becomes the preview group's height, so the
		// preview spans from the top to just below the colour row.
		y += CommonMetrics.ROW_SPACING_C + CommonMetrics.HALF_BORDER - 3;//预览板块的高度
		previewPanel = new EPanel(" 预览",  LayoutConstants.PREVIEW_WIDTH, y, null);
		previewPanel.added(panel, panel_x, 0);//预览板块的x值
		previewArea = new EPanel();
		// The inner area is inset by GROUP_SPACING on both sides and ITEM_SPACING from the top.
		previewArea.setBounds(CommonMetrics.GROUP_SPACING, CommonMetrics.ITEM_SPACING, LayoutConstants.PREVIEW_WIDTH - 2 * CommonMetrics.GROUP_SPACING, y -  CommonMetrics.ITEM_SPACING - CommonMetrics.GROUP_SPACING);//预览板块前一定大小的位置
		previewPanel.add(previewArea);

		y += CommonMetrics.HALF_BORDER;
		directionCombo = new EComboBox(directionItems, LayoutConstants.COMBO_WIDTH);//方向
		directionCombo.added(panel, panel_x2, y, new ELabel("方向(O):", 'O'), maxWidth, this);
		directionCombo.setRenderer(new StationeryCellRenderer());

		// applyItems must be filled before the apply-to combo is built from it.
		updateScopeItems();

		int width = LayoutConstants.COMBO_WIDTH;
		int labelWidth = metrics.stringWidth("应用于(A):") + CommonMetrics.MIN_BORDER;
		// Label plus combo always equals PREVIEW_WIDTH so the row lines up under the preview. E.g.
		// with PREVIEW_WIDTH 200 and COMBO_WIDTH 120, a 70-pixel label is widened to 80, while a
		// 90-pixel label shrinks the combo to 110.
		if(labelWidth <= (LayoutConstants.PREVIEW_WIDTH - width))
			labelWidth = LayoutConstants.PREVIEW_WIDTH - width;
		else //标签过宽时缩小下拉框宽度
			width = LayoutConstants.PREVIEW_WIDTH - labelWidth;

		applyCombo = new EComboBox(applyItems, width);//应用于的下拉框
		applyCombo.added(panel, panel_x, y, new ELabel("应用于(A):", 'A'), labelWidth, this);

		y = applyCombo.getY() + CommonMetrics.ROW_SPACING_C + CommonMetrics.HALF_BORDER + CommonMetrics.BORDER_WIDTH + CommonMetrics.TAB_GAP;

		specCombo.addActionListener(this);
		lineCombo.addActionListener(this);
		colorBox.addActionListener(this);
		directionCombo.addActionListener(this);
		applyCombo.addActionListener(this);

		ok = new EButton("确定", panel, preX - 2*CommonMetrics.TOOLBAR_BUTTON_SIZE - CommonMetrics.THIN_BORDER, y - CommonMetrics.BORDER_WIDTH, this);
		cancel = new EButton("取消", panel, preX - CommonMetrics.TOOLBAR_BUTTON_SIZE, y - CommonMetrics.BORDER_WIDTH, this);
		ok.addActionListener(this);
		resultCode = init(resultCode, preX, y);

		// These models are built after the combos and are only used when applyStyleState or
		// initControlStates swaps them in.
		specModel = new DefaultComboBoxModel(paperSizes);
		lineModel = new DefaultComboBoxModel(fontSizes);
	}

	/**
	 * 根据应用范围类型更新应用范围的选项
	 */
	private void updateScopeItems(){
		// The scope code from slot 5 selects the apply-to choices; a code outside 0 to 9 leaves
		// applyItems as it was, which is null on first build.
		switch(scopeType){
		case 0:
			applyItems = new Object[]{"整篇文档", "插入点之后"};
			break;
		case 1:
		case 5:
			applyItems = new Object[]{"整篇文档", "所选文字"};
			break;
		case 3:
		case 8:
			applyItems = new Object[]{"所选节", "所选文字", "整篇文档"};
			break;
		case 2:
			applyItems = new Object[]{"本节", "插入点之后", "整篇文档"};
			break;
		case 4:
		case 7:
			applyItems = new Object[]{"所选节", "整篇文档"};
			break;
		case 6:
			applyItems = new Object[]{"所选文字", "整篇文档"};
			break;
		case 9:
			applyItems = new Object[]{"整篇文档"};
			break;
		default:
			break;
		}
	}

    public void actionPerformed(ActionEvent e){
        Object obj = e.getSource();

        // A null selection, possible while models are being swapped, clears the preview text
        // rather than throwing.
        if(obj==specCombo){
            Object elem = specCombo.getSelectedItem();
            if(elem != null)
            	preview.setText(elem.toString());
            else
            	preview.setText("");
            preview.repaint();
        }
        else if(obj==lineCombo){
            preview.setLineStyle(lineCombo.getSelectedIndex());
            preview.repaint();
        }
        else if(obj==colorBox){
            preview.setLineColor(colorBox.getColor());
            preview.repaint();
        }
        else if(obj==directionCombo){
            // The preview gets the raw combo index, not the stored direction code that OK
            // translates to.
            preview.setSizeMode(directionCombo.getSelectedIndex());
            preview.repaint();
        }
        else if(obj==ok){
            // With nothing changed the dialog closes without touching the Vector or calling the
            // controller.
            if(!hasChanges()){
                close();
                return;
            }

            // Radio index becomes the style code, so no selection stores -1, matching the case
            // initControlStates handles.
            settings.set(0, this.radioGroup.getSelectIndex());//稿纸，信纸，空白
            settings.set(1, this.specCombo.getSelectedIndex());//稿纸/信纸规格
            int selectIndex = this.lineCombo.getSelectedIndex();
            selectIndex = selectIndex == 0 ? 1 : 0;//双线，单线
            settings.set(2, selectIndex);//稿纸/信纸线型选项

            Color color = this.colorBox.getColor();
            settings.set(3, color);
            // Reverses loadSettings' mapping: combo 4 is stored as 2, 5 as 4, 2 as 7; other
            // indexes are stored unchanged.
            int directionIndex = this.directionCombo.getSelectedIndex();//文字方向
            if(directionIndex == 4)
            	directionIndex = 2;
            else if(directionIndex == 5)
            	directionIndex = 4;
            else if(directionIndex == 2)
            	directionIndex = 7;
            settings.set(4, directionIndex);

            // Slot 6 receives the apply-to index; slots 5 and 7 keep the values the caller
            // supplied.
            settings.set(6, this.applyCombo.getSelectedIndex());

            // The Vector and the codes 7 and 0 go to the controller, which must return a Boolean;
            // false keeps the dialog open with the choices in place.
            if((Boolean)settingsHandler.execute(settings, 7, 0))
            	close();
        }
    }

    /**
     * Each test mirrors what the chosen style uses: 空白 compares only style and scope, 稿纸 skips
     * line type, and the last test compares everything. Colours are compared by reference, so an
     * equal but distinct Color counts as a change.
     */
    private boolean hasChanges(){
    	if((paperType == 0)
    			&& (paperType == radioGroup.getSelectIndex())
    			&& (originalApply == applyCombo.getSelectedIndex()))
    		return false;
    	if((paperType == 1)
    			&& (paperType == radioGroup.getSelectIndex())
    			&& (specIndex == specCombo.getSelectedIndex())
    			&& (color == colorBox.getColor())
    			&& (directionIndex == directionCombo.getSelectedIndex())
    			&& (originalApply == applyCombo.getSelectedIndex()))
    		return false;
    	if((paperType == radioGroup.getSelectIndex())
    			&& (specIndex == specCombo.getSelectedIndex())
    			&& (lineIndex == lineCombo.getSelectedIndex())
    			&& (color == colorBox.getColor())
    			&& (directionIndex == directionCombo.getSelectedIndex())
    			&& (originalApply == applyCombo.getSelectedIndex()))
    		return false;

    	return true;
    }

    /**
     * Radio-group callback; i is the clicked button's index and maps straight onto
     * applyStyleState's states.
     */
    public void selected(EButtonGroup em, int i){
        if(em==radioGroup)
            applyStyleState(i);
    }

    @Override
    protected void extraAction(){
    	this.ok.removeActionListener(this);
        radioGroup.removeEButtonGroupListener(this);
        specCombo.removeActionListener(this);
        lineCombo.removeActionListener(this);
        colorBox.removeActionListener(this);

        blankRadio = null;
        styleRadio = null;
        letterRadio = null;
        radioGroup = null;
        specCombo = null;
        lineCombo = null;
        colorBox = null;
        applyCombo = null;
        directionCombo = null;
        specModel.removeAllElements();
        specModel = null;
        lineModel.removeAllElements();
        lineModel = null;
        preview = null;
        previewArea = null;
    }

	/**
	 * Starts the dialog standalone with default settings and no controller.
	 */
	public static void main(String args[]) {
		UIConstants.initialize(-1);
		new StationeryDialog(null, false, null, null);
	}
}
