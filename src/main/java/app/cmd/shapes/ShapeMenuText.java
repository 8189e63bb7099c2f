/*
 * Holds the shape-related menu texts, built the same way as the pdf menus: a title, '[', each
 * entry ending in ';', then ']'. Interface fields are implicitly public static final, and because
 * the inherited delimiters are constant chars, each field is a single compile-time string. Entries
 * recur across menus; for example "功能键及按键组合" appears in the group, maximize and minimize menus.
 */
package app.cmd.shapes;

public interface ShapeMenuText extends Delimiters {

/**
 * The entries are joined in the order written, so moving a line changes the resulting string.
 */
public final String shapeMenu = "自选图形" + openBracket +
	"插入自选图形" + semicolon +
	"处理图形对象的工具" + semicolon +
	"打开或关闭绘图画布" + semicolon +
	"调整文本框的大小使其适应文本" + semicolon +
	"调整自选图形或文本框中文本的边距" + semicolon +
	"改变导管内径" + semicolon +
	"改变自选图形的形状" + semicolon +
	"更改备注页" + semicolon +
	"更改图形对象中的文字方向" + semicolon +
	"关于备注" + semicolon +
	"关于叠放图形对象" + semicolon +
	"关于绘图画布" + semicolon +
	"关于绘制曲线、不规则曲线和自由曲线" + semicolon +
	"关于图形对象" + semicolon +
	"关于文本框" + semicolon +
	"关于吸附点" + semicolon +
	"删除吸附点" + semicolon +
	"设置自选图形的默认效果" + semicolon +
	"使用连接线" + semicolon +
	"随文本框一起旋转文本框内的文字" + semicolon +
	"添加或删除箭头" + semicolon +
	"添加吸附点" + semicolon +
	"为简报中的所有幻灯片插入相同对象" + semicolon +
	"为图形对象设置可选文字" + semicolon +
	"显示吸附点" + semicolon +
	"选中幻灯片中的文本" + semicolon +
	"隐藏母版的背景图形" + semicolon +
	"云帆Office 简介" + semicolon +
	"用声音或高亮显示强调链接" + semicolon +
	"在备注中添加图形对象" + semicolon +
	"在自选图形内添加文本" + semicolon +
	"自定义素材" + semicolon +
	closeBracket;

public final String freeformMenu = "自由曲线" + openBracket +
	"更改曲线、不规则曲线或自由曲线的形状" + semicolon +
	"关于绘制曲线、不规则曲线和自由曲线" + semicolon +
	"绘制自由曲线" + semicolon +
	closeBracket;

public final String verticalMenu = "纵向" + openBracket +
	"等距离排列图形对象" + semicolon +
	"改变帮助窗口的大小" + semicolon +
	"改变程序窗口的大小" + semicolon +
	"改变文档窗口的大小" + semicolon +
	"选择页面方向" + semicolon +
	closeBracket;

/**
 * Thirty-five entries, including drawing, layering and grouping topics.
 */
public final String groupMenu = "组合" + openBracket +
	"查看宏" + semicolon +
	"对话框界面组件介绍" + semicolon +
	"功能键及按键组合" + semicolon +
	"关于符号和特殊字符" + semicolon +
	"关于设置密码" + semicolon +
	"关于条码" + semicolon +
	"关于吸附点" + semicolon +
	"关于云帆Office 帮助系统" + semicolon +
	"关于组合图形对象" + semicolon +
	"关于组织结构图" + semicolon +
	"绘制弹簧振子" + semicolon +
	"绘制地球公转示意图" + semicolon +
	"绘制电路图" + semicolon +
	"绘制化学实验装置图" + semicolon +
	"绘制几何图形" + semicolon +
	"绘制力学图" + semicolon +
	"绘制流程图" + semicolon +
	"绘制生物细胞" + semicolon +
	"绘制实验装置图" + semicolon +
	"绘制物理实验装置图" + semicolon +
	"将图形对象上移一层" + semicolon +
	"将图形对象下移一层" + semicolon +
	"将图形对象置于底层" + semicolon +
	"将图形对象置于顶层" + semicolon +
	"科教编辑框中式子的编辑操作" + semicolon +
	"取消单个内容转换为超链接" + semicolon +
	"取消图形对象的组合" + semicolon +
	"删除吸附点" + semicolon +
	"设置式子和元器件图与文字的混排" + semicolon +
	"为符号或特殊字符指定快捷键" + semicolon +
	"选中图形对象" + semicolon +
	"自定义素材" + semicolon +
	"自定义素材快捷键" + semicolon +
	"组合多个元器件后调整大小并进行旋转" + semicolon +
	"组合图形对象" + semicolon +
	closeBracket;

public final String maximizeMenu = "最大化" + openBracket +
	"改变帮助窗口的大小" + semicolon +
	"改变帮助窗口的位置" + semicolon +
	"改变程序窗口的大小" + semicolon +
	"改变文档窗口的大小" + semicolon +
	"功能键及按键组合" + semicolon +
	closeBracket;

/**
 * The blank line before the closing bracket adds nothing, so this string ends "功能键及按键组合;]", the
 * same ending as maximizeMenu.
 */
public final String minimizeMenu = "最小化" + openBracket +
	"改变帮助窗口的大小" + semicolon +
	"改变程序窗口的大小" + semicolon +
	"改变文档窗口的大小" + semicolon +
	"功能键及按键组合" + semicolon +

	closeBracket;

public final String alignLeftMenu = "左对齐" + openBracket +
	"对齐图形对象" + semicolon +
	"放置链接区域" + semicolon +
	"更改段落方向" + semicolon +
	"字符和段落格式" + semicolon +
	closeBracket;

/**
 * A single entry gives "坐标轴[设置坐标轴的格式;]".
 */
public final String axisMenu = "坐标轴" + openBracket +
	"设置坐标轴的格式" + semicolon + closeBracket;

}
