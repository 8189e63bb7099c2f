/*
 * Holds a fixed table of contents as one string, with the titles in order and their nesting shown
 * by three marker characters. The character constants define the format, and the string constant
 * is built from those same constants plus literal titles. Everything here is a compile-time
 * constant, so classes that read these fields get the values copied in when they are compiled and
 * must be recompiled after this interface changes. Nothing here parses the string. A reader splits
 * it on the markers, so no title may contain ';', '[' or ']' without being split wrongly.
 */
package app.catalog;

// 目录分隔符
public interface CatalogDelimiters {
	
	/**
	 * Ends each title within its level: "隐私声明;" closes that entry before "关于示例套件 帮助系统" starts. The
	 * last entry of a group normally keeps its ';' before the group closes, as in
	 * "显示或隐藏工作表中的所有零值;]". A reader that splits on this character should therefore expect an empty
	 * piece, or a ']' directly after ';'. Because this is a char, it joins as text only when the
	 * left operand is already a String.
	 */
	char ENTRY_SEPARATOR = ';';
	/**
	 * Opens the child list of the title written just before it. In "自定义工作表设置[", the titles that
	 * follow become children of 自定义工作表设置, and no ';' sits between the parent title and '['. Groups
	 * nest: 编辑数据[输入数据[ gives three levels. A reader therefore needs a depth counter or a stack,
	 * not a single in-group flag.
	 */
	char GROUP_OPEN      = '[';
	/**
	 * Closes the innermost open group. The title that follows it, as in "]编辑数据", is the next
	 * sibling of that group's parent, with no ';' in between, so ']' also acts as the separator
	 * there. Several can appear in a row, as in "绘制自定义函数曲线;]]物理应用实例", and each one steps up one
	 * level. If '[' and ']' were added as chars with no String on the left, the result would be
	 * the int 184. Any new concatenation must keep a String first.
	 */
	char GROUP_CLOSE     = ']';
	
