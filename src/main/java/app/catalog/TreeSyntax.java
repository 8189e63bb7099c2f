/*
 * Holds a help-topic hierarchy as one flat constant string, plus the three marker characters that
 * give the string its structure. Depth is carried only by the markers: the nesting level at any
 * point equals the '[' marks seen so far minus the ']' marks seen so far, and a title belongs to
 * the nearest '[' that is still open. All members are constants, so nothing here holds state or
 * needs calls in any order. For example, the data has "浏览文档[…;放大或缩小显示文档[全屏显示文档;…]文档的视图[…]]". The
 * first ']' closes the zoom group, so "文档的视图" becomes a sibling of "放大或缩小显示文档" under "浏览文档", and
 * the last ']' returns to the top level.
 */
package app.catalog;

/**
 * Declares only fields, and fields of an interface are implicitly public, static and final, so
 * each one is a shared constant that can be read as TreeSyntax.name or inherited by an
 * implementing class. Every piece of treeData is a string literal or one of these char constants,
 * so treeData is a constant expression. Java builds a constant expression into each class that
 * reads it, so those classes must be rebuilt after the text changes.
 */
public interface TreeSyntax {
	/**
	 * Ends a leaf title, which is a title with no children of its own. A title followed by
	 * groupOpen takes no separator, and the next title after a ']' follows with no separator
	 * either. Titles must not contain this character, or one title would split into two.
	 * Full-width punctuation such as '、' or '，' inside titles is a different character and does
	 * not clash with it.
	 */
	final char itemSeparator = ';';
	/**
	 * Written straight after a title to make that title the parent of everything up to its
	 * matching close mark. Groups nest to any depth, for example 绘制函数图像 → 绘制三角函数图像 → 绘制正弦函数图像. A
	 * title containing this character would open a group by mistake.
	 */
	final char groupOpen = '[';
	/**
	 * Marks the end of the most recently opened group. The data spells its close marks as the
	 * literal "]" rather than using this constant, so changing this value alone would leave the
	 * string's close marks unchanged. A title containing ']' would close a group early and shift
	 * every later title up one level.
	 */
	final char groupClose = ']';
	
