/*
 * Builds each menu as one constant string: a title, '[', each entry followed by ';', then ']', so
 * the last entry also carries a trailing semicolon. The delimiters are inherited char constants,
 * so every field here is a constant expression joined into one string at compile time. The same
 * entry text can appear in several menus.
 */
package app.cmd.pdf;

public interface PdfMenuText extends Delimiters {

/**
 * Nine entries: the result begins "pdf[打开 pdf 文件;" and ends "云帆 PDF 阅读器用户界面;]".
 */
public final String pdfMenu =
	"pdf" + openBracket +
		"打开 pdf 文件" + semicolon +
		"打印 pdf 文件" + semicolon +
		"关闭 pdf 文件" + semicolon +
		"关于云帆 PDF 阅读器" + semicolon +
		"切换到其他 pdf 文件窗口" + semicolon +
		"通过书签定位到相关页查看" + semicolon +
		"同时显示多个 pdf 文件窗口" + semicolon +
		"选择查看的页" + semicolon +
		"云帆 PDF 阅读器用户界面" + semicolon +
		closeBracket;

public final String openMenu =
	"打开" + openBracket + "打开 pdf 文件" + semicolon +
		"关闭 pdf 文件" + semicolon +
		"关于云帆 PDF 阅读器" + semicolon +
		"关于云帆Office 帮助系统" + semicolon +
		"通过书签定位到相关页查看" + semicolon +
		"选择查看的页" + semicolon +
		closeBracket;

public final String printMenu =
	"打印" + openBracket +
		"打印 pdf 文件" + semicolon +
		"云帆Office 的独特功能" + semicolon +
		"云帆软件最终用户许可协议" + semicolon +
		closeBracket;

public final String closeMenu =
	"关闭" + openBracket +
		"关闭 pdf 文件" + semicolon +
		"退出云帆 PDF 阅读器" + semicolon +
		closeBracket;

public final String switchMenu =
	"切换" + openBracket +
		"切换到其他 pdf 文件窗口" + semicolon +
		"通过书签定位到相关页查看" + semicolon +
		closeBracket;

public final String fullScreenMenu =
	"全屏" + openBracket + "全屏显示文文件" + semicolon + closeBracket;

/**
 * The smallest form, a single entry, yields "书签[通过书签定位到相关页查看;]".
 */
public final String bookmarkMenu =
	"书签" + openBracket + "通过书签定位到相关页查看" + semicolon + closeBracket;

public final String zoomMenu =
	"缩放" + openBracket + "改变文件的荧屏倍率" + semicolon + closeBracket;

public final String readerMenu =
		"阅读器" + openBracket +
		"打开 pdf 文件" + semicolon +
		"关于云帆 PDF 阅读器" + semicolon +
		"启动云帆 PDF 阅读器" + semicolon +
		"通过书签定位到相关页查看" + semicolon +
		"退出云帆 PDF 阅读器" + semicolon +
		"云帆 PDF 阅读器用户界面" + semicolon +
	closeBracket;

}