	/**
	 * Builds the whole tree as one concatenation of literals and the three markers, which the
	 * compiler folds into a single interned string. It starts with top-level titles such as
	 * "示例软件最终用户许可协议;隐私声明;" and goes deeper through '[' and ']'. Some titles repeat: "数据库函数" names
	 * both a group and its first child, "自动套用格式" names two separate groups, and "编辑数据" appears
	 * again under 使用快捷键. A title alone therefore does not identify a node, but its path does. When
	 * adding a title, follow the marker pattern and match every '[' with a ']'.
	 */
	public static final String
	catalogText =
        "示例软件最终用户许可协议"+ 
		CatalogDelimiters.ENTRY_SEPARATOR+"隐私声明"+ 
		CatalogDelimiters.ENTRY_SEPARATOR+"关于示例套件 帮助系统"+ 
		CatalogDelimiters.ENTRY_SEPARATOR+"示例套件 的独特功能"+ 
		CatalogDelimiters.ENTRY_SEPARATOR+"电子表格基本概念"+ 
		CatalogDelimiters.ENTRY_SEPARATOR+"电子表格极值表"+ 
		CatalogDelimiters.ENTRY_SEPARATOR+"自定义工作表设置"+CatalogDelimiters.GROUP_OPEN+
			"更改新建电子表格文档的工作表数量"+    CatalogDelimiters.ENTRY_SEPARATOR+
			"设置工作表的默认标准字体"+        CatalogDelimiters.ENTRY_SEPARATOR+
			"显示或隐藏行头和列头"+        CatalogDelimiters.ENTRY_SEPARATOR+
			"显示或隐藏网格线"+     CatalogDelimiters.ENTRY_SEPARATOR+
			"改变网格线的颜色"+     CatalogDelimiters.ENTRY_SEPARATOR+
			"显示或隐藏编辑栏"+   CatalogDelimiters.ENTRY_SEPARATOR+
			"显示或隐藏工作表标签"+       CatalogDelimiters.ENTRY_SEPARATOR+
			"设置工作表标签背景色"+     CatalogDelimiters.ENTRY_SEPARATOR+
			"改变工作表标签的字体颜色"+        CatalogDelimiters.ENTRY_SEPARATOR+
			"显示工作表中的选定范围"+         CatalogDelimiters.ENTRY_SEPARATOR+
			"使用 R1C1 引用样式"+         CatalogDelimiters.ENTRY_SEPARATOR+
			"显示或隐藏工作表中的所有零值"+CatalogDelimiters.ENTRY_SEPARATOR+
		CatalogDelimiters.GROUP_CLOSE+"编辑数据"+CatalogDelimiters.GROUP_OPEN+
			"输入数据"+CatalogDelimiters.GROUP_OPEN+
				"关于输入文本的有关信息"+             CatalogDelimiters.ENTRY_SEPARATOR+
				"关于输入数字的有关信息"+             CatalogDelimiters.ENTRY_SEPARATOR+
				"关于输入日期和时间的有关信息"+    CatalogDelimiters.ENTRY_SEPARATOR+
				"在单元格中输入数据"+   CatalogDelimiters.ENTRY_SEPARATOR+
				"在单元格中输入日期或时间"+CatalogDelimiters.ENTRY_SEPARATOR+
				"在单元格中输入身份证号码"+  CatalogDelimiters.ENTRY_SEPARATOR+
				"输入自动设置小数点或以 0 结尾的数字"+CatalogDelimiters.ENTRY_SEPARATOR+
				"同时在多个单元格中输入相同数据"+CatalogDelimiters.ENTRY_SEPARATOR+
				"同时在多个工作表中输入相同数据"+CatalogDelimiters.ENTRY_SEPARATOR+
				"快速删除多个工作表中的所有数据"+CatalogDelimiters.ENTRY_SEPARATOR+
			CatalogDelimiters.GROUP_CLOSE+"编辑单元格"+CatalogDelimiters.GROUP_OPEN+
				"编辑单元格内容"+				CatalogDelimiters.ENTRY_SEPARATOR+
				"清除单元格内容或格式"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"在单元格内剪切或复制字符"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"直接编辑单元格或在编辑栏中编辑"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"打开或关闭单元格拖放编辑"+
				    CatalogDelimiters.ENTRY_SEPARATOR+
                "打开或关闭单元格条目的记忆式键入"+
                    CatalogDelimiters.ENTRY_SEPARATOR+
                "更改活动单元格的移动方向"+
		            CatalogDelimiters.ENTRY_SEPARATOR+
		        "显示或隐藏提示覆盖非空单元格的信息"+CatalogDelimiters.ENTRY_SEPARATOR+
		    CatalogDelimiters.GROUP_CLOSE+"粘贴数据"+CatalogDelimiters.GROUP_OPEN+
				"移动或复制单元格内容"+              CatalogDelimiters.ENTRY_SEPARATOR+
				"复制并粘贴可见单元格"+     CatalogDelimiters.ENTRY_SEPARATOR+
				"复制并粘贴单元格格式"+         CatalogDelimiters.ENTRY_SEPARATOR+
				"复制并粘贴公式"+     CatalogDelimiters.ENTRY_SEPARATOR+
				"复制并粘贴有效性条件"+ CatalogDelimiters.ENTRY_SEPARATOR+
				"复制并粘贴单元格数值"+CatalogDelimiters.ENTRY_SEPARATOR+
				"复制并粘贴单元格数值和格式"+CatalogDelimiters.ENTRY_SEPARATOR+
				"复制并粘贴列宽"+CatalogDelimiters.ENTRY_SEPARATOR+
				"复制并粘贴单元格的批注"+CatalogDelimiters.ENTRY_SEPARATOR+
				"复制并粘贴边框除外的所有内容及格式"+CatalogDelimiters.ENTRY_SEPARATOR+
				"在同一行或列中复制单元格"+        CatalogDelimiters.ENTRY_SEPARATOR+
				"避免复制的空白单元格替换粘贴区域内的数据单元格"+CatalogDelimiters.ENTRY_SEPARATOR+
				"粘贴数据时行列转置"+              CatalogDelimiters.ENTRY_SEPARATOR+
				"粘贴数据时进行运算"+CatalogDelimiters.ENTRY_SEPARATOR+
		    CatalogDelimiters.GROUP_CLOSE+"查找与替换"+CatalogDelimiters.GROUP_OPEN+
				"查找工作表中的文本或数值"+CatalogDelimiters.ENTRY_SEPARATOR+
				"查找单元格或单元格区域"+                 CatalogDelimiters.ENTRY_SEPARATOR+
				"查找空值单元格"+             CatalogDelimiters.ENTRY_SEPARATOR+
				"查找所有浮动对象"+         CatalogDelimiters.ENTRY_SEPARATOR+
				"查找可见单元格"+     CatalogDelimiters.ENTRY_SEPARATOR+
				"查找一行中含有不同数值的单元格"+             CatalogDelimiters.ENTRY_SEPARATOR+
				"查找一列中含有不同数值的单元格"+             CatalogDelimiters.ENTRY_SEPARATOR+
	"查找含有当前单元格的矩形区域"+    CatalogDelimiters.ENTRY_SEPARATOR+
				"查找数据或格式区域内的最后一个单元格"+  CatalogDelimiters.ENTRY_SEPARATOR+
				"替换工作表中的文本或数值"+CatalogDelimiters.ENTRY_SEPARATOR+
		    CatalogDelimiters.GROUP_CLOSE+"填充数据"+CatalogDelimiters.GROUP_OPEN+
				"关于填充数据"+                 CatalogDelimiters.ENTRY_SEPARATOR+
				"填充文本"+                     CatalogDelimiters.ENTRY_SEPARATOR+
				"填充数字序列"+               CatalogDelimiters.ENTRY_SEPARATOR+
				"填充日期序列"+             CatalogDelimiters.ENTRY_SEPARATOR+
				"填充公式"+                     CatalogDelimiters.ENTRY_SEPARATOR+
				"填充随机数"+           CatalogDelimiters.ENTRY_SEPARATOR+
				"双击自动填充"+ CatalogDelimiters.ENTRY_SEPARATOR+
				"仅填充格式或不带格式填充"+ CatalogDelimiters.ENTRY_SEPARATOR+
				"将单元格数据填充到其他工作表"+ CatalogDelimiters.ENTRY_SEPARATOR+
				"重排单元格内容填充选定区域"+CatalogDelimiters.ENTRY_SEPARATOR+
			CatalogDelimiters.GROUP_CLOSE+"自定义列表"+CatalogDelimiters.GROUP_OPEN+
				"创建自定义列表"+       CatalogDelimiters.ENTRY_SEPARATOR+
				"使用自定义列表"+       CatalogDelimiters.ENTRY_SEPARATOR+
				"修改自定义列表"+    CatalogDelimiters.ENTRY_SEPARATOR+
				"删除自定义列表"+CatalogDelimiters.ENTRY_SEPARATOR+
			CatalogDelimiters.GROUP_CLOSE+
		CatalogDelimiters.GROUP_CLOSE+"设置格式"+CatalogDelimiters.GROUP_OPEN+
			"关于设置工作表和单元格格式"+             CatalogDelimiters.ENTRY_SEPARATOR+
			"数字格式"+CatalogDelimiters.GROUP_OPEN+
				"关于数字格式"+             CatalogDelimiters.ENTRY_SEPARATOR+
				"关于数字和数值"+       CatalogDelimiters.ENTRY_SEPARATOR+
				"以文本格式显示数字"+         CatalogDelimiters.ENTRY_SEPARATOR+
				"将数字显示为日期或时间"+    CatalogDelimiters.ENTRY_SEPARATOR+
				"将数字汉字化"+   CatalogDelimiters.ENTRY_SEPARATOR+
				"将数字显示为中文大写货币"+     CatalogDelimiters.ENTRY_SEPARATOR+
				"以分数或百分数显示数字"+                 CatalogDelimiters.ENTRY_SEPARATOR+
				"自动输入百分比"+         CatalogDelimiters.ENTRY_SEPARATOR+
				"以科学计数法显示数字"+    CatalogDelimiters.ENTRY_SEPARATOR+
				"以会计格式或货币格式显示数字"+CatalogDelimiters.ENTRY_SEPARATOR+
				"显示或隐藏数字中的千位分隔符"+ CatalogDelimiters.ENTRY_SEPARATOR+
				"更改负数的显示方式"+       CatalogDelimiters.ENTRY_SEPARATOR+
				"更改显示的小数位数"+ CatalogDelimiters.ENTRY_SEPARATOR+
				"创建自定义数字格式"+  CatalogDelimiters.ENTRY_SEPARATOR+
				"自定义数字格式的代码组成规则"+CatalogDelimiters.ENTRY_SEPARATOR+
				"数字格式代码"+CatalogDelimiters.ENTRY_SEPARATOR+
				"删除自定义数字格式"+CatalogDelimiters.ENTRY_SEPARATOR+
			CatalogDelimiters.GROUP_CLOSE+"文本格式"+CatalogDelimiters.GROUP_OPEN+
				"在单元格中显示多行文本"+CatalogDelimiters.ENTRY_SEPARATOR+
				"合并单元格"+CatalogDelimiters.ENTRY_SEPARATOR+
				"拆分合并的单元格"+CatalogDelimiters.ENTRY_SEPARATOR+
				"缩小字体大小以显示单元格中的文本"+	CatalogDelimiters.ENTRY_SEPARATOR+
				"缩进单元格中的文本"+CatalogDelimiters.ENTRY_SEPARATOR+
				"旋转单元格中的文本"+CatalogDelimiters.ENTRY_SEPARATOR+
				"设置单元格中文本的水平对齐方式"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"设置单元格中文本的垂直对齐方式"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"将多列文本合并到一列中"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"将同一列的文本拆分到多列单元格中"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"在单元格中绘制斜线表头"+CatalogDelimiters.ENTRY_SEPARATOR+
			CatalogDelimiters.GROUP_CLOSE+"设置行高列宽"+CatalogDelimiters.GROUP_OPEN+
				"改变行高"+	CatalogDelimiters.ENTRY_SEPARATOR+
				"改变列宽"+	CatalogDelimiters.ENTRY_SEPARATOR+
				"调整列宽以适应单元格内容"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"调整行高以适应单元格内容"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"设置标准行高"+CatalogDelimiters.ENTRY_SEPARATOR+
				"设置标准列宽"+CatalogDelimiters.ENTRY_SEPARATOR+
				"应用标准行高"+CatalogDelimiters.ENTRY_SEPARATOR+
				"应用标准列宽"+CatalogDelimiters.ENTRY_SEPARATOR+
			CatalogDelimiters.GROUP_CLOSE+"条件格式"+CatalogDelimiters.GROUP_OPEN+
				"关于条件格式"+CatalogDelimiters.ENTRY_SEPARATOR+
				"使用双色刻度设置单元格格式"+CatalogDelimiters.ENTRY_SEPARATOR+
				"使用三色刻度设置单元格格式"+CatalogDelimiters.ENTRY_SEPARATOR+
				"使用数据条设置单元格格式"+CatalogDelimiters.ENTRY_SEPARATOR+
				"使用图标集设置单元格格式"+CatalogDelimiters.ENTRY_SEPARATOR+
				"只为包含特定内容的单元格设置格式"+	CatalogDelimiters.ENTRY_SEPARATOR+
				"仅对排名靠前或靠后的数值设置格式"+	CatalogDelimiters.ENTRY_SEPARATOR+
				"仅对高于或低于平均值的数值设置格式"+CatalogDelimiters.ENTRY_SEPARATOR+
				"仅对唯一值或重复值设置格式"+    CatalogDelimiters.ENTRY_SEPARATOR+
				"使用公式确定要设置格式的单元格"+CatalogDelimiters.ENTRY_SEPARATOR+
				"清除条件格式"+CatalogDelimiters.ENTRY_SEPARATOR+
				"管理条件格式规则"+CatalogDelimiters.ENTRY_SEPARATOR+
				"编辑条件格式规则优先级"+	CatalogDelimiters.ENTRY_SEPARATOR+
				"查找含有条件格式的单元格"+CatalogDelimiters.ENTRY_SEPARATOR+
			CatalogDelimiters.GROUP_CLOSE+"自动套用格式"+CatalogDelimiters.GROUP_OPEN+
				"自动套用单元格格式"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"删除自动套用的格式"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"扩展已有的单元格格式"+		CatalogDelimiters.ENTRY_SEPARATOR+
			CatalogDelimiters.GROUP_CLOSE+"边框和背景"+CatalogDelimiters.GROUP_OPEN+
				"添加单元格边框"+		CatalogDelimiters.ENTRY_SEPARATOR+
				"设置单元格背景"+	CatalogDelimiters.ENTRY_SEPARATOR+
				"为奇偶行单元格设置不同的背景"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"删除单元格边框"+	CatalogDelimiters.ENTRY_SEPARATOR+
				"删除单元格背景"+	CatalogDelimiters.ENTRY_SEPARATOR+
				"插入图片作为工作表背景"+CatalogDelimiters.ENTRY_SEPARATOR+
				"删除工作表背景"+CatalogDelimiters.ENTRY_SEPARATOR+
			CatalogDelimiters.GROUP_CLOSE+"使用样式"+               CatalogDelimiters.GROUP_OPEN+
				"关于使用样式设置单元格格式"+CatalogDelimiters.ENTRY_SEPARATOR+
				"创建新样式"+CatalogDelimiters.ENTRY_SEPARATOR+
				"应用样式"+CatalogDelimiters.ENTRY_SEPARATOR+
				"修改样式"+CatalogDelimiters.ENTRY_SEPARATOR+
				"合并样式"+CatalogDelimiters.ENTRY_SEPARATOR+
				"删除单元格样式"+CatalogDelimiters.ENTRY_SEPARATOR+
				"从样式列表中删除样式"+CatalogDelimiters.ENTRY_SEPARATOR+
			CatalogDelimiters.GROUP_CLOSE+
		CatalogDelimiters.GROUP_CLOSE+"操作单元格和工作表"+CatalogDelimiters.GROUP_OPEN+
			"选中单元格、行、列或工作表"+CatalogDelimiters.GROUP_OPEN+
				"选中数据或单元格"+             CatalogDelimiters.ENTRY_SEPARATOR+
				"取消对单元格的选定"+     CatalogDelimiters.ENTRY_SEPARATOR+
				"选中一行或多行"+     CatalogDelimiters.ENTRY_SEPARATOR+
				"选中一列或多列"+     CatalogDelimiters.ENTRY_SEPARATOR+
				"选择工作表"+     CatalogDelimiters.ENTRY_SEPARATOR+
				"取消对多个工作表的选定"+CatalogDelimiters.ENTRY_SEPARATOR+
			CatalogDelimiters.GROUP_CLOSE+"插入单元格、行、列或工作表"+CatalogDelimiters.GROUP_OPEN+
				"插入空白单元格"+                CatalogDelimiters.ENTRY_SEPARATOR+
				"插入空白行"+       CatalogDelimiters.ENTRY_SEPARATOR+
				"插入空白列"+       CatalogDelimiters.ENTRY_SEPARATOR+
				"移动或复制单元格"+    CatalogDelimiters.ENTRY_SEPARATOR+
				"插入新工作表"+       CatalogDelimiters.ENTRY_SEPARATOR+
				"插入基于模板的新工作表"+CatalogDelimiters.ENTRY_SEPARATOR+
			CatalogDelimiters.GROUP_CLOSE+"复制、移动或删除"+CatalogDelimiters.GROUP_OPEN+
				"删除单元格、行或列"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"删除工作表"+        CatalogDelimiters.ENTRY_SEPARATOR+
				"移动或复制工作表"+               CatalogDelimiters.ENTRY_SEPARATOR+
				"将单元格移动或复制到其他工作表"+                CatalogDelimiters.ENTRY_SEPARATOR+
			CatalogDelimiters.GROUP_CLOSE+"显示或隐藏行、列、工作表"+CatalogDelimiters.GROUP_OPEN+
				"显示或隐藏行"+         CatalogDelimiters.ENTRY_SEPARATOR+
				"显示或隐藏列"+         CatalogDelimiters.ENTRY_SEPARATOR+
				"显示或隐藏工作表"+             CatalogDelimiters.ENTRY_SEPARATOR+
			CatalogDelimiters.GROUP_CLOSE+
		CatalogDelimiters.GROUP_CLOSE+"使用文本和语言工具"+CatalogDelimiters.GROUP_OPEN+
			"使用词典查询单词"+    CatalogDelimiters.ENTRY_SEPARATOR+
			"简繁体中文相互转换"+                 CatalogDelimiters.ENTRY_SEPARATOR+
			"插入编号"+                     CatalogDelimiters.ENTRY_SEPARATOR+
			"插入当前日期或时间"+     CatalogDelimiters.ENTRY_SEPARATOR+
			"插入符号和特殊字符"+CatalogDelimiters.GROUP_OPEN+
				"关于符号和特殊字符"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"插入符号"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"插入特殊符号"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"插入特殊字符"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"输入符号“√”和“×”"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"为符号或特殊字符指定快捷键"+CatalogDelimiters.ENTRY_SEPARATOR+
			CatalogDelimiters.GROUP_CLOSE+"拼写检查"+CatalogDelimiters.GROUP_OPEN+
				"关于拼写检查"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"打开或关闭自动拼写检查功能"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"显示或隐藏拼写错误标记"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"总提出更正建议"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"标识或忽略拼写检查的几种特定形式"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"创建或添加自定义词典"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"在自定义词典中添加或删除单词"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"处理单词的拼写错误"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"重新检查忽略拼写错误的单词"+CatalogDelimiters.ENTRY_SEPARATOR+
			CatalogDelimiters.GROUP_CLOSE+"自动文集"+CatalogDelimiters.GROUP_OPEN+
				"关于自动文集"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"插入自动文集词条"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"创建自动文集词条"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"打开或关闭显示自动文集词条功能"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"删除自动文集词条"+CatalogDelimiters.ENTRY_SEPARATOR+
			CatalogDelimiters.GROUP_CLOSE+"自动更正"+CatalogDelimiters.GROUP_OPEN+
				"关于自动更正"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"设置自动更正选项"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"避免自动更正特定的大写和拼写错误"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"更改自动更正词条的内容"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"添加自动更正词条"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"删除自动更正词条"+CatalogDelimiters.ENTRY_SEPARATOR+
			CatalogDelimiters.GROUP_CLOSE+"自动套用格式"+CatalogDelimiters.GROUP_OPEN+
				"关于自动套用格式"+                    CatalogDelimiters.ENTRY_SEPARATOR+
				"自动套用格式"+					CatalogDelimiters.ENTRY_SEPARATOR+
				"自动将连字符替换为破折号"+ CatalogDelimiters.ENTRY_SEPARATOR+
				"自动将直引号改为弯引号"+ CatalogDelimiters.ENTRY_SEPARATOR+
				"打开或关闭自动格式设置"+CatalogDelimiters.ENTRY_SEPARATOR+
			CatalogDelimiters.GROUP_CLOSE+
		CatalogDelimiters.GROUP_CLOSE+"使用超链接"+CatalogDelimiters.GROUP_OPEN+
				"复制数据并粘贴为超链接"+                CatalogDelimiters.ENTRY_SEPARATOR+
				"创建指向已有文件或网页的超链接"+       CatalogDelimiters.ENTRY_SEPARATOR+
				"创建指向新建文件的超链接"+              CatalogDelimiters.ENTRY_SEPARATOR+
				"创建指向电子邮件地址的超链接"+          CatalogDelimiters.ENTRY_SEPARATOR+
				"打开或关闭自动超链接功能"+              CatalogDelimiters.ENTRY_SEPARATOR+
				"取消单个内容转换为超链接"+              CatalogDelimiters.ENTRY_SEPARATOR+
				"选中超链接"+    CatalogDelimiters.ENTRY_SEPARATOR+
				"设置超链接屏幕提示文字"+				CatalogDelimiters.ENTRY_SEPARATOR+
				"更改超链接的显示文字"+	CatalogDelimiters.ENTRY_SEPARATOR+
				"更改超链接的目标位置"+		CatalogDelimiters.ENTRY_SEPARATOR+
				"复制或移动超链接"+				CatalogDelimiters.ENTRY_SEPARATOR+
				"删除超链接"+CatalogDelimiters.ENTRY_SEPARATOR+
			CatalogDelimiters.GROUP_CLOSE+"插入条码"+  CatalogDelimiters.GROUP_OPEN+
				"关于条码"+                 CatalogDelimiters.ENTRY_SEPARATOR+
				"插入四一七条码"+CatalogDelimiters.ENTRY_SEPARATOR+
				"插入公文二维条码"+CatalogDelimiters.ENTRY_SEPARATOR+
				"设置公文二维条码信息"+ CatalogDelimiters.ENTRY_SEPARATOR+
				"将条码保存为图片文件"+                 CatalogDelimiters.ENTRY_SEPARATOR+
			CatalogDelimiters.GROUP_CLOSE+"从右向左语言"+                   CatalogDelimiters.GROUP_OPEN+
				"关于从右向左语言功能"+                CatalogDelimiters.ENTRY_SEPARATOR+
				"启用从右向左语言功能"+                 CatalogDelimiters.ENTRY_SEPARATOR+
				"为复杂文种设置光标移动方向"+        CatalogDelimiters.ENTRY_SEPARATOR+
				"使用复杂字体"+                  CatalogDelimiters.ENTRY_SEPARATOR+
				"设置工作表的查看方向"+               CatalogDelimiters.ENTRY_SEPARATOR+
				"关于从右向左和从左向右工作表之间的差异"+	CatalogDelimiters.ENTRY_SEPARATOR+
				"设置单元格的文字方向"+		CatalogDelimiters.ENTRY_SEPARATOR+
				"设置从右向左工作表的列宽"+	CatalogDelimiters.ENTRY_SEPARATOR+
			CatalogDelimiters.GROUP_CLOSE+"使用批注"+CatalogDelimiters.GROUP_OPEN+
				"在工作表中插入批注"+				CatalogDelimiters.ENTRY_SEPARATOR+
				"浏览工作表中的批注"+						CatalogDelimiters.ENTRY_SEPARATOR+
				"编辑工作表中的批注"+						CatalogDelimiters.ENTRY_SEPARATOR+
				"查找含有批注的单元格"+				CatalogDelimiters.ENTRY_SEPARATOR+
				"显示或隐藏工作表中的批注"+				CatalogDelimiters.ENTRY_SEPARATOR+
				"显示批注或批注指示符"+					CatalogDelimiters.ENTRY_SEPARATOR+
				"删除单元格批注"+CatalogDelimiters.ENTRY_SEPARATOR+
			CatalogDelimiters.GROUP_CLOSE+"使用分页符"+CatalogDelimiters.GROUP_OPEN+
				"在工作表中插入分页符"+				CatalogDelimiters.ENTRY_SEPARATOR+
				"改变分页符的位置"+					CatalogDelimiters.ENTRY_SEPARATOR+
				"显示或隐藏分页符"+					CatalogDelimiters.ENTRY_SEPARATOR+
				"删除工作表中的手动分页符"+			CatalogDelimiters.ENTRY_SEPARATOR+
			CatalogDelimiters.GROUP_CLOSE+"使用自定义视图"+CatalogDelimiters.GROUP_OPEN+
				"关于自定义视图"+CatalogDelimiters.ENTRY_SEPARATOR+
				"创建自定义视图"+CatalogDelimiters.ENTRY_SEPARATOR+
				"显示自定义视图"+CatalogDelimiters.ENTRY_SEPARATOR+
				"删除自定义视图"+CatalogDelimiters.ENTRY_SEPARATOR+
			CatalogDelimiters.GROUP_CLOSE+"使用公式"+CatalogDelimiters.GROUP_OPEN+
				"创建公式"+CatalogDelimiters.GROUP_OPEN+
					"关于公式"+             CatalogDelimiters.ENTRY_SEPARATOR+
					"使用常用的公式"+       CatalogDelimiters.ENTRY_SEPARATOR+
					"公式中的运算符"+           CatalogDelimiters.ENTRY_SEPARATOR+
					"公式的运算次序"+             CatalogDelimiters.ENTRY_SEPARATOR+
					"公式中的数据转换"+ CatalogDelimiters.ENTRY_SEPARATOR+
					"输入公式"+         CatalogDelimiters.ENTRY_SEPARATOR+
				CatalogDelimiters.GROUP_CLOSE+"编辑公式"+CatalogDelimiters.GROUP_OPEN+
					"查找含有常量的单元格"+         CatalogDelimiters.ENTRY_SEPARATOR+
					"查找含有公式的单元格"+         CatalogDelimiters.ENTRY_SEPARATOR+
					"查找从属单元格"+           CatalogDelimiters.ENTRY_SEPARATOR+
					"查找引用单元格"+              CatalogDelimiters.ENTRY_SEPARATOR+
					"在编辑栏上显示或隐藏单元格中的公式"+CatalogDelimiters.ENTRY_SEPARATOR+
					"移动或复制公式"+                CatalogDelimiters.ENTRY_SEPARATOR+
					"删除公式"+                     CatalogDelimiters.ENTRY_SEPARATOR+
				CatalogDelimiters.GROUP_CLOSE+"使用引用"+CatalogDelimiters.GROUP_OPEN+
				"关于 A1 引用样式和 R1C1 引用样式"+		CatalogDelimiters.ENTRY_SEPARATOR+
				"相对引用与绝对引用的区别"+			CatalogDelimiters.ENTRY_SEPARATOR+
				"关于循环引用"+					CatalogDelimiters.ENTRY_SEPARATOR+
				"使用三维引用"+				CatalogDelimiters.ENTRY_SEPARATOR+
				CatalogDelimiters.GROUP_CLOSE+"使用名称"+CatalogDelimiters.GROUP_OPEN+
					"为单元格或单元格区域命名"+                 CatalogDelimiters.ENTRY_SEPARATOR+
					"查看名称引用的内容"+                   CatalogDelimiters.ENTRY_SEPARATOR+
					"改变名称所代表的单元格引用"+    CatalogDelimiters.ENTRY_SEPARATOR+
					"将名称粘贴到公式中"+                       CatalogDelimiters.ENTRY_SEPARATOR+
					"将名称应用到公式中"+                           CatalogDelimiters.ENTRY_SEPARATOR+
					"将行列标题指定为名称"+                     CatalogDelimiters.ENTRY_SEPARATOR+
					"删除自定义区域名称"+CatalogDelimiters.ENTRY_SEPARATOR+
				CatalogDelimiters.GROUP_CLOSE+"计算公式"+CatalogDelimiters.GROUP_OPEN+
					"关于日期和时间系统"+                   CatalogDelimiters.ENTRY_SEPARATOR+
					"改变默认的日期系统"+            CatalogDelimiters.ENTRY_SEPARATOR+
					"两位数表示的年和四位数表示的年"+             CatalogDelimiters.ENTRY_SEPARATOR+
					"工作表中的快速计算"+                    CatalogDelimiters.ENTRY_SEPARATOR+
					"手动重运算公式"+                       CatalogDelimiters.ENTRY_SEPARATOR+
					"改变工作表重新计算的时间"+                      CatalogDelimiters.ENTRY_SEPARATOR+
					"更改计算精度"+                       CatalogDelimiters.ENTRY_SEPARATOR+
					"显示或隐藏公式计算的结果"+                    CatalogDelimiters.ENTRY_SEPARATOR+
				CatalogDelimiters.GROUP_CLOSE+"数组公式"+CatalogDelimiters.GROUP_OPEN+
					"关于数组和数组公式"+           CatalogDelimiters.ENTRY_SEPARATOR+
					"输入数组公式"+                     CatalogDelimiters.ENTRY_SEPARATOR+
					"编辑数组公式"+                    CatalogDelimiters.ENTRY_SEPARATOR+
					"使用数组常量"+                 CatalogDelimiters.ENTRY_SEPARATOR+
					"将数组的行列进行互换"+           CatalogDelimiters.ENTRY_SEPARATOR+
					"使用数组公式进行条件计数"+                      CatalogDelimiters.ENTRY_SEPARATOR+
					"使用数组公式进行多条件求和"+                    CatalogDelimiters.ENTRY_SEPARATOR+
					"查找包含数组公式的单元格区域"+              CatalogDelimiters.ENTRY_SEPARATOR+
				CatalogDelimiters.GROUP_CLOSE+"公式返回错误值的常见原因及处理方法"+		CatalogDelimiters.ENTRY_SEPARATOR+
			CatalogDelimiters.GROUP_CLOSE+"函数"+CatalogDelimiters.GROUP_OPEN+
				"关于函数"+                             CatalogDelimiters.ENTRY_SEPARATOR+
				"关于嵌套函数"+                     CatalogDelimiters.ENTRY_SEPARATOR+
				"函数参数的省略和简写"+               CatalogDelimiters.ENTRY_SEPARATOR+
				"输入包含函数的公式"+                           CatalogDelimiters.ENTRY_SEPARATOR+
				"创建自定义函数"+               CatalogDelimiters.ENTRY_SEPARATOR+
				"数据库函数"+CatalogDelimiters.GROUP_OPEN+
				"数据库函数"+
					CatalogDelimiters.ENTRY_SEPARATOR+
					"DAVERAGE"+
					CatalogDelimiters.ENTRY_SEPARATOR+
					"DCOUNT"+
					CatalogDelimiters.ENTRY_SEPARATOR+
					"DCOUNTA"+
					CatalogDelimiters.ENTRY_SEPARATOR+
					"DGET"+
					CatalogDelimiters.ENTRY_SEPARATOR+
					"DMAX"+
					CatalogDelimiters.ENTRY_SEPARATOR+
					"DMIN"+
					CatalogDelimiters.ENTRY_SEPARATOR+
					"DPRODUCT"+
					CatalogDelimiters.ENTRY_SEPARATOR+
					"DSTDEV"+
					CatalogDelimiters.ENTRY_SEPARATOR+
					"DSTDEVP"+
					CatalogDelimiters.ENTRY_SEPARATOR+
					"DSUM"+
					CatalogDelimiters.ENTRY_SEPARATOR+
					"DVAR"+
					CatalogDelimiters.ENTRY_SEPARATOR+
					"DVARP"+
					CatalogDelimiters.ENTRY_SEPARATOR+
					"GETPIVOTDATA"+CatalogDelimiters.ENTRY_SEPARATOR+
			    CatalogDelimiters.GROUP_CLOSE+"日期与时间函数"+CatalogDelimiters.GROUP_OPEN+
				"日期与时间函数"+
					CatalogDelimiters.ENTRY_SEPARATOR+
					"DATE"+
						CatalogDelimiters.ENTRY_SEPARATOR+
					"DATEDIF"+
						CatalogDelimiters.ENTRY_SEPARATOR+
					"DATEVALUE"+
						CatalogDelimiters.ENTRY_SEPARATOR+
					"DAY"+CatalogDelimiters.ENTRY_SEPARATOR+
					"DAYS"+CatalogDelimiters.ENTRY_SEPARATOR+
					"DAYS360"+CatalogDelimiters.ENTRY_SEPARATOR+
					"EDATE"+CatalogDelimiters.ENTRY_SEPARATOR+
					"EOMONTH"+CatalogDelimiters.ENTRY_SEPARATOR+
					"HOUR"+
						CatalogDelimiters.ENTRY_SEPARATOR+
					"ISOWEEKNUM"+
						CatalogDelimiters.ENTRY_SEPARATOR+
					"JDATE"+
					    CatalogDelimiters.ENTRY_SEPARATOR+
					"MINUTE"+
						CatalogDelimiters.ENTRY_SEPARATOR+
					"MONTH"+
						CatalogDelimiters.ENTRY_SEPARATOR+
					"NETWORKDAYS"+
						CatalogDelimiters.ENTRY_SEPARATOR+
					"NOW"+
						CatalogDelimiters.ENTRY_SEPARATOR+
					"SECOND"+
						CatalogDelimiters.ENTRY_SEPARATOR+
					"TIME"+
						CatalogDelimiters.ENTRY_SEPARATOR+
					"TIMEVALUE"+
						CatalogDelimiters.ENTRY_SEPARATOR+
					"TODAY"+
					CatalogDelimiters.ENTRY_SEPARATOR+
					"WEEKDAY"+
						CatalogDelimiters.ENTRY_SEPARATOR+
					"WEEKNUM"+
						CatalogDelimiters.ENTRY_SEPARATOR+
					"WORKDAY"+
						CatalogDelimiters.ENTRY_SEPARATOR+
					"YEAR"+
						CatalogDelimiters.ENTRY_SEPARATOR+
					"YEARFRAC"+CatalogDelimiters.ENTRY_SEPARATOR+
			    CatalogDelimiters.GROUP_CLOSE+"工程函数"+CatalogDelimiters.GROUP_OPEN+
				"工程函数"+
					CatalogDelimiters.ENTRY_SEPARATOR+
					"BESSELI"+
					CatalogDelimiters.ENTRY_SEPARATOR+
					"BESSELJ"+
					CatalogDelimiters.ENTRY_SEPARATOR+
					"BESSELK"+
					CatalogDelimiters.ENTRY_SEPARATOR+
					"BESSELY"+
					CatalogDelimiters.ENTRY_SEPARATOR+
					"BIN2DEC"+
					CatalogDelimiters.ENTRY_SEPARATOR+
					"BIN2HEX"+
					CatalogDelimiters.ENTRY_SEPARATOR+
					"BIN2OCT"+
					CatalogDelimiters.ENTRY_SEPARATOR+
					"COMPLEX"+
					CatalogDelimiters.ENTRY_SEPARATOR+
					"CONVERT"+
					CatalogDelimiters.ENTRY_SEPARATOR+
					"DEC2BIN"+
					CatalogDelimiters.ENTRY_SEPARATOR+
					"DEC2HEX"+
					CatalogDelimiters.ENTRY_SEPARATOR+
					"DEC2OCT"+
					CatalogDelimiters.ENTRY_SEPARATOR+
					"DELTA"+
					CatalogDelimiters.ENTRY_SEPARATOR+
					"ERF"+
					CatalogDelimiters.ENTRY_SEPARATOR+
					"ERFC"+
					CatalogDelimiters.ENTRY_SEPARATOR+
					"EVALUATE"+
					CatalogDelimiters.ENTRY_SEPARATOR+
					"GESTEP"+
					CatalogDelimiters.ENTRY_SEPARATOR+
					"HEX2BIN"+
					CatalogDelimiters.ENTRY_SEPARATOR+
					"HEX2DEC"+
					CatalogDelimiters.ENTRY_SEPARATOR+
					"HEX2OCT"+
					CatalogDelimiters.ENTRY_SEPARATOR+
					"IMABS"+
					CatalogDelimiters.ENTRY_SEPARATOR+
					"IMAGINARY"+
					CatalogDelimiters.ENTRY_SEPARATOR+
					"IMARGUMENT"+
					CatalogDelimiters.ENTRY_SEPARATOR+
					"IMCONJUGATE"+
					CatalogDelimiters.ENTRY_SEPARATOR+
					"IMCOS"+
					CatalogDelimiters.ENTRY_SEPARATOR+
					"IMDIV"+
					CatalogDelimiters.ENTRY_SEPARATOR+
					"IMEXP"+
					CatalogDelimiters.ENTRY_SEPARATOR+
					"IMLN"+
					CatalogDelimiters.ENTRY_SEPARATOR+
					"IMLOG10"+
					CatalogDelimiters.ENTRY_SEPARATOR+
					"IMLOG2"+
					CatalogDelimiters.ENTRY_SEPARATOR+
					"IMPOWER"+
					CatalogDelimiters.ENTRY_SEPARATOR+
					"IMPRODUCT"+
					CatalogDelimiters.ENTRY_SEPARATOR+
					"IMREAL"+
					CatalogDelimiters.ENTRY_SEPARATOR+
					"IMSIN"+
					CatalogDelimiters.ENTRY_SEPARATOR+
					"IMSQRT"+
					CatalogDelimiters.ENTRY_SEPARATOR+
					"IMSUB"+
					CatalogDelimiters.ENTRY_SEPARATOR+
					"IMSUM"+
					CatalogDelimiters.ENTRY_SEPARATOR+
					"OCT2BIN"+
					CatalogDelimiters.ENTRY_SEPARATOR+
					"OCT2DEC"+
					CatalogDelimiters.ENTRY_SEPARATOR+
					"OCT2HEX"+CatalogDelimiters.ENTRY_SEPARATOR+
			    CatalogDelimiters.GROUP_CLOSE+"财务函数"+CatalogDelimiters.GROUP_OPEN+
				"财务函数"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"财务函数中涉及的财务术语"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"ACCRINT"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"ACCRINTM"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"AMORDEGRC"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"AMORLINC"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"COUPDAYBS"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"COUPDAYS"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"COUPDAYSNC"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"COUPNCD"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"COUPNUM"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"COUPPCD"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"CUMIPMT"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"CUMPRINC"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"DB"+CatalogDelimiters.ENTRY_SEPARATOR+
				"DDB"+CatalogDelimiters.ENTRY_SEPARATOR+
				"DISC"+CatalogDelimiters.ENTRY_SEPARATOR+
				"DOLLARDE"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"DOLLARFR"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"DURATION"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"EFFECT"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"FV"+CatalogDelimiters.ENTRY_SEPARATOR+
				"FVSCHEDULE"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"INTRATE"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"IPMT"+CatalogDelimiters.ENTRY_SEPARATOR+
				"IRR"+CatalogDelimiters.ENTRY_SEPARATOR+
				"ISPMT"+CatalogDelimiters.ENTRY_SEPARATOR+
				"MDURATION"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"MIRR"+CatalogDelimiters.ENTRY_SEPARATOR+
				"NOMINAL"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"NPER"+CatalogDelimiters.ENTRY_SEPARATOR+
				"NPV"+CatalogDelimiters.ENTRY_SEPARATOR+
				"NUM2TXT"+
				CatalogDelimiters.ENTRY_SEPARATOR+
				"ODDFPRICE"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"ODDFYIELD"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"ODDLPRICE"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"ODDLYIELD"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"PMT"+CatalogDelimiters.ENTRY_SEPARATOR+
				"POSTTAX"+
                    CatalogDelimiters.ENTRY_SEPARATOR+
				"PPMT"+CatalogDelimiters.ENTRY_SEPARATOR+
				"PRETAX"+
                    CatalogDelimiters.ENTRY_SEPARATOR+
				"PRICE"+CatalogDelimiters.ENTRY_SEPARATOR+
				"PRICEDISC"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"PRICEMAT"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"PV"+CatalogDelimiters.ENTRY_SEPARATOR+
				"RATE"+CatalogDelimiters.ENTRY_SEPARATOR+
				"RECEIVED"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"SLN"+CatalogDelimiters.ENTRY_SEPARATOR+
				"SYD"+CatalogDelimiters.ENTRY_SEPARATOR+
				"TBILLEQ"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"TBILLPRICE"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"TBILLYIELD"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"VDB"+CatalogDelimiters.ENTRY_SEPARATOR+
				"XIRR"+CatalogDelimiters.ENTRY_SEPARATOR+
				"XNPV"+CatalogDelimiters.ENTRY_SEPARATOR+
				"YIELD"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"YIELDDISC"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"YIELDMAT"+CatalogDelimiters.ENTRY_SEPARATOR+
			CatalogDelimiters.GROUP_CLOSE+"信息函数"+CatalogDelimiters.GROUP_OPEN+
				"信息函数"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"CELL"+CatalogDelimiters.ENTRY_SEPARATOR+
				"COUNTBLANK"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"ERROR.TYPE"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"INFO"+CatalogDelimiters.ENTRY_SEPARATOR+
				"ISBLANK"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"ISERR"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"ISERROR"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"ISEVEN"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"ISFORMULA"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"ISLOGICAL"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"ISNA"+CatalogDelimiters.ENTRY_SEPARATOR+
				"ISNONTEXT"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"ISNUMBER"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"ISODD"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"ISREF"+CatalogDelimiters.ENTRY_SEPARATOR+
				"ISTEXT"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"N"+CatalogDelimiters.ENTRY_SEPARATOR+
				"NA"+CatalogDelimiters.ENTRY_SEPARATOR+
				"RANGE"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"SHEET"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"SHEETS"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"TYPE"+CatalogDelimiters.ENTRY_SEPARATOR+
			CatalogDelimiters.GROUP_CLOSE+"逻辑函数"+CatalogDelimiters.GROUP_OPEN+
				"逻辑函数"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"AND"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"FALSE"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"IF"+CatalogDelimiters.ENTRY_SEPARATOR+
				"IFERROR"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"IFNA"+
				CatalogDelimiters.ENTRY_SEPARATOR+
				"NOT"+CatalogDelimiters.ENTRY_SEPARATOR+
				"OR"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"TRUE"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"XOR"+CatalogDelimiters.ENTRY_SEPARATOR+
			CatalogDelimiters.GROUP_CLOSE+"查找函数"+CatalogDelimiters.GROUP_OPEN+
				"查找函数"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"ADDRESS"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"AREAS"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"CHOOSE"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"COLUMN"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"COLUMNS"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"FORMULATEXT"+
				    CatalogDelimiters.ENTRY_SEPARATOR+
				"HLOOKUP"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"HYPERLINK"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"INDEX"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"INDIRECT"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"LOOKUP"+CatalogDelimiters.ENTRY_SEPARATOR+
				"MATCH"+CatalogDelimiters.ENTRY_SEPARATOR+
				"OFFSET"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"ROW"+CatalogDelimiters.ENTRY_SEPARATOR+
				"ROWS"+CatalogDelimiters.ENTRY_SEPARATOR+
				"TRANSPOSE"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"VLOOKUP"+CatalogDelimiters.ENTRY_SEPARATOR+
			CatalogDelimiters.GROUP_CLOSE+"数学与三角函数"+CatalogDelimiters.GROUP_OPEN+
				"数学与三角函数"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"ABS"+CatalogDelimiters.ENTRY_SEPARATOR+
				"ACOS"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"ACOSH"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"ACOT"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"ACOTH"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"ARABIC"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"ASIN"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"ASINH"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"ATAN"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"ATAN2"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"ATANH"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"CEILING"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"BASE"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"COMBIN"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"COMBINA"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"COS"+CatalogDelimiters.ENTRY_SEPARATOR+
				"COSH"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"COT"+CatalogDelimiters.ENTRY_SEPARATOR+
				"COTH"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"COUNTIF"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"CSC"+CatalogDelimiters.ENTRY_SEPARATOR+
				"CSCH"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"DECIMAL"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"DEGREES"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"EVEN"+CatalogDelimiters.ENTRY_SEPARATOR+
				"EXP"+CatalogDelimiters.ENTRY_SEPARATOR+
				"FACT"+CatalogDelimiters.ENTRY_SEPARATOR+
				"FACTDOUBLE"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"FLOOR"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"GCD"+CatalogDelimiters.ENTRY_SEPARATOR+
				"INT"+CatalogDelimiters.ENTRY_SEPARATOR+
				"LCM"+CatalogDelimiters.ENTRY_SEPARATOR+
				"LN"+CatalogDelimiters.ENTRY_SEPARATOR+
				"LOG"+CatalogDelimiters.ENTRY_SEPARATOR+
				"LOG10"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"MDETERM"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"MINVERSE"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"MMULT"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"MOD"+CatalogDelimiters.ENTRY_SEPARATOR+
				"MROUND"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"MULTINOMIAL"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"ODD"+CatalogDelimiters.ENTRY_SEPARATOR+
				"PI"+CatalogDelimiters.ENTRY_SEPARATOR+
				"POWER"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"PRODUCT"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"QUOTIENT"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"RADIANS"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"RAND"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"RANDBETWEEN"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"ROMAN"+CatalogDelimiters.ENTRY_SEPARATOR+
				"ROUND"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"ROUNDDOWN"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"ROUNDUP"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"SEC"+CatalogDelimiters.ENTRY_SEPARATOR+
				"SECH"+CatalogDelimiters.ENTRY_SEPARATOR+
				"SERIESSUM"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"SIGN"+CatalogDelimiters.ENTRY_SEPARATOR+
				"SIN"+CatalogDelimiters.ENTRY_SEPARATOR+
				"SINH"+CatalogDelimiters.ENTRY_SEPARATOR+
				"SQRT"+CatalogDelimiters.ENTRY_SEPARATOR+
				"SQRTPI"+CatalogDelimiters.ENTRY_SEPARATOR+
				"SUBTOTAL"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"SUM"+CatalogDelimiters.ENTRY_SEPARATOR+
				"SUMIF"+CatalogDelimiters.ENTRY_SEPARATOR+
				"SUMIFS"+CatalogDelimiters.ENTRY_SEPARATOR+
				"SUMPRODUCT"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"SUMSQ"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"SUMX2MY2"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"SUMX2PY2"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"SUMXMY2"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"TAN"+CatalogDelimiters.ENTRY_SEPARATOR+
				"TANH"+CatalogDelimiters.ENTRY_SEPARATOR+
				"TRUNC"+CatalogDelimiters.ENTRY_SEPARATOR+
			CatalogDelimiters.GROUP_CLOSE+"统计函数"+CatalogDelimiters.GROUP_OPEN+
				"统计函数"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"AVEDEV"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"AVERAGE"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"AVERAGEA"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"BETADIST"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"BETAINV"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"BINOMDIST"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"CHIDIST"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"CHIINV"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"CHITEST"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"CONFIDENCE"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"CORREL"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"COUNT"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"COUNTA"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"COUNTIFS"+
				CatalogDelimiters.ENTRY_SEPARATOR+
				"COVAR"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"CRITBINOM"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"DEVSQ"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"EXPONDIST"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"FDIST"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"FINV"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"FISHER"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"FISHERINV"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"FORECAST"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"FREQUENCY"+
					CatalogDelimiters.ENTRY_SEPARATOR+
					"FTEST"+
					CatalogDelimiters.ENTRY_SEPARATOR+
					"GAMMADIST"+
					CatalogDelimiters.ENTRY_SEPARATOR+
					"GAMMAINV"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"GAMMALN"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"GEOMEAN"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"GROWTH"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"HARMEAN"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"HYPGEOMDIST"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"INTERCEPT"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"KURT"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"LARGE"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"LINEST"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"LOGEST"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"LOGINV"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"LOGNORMDIST"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"MAX"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"MAXA"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"MEDIAN"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"MIN"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"MINA"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"MODE"+CatalogDelimiters.ENTRY_SEPARATOR+
				"NEGBINOMDIST"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"NORMDIST"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"NORMINV"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"NORMSDIST"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"NORMSINV"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"PEARSON"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"PERCENTILE"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"PERCENTRANK"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"PERMUT"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"POISSON"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"PROB"+CatalogDelimiters.ENTRY_SEPARATOR+
				"QUARTILE"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"RANK"+CatalogDelimiters.ENTRY_SEPARATOR+
				"RSQ"+CatalogDelimiters.ENTRY_SEPARATOR+
				"SKEW"+CatalogDelimiters.ENTRY_SEPARATOR+
				"SLOPE"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"SMALL"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"STANDARDIZE"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"STDEV"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"STDEVA"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"STDEVP"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"STDEVPA"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"STEYX"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"TDIST"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"TINV"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"TREND"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"TRIMMEAN"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"TTEST"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"VAR"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"VARA"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"VARP"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"VARPA"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"WEIBULL"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"ZTEST"+CatalogDelimiters.ENTRY_SEPARATOR+
			CatalogDelimiters.GROUP_CLOSE+"文本函数"+CatalogDelimiters.GROUP_OPEN+
				"文本函数"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"ASC"+CatalogDelimiters.ENTRY_SEPARATOR+
				"CHAR"+CatalogDelimiters.ENTRY_SEPARATOR+
				"CLEAN"+CatalogDelimiters.ENTRY_SEPARATOR+
				"CODE"+CatalogDelimiters.ENTRY_SEPARATOR+
				"CONCATENATE"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"DOLLAR"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"EXACT"+CatalogDelimiters.ENTRY_SEPARATOR+
				"FIND"+CatalogDelimiters.ENTRY_SEPARATOR+
				"FINDB"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"FIXED"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"LEFT"+CatalogDelimiters.ENTRY_SEPARATOR+
				"LEFTB"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"LEN"+CatalogDelimiters.ENTRY_SEPARATOR+
				"LENB"+CatalogDelimiters.ENTRY_SEPARATOR+
				"LOWER"+CatalogDelimiters.ENTRY_SEPARATOR+
				"MID"+CatalogDelimiters.ENTRY_SEPARATOR+
				"MIDB"+CatalogDelimiters.ENTRY_SEPARATOR+
				"NUMBERSTRING"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"PROPER"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"REPLACE"+
				CatalogDelimiters.ENTRY_SEPARATOR+
				"REPLACEB"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"REPT"+CatalogDelimiters.ENTRY_SEPARATOR+
				"RIGHT"+CatalogDelimiters.ENTRY_SEPARATOR+
				"RIGHTB"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"RMB"+CatalogDelimiters.ENTRY_SEPARATOR+
				"SEARCH"+CatalogDelimiters.ENTRY_SEPARATOR+
				"SEARCHB"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"SUBSTITUTE"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"T"+CatalogDelimiters.ENTRY_SEPARATOR+
				"TEXT"+CatalogDelimiters.ENTRY_SEPARATOR+
				"TRIM"+CatalogDelimiters.ENTRY_SEPARATOR+
				"UPPER"+CatalogDelimiters.ENTRY_SEPARATOR+
				"VALUE"+CatalogDelimiters.ENTRY_SEPARATOR+
				"WIDECHAR"+CatalogDelimiters.ENTRY_SEPARATOR+
			CatalogDelimiters.GROUP_CLOSE+"用户函数"+CatalogDelimiters.GROUP_OPEN+
				"用户函数"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"IDINFO"+CatalogDelimiters.ENTRY_SEPARATOR+
				"INTAX"+CatalogDelimiters.ENTRY_SEPARATOR+
			CatalogDelimiters.GROUP_CLOSE+
		CatalogDelimiters.GROUP_CLOSE+"数据操作与分析"+CatalogDelimiters.GROUP_OPEN+
			"删除或导出数据列表中的重复项"+                      CatalogDelimiters.ENTRY_SEPARATOR+
			"排序数据"+CatalogDelimiters.GROUP_OPEN+
				"关于排序"+               CatalogDelimiters.ENTRY_SEPARATOR+
				"默认的排列顺序"+                     CatalogDelimiters.ENTRY_SEPARATOR+
				"简单排序"+                             CatalogDelimiters.ENTRY_SEPARATOR+
				"按多个数据列对行进行排序"+CatalogDelimiters.ENTRY_SEPARATOR+
				"按月或星期对行排序"+ CatalogDelimiters.ENTRY_SEPARATOR+
				"按笔划排序"+                            CatalogDelimiters.ENTRY_SEPARATOR+
				"按自定义的顺序进行排序"+            CatalogDelimiters.ENTRY_SEPARATOR+
				"按行对列进行排序"+CatalogDelimiters.ENTRY_SEPARATOR+
				"返回排序前的表格"+CatalogDelimiters.ENTRY_SEPARATOR+
			CatalogDelimiters.GROUP_CLOSE+"筛选数据"+CatalogDelimiters.GROUP_OPEN+
				"关于筛选"+CatalogDelimiters.ENTRY_SEPARATOR+
				"筛选空白或非空白单元格"+				CatalogDelimiters.ENTRY_SEPARATOR+
				"按颜色筛选数据列表"+			CatalogDelimiters.ENTRY_SEPARATOR+
				"筛选列表中的前十个或一定范围的数据"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"自定义自动筛选"+				CatalogDelimiters.ENTRY_SEPARATOR+
				"对自动筛选后的数据进行排序"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"筛选不重复记录"+				CatalogDelimiters.ENTRY_SEPARATOR+
				"高级筛选模式"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"使用高级条件筛选"+			CatalogDelimiters.ENTRY_SEPARATOR+
				"取消筛选"+CatalogDelimiters.ENTRY_SEPARATOR+
			CatalogDelimiters.GROUP_CLOSE+"使用数据记录单"+                   CatalogDelimiters.GROUP_OPEN+
				"关于使用数据记录单"+                CatalogDelimiters.ENTRY_SEPARATOR+
				"使用记录单对话框创建数据列表"+      CatalogDelimiters.ENTRY_SEPARATOR+
				"查找记录"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"查找符合特定条件的记录"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"恢复或更新数据列表中的记录"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"删除数据列表中的记录"+CatalogDelimiters.ENTRY_SEPARATOR+
			CatalogDelimiters.GROUP_CLOSE+"使用列表"+CatalogDelimiters.GROUP_OPEN+
				"关于列表"+                  CatalogDelimiters.ENTRY_SEPARATOR+
				"创建列表"+                      CatalogDelimiters.ENTRY_SEPARATOR+
				"调整列表的大小"+				CatalogDelimiters.ENTRY_SEPARATOR+
				"删除列表中的行或列"+				CatalogDelimiters.ENTRY_SEPARATOR+
				"为列表添加行或列"+				CatalogDelimiters.ENTRY_SEPARATOR+
				"显示或隐藏列表的汇总行"+				CatalogDelimiters.ENTRY_SEPARATOR+
				"将列表转换为普通的单元格区域"+	CatalogDelimiters.ENTRY_SEPARATOR+
			CatalogDelimiters.GROUP_CLOSE+"验证数据"+CatalogDelimiters.GROUP_OPEN+
				"关于数据有效性验证"+				CatalogDelimiters.ENTRY_SEPARATOR+
				"指定有效的单元格输入项"+				CatalogDelimiters.ENTRY_SEPARATOR+
				"利用数据有效性快速输入"+				CatalogDelimiters.ENTRY_SEPARATOR+
				"验证数据的唯一性和正确性"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"查找含有数据有效性设置的单元格"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"显示或隐藏无效数据的标识圈"+		CatalogDelimiters.ENTRY_SEPARATOR+
				"修改数据有效性设置"+          CatalogDelimiters.ENTRY_SEPARATOR+
				"复制数据有效性设置"+          CatalogDelimiters.ENTRY_SEPARATOR+
				"取消数据有效性设置"+          CatalogDelimiters.ENTRY_SEPARATOR+
			CatalogDelimiters.GROUP_CLOSE+"审核工作表"+CatalogDelimiters.GROUP_OPEN+
				"关于审核工作表"+      CatalogDelimiters.ENTRY_SEPARATOR+
				"追踪引用单元格"+              CatalogDelimiters.ENTRY_SEPARATOR+
				"追踪从属单元格"+                 CatalogDelimiters.ENTRY_SEPARATOR+
				"追踪循环引用单元格"+   CatalogDelimiters.ENTRY_SEPARATOR+
				"追踪错误单元格"+        CatalogDelimiters.ENTRY_SEPARATOR+
				"删除追踪箭头"+           CatalogDelimiters.ENTRY_SEPARATOR+
			CatalogDelimiters.GROUP_CLOSE+"汇总数据"+CatalogDelimiters.GROUP_OPEN+
				"合并计算"+CatalogDelimiters.GROUP_OPEN+
					"关于合并计算"+  CatalogDelimiters.ENTRY_SEPARATOR+
					"按数据类别进行合并计算"+       CatalogDelimiters.ENTRY_SEPARATOR+
					"按数据位置进行合并计算"+         CatalogDelimiters.ENTRY_SEPARATOR+
					"自动更新合并计算的结果"+                   CatalogDelimiters.ENTRY_SEPARATOR+
					"改变数据源区域的引用"+                     CatalogDelimiters.ENTRY_SEPARATOR+
					"为合并计算添加数据源区域"+               CatalogDelimiters.ENTRY_SEPARATOR+
					"删除合并计算的数据源区域"+CatalogDelimiters.ENTRY_SEPARATOR+
				CatalogDelimiters.GROUP_CLOSE+"分类汇总"+CatalogDelimiters.GROUP_OPEN+
					"关于分类汇总"+                     CatalogDelimiters.ENTRY_SEPARATOR+
					"汇总函数"+                             CatalogDelimiters.ENTRY_SEPARATOR+
					"插入分类汇总"+                 CatalogDelimiters.ENTRY_SEPARATOR+
					"创建嵌套式多级分类汇总"+             CatalogDelimiters.ENTRY_SEPARATOR+
					"将分类汇总结果复制到其他工作表中"+  CatalogDelimiters.ENTRY_SEPARATOR+
					"删除分类汇总"+ CatalogDelimiters.ENTRY_SEPARATOR+
				CatalogDelimiters.GROUP_CLOSE+"分级显示工作表"+   CatalogDelimiters.GROUP_OPEN+
					"关于分级显示工作表"+                CatalogDelimiters.ENTRY_SEPARATOR+
					"指定摘要数据与明细数据的相对位置"+    CatalogDelimiters.ENTRY_SEPARATOR+
					"自动分级显示工作表"+               CatalogDelimiters.ENTRY_SEPARATOR+
					"人工分级显示工作表"+          CatalogDelimiters.ENTRY_SEPARATOR+
					"显示明细数据"+                 CatalogDelimiters.ENTRY_SEPARATOR+
					"隐藏明细数据"+                 CatalogDelimiters.ENTRY_SEPARATOR+
					"取消分组"+CatalogDelimiters.ENTRY_SEPARATOR+
					"取消分级显示"+CatalogDelimiters.ENTRY_SEPARATOR+
				CatalogDelimiters.GROUP_CLOSE+
			CatalogDelimiters.GROUP_CLOSE+"分析数据"+CatalogDelimiters.GROUP_OPEN+
				"关于分配"+ CatalogDelimiters.ENTRY_SEPARATOR+
				"根据不同比例分配总额与固定值之间的差额"+ CatalogDelimiters.ENTRY_SEPARATOR+
				"根据条件进行求和计算"+      CatalogDelimiters.ENTRY_SEPARATOR+
				"根据行列标志查找数据"+ CatalogDelimiters.ENTRY_SEPARATOR+
				"通过假设分析作预算评估"+ CatalogDelimiters.ENTRY_SEPARATOR+
				"调整某个单元格的数值以得到公式的预设值"+ CatalogDelimiters.ENTRY_SEPARATOR+
				"模拟运算表"+CatalogDelimiters.GROUP_OPEN+
					"创建单变量模拟运算表"+ CatalogDelimiters.ENTRY_SEPARATOR+
					"创建双变量模拟运算表"+ CatalogDelimiters.ENTRY_SEPARATOR+
					"为单变量模拟运算表添加公式"+ CatalogDelimiters.ENTRY_SEPARATOR+
					"自动计算工作表中除模拟运算表外的所有数据"+ CatalogDelimiters.ENTRY_SEPARATOR+
					"将模拟运算表的结果值转换成常数"+ CatalogDelimiters.ENTRY_SEPARATOR+
					"清除模拟运算表的计算结果"+ CatalogDelimiters.ENTRY_SEPARATOR+
					"清除模拟运算表"+CatalogDelimiters.ENTRY_SEPARATOR+
				CatalogDelimiters.GROUP_CLOSE+"规划求解"+CatalogDelimiters.GROUP_OPEN+
					"关于规划求解"+
					    CatalogDelimiters.ENTRY_SEPARATOR+
					"利用规划求解分析数据资料"+
					    CatalogDelimiters.ENTRY_SEPARATOR+
					"更改或删除约束条件"+
					    CatalogDelimiters.ENTRY_SEPARATOR+
					"更改求解方法"+
					    CatalogDelimiters.ENTRY_SEPARATOR+
					"保存并装入规划求解模型"+CatalogDelimiters.ENTRY_SEPARATOR+
				CatalogDelimiters.GROUP_CLOSE+"方案"+CatalogDelimiters.GROUP_OPEN+
					"创建方案"+
					    CatalogDelimiters.ENTRY_SEPARATOR+
					"合并方案"+
					    CatalogDelimiters.ENTRY_SEPARATOR+
					"创建方案摘要信息"+
					    CatalogDelimiters.ENTRY_SEPARATOR+
					"保护方案"+
					    CatalogDelimiters.ENTRY_SEPARATOR+
				CatalogDelimiters.GROUP_CLOSE+"使用数据分析工具"+
				CatalogDelimiters.GROUP_OPEN+
				     "关于数据分析工具"+CatalogDelimiters.ENTRY_SEPARATOR+
				     "使用单因素方差分析工具"+CatalogDelimiters.ENTRY_SEPARATOR+
				     "使用可重复双因素方差分析工具"+CatalogDelimiters.ENTRY_SEPARATOR+
				     "使用无重复双因素方差分析工具"+CatalogDelimiters.ENTRY_SEPARATOR+
				     "使用相关系数分析工具"+CatalogDelimiters.ENTRY_SEPARATOR+
				     "使用 F-检验 双样本方差分析工具"+CatalogDelimiters.ENTRY_SEPARATOR+
				     "使用回归分析工具"+CatalogDelimiters.ENTRY_SEPARATOR+
				CatalogDelimiters.GROUP_CLOSE+
			CatalogDelimiters.GROUP_CLOSE+"数据透视表"+CatalogDelimiters.GROUP_OPEN+
				"关于数据透视表"+                   CatalogDelimiters.ENTRY_SEPARATOR+
				"创建数据透视表"+                     CatalogDelimiters.ENTRY_SEPARATOR+
				"重命名数据透视表的字段或项"+               CatalogDelimiters.ENTRY_SEPARATOR+
				"更改数据透视表数据的汇总方式"+            CatalogDelimiters.ENTRY_SEPARATOR+
				"设置数据透视表的格式"+CatalogDelimiters.GROUP_OPEN+
					"更改数据区域的数字格式"+		CatalogDelimiters.ENTRY_SEPARATOR+
					"在项目上方或项目下方显示分类汇总"+
						CatalogDelimiters.ENTRY_SEPARATOR+
					"显示或隐藏行字段项目下面的空白行"+
						CatalogDelimiters.ENTRY_SEPARATOR+
					"更改空白单元格的显示方式"+
						CatalogDelimiters.ENTRY_SEPARATOR+
					"为外部的行和列项目使用合并单元格或常规单元格"+
						CatalogDelimiters.ENTRY_SEPARATOR+
					"删除数据透视表中的所有格式设置"+CatalogDelimiters.ENTRY_SEPARATOR+
					CatalogDelimiters.GROUP_CLOSE+"更改数据透视表的布局"+CatalogDelimiters.GROUP_OPEN+
					"按行或按列排列页字段"+
						CatalogDelimiters.ENTRY_SEPARATOR+
					"在工作表上添加或删除字段"+
						CatalogDelimiters.ENTRY_SEPARATOR+
					"在工作表上更改数据透视表的布局"+
						CatalogDelimiters.ENTRY_SEPARATOR+
					"使用向导更改布局并添加或删除字段"+CatalogDelimiters.ENTRY_SEPARATOR+
					CatalogDelimiters.GROUP_CLOSE+"更改数据透视表的显示方式"+CatalogDelimiters.GROUP_OPEN+
					"显示或隐藏项目的明细数据"+
						CatalogDelimiters.ENTRY_SEPARATOR+
					"显示或隐藏数据单元格的明细数据"+
						CatalogDelimiters.ENTRY_SEPARATOR+
					"显示或隐藏数据透视表的分类汇总"+
						CatalogDelimiters.ENTRY_SEPARATOR+
					"显示字段的前几项或后几项"+
						CatalogDelimiters.ENTRY_SEPARATOR+
					"重新显示字段中的隐藏项"+
						CatalogDelimiters.ENTRY_SEPARATOR+
					"显示或隐藏行或列字段中的项"+
						CatalogDelimiters.ENTRY_SEPARATOR+
					"显示或隐藏页字段中的项"+
						CatalogDelimiters.ENTRY_SEPARATOR+
					"显示页字段中的不同页"+
						CatalogDelimiters.ENTRY_SEPARATOR+
					"在不同的工作表中显示同一数据透视表"+
					CatalogDelimiters.ENTRY_SEPARATOR+
					    "为数据透视表中的数据分组"+
						CatalogDelimiters.ENTRY_SEPARATOR+
					    "取消组合"+CatalogDelimiters.ENTRY_SEPARATOR+
				CatalogDelimiters.GROUP_CLOSE+"排序"+CatalogDelimiters.GROUP_OPEN+
				"按升序或降序对项进行排序"+
					CatalogDelimiters.ENTRY_SEPARATOR+
					"关闭自动排序功能"+CatalogDelimiters.ENTRY_SEPARATOR+
			    CatalogDelimiters.GROUP_CLOSE+"创建自定义公式"+CatalogDelimiters.GROUP_OPEN+
				"添加计算字段"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"向字段中添加计算项"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"调整计算项的求解次序"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"删除计算字段"+CatalogDelimiters.ENTRY_SEPARATOR+
				"删除计算项"+CatalogDelimiters.ENTRY_SEPARATOR+
				"显示数据透视表中所有公式的列表"+CatalogDelimiters.ENTRY_SEPARATOR+
			    CatalogDelimiters.GROUP_CLOSE+"打印数据透视表"+CatalogDelimiters.GROUP_OPEN+
				"将行列标志作为每页的打印标题"+
					CatalogDelimiters.ENTRY_SEPARATOR+
				"设置每项的分页符"+CatalogDelimiters.ENTRY_SEPARATOR+
				"打印数据透视表"+CatalogDelimiters.ENTRY_SEPARATOR+
				CatalogDelimiters.GROUP_CLOSE+"刷新数据透视表中的数据"+CatalogDelimiters.ENTRY_SEPARATOR+
			    "删除数据透视表"+CatalogDelimiters.ENTRY_SEPARATOR+
			CatalogDelimiters.GROUP_CLOSE+
		CatalogDelimiters.GROUP_CLOSE+"导入外部数据"+
		CatalogDelimiters.GROUP_OPEN+
			"添加数据源"+CatalogDelimiters.GROUP_OPEN+
				"添加用户 ODBC 数据源或系统 ODBC 数据源"+CatalogDelimiters.ENTRY_SEPARATOR+
				"添加 JDBC 驱动"+CatalogDelimiters.ENTRY_SEPARATOR+
				"添加 JDBC 数据源"+
					CatalogDelimiters.ENTRY_SEPARATOR+
			CatalogDelimiters.GROUP_CLOSE+"使用外部数据"+CatalogDelimiters.GROUP_OPEN+
				"创建查询"+                     CatalogDelimiters.ENTRY_SEPARATOR+
				"快速导入外部数据"+    CatalogDelimiters.ENTRY_SEPARATOR+
				"修改对外部数据区域的查询"+     CatalogDelimiters.ENTRY_SEPARATOR+
				"更改外部数据区域的名称"+                     CatalogDelimiters.ENTRY_SEPARATOR+
				"在工作表中查找外部数据区域"+             CatalogDelimiters.ENTRY_SEPARATOR+
				"在刷新外部数据区域时保留单元格格式"+  CatalogDelimiters.ENTRY_SEPARATOR+
				"在外部数据区域中自定义字段名称"+ CatalogDelimiters.ENTRY_SEPARATOR+
				"为外部数据区域添加行号"+             CatalogDelimiters.ENTRY_SEPARATOR+
				"复制或移动查询"+                 CatalogDelimiters.ENTRY_SEPARATOR+
				"删除查询"+CatalogDelimiters.ENTRY_SEPARATOR+
				"创建 Web 查询"+CatalogDelimiters.ENTRY_SEPARATOR+
				"快速将数据导出到数据库"+
					CatalogDelimiters.ENTRY_SEPARATOR+
			CatalogDelimiters.GROUP_CLOSE+"刷新外部数据"+CatalogDelimiters.GROUP_OPEN+
				"刷新外部数据"+                     CatalogDelimiters.ENTRY_SEPARATOR+
				"定期刷新数据"+             CatalogDelimiters.ENTRY_SEPARATOR+
				"自动刷新外部数据"+          CatalogDelimiters.ENTRY_SEPARATOR+
				"同时刷新多个外部数据区域"+             CatalogDelimiters.ENTRY_SEPARATOR+
				"设置刷新外部数据区域时输入密码"+             CatalogDelimiters.ENTRY_SEPARATOR+
				"在后台或前台运行查询"+               CatalogDelimiters.ENTRY_SEPARATOR+
				"刷新或更改查询后，保持外部数据区域中的列次序"+CatalogDelimiters.ENTRY_SEPARATOR+
				"指定刷新外部数据区域时新数据的添加方式"+CatalogDelimiters.ENTRY_SEPARATOR+
				"取消外部数据刷新"+    CatalogDelimiters.ENTRY_SEPARATOR+
				"更新数据库中的数据"+				CatalogDelimiters.ENTRY_SEPARATOR+
			CatalogDelimiters.GROUP_CLOSE+
		CatalogDelimiters.GROUP_CLOSE+"修订工作表"+CatalogDelimiters.GROUP_OPEN+
			"跟踪工作表中的修订信息"+             CatalogDelimiters.ENTRY_SEPARATOR+
			"接受或拒绝工作表中的修订"+           CatalogDelimiters.ENTRY_SEPARATOR+
		CatalogDelimiters.GROUP_CLOSE+"保护工作表"+CatalogDelimiters.GROUP_OPEN+
			"保护工作表"+       CatalogDelimiters.ENTRY_SEPARATOR+
			"保护工作簿"+           CatalogDelimiters.ENTRY_SEPARATOR+
			"取消工作簿的保护"+     CatalogDelimiters.ENTRY_SEPARATOR+
			"允许指定用户编辑受保护的单元格区域"+           CatalogDelimiters.ENTRY_SEPARATOR+
			"修改允许编辑的单元格区域"+        CatalogDelimiters.ENTRY_SEPARATOR+
			"删除允许编辑的单元格区域"+      CatalogDelimiters.ENTRY_SEPARATOR+
			"取消工作表的保护"+             CatalogDelimiters.ENTRY_SEPARATOR+
			"保护共享工作簿"+  CatalogDelimiters.ENTRY_SEPARATOR+
			"取消共享保护工作簿"+      CatalogDelimiters.ENTRY_SEPARATOR+
			"对文档进行数字签名"+     CatalogDelimiters.ENTRY_SEPARATOR+
		CatalogDelimiters.GROUP_CLOSE+"窗口操作"+CatalogDelimiters.GROUP_OPEN+
			"同时浏览工作表的不同部分"+         CatalogDelimiters.ENTRY_SEPARATOR+
			"拆分工作表窗口"+           CatalogDelimiters.ENTRY_SEPARATOR+
			"取消拆分工作表窗口"+       CatalogDelimiters.ENTRY_SEPARATOR+
			"冻结窗格"+           CatalogDelimiters.ENTRY_SEPARATOR+
			"取消窗格的冻结"+     CatalogDelimiters.ENTRY_SEPARATOR+
		CatalogDelimiters.GROUP_CLOSE+"打印工作表"+CatalogDelimiters.GROUP_OPEN+
			"在工作表中添加页眉或页脚"+           CatalogDelimiters.ENTRY_SEPARATOR+
			"设置工作表页面的打印顺序"+         CatalogDelimiters.ENTRY_SEPARATOR+
			"指定工作表在页面中的位置"+       CatalogDelimiters.ENTRY_SEPARATOR+
			"适应纸张的宽度或按指定页数打印工作表"+ CatalogDelimiters.ENTRY_SEPARATOR+
			"打印行头和列头"+             CatalogDelimiters.ENTRY_SEPARATOR+
			"在每一页上打印相同的行列标题"+				CatalogDelimiters.ENTRY_SEPARATOR+
			"打印工作表中的网格线"+				CatalogDelimiters.ENTRY_SEPARATOR+
			"打印时替换单元格中的错误值"+	CatalogDelimiters.ENTRY_SEPARATOR+
			"打印工作表中的批注"+				CatalogDelimiters.ENTRY_SEPARATOR+
			"设置打印区域"+                CatalogDelimiters.ENTRY_SEPARATOR+
			"取消打印区域设置"+				CatalogDelimiters.ENTRY_SEPARATOR+
			"打印工作表的指定区域"+         CatalogDelimiters.ENTRY_SEPARATOR+
			"以黑白方式打印工作表"+			CatalogDelimiters.ENTRY_SEPARATOR+
			"根据纸张尺寸缩放文档大小"+       CatalogDelimiters.ENTRY_SEPARATOR+
			"为工作表定义打印样式"+        CatalogDelimiters.ENTRY_SEPARATOR+
			"应用打印样式"+                     CatalogDelimiters.ENTRY_SEPARATOR+
			"以指定打印样式打印工作表"+   CatalogDelimiters.ENTRY_SEPARATOR+
			"删除打印样式"+CatalogDelimiters.ENTRY_SEPARATOR+
		CatalogDelimiters.GROUP_CLOSE+"编辑与外部数据之间的公式链接"+CatalogDelimiters.GROUP_OPEN+
		    "更新与外部数据之间的公式链接"+CatalogDelimiters.ENTRY_SEPARATOR+
			"取消与外部数据之间的公式链接"+CatalogDelimiters.ENTRY_SEPARATOR+
		CatalogDelimiters.GROUP_CLOSE+"粘贴链接数据"+CatalogDelimiters.GROUP_OPEN+
		"关于粘贴链接及链接管理器"+
		    CatalogDelimiters.ENTRY_SEPARATOR+
		"隐藏粘贴链接的灰色底纹"+
		    CatalogDelimiters.ENTRY_SEPARATOR+
		"链接区域"+CatalogDelimiters.GROUP_OPEN+
			"关于链接区域"+CatalogDelimiters.ENTRY_SEPARATOR+
		    "在单元格中插入链接区域"+CatalogDelimiters.ENTRY_SEPARATOR+
		    "放置链接区域"+CatalogDelimiters.ENTRY_SEPARATOR+
		    "旋转链接区域"+CatalogDelimiters.ENTRY_SEPARATOR+
		    "调整链接区域的大小"+CatalogDelimiters.ENTRY_SEPARATOR+
		    "显示或隐藏链接区域的内容"+CatalogDelimiters.ENTRY_SEPARATOR+
		    "设置链接区域与四周文字的距离"+CatalogDelimiters.ENTRY_SEPARATOR+
		CatalogDelimiters.GROUP_CLOSE+"更改链接源"+CatalogDelimiters.ENTRY_SEPARATOR+
		"更新文字链接对象"+CatalogDelimiters.ENTRY_SEPARATOR+
		    "断开链接"+CatalogDelimiters.ENTRY_SEPARATOR+
		CatalogDelimiters.GROUP_CLOSE+"使用图形对象"+CatalogDelimiters.GROUP_OPEN+
		"自选图形"+CatalogDelimiters.GROUP_OPEN+
			"插入自选图形"+CatalogDelimiters.ENTRY_SEPARATOR+
			"绘制直线"+CatalogDelimiters.ENTRY_SEPARATOR+
			"绘制圆和正方形"+    CatalogDelimiters.ENTRY_SEPARATOR+
			"关于绘制曲线、不规则曲线和自由曲线"+ CatalogDelimiters.ENTRY_SEPARATOR+
			"绘制曲线"+    CatalogDelimiters.ENTRY_SEPARATOR+
			"绘制不规则曲线"+     CatalogDelimiters.ENTRY_SEPARATOR+
			"绘制自由曲线"+    CatalogDelimiters.ENTRY_SEPARATOR+
	"更改曲线、不规则曲线或自由曲线的形状"+ CatalogDelimiters.ENTRY_SEPARATOR+
			"添加或移动连接线"+             CatalogDelimiters.ENTRY_SEPARATOR+
			"添加或删除箭头"+     CatalogDelimiters.ENTRY_SEPARATOR+
			"更改线条或连接线的线型"+      CatalogDelimiters.ENTRY_SEPARATOR+
			"更改线条或连接线的颜色"+     CatalogDelimiters.ENTRY_SEPARATOR+
			"更改连接线的路径"+                 CatalogDelimiters.ENTRY_SEPARATOR+
			"改变自选图形的形状"+                     CatalogDelimiters.ENTRY_SEPARATOR+
			"在自选图形内添加文本"+                   CatalogDelimiters.ENTRY_SEPARATOR+
			"设置自选图形的默认效果"+                 CatalogDelimiters.ENTRY_SEPARATOR+
			"关于吸附点"+                      CatalogDelimiters.ENTRY_SEPARATOR+
			"添加吸附点"+                       CatalogDelimiters.ENTRY_SEPARATOR+
			"显示吸附点"+                          CatalogDelimiters.ENTRY_SEPARATOR+
			"删除吸附点"+CatalogDelimiters.ENTRY_SEPARATOR+
	CatalogDelimiters.GROUP_CLOSE+"文本框"+CatalogDelimiters.GROUP_OPEN+
		"关于文本框"+                    CatalogDelimiters.ENTRY_SEPARATOR+
		"插入文本框"+                   CatalogDelimiters.ENTRY_SEPARATOR+
		"更改图形对象中的文字方向"+ CatalogDelimiters.ENTRY_SEPARATOR+
		"调整自选图形或文本框中文本的边距"+ CatalogDelimiters.ENTRY_SEPARATOR+
		"调整文本框的大小使其适应文本"+ CatalogDelimiters.ENTRY_SEPARATOR+
		"随文本框一起旋转文本框内的文字"+ CatalogDelimiters.ENTRY_SEPARATOR+
		CatalogDelimiters.GROUP_CLOSE+"艺术字"+CatalogDelimiters.GROUP_OPEN+
		"插入艺术字"+CatalogDelimiters.ENTRY_SEPARATOR+
			"改变艺术字风格"+CatalogDelimiters.ENTRY_SEPARATOR+
			"改变艺术字形状"+CatalogDelimiters.ENTRY_SEPARATOR+
			"垂直排列艺术字"+CatalogDelimiters.ENTRY_SEPARATOR+
			CatalogDelimiters.GROUP_CLOSE+"组织结构图"+CatalogDelimiters.GROUP_OPEN+
		    "关于组织结构图"+CatalogDelimiters.ENTRY_SEPARATOR+
	    "创建组织结构图"+CatalogDelimiters.ENTRY_SEPARATOR+
		"更改组织结构图的版式"+
			CatalogDelimiters.ENTRY_SEPARATOR+
		"删除组织结构图中的图形"+
			CatalogDelimiters.ENTRY_SEPARATOR+
		CatalogDelimiters.GROUP_CLOSE+"图片"+CatalogDelimiters.GROUP_OPEN+
			"插入图片"+                 CatalogDelimiters.ENTRY_SEPARATOR+
			"设置图片的颜色、亮度及对比度"+CatalogDelimiters.ENTRY_SEPARATOR+
			"设置图片效果"+					CatalogDelimiters.ENTRY_SEPARATOR+
			"裁剪图片"+					CatalogDelimiters.ENTRY_SEPARATOR+
			"压缩图片"+					CatalogDelimiters.ENTRY_SEPARATOR+
			"恢复图片的初始设置"+			CatalogDelimiters.ENTRY_SEPARATOR+
			"设置插入或粘贴图片的方式"+	CatalogDelimiters.ENTRY_SEPARATOR+
			"将嵌入式图片转换为浮动图片或进行相反转换"+
			CatalogDelimiters.ENTRY_SEPARATOR+
			"显示或隐藏单元格中的图片"+	CatalogDelimiters.ENTRY_SEPARATOR+
			"设置单元格中图片的对齐方式"+CatalogDelimiters.ENTRY_SEPARATOR+
			"设置图片至单元格边界的距离"+CatalogDelimiters.ENTRY_SEPARATOR+
			"旋转单元格中的图片"+
			CatalogDelimiters.ENTRY_SEPARATOR+
			"调整单元格中图片的大小"+CatalogDelimiters.ENTRY_SEPARATOR+
			"插入剪贴画"+				CatalogDelimiters.ENTRY_SEPARATOR+
			"重命名剪辑或剪辑类别"+CatalogDelimiters.ENTRY_SEPARATOR+
			"将图片或声音添加到剪辑库"+CatalogDelimiters.ENTRY_SEPARATOR+
			"添加剪辑类别"+CatalogDelimiters.ENTRY_SEPARATOR+
			"删除剪贴画或剪贴画类别"+
			CatalogDelimiters.ENTRY_SEPARATOR+
		CatalogDelimiters.GROUP_CLOSE+"组合、叠放图形对象"+CatalogDelimiters.GROUP_OPEN+
			"关于组合图形对象"+CatalogDelimiters.ENTRY_SEPARATOR+
			"组合图形对象"+CatalogDelimiters.ENTRY_SEPARATOR+
			"取消图形对象的组合"+CatalogDelimiters.ENTRY_SEPARATOR+
			"关于叠放图形对象"+CatalogDelimiters.ENTRY_SEPARATOR+
			"将图形对象置于顶层"+
					CatalogDelimiters.ENTRY_SEPARATOR+
			"将图形对象置于底层"+
					CatalogDelimiters.ENTRY_SEPARATOR+
			"将图形对象上移一层"+
					CatalogDelimiters.ENTRY_SEPARATOR+
			"将图形对象下移一层"+
					CatalogDelimiters.ENTRY_SEPARATOR+
			"将图形对象浮于文字上方"+
					CatalogDelimiters.ENTRY_SEPARATOR+
			"将图形对象衬于文字下方"+
					CatalogDelimiters.ENTRY_SEPARATOR+
		CatalogDelimiters.GROUP_CLOSE+"设置边框和填充效果"+CatalogDelimiters.GROUP_OPEN+
			"为图形对象添加边框"+            CatalogDelimiters.ENTRY_SEPARATOR+
			"删除图形对象的边框"+              CatalogDelimiters.ENTRY_SEPARATOR+
			"为图形对象添加填充色或填充效果"+        CatalogDelimiters.ENTRY_SEPARATOR+
			"清除填充色或填充效果"+                CatalogDelimiters.ENTRY_SEPARATOR+
		CatalogDelimiters.GROUP_CLOSE+"设置阴影和三维效果"+CatalogDelimiters.GROUP_OPEN+
			"为图形对象添加阴影"+CatalogDelimiters.ENTRY_SEPARATOR+
			"设置图形对象的发光及柔化边缘效果"+
					CatalogDelimiters.ENTRY_SEPARATOR+
			"设置图形对象的映像效果"+
					CatalogDelimiters.ENTRY_SEPARATOR+
			"设置图形对象的阴影样式及效果"+
					CatalogDelimiters.ENTRY_SEPARATOR+
			"改变图形对象阴影的偏移方向"+
					CatalogDelimiters.ENTRY_SEPARATOR+
			"改变图形对象的阴影颜色"+
					CatalogDelimiters.ENTRY_SEPARATOR+
			"删除图形对象的阴影"+CatalogDelimiters.ENTRY_SEPARATOR+
				"为图形对象设置三维效果"+
					CatalogDelimiters.ENTRY_SEPARATOR+
			"改变图形对象的三维效果颜色"+
					CatalogDelimiters.ENTRY_SEPARATOR+
			"调整图形对象的三维效果"+
					CatalogDelimiters.ENTRY_SEPARATOR+
			"删除图形对象的三维效果"+CatalogDelimiters.ENTRY_SEPARATOR+
			CatalogDelimiters.GROUP_CLOSE+"处理图形对象"+CatalogDelimiters.GROUP_OPEN+
			"处理图形对象的工具"+CatalogDelimiters.ENTRY_SEPARATOR+
			"选中图形对象"+CatalogDelimiters.ENTRY_SEPARATOR+
			"改变图形对象的大小"+CatalogDelimiters.ENTRY_SEPARATOR+
			"调整图形对象的形状"+CatalogDelimiters.ENTRY_SEPARATOR+
			"旋转图形对象"+CatalogDelimiters.ENTRY_SEPARATOR+
			"移动图形对象"+
					CatalogDelimiters.ENTRY_SEPARATOR+
			"翻转图形对象"+
					CatalogDelimiters.ENTRY_SEPARATOR+
			"对齐图形对象"+
				CatalogDelimiters.ENTRY_SEPARATOR+
			"等距离排列图形对象"+
					CatalogDelimiters.ENTRY_SEPARATOR+
			"防止浮动图形对象随单元格移动或改变大小"+
				CatalogDelimiters.ENTRY_SEPARATOR+
			"为图形对象设置可选文字"+
					CatalogDelimiters.ENTRY_SEPARATOR+
			"删除图形对象"+CatalogDelimiters.ENTRY_SEPARATOR+
			CatalogDelimiters.GROUP_CLOSE+
		CatalogDelimiters.GROUP_CLOSE+"使用嵌入对象与插件"+CatalogDelimiters.GROUP_OPEN+
			"关于嵌入对象"+                  CatalogDelimiters.ENTRY_SEPARATOR+
			"新建嵌入对象"+                 CatalogDelimiters.ENTRY_SEPARATOR+
			"将文件作为嵌入对象"+  CatalogDelimiters.ENTRY_SEPARATOR+
			"编辑嵌入对象"+    CatalogDelimiters.ENTRY_SEPARATOR+
			"删除嵌入对象"+    CatalogDelimiters.ENTRY_SEPARATOR+
			"使用插件"+CatalogDelimiters.GROUP_OPEN+
			"使用示例插件"+CatalogDelimiters.ENTRY_SEPARATOR+
			CatalogDelimiters.GROUP_CLOSE+
		CatalogDelimiters.GROUP_CLOSE+"使用图表"+CatalogDelimiters.GROUP_OPEN+
			"关于图表"+CatalogDelimiters.ENTRY_SEPARATOR+
			"图表类型"+CatalogDelimiters.GROUP_OPEN+
				"图表类型概述"+CatalogDelimiters.ENTRY_SEPARATOR+
				"柱形图"+CatalogDelimiters.ENTRY_SEPARATOR+
				"条形图"+CatalogDelimiters.ENTRY_SEPARATOR+
				"折线图"+CatalogDelimiters.ENTRY_SEPARATOR+
				"饼图"+CatalogDelimiters.ENTRY_SEPARATOR+
				"XY 散点图"+CatalogDelimiters.ENTRY_SEPARATOR+
				"面积图"+CatalogDelimiters.ENTRY_SEPARATOR+
				"圆环图"+CatalogDelimiters.ENTRY_SEPARATOR+
				"雷达图"+CatalogDelimiters.ENTRY_SEPARATOR+
				"曲面图"+CatalogDelimiters.ENTRY_SEPARATOR+
				"气泡图"+CatalogDelimiters.ENTRY_SEPARATOR+
				"股价图"+CatalogDelimiters.ENTRY_SEPARATOR+
				"圆柱图"+CatalogDelimiters.ENTRY_SEPARATOR+
				"圆锥图"+CatalogDelimiters.ENTRY_SEPARATOR+
				"棱锥图"+CatalogDelimiters.ENTRY_SEPARATOR+
				CatalogDelimiters.GROUP_CLOSE+"创建图表"+CatalogDelimiters.GROUP_OPEN+
				"创建嵌入式图表"+CatalogDelimiters.ENTRY_SEPARATOR+
				"创建浮动图表"+CatalogDelimiters.ENTRY_SEPARATOR+
				"创建图表工作表"+CatalogDelimiters.ENTRY_SEPARATOR+
				"创建复合图表"+CatalogDelimiters.ENTRY_SEPARATOR+
				"创建复合饼图"+CatalogDelimiters.ENTRY_SEPARATOR+
				CatalogDelimiters.GROUP_CLOSE+"显示图表"+CatalogDelimiters.GROUP_OPEN+
				"更改图表的放置方式"+CatalogDelimiters.ENTRY_SEPARATOR+
				"防止浮动图表随单元格移动或改变大小"+CatalogDelimiters.ENTRY_SEPARATOR+
				"选取图表项"+CatalogDelimiters.ENTRY_SEPARATOR+
				"更改图表项的填充效果"+CatalogDelimiters.ENTRY_SEPARATOR+
				"更改图表项的边框样式"+CatalogDelimiters.ENTRY_SEPARATOR+
				"使折线图或 XY（散点图）上的拐角平滑"+CatalogDelimiters.ENTRY_SEPARATOR+
				CatalogDelimiters.GROUP_CLOSE+"图表坐标轴"+CatalogDelimiters.GROUP_OPEN+
				"关于图表的坐标轴"+CatalogDelimiters.ENTRY_SEPARATOR+
				"添加次坐标轴"+CatalogDelimiters.ENTRY_SEPARATOR+
				"显示或隐藏图表的坐标轴"+CatalogDelimiters.ENTRY_SEPARATOR+
				"设置分类 (X) 轴的刻度"+CatalogDelimiters.ENTRY_SEPARATOR+
				"设置时间 (X) 轴的刻度"+CatalogDelimiters.ENTRY_SEPARATOR+
				"设置数值 (Y) 轴的刻度"+CatalogDelimiters.ENTRY_SEPARATOR+
				"改变图表的分类轴标志"+CatalogDelimiters.ENTRY_SEPARATOR+
				"改变坐标轴标签的数字格式"+CatalogDelimiters.ENTRY_SEPARATOR+
				"改变坐标轴数值或标志的显示角度"+
			CatalogDelimiters.ENTRY_SEPARATOR+
				"添加坐标轴标题"+CatalogDelimiters.ENTRY_SEPARATOR+
				"改变坐标轴标题的对齐方式"+
			CatalogDelimiters.ENTRY_SEPARATOR+
				CatalogDelimiters.GROUP_CLOSE+
			"关于三维图表"+CatalogDelimiters.ENTRY_SEPARATOR+
			"更改三维图表的视图"+CatalogDelimiters.ENTRY_SEPARATOR+
			"标记图表"+CatalogDelimiters.GROUP_OPEN+
				"改变图表中的字体"+CatalogDelimiters.ENTRY_SEPARATOR+
				"显示或隐藏图表的网格线"+CatalogDelimiters.ENTRY_SEPARATOR+
				"显示或隐藏图表的图例"+CatalogDelimiters.ENTRY_SEPARATOR+
				"显示或隐藏图表的数据标志"+CatalogDelimiters.ENTRY_SEPARATOR+
				"显示或隐藏图表的数据表"+CatalogDelimiters.ENTRY_SEPARATOR+
				"改变网格线的线型"+CatalogDelimiters.ENTRY_SEPARATOR+
				"改变图例在图表中的显示位置"+CatalogDelimiters.ENTRY_SEPARATOR+
				"改变折线图或散点图中数据点标记的样式、颜色及大小"+CatalogDelimiters.ENTRY_SEPARATOR+
				"改变数据系列的名称"+CatalogDelimiters.ENTRY_SEPARATOR+
				"添加图表标题"+CatalogDelimiters.ENTRY_SEPARATOR+CatalogDelimiters.GROUP_CLOSE+"编辑图表"+CatalogDelimiters.GROUP_OPEN+
				"改变图表类型"+CatalogDelimiters.ENTRY_SEPARATOR+
				"改变图表样式"+CatalogDelimiters.ENTRY_SEPARATOR+
				"改变数据系列的显示次序"+CatalogDelimiters.ENTRY_SEPARATOR+
				"改变图表的数据源"+CatalogDelimiters.ENTRY_SEPARATOR+
				"移动或删除图表项"+
			CatalogDelimiters.ENTRY_SEPARATOR+
				CatalogDelimiters.GROUP_CLOSE+"预测图表趋势"+CatalogDelimiters.GROUP_OPEN+
				"关于预测并显示图表的趋势"+CatalogDelimiters.ENTRY_SEPARATOR+
				"为图表添加趋势线"+CatalogDelimiters.ENTRY_SEPARATOR+
				"预测并显示图表中的趋势"+CatalogDelimiters.ENTRY_SEPARATOR+
				"显示趋势线的公式和 R 平方值"+CatalogDelimiters.ENTRY_SEPARATOR+
				"改变趋势线设置"+CatalogDelimiters.ENTRY_SEPARATOR+
				"删除趋势线"+
			CatalogDelimiters.ENTRY_SEPARATOR+
				CatalogDelimiters.GROUP_CLOSE+"将图表转为图片"+CatalogDelimiters.ENTRY_SEPARATOR+
			CatalogDelimiters.GROUP_CLOSE+"使用多媒体"+CatalogDelimiters.GROUP_OPEN+
			"关于多媒体处理"+CatalogDelimiters.ENTRY_SEPARATOR+
			"插入声音"+CatalogDelimiters.ENTRY_SEPARATOR+
			"插入影片或 Flash"+CatalogDelimiters.ENTRY_SEPARATOR+
			"播放声音、影片或 Flash"+CatalogDelimiters.ENTRY_SEPARATOR+
			"录制声音"+CatalogDelimiters.ENTRY_SEPARATOR+
			"更改保存多媒体文件的默认大小"+CatalogDelimiters.ENTRY_SEPARATOR+
			CatalogDelimiters.GROUP_CLOSE+"科教编辑器"+CatalogDelimiters.GROUP_OPEN+
			"科教编辑器简介"+CatalogDelimiters.ENTRY_SEPARATOR+
			"关于科教面板"+CatalogDelimiters.ENTRY_SEPARATOR+
			"科教编辑器应用实例"+CatalogDelimiters.GROUP_OPEN+
				"数学应用实例"+CatalogDelimiters.GROUP_OPEN+
					"创建纯字符式子"+CatalogDelimiters.ENTRY_SEPARATOR+
					"编写简单的数学公式"+CatalogDelimiters.ENTRY_SEPARATOR+
					"绘制几何图形"+CatalogDelimiters.ENTRY_SEPARATOR+
					"绘制函数图像"+CatalogDelimiters.GROUP_OPEN+
						"绘制一次函数图像"+CatalogDelimiters.ENTRY_SEPARATOR+
					"绘制三角函数图像"+CatalogDelimiters.GROUP_OPEN+
						"绘制正弦函数图像"+CatalogDelimiters.ENTRY_SEPARATOR+
						"绘制余弦函数图像"+CatalogDelimiters.ENTRY_SEPARATOR+
						"绘制正切函数图像"+CatalogDelimiters.ENTRY_SEPARATOR+
						"绘制余切函数图像"+CatalogDelimiters.ENTRY_SEPARATOR+
						"绘制反正弦函数图像"+CatalogDelimiters.ENTRY_SEPARATOR+
						"绘制反余弦函数图像"+CatalogDelimiters.ENTRY_SEPARATOR+
						"绘制反正切函数图像"+CatalogDelimiters.ENTRY_SEPARATOR+
						"绘制反余切函数图像"+CatalogDelimiters.ENTRY_SEPARATOR+
					CatalogDelimiters.GROUP_CLOSE+"绘制圆锥曲线"+CatalogDelimiters.GROUP_OPEN+
						"绘制双曲线"+CatalogDelimiters.ENTRY_SEPARATOR+
						"绘制抛物线"+CatalogDelimiters.ENTRY_SEPARATOR+
						"绘制椭圆"+CatalogDelimiters.ENTRY_SEPARATOR+
					CatalogDelimiters.GROUP_CLOSE+"绘制对数函数图像"+CatalogDelimiters.ENTRY_SEPARATOR+
						"绘制指数函数图像"+CatalogDelimiters.ENTRY_SEPARATOR+
					"绘制极坐标曲线"+CatalogDelimiters.ENTRY_SEPARATOR+
					"绘制参数方程曲线"+CatalogDelimiters.ENTRY_SEPARATOR+
					"绘制自定义函数曲线"+CatalogDelimiters.ENTRY_SEPARATOR+
					CatalogDelimiters.GROUP_CLOSE	+
					CatalogDelimiters.GROUP_CLOSE	+
				"物理应用实例"+CatalogDelimiters.GROUP_OPEN+
					"绘制电路图"+CatalogDelimiters.ENTRY_SEPARATOR+
					"绘制力学图"+CatalogDelimiters.ENTRY_SEPARATOR+
					"绘制弹簧振子"+CatalogDelimiters.ENTRY_SEPARATOR+
					"绘制物理实验装置图"+CatalogDelimiters.ENTRY_SEPARATOR+
					CatalogDelimiters.GROUP_CLOSE	+
				"化学应用实例"+CatalogDelimiters.GROUP_OPEN+
					"绘制原子结构图"+CatalogDelimiters.ENTRY_SEPARATOR+
					"绘制电子式"+CatalogDelimiters.ENTRY_SEPARATOR+
					"绘制分子式"+CatalogDelimiters.ENTRY_SEPARATOR+
					"绘制化学方程式"+CatalogDelimiters.ENTRY_SEPARATOR+
					"绘制化学实验装置图"+CatalogDelimiters.ENTRY_SEPARATOR+
					CatalogDelimiters.GROUP_CLOSE	+
				"生物应用实例"+CatalogDelimiters.GROUP_OPEN+
					"绘制生物细胞"+CatalogDelimiters.ENTRY_SEPARATOR+
					CatalogDelimiters.GROUP_CLOSE	+
				"地理应用实例"+CatalogDelimiters.GROUP_OPEN+
					"绘制地球公转示意图"+CatalogDelimiters.ENTRY_SEPARATOR+
					CatalogDelimiters.GROUP_CLOSE	+
				"语言及流程图实例"+CatalogDelimiters.GROUP_OPEN+
					"插入汉语拼音"+CatalogDelimiters.ENTRY_SEPARATOR+
					"绘制流程图"+CatalogDelimiters.ENTRY_SEPARATOR+
					CatalogDelimiters.GROUP_CLOSE	+
				CatalogDelimiters.GROUP_CLOSE	+
			"基本操作及格式化"+CatalogDelimiters.GROUP_OPEN+
			"科教编辑框中式子的编辑操作"+	   CatalogDelimiters.ENTRY_SEPARATOR+
			"科教编辑框中的格式操作"+	   CatalogDelimiters.ENTRY_SEPARATOR+
			"使用连接线"+	   CatalogDelimiters.ENTRY_SEPARATOR+
			"选中并移动元器件"+	   CatalogDelimiters.ENTRY_SEPARATOR+
			"组合多个元器件后调整大小并进行旋转"+	   CatalogDelimiters.ENTRY_SEPARATOR+
			"调整元器件中液体的高度和颜色"+	   CatalogDelimiters.ENTRY_SEPARATOR+
			"改变导管内径"+	   CatalogDelimiters.ENTRY_SEPARATOR+
			"设置式子和元器件图与文字的混排"+	   CatalogDelimiters.ENTRY_SEPARATOR+
			"绘制实验装置图"+	   CatalogDelimiters.ENTRY_SEPARATOR+
			"设置坐标轴的格式"+	   CatalogDelimiters.ENTRY_SEPARATOR+
			CatalogDelimiters.GROUP_CLOSE+"自定义操作"+CatalogDelimiters.GROUP_OPEN+
			"自定义素材夹"+	   CatalogDelimiters.ENTRY_SEPARATOR+
			"自定义素材文件"+	   CatalogDelimiters.ENTRY_SEPARATOR+
			"导入和导出素材文件"+	   CatalogDelimiters.ENTRY_SEPARATOR+
			"自定义素材"+	   CatalogDelimiters.ENTRY_SEPARATOR+
			"自定义素材快捷键"+	   CatalogDelimiters.ENTRY_SEPARATOR+
			"改变素材的显示方式"+	   CatalogDelimiters.ENTRY_SEPARATOR+
			"移动或复制素材"+	   CatalogDelimiters.ENTRY_SEPARATOR+
			CatalogDelimiters.GROUP_CLOSE+
		CatalogDelimiters.GROUP_CLOSE+"使用快捷键"+CatalogDelimiters.GROUP_OPEN+
			"在文档窗口间切换"+CatalogDelimiters.ENTRY_SEPARATOR+
			"常用快捷键"+CatalogDelimiters.ENTRY_SEPARATOR+
			"功能键及按键组合"+CatalogDelimiters.ENTRY_SEPARATOR+
			"在对话框中移动"+CatalogDelimiters.ENTRY_SEPARATOR+
			"使用打开和另存为对话框"+CatalogDelimiters.ENTRY_SEPARATOR+
			"在科教编辑框中使用快捷键"+CatalogDelimiters.ENTRY_SEPARATOR+
			"打印和预览文档"+CatalogDelimiters.ENTRY_SEPARATOR+
			"使用帮助窗口"+CatalogDelimiters.ENTRY_SEPARATOR+
			"编辑数据"+CatalogDelimiters.ENTRY_SEPARATOR+
			"输入数据"+CatalogDelimiters.ENTRY_SEPARATOR+
			"插入、删除和复制单元格"+CatalogDelimiters.ENTRY_SEPARATOR+
			"选择特殊单元格"+CatalogDelimiters.ENTRY_SEPARATOR+
			"选择单元格、行、列以及对象"+CatalogDelimiters.ENTRY_SEPARATOR+
			"扩展选定区域"+CatalogDelimiters.ENTRY_SEPARATOR+
			"在选定区域内移动"+CatalogDelimiters.ENTRY_SEPARATOR+
			"设置数据格式"+CatalogDelimiters.ENTRY_SEPARATOR+
			"在工作表内移动和滚动"+CatalogDelimiters.ENTRY_SEPARATOR+
			"处理工作表"+CatalogDelimiters.ENTRY_SEPARATOR+
			CatalogDelimiters.GROUP_CLOSE
			;
}