	// Help topic tree: entries end with ';', a title followed by '[' opens its children, ']' closes them.
	final String treeData = "青禾软件最终用户许可协议" + itemSeparator +
			"隐私声明" + itemSeparator +
			"关于青禾Office 帮助系统" + itemSeparator +
			"青禾Office 的独特功能" + itemSeparator +
			"文字处理基本概念" + itemSeparator +
			"文字处理极值表" + itemSeparator +
			"浏览文档" + groupOpen +
				"在文档窗口中滚动文档" + itemSeparator +
				"定位到特定的页、行或其他项目" + itemSeparator +
				"定位到上一个或下一个指定项目" + itemSeparator +
				"显示或隐藏页间空白" + itemSeparator +
				"并排查看文档" + itemSeparator +
				"放大或缩小显示文档" + groupOpen +
					"全屏显示文档" + itemSeparator +
					"改变文档的荧屏倍率" + itemSeparator +
					"以页面宽度显示文字处理文档" + itemSeparator +
					"以文本宽度显示文字处理文档" + itemSeparator +
				"]" +
				"文档的视图" + groupOpen +
					"关于文字处理中的视图" + itemSeparator +
					"切换文字处理视图" + itemSeparator +
				"]" +
			"]" +
			"编辑文档" + groupOpen +
				"常用的编辑操作" + groupOpen +
					"关于即点即输" + itemSeparator +
					"选中文本" + itemSeparator +
					"删除文本或对象" + itemSeparator +
				"]" +
				"更改有关文本编辑的选项" + groupOpen +
					"使用拖放式文本编辑" + itemSeparator +
					"使用 Insert 键粘贴数据" + itemSeparator +
					"用输入内容替换所选内容" + itemSeparator +
					"插入模式和改写模式" + itemSeparator +
				"]" +
				"修饰字符" + groupOpen +
					"关于修饰字符" + itemSeparator +
					"改变字体大小" + itemSeparator +
					"改变文本的颜色" + itemSeparator +
					"为文本设置加粗、倾斜和加粗倾斜格式" + itemSeparator +
					"应用删除线格式" + itemSeparator +
					"为文本添加或取消下划线" + itemSeparator +
					"为文本添加着重号" + itemSeparator +
					"应用或取消高亮显示" + itemSeparator +
					"更改字母大小写" + itemSeparator +
					"在半角和全角字符之间切换" + itemSeparator +
					"隐藏文字" + itemSeparator +
					"将文字设为上标或下标" + itemSeparator +
					"复制文本格式" + itemSeparator +
					"清除文本格式" + itemSeparator +
					"提升和降低文本" + itemSeparator +
					"调整文字之间的水平间距" + itemSeparator +
					"设置默认字体" + itemSeparator +
					"设置默认文字间距" + itemSeparator +
					"调整文字宽度" + itemSeparator +
				"]" +
				"插入其他文档" + groupOpen +
					"关于在文字处理文档中插入其他文档" + itemSeparator +
					"在当前文档中插入其他文字处理文档" + itemSeparator +
					"在当前文档中插入文字处理模板" + itemSeparator +
					"在当前文档中插入微软 Word 文件" + itemSeparator +
					"在当前文档中插入文本文件" + itemSeparator +
					"在当前文档中插入 RTF 文件" + itemSeparator +
				"]" +
				"查找与替换" + groupOpen +
					"查找简单的文本" + itemSeparator +
					"同时显示所有查找到的内容" + itemSeparator +
					"查找并替换简单的文本" + itemSeparator +
					"查找并替换段落标记、分页符等特殊标记或符号" + itemSeparator +
					"查找选项" + groupOpen +
						"设置查找的方向" + itemSeparator +
						"查找单词时区分大小写或全、半角" + itemSeparator +
						"仅查找整个单词都匹配的单词" + itemSeparator +
						"用于查找和替换的通配符" + itemSeparator +
						"使用通配符查找和替换" + itemSeparator +
					"]" +
					"查找与替换格式或带格式的文本" + groupOpen +
						"带字体格式查找和替换文本" + itemSeparator +
						"带段落格式查找和替换文本" + itemSeparator +
						"查找和替换段落样式" + itemSeparator +
						"快速查找高亮显示的文本" + itemSeparator +
					"]" +
				"]" +
				"显示或隐藏格式标记" + groupOpen +
					"关于格式标记" + itemSeparator +
					"显示或隐藏段落标记" + itemSeparator +
					"显示或隐藏空格标记" + itemSeparator +
					"显示或隐藏制表符标记" + itemSeparator +
					"显示隐藏的文字" + itemSeparator +
					"显示或隐藏分隔符" + itemSeparator +
					"显示或隐藏所有的格式标记" + itemSeparator +
				"]" +
				"使用文字工具" + groupOpen +
					"关于使用文字工具" + itemSeparator +
					"删除字符间的空格" + itemSeparator +
					"在中文字符后增加空格" + itemSeparator +
					"删除段首空格" + itemSeparator +
					"在每段后面添加相同数目的空段" + itemSeparator +
					"删除空段" + itemSeparator +
					"应用智能格式" + itemSeparator +
					"将相邻段落合并为一段" + itemSeparator +
					"将西文双引号转换为中文双引号" + itemSeparator +
					"删除段落中的软回车" + itemSeparator +
					"将段落中的软回车转换为回车" + itemSeparator +
				"]" +
			"]" +
			"修饰段落" + groupOpen +
				"设置段落格式" + groupOpen +
					"关于文本对齐方式和间距" + itemSeparator +
					"设置行间距" + itemSeparator +
					"设置段落间距" + itemSeparator +
					"缩进整个段落" + itemSeparator +
					"缩进段落的首行" + itemSeparator +
					"使段落从第二行开始缩进" + itemSeparator +
					"取消段落缩进" + itemSeparator +
					"设置文本的水平对齐方式" + itemSeparator +
					"设置文本的垂直对齐方式" + itemSeparator +
				"]" +
				"应用项目符号和编号" + groupOpen +
					"关于项目符号和编号" + itemSeparator +
					"应用项目符号" + groupOpen +
						"在段落前添加项目符号" + itemSeparator +
						"自定义项目符号" + itemSeparator +
						"为段落添加图片项目符号" + itemSeparator +
						"调节项目符号的缩进位置" + itemSeparator +
						"改变项目符号列表的文本缩进距离" + itemSeparator +
					"]" +
					"应用编号" + groupOpen +
						"在段落前添加编号" + itemSeparator +
						"自定义编号" + itemSeparator +
						"调节编号的对齐方式和对齐位置" + itemSeparator +
						"改变编号列表的文本缩进距离" + itemSeparator +
					"]" +
					"应用多级符号" + groupOpen +
						"在段落前添加多级符号" + itemSeparator +
						"自定义多级符号" + itemSeparator +
						"调节多级符号的对齐方式和对齐位置" + itemSeparator +
						"改变多级符号列表的文本缩进距离" + itemSeparator +
						"为章节标题应用一种内置的编号样式" + itemSeparator +
						"为自定义标题样式的标题添加编号" + itemSeparator +
					"]" +
					"使段落重新开始编号" + itemSeparator +
					"使段落继续前一列表编号" + itemSeparator +
					"删除项目符号或编号" + itemSeparator +
					"将自定义项目符号或编号还原到初始设置" + itemSeparator +
					"打开或关闭自动项目符号或编号列表功能" + itemSeparator +
					"在键入的同时自动创建项目符号或编号列表" + itemSeparator +
				"]" +
				"使用制表位" + groupOpen +
					"关于制表位" + itemSeparator +
					"设置默认制表位的间距" + itemSeparator +
					"添加自定义的制表位" + itemSeparator +
					"利用水平标尺快速添加制表位" + itemSeparator +
					"清除或移动自定义的制表位" + itemSeparator +
				"]" +
				"使用样式" + groupOpen +
					"关于样式" + itemSeparator +
					"应用其他样式" + itemSeparator +
					"新建样式" + itemSeparator +
					"修改段落或字符样式" + itemSeparator +
					"设置后续段落的样式" + itemSeparator +
					"将自定义样式添至模板中" + itemSeparator +
					"自动更新样式" + itemSeparator +
					"为样式设置快捷键" + itemSeparator +
					"删除自定义样式" + itemSeparator +
					"将文档中的样式复制到其他文档或模板" + itemSeparator +
				"]" +
			"]" +
			"使用文本和语言工具" + groupOpen +
				"使用词典查询单词" + itemSeparator +
				"简繁体中文相互转换" + itemSeparator +
				"插入编号" + itemSeparator +
				"插入当前日期或时间" + itemSeparator +
				"插入符号和特殊字符" + groupOpen +
					"关于符号和特殊字符" + itemSeparator +
					"插入符号" + itemSeparator +
					"插入特殊符号" + itemSeparator +
					"插入特殊字符" + itemSeparator +
					"输入符号“√”和“×”" + itemSeparator +
					"为符号或特殊字符指定快捷键" + itemSeparator +
				"]" +
				"拼写检查" + groupOpen +
					"关于拼写检查" + itemSeparator +
					"打开或关闭自动拼写检查功能" + itemSeparator +
					"显示或隐藏拼写错误标记" + itemSeparator +
					"总提出更正建议" + itemSeparator +
					"标识或忽略拼写检查的几种特定形式" + itemSeparator +
					"创建或添加自定义词典" + itemSeparator +
					"在自定义词典中添加或删除单词" + itemSeparator +
					"处理单词的拼写错误" + itemSeparator +
					"重新检查忽略拼写错误的单词" + itemSeparator +
				"]" +
				"自动文集" + groupOpen +
					"关于自动文集" + itemSeparator +
					"插入自动文集词条" + itemSeparator +
					"创建自动文集词条" + itemSeparator +
					"打开或关闭显示自动文集词条功能" + itemSeparator +
					"删除自动文集词条" + itemSeparator +
				"]" +
				"自动更正" + groupOpen +
					"关于自动更正" + itemSeparator +
					"设置自动更正选项" + itemSeparator +
					"避免自动更正特定的大写和拼写错误" + itemSeparator +
					"更改自动更正词条的内容" + itemSeparator +
					"添加自动更正词条" + itemSeparator +
					"删除自动更正词条" + itemSeparator +
				"]" +
				"自动套用格式" + groupOpen +
					"关于自动套用格式" + itemSeparator +
					"自动套用格式" + itemSeparator +
					"自动将连字符替换为破折号" + itemSeparator +
					"自动将直引号改为弯引号" + itemSeparator +
					"打开或关闭自动格式设置" + itemSeparator +
				"]" +
			"]" +
			"使用超链接" + groupOpen +
				"复制数据并粘贴为超链接" + itemSeparator +
				"创建指向已有文件或网页的超链接" + itemSeparator +
				"创建指向新建文件的超链接" + itemSeparator +
				"创建指向电子邮件地址的超链接" + itemSeparator +
				"打开或关闭自动超链接功能" + itemSeparator +
				"取消单个内容转换为超链接" + itemSeparator +
				"选中超链接" + itemSeparator +
				"设置超链接屏幕提示文字" + itemSeparator +
				"更改超链接的显示文字" + itemSeparator +
				"更改超链接的目标位置" + itemSeparator +
				"复制或移动超链接" + itemSeparator +
				"删除超链接" + itemSeparator +
			"]" +
			"中文特色" + groupOpen +
				"标注拼音" + groupOpen +
					"关于拼音指南" + itemSeparator +
					"给汉字标注拼音" + itemSeparator +
					"删除拼音" + itemSeparator +
				"]" +
				"带圈字符" + groupOpen +
					"关于带圈字符" + itemSeparator +
					"为字符添加外圈" + itemSeparator +
					"删除字符外圈" + itemSeparator +
				"]" +
				"合并字符" + groupOpen +
					"关于合并字符" + itemSeparator +
					"合并字符" + itemSeparator +
					"取消字符合并" + itemSeparator +
				"]" +
				"双行合一" + groupOpen +
					"关于双行合一" + itemSeparator +
					"将两行文字压缩为一行" + itemSeparator +
					"删除双行合一效果" + itemSeparator +
				"]" +
				"首字下沉" + groupOpen +
					"关于首字下沉" + itemSeparator +
					"设置首字下沉格式" + itemSeparator +
					"取消首字下沉格式" + itemSeparator +
				"]" +
				"稿纸和信纸样式" + groupOpen +
					"关于稿纸和信纸样式" + itemSeparator +
					"设置稿纸样式" + itemSeparator +
					"设置信纸样式" + itemSeparator +
					"竖排信纸及其内容" + itemSeparator +
					"取消稿纸或信纸样式" + itemSeparator +
				"]" +
				"段落的中文版式" + groupOpen +
					"关于中文版式" + itemSeparator +
					"按中文习惯控制行首和行末的字符" + itemSeparator +
					"设置西文单词的换行方式" + itemSeparator +
					"允许行末半角标点溢出边界" + itemSeparator +
					"调整行首标点的宽度" + itemSeparator +
					"自动调整中文与西文或数字之间的间距" + itemSeparator +
					"设置同一行中不同高度文字的垂直对齐方式" + itemSeparator +
					"自动调整连续全角标点符号的间距" + itemSeparator +
					"自动调整字符间距时压缩全角标点符号的宽度" + itemSeparator +
				"]" +
			"]" +
			"设置版面" + groupOpen +
				"更改文字方向" + itemSeparator +
				"添加行号" + groupOpen +
					"添加行号" + itemSeparator +
					"删除行号" + itemSeparator +
				"]" +
				"设置页眉页脚" + groupOpen +
					"关于页眉和页脚" + itemSeparator +
					"添加页眉和页脚" + groupOpen +
						"为文字处理文档创建每页都相同的页眉或页脚" + itemSeparator +
						"为首页创建不同的页眉或页脚" + itemSeparator +
						"为奇偶页创建不同的页眉或页脚" + itemSeparator +
						"为文档的各部分创建不同的页眉和页脚" + itemSeparator +
					"]" +
					"放置页眉和页脚" + groupOpen +
						"设置页眉或页脚的垂直位置" + itemSeparator +
						"设置页眉或页脚的水平位置" + itemSeparator +
						"调整正文和页眉或页脚的间距" + itemSeparator +
					"]" +
					"在页眉或页脚中插入章节号或章节标题" + itemSeparator +
					"修改页眉和页脚" + itemSeparator +
					"删除页眉下面的横线" + itemSeparator +
					"删除页眉和页脚" + itemSeparator +
				"]" +
				"插入页码" + groupOpen +
					"插入页码" + itemSeparator +
					"改变页码的数字格式" + itemSeparator +
					"在页码中包含章节号" + itemSeparator +
					"显示或隐藏首页的页码" + itemSeparator +
					"不从 1 开始编排页码" + itemSeparator +
					"在首页之后从 1 开始编排页码" + itemSeparator +
					"使前后节的页码连续编号" + itemSeparator +
					"从 1 开始重排每章或每节的页码" + itemSeparator +
					"删除页码" + itemSeparator +
				"]" +
				"换行、分页与分节" + groupOpen +
					"插入手动换行符" + itemSeparator +
					"控制分页" + groupOpen +
						"关于分页与分页符" + itemSeparator +
						"在文字处理文档中插入手动分页符" + itemSeparator +
						"在所选段落前插入分页符" + itemSeparator +
						"避免段落的首行或末行分页" + itemSeparator +
						"使页尾段落与下段同页" + itemSeparator +
						"避免在段落中出现分页" + itemSeparator +
					"]" +
					"分节" + groupOpen +
						"关于节与分节符" + itemSeparator +
						"将文档分节" + itemSeparator +
						"改变节的起始位置" + itemSeparator +
					"]" +
					"删除分隔符" + itemSeparator +
				"]" +
				"文档分栏" + groupOpen +
					"关于分栏与分栏符" + itemSeparator +
					"给整篇文字处理文档分栏" + itemSeparator +
					"给文档的部分内容分栏" + itemSeparator +
					"在页面上平衡最后一栏的长度" + itemSeparator +
					"将文本移至下一栏顶端" + itemSeparator +
					"更改文档分栏的宽度" + itemSeparator +
					"在分栏间添加垂直线" + itemSeparator +
					"取消分栏效果" + itemSeparator +
				"]" +
				"设置背景和水印" + groupOpen +
					"关于水印" + itemSeparator +
					"为文档设置背景" + itemSeparator +
					"设置文字水印背景" + itemSeparator +
					"设置图片水印背景" + itemSeparator +
					"删除背景或水印" + itemSeparator +
				"]" +
				"设置边框和底纹" + groupOpen +
					"关于边框和底纹" + itemSeparator +
					"添加边框" + itemSeparator +
					"设置页面边框" + itemSeparator +
					"删除页面边框" + itemSeparator +
					"设置段落边框的边距" + itemSeparator +
					"设置页面边框的边距" + itemSeparator +
					"删除边框" + itemSeparator +
					"添加底纹" + itemSeparator +
					"清除底纹" + itemSeparator +
				"]" +
				"插入题注" + groupOpen +
					"关于题注" + itemSeparator +
					"为已有对象手动添加题注" + itemSeparator +
					"插入对象时自动添加题注" + itemSeparator +
					"更新题注编号" + itemSeparator +
					"新建题注标签" + itemSeparator +
					"改变题注的编号格式" + itemSeparator +
					"改变题注的标签" + itemSeparator +
					"在题注中包含章节号" + itemSeparator +
					"删除自定义题注标签" + itemSeparator +
				"]" +
			"]" +
			"处理长篇文档" + groupOpen +
				"使用脚注和尾注" + groupOpen +
					"关于脚注和尾注" + itemSeparator +
					"插入脚注或尾注" + itemSeparator +
					"将脚注转换成尾注或进行相反转换" + itemSeparator +
					"改变脚注或尾注的位置" + itemSeparator +
					"为脚注或尾注指定起始编号" + itemSeparator +
					"查看脚注或尾注" + itemSeparator +
					"移动或复制脚注或尾注" + itemSeparator +
					"使脚注或尾注连续编号" + itemSeparator +
					"改变脚注或尾注的编号格式" + itemSeparator +
					"自定义脚注或尾注标记" + itemSeparator +
					"对每节的尾注重新编号" + itemSeparator +
					"对每节或每页的脚注重新编号" + itemSeparator +
					"交叉引用脚注或尾注" + itemSeparator +
					"删除脚注或尾注" + itemSeparator +
				"]" +
				"使用书签" + groupOpen +
					"关于书签" + itemSeparator +
					"插入书签" + itemSeparator +
					"定位到特定书签" + itemSeparator +
					"显示或隐藏书签标记" + itemSeparator +
					"删除书签" + itemSeparator +
				"]" +
				"交叉引用" + groupOpen +
					"关于交叉引用" + itemSeparator +
					"创建交叉引用" + itemSeparator +
				"]" +
				"创建索引和目录" + groupOpen +
					"关于索引" + itemSeparator +
					"标记索引项" + itemSeparator +
					"编制索引" + itemSeparator +
					"关于目录" + itemSeparator +
					"编制目录" + itemSeparator +
					"更改目录显示级别" + itemSeparator +
					"单击自动生成的目录后返回目录" + itemSeparator +
					"修改索引或目录样式" + itemSeparator +
					"更新索引或目录" + itemSeparator +
				"]" +
				"使用大纲视图" + groupOpen +
					"关于大纲视图" + itemSeparator +
					"选中大纲视图下的文本" + itemSeparator +
					"创建大纲" + itemSeparator +
					"折叠大纲以查看文档的结构" + itemSeparator +
					"使用大纲视图重新组织文档" + itemSeparator +
					"大纲视图中的文本格式" + itemSeparator +
					"为段落设置大纲级别" + itemSeparator +
					"打印文字处理文档的大纲" + itemSeparator +
				"]" +
				"自动编写摘要与统计字数" + groupOpen +
					"关于自动编写文档摘要" + itemSeparator +
					"自动编写文档摘要" + itemSeparator +
					"统计文档字数" + itemSeparator +
				"]" +
				"使用文档结构图" + groupOpen +
					"关于文档结构图" + itemSeparator +
					"显示文档结构图" + itemSeparator +
					"调整文档结构图的宽度" + itemSeparator +
					"使用文档结构图浏览文档" + itemSeparator +
					"关闭文档结构图" + itemSeparator +
				"]" +
				"拆分窗口" + groupOpen +
					"拆分文档窗口" + itemSeparator +
					"取消拆分文档窗口" + itemSeparator +
				"]" +
			"]" +
			"使用域" + groupOpen +
				"关于域" + itemSeparator +
				"插入域" + itemSeparator +
				"改变域格式" + itemSeparator +
				"更新域" + itemSeparator +
				"设置域底纹" + itemSeparator +
				"锁定域或解除对域的锁定" + itemSeparator +
				"将域转换为常规文本" + itemSeparator +
				"插入公式域" + itemSeparator +
				"将书签配合公式域使用" + itemSeparator +
				"使用窗体域" + groupOpen +
					"关于窗体域" + itemSeparator +
					"插入文字型窗体域" + itemSeparator +
					"插入复选框型窗体域" + itemSeparator +
					"插入下拉型窗体域" + itemSeparator +
					"显示或隐藏窗体域底纹" + itemSeparator +
					"填写窗体" + itemSeparator +
					"重新设置窗体域" + itemSeparator +
					"保存窗体数据" + itemSeparator +
				"]" +
			"]" +
			"标记文档" + groupOpen +
				"关于修订和批注" + itemSeparator +
				"使用批注" + groupOpen +
					"在文字处理文档中插入批注" + itemSeparator +
					"编辑文字处理文档中的批注" + itemSeparator +
					"更改批注框的大小或外观" + itemSeparator +
					"删除文字处理文档中的批注" + itemSeparator +
				"]" +
				"修订文档" + groupOpen +
					"启用或关闭修订功能" + itemSeparator +
					"改变修订文本的标记方式" + itemSeparator +
					"接受或拒绝文字处理文档中的修订信息" + itemSeparator +
					"查看所有审阅者或指定审阅者所作的修订" + itemSeparator +
					"查看文档在修订前、修订中或修订后的外观" + itemSeparator +
					"打印带有修订和批注显示的文档" + itemSeparator +
				"]" +
				"显示或隐藏所有的修订和批注" + itemSeparator +
				"使用手写批注" + groupOpen +
					"关于手写批注" + itemSeparator +
					"添加手写批注" + itemSeparator +
					"选中手写批注" + itemSeparator +
					"复制手写批注" + itemSeparator +
					"移动手写批注" + itemSeparator +
					"改变手写批注的笔迹颜色或宽度" + itemSeparator +
					"调整手写批注的形状" + itemSeparator +
					"显示或隐藏手写批注" + itemSeparator +
					"清除手写批注" + itemSeparator +
					"退出手写批注状态" + itemSeparator +
				"]" +
			"]" +
			"表格" + groupOpen +
			"关于表格" + itemSeparator +
			"创建表格" + itemSeparator +
			"绘制复杂的表格" + itemSeparator +
			"创建嵌套表格" + itemSeparator +
			"编辑表格" + groupOpen +
				"选中表格、行、列或单元格" + itemSeparator +
				"为表格添加单元格、行或列" + itemSeparator +
				"删除表格中的单元格、行或列" + itemSeparator +
				"为表格中的单元格应用自动编号" + itemSeparator +
				"拆分表格" + itemSeparator +
				"拆分表格的单元格" + itemSeparator +
				"合并表格中的单元格" + itemSeparator +
				"绘制斜线表头" + itemSeparator +
				"调整斜线表头单元格" + itemSeparator +
				"删除斜线表头" + itemSeparator +
				"在表格中输入包含函数的公式" + itemSeparator +
				"更新表格的计算结果" + itemSeparator +
				"删除表格" + itemSeparator +
				"在表格前插入文本" + itemSeparator +
				"移动表格" + itemSeparator +
				"调整整个表格的尺寸" + itemSeparator +
			"]" +
			"设置表格格式" + groupOpen +
				"调整表格的行高或列宽" + itemSeparator +
				"自动调整列宽以确保英文单词不换行" + itemSeparator +
				"设置表格中单元格内文字的对齐方式" + itemSeparator +
				"添加或调整表格的单元格间距" + itemSeparator +
				"更改表格中单元格的边距" + itemSeparator +
				"设置表格在文档中的对齐方式" + itemSeparator +
				"自动套用表格格式" + itemSeparator +
				"在后续各页上重复表格的标题行" + itemSeparator +
				"防止表格跨页断行" + itemSeparator +
				"显示或隐藏表格的虚框" + itemSeparator +
				"设置表格底纹" + itemSeparator +
				"设置表格边框" + itemSeparator +
				"设置表格与四周文字的距离" + itemSeparator +
				"使表格中单元格内文本自动换行" + itemSeparator +
				"更改表格中文字的方向" + itemSeparator +
				"在表格单元格中插入制表符" + itemSeparator +
			"]" +
			"表格与文本相互转换" + groupOpen +
				"将表格转换成文本" + itemSeparator +
				"将文本转换成表格" + itemSeparator +
			"]" +
			"排序" + groupOpen +
				"对表格中的选定列快速排序" + itemSeparator +
				"仅对列排序" + itemSeparator +
				"仅对行排序" + itemSeparator +
				"对表格、连续行或连续列简单排序" + itemSeparator +
				"利用分隔符对表格进行排序" + itemSeparator +
				"根据多重排序条件对表格进行排序" + itemSeparator +
				"利用分隔符对文本进行排序" + itemSeparator +
				"根据多重排序条件对文本进行排序" + itemSeparator +
			"]" +
			"创建工作表表格" + itemSeparator +
		"]" +
		"插入条码" + groupOpen +
			"关于条码" + itemSeparator +
			"插入四一七条码" + itemSeparator +
			"插入公文二维条码" + itemSeparator +
			"设置公文二维条码信息" + itemSeparator +
			"将条码保存为图片文件" + itemSeparator +
		"]" +
		"从右向左语言" + groupOpen +
			"关于从右向左语言功能" + itemSeparator +
			"启用从右向左语言功能" + itemSeparator +
			"为复杂文种设置光标移动方向" + itemSeparator +
			"使用复杂字体" + itemSeparator +
			"更改段落方向" + itemSeparator +
			"指定从右向左文档中节的方向" + itemSeparator +
			"指定从右向左文档中分栏的方向" + itemSeparator +
		"]" +
		"版式信息" + groupOpen +
			"关于版式文件" + itemSeparator +
			"保存版式信息" + itemSeparator +
			"取消版式保护" + itemSeparator +
			"查看、打印或删除版式信息" + itemSeparator +
		"]" +
		"比较并合并文档" + groupOpen +
			"比较同一文档的两个不同版本" + itemSeparator +
			"合并同一文档的两个不同版本" + itemSeparator +
		"]" +
		"保护文档" + groupOpen +
			"保护文字处理文档" + itemSeparator +
			"指定受保护的文档中可供编辑的区域" + itemSeparator +
			"取消文字处理文档的保护" + itemSeparator +
			"对文档进行数字签名" + itemSeparator +
		"]" +
		"打印文档" + groupOpen +
			"设置版式" + groupOpen +
				"设置每页的字符数和行数" + itemSeparator +
				"关于多页版式" + itemSeparator +
				"创建折叠的小册子" + itemSeparator +
				"创建从右向左折页的小册子" + itemSeparator +
				"在同一文档中纵横页面混排" + itemSeparator +
				"设置默认的页面版式" + itemSeparator +
			"]" +
			"指定打印内容" + groupOpen +
				"打印文字处理文档的指定区域" + itemSeparator +
				"仅打印文字处理文档的奇数页或偶数页" + itemSeparator +
				"打印文字处理文档的背景" + itemSeparator +
				"打印文件属性" + itemSeparator +
				"打印文字处理文档中的隐藏文字" + itemSeparator +
				"避免在当前节中打印尾注" + itemSeparator +
			"]" +
			"在打印前更新文字处理文档中的域" + itemSeparator +
			"按逆页序打印文字处理文档" + itemSeparator +
			"反片打印" + itemSeparator +
		"]" +
		"使用图形对象" + groupOpen +
			"自选图形" + groupOpen +
				"插入自选图形" + itemSeparator +
				"绘制直线" + itemSeparator +
				"绘制圆和正方形" + itemSeparator +
				"关于绘制曲线、不规则曲线和自由曲线" + itemSeparator +
				"绘制曲线" + itemSeparator +
				"绘制不规则曲线" + itemSeparator +
				"绘制自由曲线" + itemSeparator +
				"更改曲线、不规则曲线或自由曲线的形状" + itemSeparator +
				"添加或移动连接线" + itemSeparator +
				"添加或删除箭头" + itemSeparator +
				"更改线条或连接线的线型" + itemSeparator +
				"更改线条或连接线的颜色" + itemSeparator +
				"更改连接线的路径" + itemSeparator +
				"改变自选图形的形状" + itemSeparator +
				"在自选图形内添加文本" + itemSeparator +
				"设置自选图形的默认效果" + itemSeparator +
				"关于吸附点" + itemSeparator +
				"添加吸附点" + itemSeparator +
				"显示吸附点" + itemSeparator +
				"删除吸附点" + itemSeparator +
			"]" +
			"文本框" + groupOpen +
				"关于文本框" + itemSeparator +
				"插入文本框" + itemSeparator +
				"更改图形对象中的文字方向" + itemSeparator +
				"调整自选图形或文本框中文本的边距" + itemSeparator +
				"调整文本框的大小使其适应文本" + itemSeparator +
				"随文本框一起旋转文本框内的文字" + itemSeparator +
				"将文本框转换为图文框" + itemSeparator +
				"链接文本框" + groupOpen +
					"关于文本框的链接" + itemSeparator +
					"链接文本框" + itemSeparator +
					"在链接的文本框之间移动" + itemSeparator +
					"断开文本框之间的链接" + itemSeparator +
					"删除链接文本框" + itemSeparator +
				"]" +
			"]" +
			"艺术字" + groupOpen +
				"插入艺术字" + itemSeparator +
				"改变艺术字风格" + itemSeparator +
				"改变艺术字形状" + itemSeparator +
				"垂直排列艺术字" + itemSeparator +
			"]" +
			"组织结构图" + groupOpen +
				"关于组织结构图" + itemSeparator +
				"创建组织结构图" + itemSeparator +
				"更改组织结构图的版式" + itemSeparator +
				"删除组织结构图中的图形" + itemSeparator +
			"]" +
			"图片" + groupOpen +
				"插入图片" + itemSeparator +
				"设置图片的颜色、亮度及对比度" + itemSeparator +
				"设置图片效果" + itemSeparator +
				"裁剪图片" + itemSeparator +
				"压缩图片" + itemSeparator +
				"恢复图片的初始设置" + itemSeparator +
				"设置插入或粘贴图片的方式" + itemSeparator +
				"将嵌入式图片转换为浮动图片或进行相反转换" + itemSeparator +
				"显示或隐藏单元格中的图片" + itemSeparator +
				"设置单元格中图片的对齐方式" + itemSeparator +
				"设置图片至单元格边界的距离" + itemSeparator +
				"插入剪贴画" + itemSeparator +
				"重命名剪辑或剪辑类别" + itemSeparator +
				"将图片或声音添加到剪辑库" + itemSeparator +
				"添加剪辑类别" + itemSeparator +
				"删除剪贴画或剪贴画类别" + itemSeparator +
			"]" +
			"组合、叠放图形对象" + groupOpen +
				"关于组合图形对象" + itemSeparator +
				"组合图形对象" + itemSeparator +
				"取消图形对象的组合" + itemSeparator +
				"关于叠放图形对象" + itemSeparator +
				"将图形对象置于顶层" + itemSeparator +
				"将图形对象置于底层" + itemSeparator +
				"将图形对象上移一层" + itemSeparator +
				"将图形对象下移一层" + itemSeparator +
				"将图形对象浮于文字上方" + itemSeparator +
				"将图形对象衬于文字下方" + itemSeparator +
			"]" +
			"设置边框和填充效果" + groupOpen +
				"为图形对象添加边框" + itemSeparator +
				"删除图形对象的边框" + itemSeparator +
				"为图形对象添加填充色或填充效果" + itemSeparator +
				"清除填充色或填充效果" + itemSeparator +
			"]" +
			"设置阴影和三维效果" + groupOpen +
				"为图形对象添加阴影" + itemSeparator +
				"设置图形对象的发光及柔化边缘效果" + itemSeparator +
				"设置图形对象的映像效果" + itemSeparator +
				"设置图形对象的阴影样式及效果" + itemSeparator +
				"改变图形对象阴影的偏移方向" + itemSeparator +
				"改变图形对象的阴影颜色" + itemSeparator +
				"删除图形对象的阴影" + itemSeparator +
				"为图形对象设置三维效果" + itemSeparator +
				"改变图形对象的三维效果颜色" + itemSeparator +
				"调整图形对象的三维效果" + itemSeparator +
				"删除图形对象的三维效果" + itemSeparator +
			"]" +
			"处理图形对象" + groupOpen +
				"处理图形对象的工具" + itemSeparator +
				"选中图形对象" + itemSeparator +
				"改变图形对象的大小" + itemSeparator +
				"调整图形对象的形状" + itemSeparator +
				"旋转图形对象" + itemSeparator +
				"移动图形对象" + itemSeparator +
				"翻转图形对象" + itemSeparator +
				"对齐图形对象" + itemSeparator +
				"等距离排列图形对象" + itemSeparator +
				"相对于页面、文字或其他参照物定位图形对象" + itemSeparator +
				"设置文字与图形对象的环绕方式" + itemSeparator +
				"为图形对象设置可选文字" + itemSeparator +
				"删除图形对象" + itemSeparator +
			"]" +
			"使用绘图画布" + groupOpen +
				"关于绘图画布" + itemSeparator +
				"打开或关闭绘图画布" + itemSeparator +
			"]" +
			"使用绘图网格" + groupOpen +
				"关于绘图网格" + itemSeparator +
				"显示或隐藏绘图网格线" + itemSeparator +
				"更改绘图网格的间距" + itemSeparator +
				"更改网格线的起点" + itemSeparator +
				"打开或关闭绘图对象对齐网格功能" + itemSeparator +
				"改变默认的绘图网格设置" + itemSeparator +
			"]" +
		"]" +
		"使用嵌入对象与插件" + groupOpen +
			"关于嵌入对象" + itemSeparator +
			"新建嵌入对象" + itemSeparator +
			"将文件作为嵌入对象" + itemSeparator +
			"编辑嵌入对象" + itemSeparator +
			"删除嵌入对象" + itemSeparator +
			"使用插件" + groupOpen +
				"使用青禾插件" + itemSeparator +
			"]" +
		"]" +
		"使用多媒体" + groupOpen +
			"关于多媒体处理" + itemSeparator +
			"插入声音" + itemSeparator +
			"插入影片或 Flash" + itemSeparator +
			"播放声音、影片或 Flash" + itemSeparator +
			"录制声音" + itemSeparator +
			"更改保存多媒体文件的默认大小" + itemSeparator +
		"]" +
		"函数" + groupOpen +
			"数据库函数" + groupOpen +
				"数据库函数" + itemSeparator +
				"DAVERAGE" + itemSeparator +
				"DCOUNT" + itemSeparator +
				"DCOUNTA" + itemSeparator +
				"DGET" + itemSeparator +
				"DMAX" + itemSeparator +
				"DMIN" + itemSeparator +
				"DPRODUCT" + itemSeparator +
				"DSTDEV" + itemSeparator +
				"DSTDEVP" + itemSeparator +
				"DSUM" + itemSeparator +
				"DVAR" + itemSeparator +
				"DVARP" + itemSeparator +
				"GETPIVOTDATA" + itemSeparator +
			"]" +
			"日期与时间函数" + groupOpen +
				"日期与时间函数" + itemSeparator +
				"DATE" + itemSeparator +
				"DATEDIF" + itemSeparator +
				"DATEVALUE" + itemSeparator +
				"DAY" + itemSeparator +
				"DAYS" + itemSeparator +
				"DAYS360" + itemSeparator +
				"EDATE" + itemSeparator +
				"EOMONTH" + itemSeparator +
				"HOUR" + itemSeparator +
				"ISOWEEKNUM" + itemSeparator +
				"JDATE" + itemSeparator +
				"MINUTE" + itemSeparator +
				"MONTH" + itemSeparator +
				"NETWORKDAYS" + itemSeparator +
				"NOW" + itemSeparator +
				"SECOND" + itemSeparator +
				"TIME" + itemSeparator +
				"TIMEVALUE" + itemSeparator +
				"TODAY" + itemSeparator +
				"WEEKDAY" + itemSeparator +
				"WEEKNUM" + itemSeparator +
				"WORKDAY" + itemSeparator +
				"YEAR" + itemSeparator +
				"YEARFRAC" + itemSeparator +
			"]" +
			"工程函数" + groupOpen +
				"工程函数" + itemSeparator +
				"BESSELI" + itemSeparator +
				"BESSELJ" + itemSeparator +
				"BESSELK" + itemSeparator +
				"BESSELY" + itemSeparator +
				"BIN2DEC" + itemSeparator +
				"BIN2HEX" + itemSeparator +
				"BIN2OCT" + itemSeparator +
				"COMPLEX" + itemSeparator +
				"CONVERT" + itemSeparator +
				"DEC2BIN" + itemSeparator +
				"DEC2HEX" + itemSeparator +
				"DEC2OCT" + itemSeparator +
				"DELTA" + itemSeparator +
				"ERF" + itemSeparator +
				"ERFC" + itemSeparator +
				"EVALUATE" + itemSeparator +
				"GESTEP" + itemSeparator +
				"HEX2BIN" + itemSeparator +
				"HEX2DEC" + itemSeparator +
				"HEX2OCT" + itemSeparator +
				"IMABS" + itemSeparator +
				"IMAGINARY" + itemSeparator +
				"IMARGUMENT" + itemSeparator +
				"IMCONJUGATE" + itemSeparator +
				"IMCOS" + itemSeparator +
				"IMDIV" + itemSeparator +
				"IMEXP" + itemSeparator +
				"IMLN" + itemSeparator +
				"IMLOG10" + itemSeparator +
				"IMLOG2" + itemSeparator +
				"IMPOWER" + itemSeparator +
				"IMPRODUCT" + itemSeparator +
				"IMREAL" + itemSeparator +
				"IMSIN" + itemSeparator +
				"IMSQRT" + itemSeparator +
				"IMSUB" + itemSeparator +
				"IMSUM" + itemSeparator +
				"OCT2BIN" + itemSeparator +
				"OCT2DEC" + itemSeparator +
				"OCT2HEX" + itemSeparator +
			"]" +
			"财务函数" + groupOpen +
				"财务函数" + itemSeparator +
				"财务函数中涉及的财务术语" + itemSeparator +
				"ACCRINT" + itemSeparator +
				"ACCRINTM" + itemSeparator +
				"AMORDEGRC" + itemSeparator +
				"AMORLINC" + itemSeparator +
				"COUPDAYBS" + itemSeparator +
				"COUPDAYS" + itemSeparator +
				"COUPDAYSNC" + itemSeparator +
				"COUPNCD" + itemSeparator +
				"COUPNUM" + itemSeparator +
				"COUPPCD" + itemSeparator +
				"CUMIPMT" + itemSeparator +
				"CUMPRINC" + itemSeparator +
				"DB" + itemSeparator +
				"DDB" + itemSeparator +
				"DISC" + itemSeparator +
				"DOLLARDE" + itemSeparator +
				"DOLLARFR" + itemSeparator +
				"DURATION" + itemSeparator +
				"EFFECT" + itemSeparator +
				"FV" + itemSeparator +
				"FVSCHEDULE" + itemSeparator +
				"INTRATE" + itemSeparator +
				"IPMT" + itemSeparator +
				"IRR" + itemSeparator +
				"ISPMT" + itemSeparator +
				"MDURATION" + itemSeparator +
				"MIRR" + itemSeparator +
				"NOMINAL" + itemSeparator +
				"NPER" + itemSeparator +
				"NPV" + itemSeparator +
				"NUM2TXT" + itemSeparator +
				"ODDFPRICE" + itemSeparator +
				"ODDFYIELD" + itemSeparator +
				"ODDLPRICE" + itemSeparator +
				"ODDLYIELD" + itemSeparator +
				"PMT" + itemSeparator +
				"POSTTAX" + itemSeparator +
				"PPMT" + itemSeparator +
				"PRETAX" + itemSeparator +
				"PRICE" + itemSeparator +
				"PRICEDISC" + itemSeparator +
				"PRICEMAT" + itemSeparator +
				"PV" + itemSeparator +
				"RATE" + itemSeparator +
				"RECEIVED" + itemSeparator +
				"SLN" + itemSeparator +
				"SYD" + itemSeparator +
				"TBILLEQ" + itemSeparator +
				"TBILLPRICE" + itemSeparator +
				"TBILLYIELD" + itemSeparator +
				"VDB" + itemSeparator +
				"XIRR" + itemSeparator +
				"XNPV" + itemSeparator +
				"YIELD" + itemSeparator +
				"YIELDDISC" + itemSeparator +
				"YIELDMAT" + itemSeparator +
			"]" +
			"信息函数" + groupOpen +
				"信息函数" + itemSeparator +
				"CELL" + itemSeparator +
				"COUNTBLANK" + itemSeparator +
				"ERROR.TYPE" + itemSeparator +
				"INFO" + itemSeparator +
				"ISBLANK" + itemSeparator +
				"ISERR" + itemSeparator +
				"ISERROR" + itemSeparator +
				"ISEVEN" + itemSeparator +
				"ISFORMULA" + itemSeparator +
				"ISLOGICAL" + itemSeparator +
				"ISNA" + itemSeparator +
				"ISNONTEXT" + itemSeparator +
				"ISNUMBER" + itemSeparator +
				"ISODD" + itemSeparator +
				"ISREF" + itemSeparator +
				"ISTEXT" + itemSeparator +
				"N" + itemSeparator +
				"NA" + itemSeparator +
				"RANGE" + itemSeparator +
				"SHEET" + itemSeparator +
				"SHEETS" + itemSeparator +
				"TYPE" + itemSeparator +
			"]" +
			"逻辑函数" + groupOpen +
				"逻辑函数" + itemSeparator +
				"AND" + itemSeparator +
				"FALSE" + itemSeparator +
				"IF" + itemSeparator +
				"IFERROR" + itemSeparator +
				"IFNA" + itemSeparator +
				"NOT" + itemSeparator +
				"OR" + itemSeparator +
				"TRUE" + itemSeparator +
				"XOR" + itemSeparator +
			"]" +
			"查找函数" + groupOpen +
				"查找函数" + itemSeparator +
				"ADDRESS" + itemSeparator +
				"AREAS" + itemSeparator +
				"CHOOSE" + itemSeparator +
				"COLUMN" + itemSeparator +
				"COLUMNS" + itemSeparator +
				"FORMULATEXT" + itemSeparator +
				"HLOOKUP" + itemSeparator +
				"HYPERLINK" + itemSeparator +
				"INDEX" + itemSeparator +
				"INDIRECT" + itemSeparator +
				"LOOKUP" + itemSeparator +
				"MATCH" + itemSeparator +
				"OFFSET" + itemSeparator +
				"ROW" + itemSeparator +
				"ROWS" + itemSeparator +
				"TRANSPOSE" + itemSeparator +
				"VLOOKUP" + itemSeparator +
			"]" +
			"数学与三角函数" + groupOpen +
				"数学与三角函数" + itemSeparator +
				"ABS" + itemSeparator +
				"ACOS" + itemSeparator +
				"ACOSH" + itemSeparator +
				"ACOT" + itemSeparator +
				"ACOTH" + itemSeparator +
				"ARABIC" + itemSeparator +
				"ASIN" + itemSeparator +
				"ASINH" + itemSeparator +
				"ATAN" + itemSeparator +
				"ATAN2" + itemSeparator +
				"ATANH" + itemSeparator +
				"BASE" + itemSeparator +
				"CEILING" + itemSeparator +
				"COMBIN" + itemSeparator +
				"COMBINA" + itemSeparator +
				"COS" + itemSeparator +
				"COSH" + itemSeparator +
				"COT" + itemSeparator +
				"COTH" + itemSeparator +
				"COUNTIF" + itemSeparator +
				"CSC" + itemSeparator +
				"CSCH" + itemSeparator +
				"DECIMAL" + itemSeparator +
				"DEGREES" + itemSeparator +
				"EVEN" + itemSeparator +
				"EXP" + itemSeparator +
				"FACT" + itemSeparator +
				"FACTDOUBLE" + itemSeparator +
				"FLOOR" + itemSeparator +
				"GCD" + itemSeparator +
				"INT" + itemSeparator +
				"LCM" + itemSeparator +
				"LN" + itemSeparator +
				"LOG" + itemSeparator +
				"LOG10" + itemSeparator +
				"MDETERM" + itemSeparator +
				"MINVERSE" + itemSeparator +
				"MMULT" + itemSeparator +
				"MOD" + itemSeparator +
				"MROUND" + itemSeparator +
				"MULTINOMIAL" + itemSeparator +
				"ODD" + itemSeparator +
				"PI" + itemSeparator +
				"POWER" + itemSeparator +
				"PRODUCT" + itemSeparator +
				"QUOTIENT" + itemSeparator +
				"RADIANS" + itemSeparator +
				"RAND" + itemSeparator +
				"RANDBETWEEN" + itemSeparator +
				"ROMAN" + itemSeparator +
				"ROUND" + itemSeparator +
				"ROUNDDOWN" + itemSeparator +
				"ROUNDUP" + itemSeparator +
				"SERIESSUM" + itemSeparator +
				"SEC" + itemSeparator +
				"SECH" + itemSeparator +
				"SIGN" + itemSeparator +
				"SIN" + itemSeparator +
				"SINH" + itemSeparator +
				"SQRT" + itemSeparator +
				"SQRTPI" + itemSeparator +
				"SUBTOTAL" + itemSeparator +
				"SUM" + itemSeparator +
				"SUMIF" + itemSeparator +
				"SUMIFS" + itemSeparator +
				"SUMPRODUCT" + itemSeparator +
				"SUMSQ" + itemSeparator +
				"SUMX2MY2" + itemSeparator +
				"SUMX2PY2" + itemSeparator +
				"SUMXMY2" + itemSeparator +
				"TAN" + itemSeparator +
				"TANH" + itemSeparator +
				"TRUNC" + itemSeparator +
			"]" +
			"统计函数" + groupOpen +
				"统计函数" + itemSeparator +
				"AVEDEV" + itemSeparator +
				"AVERAGE" + itemSeparator +
				"AVERAGEA" + itemSeparator +
				"BETADIST" + itemSeparator +
				"BETAINV" + itemSeparator +
				"BINOMDIST" + itemSeparator +
				"CHIDIST" + itemSeparator +
				"CHIINV" + itemSeparator +
				"CHITEST" + itemSeparator +
				"CONFIDENCE" + itemSeparator +
				"CORREL" + itemSeparator +
				"COUNT" + itemSeparator +
				"COUNTA" + itemSeparator +
				"COUNTIFS" + itemSeparator +
				"COVAR" + itemSeparator +
				"CRITBINOM" + itemSeparator +
				"DEVSQ" + itemSeparator +
				"EXPONDIST" + itemSeparator +
				"FDIST" + itemSeparator +
				"FINV" + itemSeparator +
				"FISHER" + itemSeparator +
				"FISHERINV" + itemSeparator +
				"FORECAST" + itemSeparator +
				"FREQUENCY" + itemSeparator +
				"FTEST" + itemSeparator +
				"GAMMADIST" + itemSeparator +
				"GAMMAINV" + itemSeparator +
				"GAMMALN" + itemSeparator +
				"GEOMEAN" + itemSeparator +
				"GROWTH" + itemSeparator +
				"HARMEAN" + itemSeparator +
				"HYPGEOMDIST" + itemSeparator +
				"INTERCEPT" + itemSeparator +
				"KURT" + itemSeparator +
				"LARGE" + itemSeparator +
				"LINEST" + itemSeparator +
				"LOGEST" + itemSeparator +
				"LOGINV" + itemSeparator +
				"LOGNORMDIST" + itemSeparator +
				"MAX" + itemSeparator +
				"MAXA" + itemSeparator +
				"MEDIAN" + itemSeparator +
				"MIN" + itemSeparator +
				"MINA" + itemSeparator +
				"MODE" + itemSeparator +
				"NEGBINOMDIST" + itemSeparator +
				"NORMDIST" + itemSeparator +
				"NORMINV" + itemSeparator +
				"NORMSDIST" + itemSeparator +
				"NORMSINV" + itemSeparator +
				"PEARSON" + itemSeparator +
				"PERCENTILE" + itemSeparator +
				"PERCENTRANK" + itemSeparator +
				"PERMUT" + itemSeparator +
				"POISSON" + itemSeparator +
				"PROB" + itemSeparator +
				"QUARTILE" + itemSeparator +
				"RANK" + itemSeparator +
				"RSQ" + itemSeparator +
				"SKEW" + itemSeparator +
				"SLOPE" + itemSeparator +
				"SMALL" + itemSeparator +
				"STANDARDIZE" + itemSeparator +
				"STDEV" + itemSeparator +
				"STDEVA" + itemSeparator +
				"STDEVP" + itemSeparator +
				"STDEVPA" + itemSeparator +
				"STEYX" + itemSeparator +
				"TDIST" + itemSeparator +
				"TINV" + itemSeparator +
				"TREND" + itemSeparator +
				"TRIMMEAN" + itemSeparator +
				"TTEST" + itemSeparator +
				"VAR" + itemSeparator +
				"VARA" + itemSeparator +
				"VARP" + itemSeparator +
				"VARPA" + itemSeparator +
				"WEIBULL" + itemSeparator +
				"ZTEST" + itemSeparator +
			"]" +
			"文本函数" + groupOpen +
				"文本函数" + itemSeparator +
				"ASC" + itemSeparator +
				"CHAR" + itemSeparator +
				"CLEAN" + itemSeparator +
				"CODE" + itemSeparator +
				"CONCATENATE" + itemSeparator +
				"DOLLAR" + itemSeparator +
				"EXACT" + itemSeparator +
				"FIND" + itemSeparator +
				"FINDB" + itemSeparator +
				"FIXED" + itemSeparator +
				"LEFT" + itemSeparator +
				"LEFTB" + itemSeparator +
				"LEN" + itemSeparator +
				"LENB" + itemSeparator +
				"LOWER" + itemSeparator +
				"MID" + itemSeparator +
				"MIDB" + itemSeparator +
				"NUMBERSTRING" + itemSeparator +
				"PROPER" + itemSeparator +
				"REPLACE" + itemSeparator +
				"REPLACEB" + itemSeparator +
				"REPT" + itemSeparator +
				"RIGHT" + itemSeparator +
				"RIGHTB" + itemSeparator +
				"RMB" + itemSeparator +
				"SEARCH" + itemSeparator +
				"SEARCHB" + itemSeparator +
				"SUBSTITUTE" + itemSeparator +
				"T" + itemSeparator +
				"TEXT" + itemSeparator +
				"TRIM" + itemSeparator +
				"UPPER" + itemSeparator +
				"VALUE" + itemSeparator +
				"WIDECHAR" + itemSeparator +
			"]" +
			"用户函数" + groupOpen +
				"用户函数" + itemSeparator +
				"IDINFO" + itemSeparator +
				"INTAX" + itemSeparator +
			"]" +
		"]" +
		"科教编辑器" + groupOpen +
			"科教编辑器简介" + itemSeparator +
			"关于科教面板" + itemSeparator +
			"科教编辑器应用实例" + groupOpen +
				"数学应用实例" + groupOpen +
					"创建纯字符式子" + itemSeparator +
					"编写简单的数学公式" + itemSeparator +
					"绘制几何图形" + itemSeparator +
					"绘制函数图像" + groupOpen +
						"绘制一次函数图像" + itemSeparator +
						"绘制三角函数图像" + groupOpen +
							"绘制正弦函数图像" + itemSeparator +
							"绘制余弦函数图像" + itemSeparator +
							"绘制正切函数图像" + itemSeparator +
							"绘制余切函数图像" + itemSeparator +
							"绘制反正弦函数图像" + itemSeparator +
							"绘制反余弦函数图像" + itemSeparator +
							"绘制反正切函数图像" + itemSeparator +
							"绘制反余切函数图像" + itemSeparator +
						"]" +
						"绘制圆锥曲线" + groupOpen +
							"绘制双曲线" + itemSeparator +
							"绘制抛物线" + itemSeparator +
							"绘制椭圆" + itemSeparator +
						"]" +
						"绘制对数函数图像" + itemSeparator +
						"绘制指数函数图像" + itemSeparator +
						"绘制极坐标曲线" + itemSeparator +
						"绘制参数方程曲线" + itemSeparator +
						"绘制自定义函数曲线" + itemSeparator +
					"]" +
				"]" +
				"物理应用实例" + groupOpen +
					"绘制电路图" + itemSeparator +
					"绘制力学图" + itemSeparator +
					"绘制弹簧振子" + itemSeparator +
					"绘制物理实验装置图" + itemSeparator +
				"]" +
				"化学应用实例" + groupOpen +
					"绘制原子结构图" + itemSeparator +
					"绘制电子式" + itemSeparator +
					"绘制分子式" + itemSeparator +
					"绘制化学方程式" + itemSeparator +
					"绘制化学实验装置图" + itemSeparator +
				"]" +
				"生物应用实例" + groupOpen +
					"绘制生物细胞" + itemSeparator +
				"]" +
				"地理应用实例" + groupOpen +
					"绘制地球公转示意图" + itemSeparator +
				"]" +
				"语言及流程图实例" + groupOpen +
					"插入汉语拼音" + itemSeparator +
					"绘制流程图" + itemSeparator +
				"]" +
			"]" +
			"基本操作及格式化" + groupOpen +
				"科教编辑框中式子的编辑操作" + itemSeparator +
				"科教编辑框中的格式操作" + itemSeparator +
				"使用连接线" + itemSeparator +
				"选中并移动元器件" + itemSeparator +
				"组合多个元器件后调整大小并进行旋转" + itemSeparator +
				"调整元器件中液体的高度和颜色" + itemSeparator +
				"改变导管内径" + itemSeparator +
				"设置式子和元器件图与文字的混排" + itemSeparator +
				"绘制实验装置图" + itemSeparator +
				"设置坐标轴的格式" + itemSeparator +
			"]" +
			"自定义操作" + groupOpen +
				"自定义素材夹" + itemSeparator +
				"自定义素材文件" + itemSeparator +
				"导入和导出素材文件" + itemSeparator +
				"自定义素材" + itemSeparator +
				"自定义素材快捷键" + itemSeparator +
				"改变素材的显示方式" + itemSeparator +
				"移动或复制素材" + itemSeparator +
			"]" +
		"]" +
		"使用快捷键" + groupOpen +
			"在文档窗口间切换" + itemSeparator +
			"常用快捷键" + itemSeparator +
			"功能键及按键组合" + itemSeparator +
			"在对话框中移动" + itemSeparator +
			"使用打开和另存为对话框" + itemSeparator +
			"在科教编辑框中使用快捷键" + itemSeparator +
			"打印和预览文档" + itemSeparator +
			"使用帮助窗口" + itemSeparator +
			"修饰字符和段落" + itemSeparator +
			"编辑或移动文本和图形" + itemSeparator +
			"执行邮件合并" + itemSeparator +
			"审阅文档" + itemSeparator +
			"使用脚注和尾注" + itemSeparator +
			"处理域" + itemSeparator +
			"拆分窗口" + itemSeparator +
			"切换到其他视图" + itemSeparator +
			"处理文档大纲" + itemSeparator +
			"在表格中编辑" + itemSeparator +
		"]";
}
