/*
 * Holds the help-topic outline as two constant strings, each encoding a tree of headings in one
 * bracket notation: a label followed by '[' opens a group whose children follow, ';' ends a plain
 * entry, and ']' closes the innermost open group. The three delimiter characters are declared as
 * char constants and spliced into one string, while the second string writes the same delimiters
 * as literal characters. Both strings are built entirely from constants, so Java folds them into
 * compile-time constant strings. Any class that reads them gets the value inlined into its own
 * compiled code, so after an edit those classes must be rebuilt too.
 */
package app.catalog;

/**
 * As interface fields, every constant here is implicitly public, static and final, even where a
 * modifier is omitted. Code can use the constants through the interface name or by implementing
 * the interface.
 */
public interface MenuLabels {
	/**
	 * 目录栏内容
	 * ; 分隔同级的目录，[ 和 ] 之间是子目录。
	 */
	public final static char separator = ';', openBracket = '[',
			closeBracket = ']';
	/**
	 * Concatenating the leading String literal with a char turns each char into a one-character
	 * string, so the whole expression stays a String. A small tree reads "A[B;C;]D[E[F;]G;]": A
	 * has children B and C. D has children E and G, and E has the single child F. A label that
	 * ends one group and the label that starts the next are joined directly, with no ';' between
	 * them. Labels are not unique. A group and its first child can share the same text, and
	 * several groups contain a child that repeats the group's own heading.
	 */
	final static String outlineData = "许可协议与隐私声明" + openBracket + "星河软件最终用户许可协议" + separator + "隐私声明"
			+ separator + closeBracket + "获取帮助" + openBracket + "免责声明" + separator
			+ "关于星河Office 帮助系统" + separator + "帮助系统阅读说明" + separator + "打印帮助主题"
			+ separator + "显示或隐藏目录和索引窗口的左面板" + separator + "显示或隐藏当前帮助主题中的所有定义" + separator
			+ "改变帮助窗口的大小" + separator + "改变帮助窗口的位置" + separator + "从网站获取技术支持"
			+ separator + "客户服务" + separator + closeBracket + "安装与卸载" + openBracket + "运行环境"
			+ separator + "安装注意事项" + separator + "安装星河Office" + separator + "注册星河Office"
			+ separator + "在线升级星河Office" + separator + "卸载星河Office" + separator + closeBracket + "快速入门"
			+ openBracket + "星河Office 概述" + openBracket + "星河Office 简介" + separator
			+ "星河Office 的主要特征" + separator + "星河Office 产品创新" + separator
			+ "星河Office 的独特功能" + separator + closeBracket + "启动与退出星河Office" + openBracket
			+ "启动星河Office" + separator + "快速启动" + separator + "设置系统启动时是否载入星河Office" + separator
			+ "退出星河Office" + separator + closeBracket + "熟悉界面" + openBracket + "标准用户界面" + separator
			+ "改变界面风格" + separator + "对话框界面组件介绍" + separator + "关于任务面板" + separator
			+ "关于导航面板" + separator + "启动星河Office 时不加载启动任务面板" + separator + "显示或隐藏标尺"
			+ separator + "显示或隐藏滚动条" + separator + "显示或隐藏状态栏" + separator + "自定义菜单和工具栏"
			+ openBracket + "关于菜单和工具栏" + separator + "改变菜单字体"
			+ separator
			+ "显示或隐藏字体列表中的实际字体"
			+ separator
			+ "创建自定义菜单"
			+ separator
			+ "删除菜单"
			+ separator
			+ "在下拉菜单中增加或删除分隔线"
			+ separator
			+ "创建自定义工具栏"
			+ separator
			+ "删除自定义工具栏"
			+ separator
			+ "显示或隐藏工具栏"
			+ separator
			+ "移动工具栏"
			+ separator
			+ "调整工具栏的大小"
			+ separator
			+ "重排工具栏上的图标"
			+ separator
			+ "将菜单命令复制到工具栏"
			+ separator
			+ "在工具栏上添加或删除图标"
			+ separator
			+ "在工具栏上增加或删除分隔线"
			+ separator
			+ "将常用字体或样式放置到工具栏上"
			+ separator
			+ "为自定义菜单命令或工具栏按钮指定图标"
			+ separator
			+ "还原菜单或工具栏的初始设置"
			+ separator
			+ closeBracket
			+ closeBracket + closeBracket + "文件操作" + openBracket + "关于集成文件" + separator
			+ "创建文件" + openBracket + "新建集成文件" + separator + "为集成文件添加应用文档" + separator
			+ "调整集成文件中应用文档的位置" + separator + "复制集成文件中的应用文档" + separator + "删除集成文件中的应用文档"
			+ separator + "重命名集成文件中的应用文档" + separator + "将多个集成文件合并为一个集成文件" + separator
			+ "设置默认的新建文档类型" + separator + "在不同应用文档间切换" + separator
			+ "将集成文件中的某一个文档单独导出" + separator + closeBracket + "打开文件" + openBracket
			+ "打开文件" + separator + "打开新近关闭的文件" + separator + "以只读方式打开文件" + separator
			+ "以副本方式打开文件" + separator + "打开文件前预览文件内容或属性" + separator + "调整文件菜单下显示的文件列表项"
			+ separator + "删除文件使用记录" + separator + closeBracket + "保存并关闭文件" + openBracket + "关于保存文件"
			+ separator + "文件命名规则" + separator + "保存尚未命名的新文件" + separator + "保存已有文件"
			+ separator + "定时保存文件" + separator + "保存文件中的链接地址" + separator + "保存文件中的链接数据"
			+ separator + "将文件保存为另一种文件类型" + separator + "自动进行文件压缩" + separator + "制作可预览的文件"
			+ separator + "使用工作区文件" + separator + "关闭文件" + separator + closeBracket + "管理文件或文件夹"
			+ openBracket + "新建文件夹" + separator + "查找文件夹" + separator + "选择多个文件"
			+ separator + "更改文件或文件夹的名称" + separator + "删除文件或文件夹" + separator
			+ "设置文件的默认存取目录" + separator + closeBracket + "设置文件属性" + openBracket + "关于文件属性"
			+ separator + "设置首次保存集成文件时提示添加属性" + separator + "设置文件的摘要属性" + separator
			+ "更改文件的作者名" + separator + "更改文件的只读或隐藏属性" + separator + "创建自定义文件属性"
			+ separator + "创建链接到文档内容的自定义属性" + separator + "修改自定义文件属性" + separator
			+ "删除自定义文件属性" + separator + "查看文件属性" + separator + closeBracket + "使用模板" + openBracket
			+ "关于模板" + separator + "基于模板新建集成文件" + separator + "自定义模板" + separator
			+ "修改文档模板" + separator + "删除模板" + separator + closeBracket + "查找文件" + openBracket + "关于查找文件"
			+ separator + "根据文件名查找文件" + separator + "根据文件属性查找文件" + separator + "保存搜索条件"
			+ separator + "利用已保存的搜索条件查找文件" + separator + "更改搜索条件" + separator + "更改搜索条件名" + separator
			+ "删除搜索条件" + separator + closeBracket + "访问 FTP 站点" + openBracket + "关于 FTP" + separator
			+ "将 FTP 站点添至 FTP 位置列表中" + separator + "删除 FTP 位置列表中的 FTP 站点"
			+ separator + "将文件保存到 FTP 站点" + separator + "打开 FTP 站点的文件" + separator + closeBracket + "文件安全性"
			+ openBracket + "文件版本" + openBracket + "关于保存文件的不同版本" + separator
			+ "保存集成文件的多个版本" + separator + "查看版本信息" + separator + "打开集成文件的早期版本"
			+ separator + "将某个版本另存为独立的文件" + separator + "删除早期版本" + separator + closeBracket
			+ "文件备份和恢复" + openBracket + "保存文件的备份" + separator + "打开备份文件" + separator + closeBracket
			+ "设置密码" + openBracket + "关于设置密码" + separator + "设置密码保护集成文件"
			+ separator + "打开加密文件" + separator + "取消文件的加密保护" + separator + "建议以只读方式打开文件"
			+ separator + "保护文字处理文档" + separator + "指定受保护的文档中可供编辑的区域" + separator
			+ "取消文字处理文档的保护" + separator + "保护工作表" + separator + "保护工作簿" + separator
			+ "取消工作簿的保护" + separator + "允许指定用户编辑受保护的单元格区域" + separator + "修改允许编辑的单元格区域"
			+ separator + "删除允许编辑的单元格区域" + separator + "取消工作表的保护" + separator + "保护共享工作簿"
			+ separator + "取消共享保护工作簿" + separator + closeBracket + "对文档进行数字签名" + separator + closeBracket
			+ "文件兼容性" + openBracket + "星河Office 支持的文件格式" + separator + "微软Office 不支持的星河Office 特色功能"
			+ separator + "关于 UOF 格式文件" + separator + "关于 CSV 格式文件" + separator
			+ "关于 RTF 格式文件" + separator + "关于 PDF 格式文件" + separator + "关于 CEB 格式文件"
			+ separator + "关于 SEP 格式文件" + separator + "打开 UOF 格式文件" + separator
			+ "将集成文件中的应用文档保存为 UOF 格式文件" + separator + "将文件转换为 CEB 格式" + separator
			+ "将文件转换为 SEP 格式" + separator + "将当前文档输出为 PDF 文件" + separator + "关于编码文本文件"
			+ separator + "打开文本文件" + separator + "将文字处理文档转换为编码文本" + separator
			+ "不随文件转换的格式和属性" + separator + "关于数据库文件" + separator + "打开微软 Office 文档"
			+ openBracket + "打开微软 Office 文档" + separator + "打开微软文档后直接保存为原格式"
			+ separator + "将星河Office 设为微软文档的默认编辑器" + separator + "将多个微软 Office 文档合并为一个集成文件"
			+ separator + closeBracket + "另存为微软格式文档" + openBracket + "将集成文件中的各应用文档直接保存为微软格式文档"
			+ separator + "将集成文件中的各应用文档同时转换为微软 Office 对应文档" + separator + closeBracket
			+ "将微软 Office 文档批量转换为星河Office 文件或进行相反转换" + separator + "打开金山 WPS 文件"
			+ separator + closeBracket + "打印文档" + openBracket + "关于打印" + separator + "选择打印机"
			+ separator + "设置默认打印机" + separator + "打印前预览文档外观" + separator + "设置页面"
			+ openBracket + "选择页面方向" + separator + "选择纸型打印文档" + separator + "自定义纸张大小"
			+ separator + closeBracket + "设置页边距" + openBracket + "关于页边距" + separator + "设置页边距"
			+ separator + "设置对称页边距" + separator + "设置装订线的位置" + separator + "设置装订线边距"
			+ separator + closeBracket + "设置打印选项" + openBracket + "同时打印多份副本" + separator
			+ "根据纸张尺寸缩放文档大小" + separator + "在一张纸上打印多页文档" + separator + "双面打印"
			+ separator + "避免打印图形对象" + separator + "将文档打印到文件" + separator + closeBracket + "使用打印样式"
			+ openBracket + "为工作表或简报定义打印样式" + separator + "应用打印样式" + separator
			+ "以指定打印样式打印工作表或简报" + separator + "删除打印样式" + separator + closeBracket + "打印文字处理文档"
			+ openBracket + "设置版式" + openBracket + "设置每页的字符数和行数" + separator
			+ "关于多页版式" + separator + "创建折叠的小册子" + separator + "创建从右向左折页的小册子"
			+ separator + "在同一文档中纵横页面混排" + separator + "设置默认的页面版式" + separator + closeBracket
			+ "指定打印内容" + openBracket + "打印文字处理文档的指定区域" + separator + "仅打印文字处理文档的奇数页或偶数页"
			+ separator + "打印文字处理文档的背景" + separator + "打印文件属性" + separator
			+ "打印文字处理文档中的隐藏文字" + separator + "避免在当前节中打印尾注" + separator + closeBracket + "在打印前更新文字处理文档中的域"
			+ separator + "按逆页序打印文字处理文档" + separator + "反片打印" + separator + closeBracket + "打印工作表"
			+ openBracket + "在工作表中添加页眉或页脚" + separator + "设置工作表页面的打印顺序" + separator
			+ "指定工作表在页面中的位置" + separator + "适应纸张的宽度或按指定页数打印工作表" + separator + "打印行头和列头"
			+ separator + "在每一页上打印相同的行列标题" + separator + "打印工作表中的网格线" + separator
			+ "打印时替换单元格中的错误值" + separator + "打印工作表中的批注" + separator + "设置打印区域"
			+ separator + "取消打印区域设置" + separator + "打印工作表的指定区域" + separator + "以黑白方式打印工作表"
			+ separator + closeBracket + "打印简报" + openBracket + "打印简报中指定的幻灯片" + separator + "打印隐藏的幻灯片"
			+ separator + "打印自定义放映中的幻灯片" + separator + "打印时添加幻灯片外框" + separator + "打印幻灯片及其备注"
			+ separator + "打印讲义" + separator + "打印简报的大纲" + separator + "以彩色、黑白或灰度方式打印简报"
			+ separator + "设置要打印的幻灯片大小" + separator + "更改幻灯片的起始编号" + separator + closeBracket + "取消打印"
			+ separator + closeBracket + "发送文件" + separator + closeBracket + "共有操作" + openBracket + "改变默认度量单位"
			+ separator + "更改用户名" + separator + "排列窗口" + openBracket + "改变程序窗口的大小"
			+ separator + "改变文档窗口的大小" + separator + "显示或隐藏文档窗口" + separator + "同时显示多应用窗口"
			+ separator + closeBracket + "编辑操作" + openBracket + "剪切、复制和粘贴" + openBracket + "移动文本或图形"
			+ separator + "复制文本或图形" + separator + "不带格式复制文本" + separator + "将电子表格中的单元格区域复制到其他应用中"
			+ separator + "将文本带格式复制到外部程序所制作的文档中" + separator + "使用剪贴板" + openBracket
			+ "关于剪贴板" + separator + "粘贴剪贴板上的某一项内容" + separator + "同时粘贴剪贴板上的多项内容"
			+ separator + "删除剪贴板中的粘贴项" + separator + closeBracket + closeBracket + "撤消和恢复"
			+ openBracket + "撤消误操作" + separator + "恢复上一次操作" + separator + "调整可撤消的次数"
			+ separator + closeBracket + closeBracket + "修饰字符" + openBracket + "关于修饰字符" + separator
			+ "改变字体大小" + separator + "改变文本的颜色" + separator + "为文本设置加粗、倾斜和加粗倾斜格式" + separator
			+ "应用删除线格式" + separator + "为文本添加或取消下划线" + separator + "为文本添加着重号" + separator
			+ "应用或取消高亮显示" + separator + "更改字母大小写" + separator + "在半角和全角字符之间切换"
			+ separator + "隐藏文字" + separator + "将文字设为上标或下标" + separator + "复制文本格式"
			+ separator + "清除文本格式" + separator + "提升和降低文本" + separator + "调整文字之间的水平间距"
			+ separator + "设置默认字体" + separator + "设置默认文字间距" + separator + "调整文字宽度"
			+ separator + closeBracket + "使用文本和语言工具" + openBracket + "使用词典查询单词" + separator
			+ "简繁体中文相互转换" + separator + "插入编号" + separator + "插入当前日期或时间" + separator
			+ "插入符号和特殊字符" + openBracket + "关于符号和特殊字符" + separator + "插入符号"
			+ separator + "插入特殊符号" + separator + "插入特殊字符" + separator + "输入符号“√”和“×”"
			+ separator + "为符号或特殊字符指定快捷键" + separator + closeBracket + "拼写检查" + openBracket
			+ "关于拼写检查" + separator + "打开或关闭自动拼写检查功能" + separator + "显示或隐藏拼写错误标记"
			+ separator + "总提出更正建议" + separator + "标识或忽略拼写检查的几种特定形式" + separator
			+ "创建或添加自定义词典" + separator + "在自定义词典中添加或删除单词" + separator
			+ "处理单词的拼写错误" + separator + "重新检查忽略拼写错误的单词" + separator + closeBracket + "自动文集"
			+ openBracket + "关于自动文集" + separator + "插入自动文集词条" + separator
			+ "创建自动文集词条" + separator + "打开或关闭显示自动文集词条功能" + separator + "删除自动文集词条" + separator + closeBracket
			+ "自动更正" + openBracket + "关于自动更正" + separator + "设置自动更正选项"
			+ separator + "避免自动更正特定的大写和拼写错误" + separator + "更改自动更正词条的内容" + separator
			+ "添加自动更正词条" + separator + "删除自动更正词条" + separator + closeBracket + "自动套用格式"
			+ openBracket + "关于自动套用格式" + separator + "自动套用格式" + separator
			+ "自动将连字符替换为破折号" + separator + "自动将直引号改为弯引号" + separator
			+ "打开或关闭自动格式设置" + separator + closeBracket + closeBracket + "使用超链接"
			+ openBracket + "复制数据并粘贴为超链接" + separator + "创建指向已有文件或网页的超链接"
			+ separator + "创建指向新建文件的超链接" + separator + "创建指向当前集成文件中指定位置的超链接"
			+ separator + "创建指向电子邮件地址的超链接" + separator + "打开或关闭自动超链接功能"
			+ separator + "取消单个内容转换为超链接" + separator + "选中超链接" + separator
			+ "设置超链接屏幕提示文字" + separator + "更改超链接的显示文字" + separator + "更改超链接的目标位置"
			+ separator + "复制或移动超链接" + separator + "删除超链接" + separator + closeBracket + "插入条码"
			+ openBracket + "关于条码" + separator + "插入四一七条码" + separator + "插入公文二维条码"
			+ separator + "设置公文二维条码信息" + separator + "将条码保存为图片文件" + separator + closeBracket + "从右向左语言"
			+ openBracket + "关于从右向左语言功能" + separator + "启用从右向左语言功能" + separator
			+ "为复杂文种设置光标移动方向" + separator + "使用复杂字体" + separator + "更改段落方向"
			+ separator + "指定从右向左文档中节的方向" + separator + "指定从右向左文档中分栏的方向" + separator
			+ "设置工作表的查看方向" + separator + "关于从右向左和从左向右工作表之间的差异" + separator
			+ "设置单元格的文字方向" + separator + "设置从右向左工作表的列宽" + separator + closeBracket + "使用宏"
			+ openBracket + "关于宏" + separator + "录制并运行宏" + separator + "查看宏"
			+ separator + "编辑宏" + separator + "为宏指定快捷键" + separator + "将宏指定给菜单命令"
			+ separator + "将宏指定给工具栏按钮" + separator + "删除宏" + separator + "使用控件"
			+ openBracket + "插入控件" + separator + "设置在工作表中插入控件的方式" + separator
			+ "将嵌入式控件转为浮动控件或进行相反转换" + separator + "将宏指定给控件" + separator + closeBracket + closeBracket
			+ closeBracket + "数据集成" + openBracket + "数据对象储藏库" + openBracket + "数据对象储藏库" + separator
			+ "在单元格中插入文档或简报" + separator + closeBracket + "粘贴链接数据" + openBracket + "关于粘贴链接及链接管理器"
			+ separator + "跨应用粘贴链接数据" + separator + "隐藏粘贴链接的灰色底纹" + separator + "链接区域"
			+ openBracket + "关于链接区域" + separator + "在单元格中插入链接区域" + separator + "放置链接区域"
			+ separator + "旋转链接区域" + separator + "调整链接区域的大小" + separator + "显示或隐藏链接区域的内容"
			+ separator + "设置链接区域与四周文字的距离" + separator + closeBracket + "更改链接源" + separator + "更新文字链接对象"
			+ separator + "断开链接" + separator + closeBracket + closeBracket + "文字处理" + openBracket
			+ "文字处理基本概念" + separator + "文字处理极值表" + separator + "浏览文档" + openBracket
			+ "在文档窗口中滚动文档" + separator + "定位到特定的页、行或其他项目" + separator + "定位到上一个或下一个指定项目"
			+ separator + "显示或隐藏页间空白" + separator + "并排查看文档" + separator + "放大或缩小显示文档"
			+ openBracket + "全屏显示文档" + separator + "改变文档的荧屏倍率" + separator + "以页面宽度显示文字处理文档"
			+ separator + "以文本宽度显示文字处理文档" + separator + closeBracket + "文档的视图" + openBracket
			+ "关于文字处理中的视图" + separator + "切换文字处理视图" + separator + closeBracket + closeBracket
			+ "编辑文档" + openBracket + "常用的编辑操作" + openBracket + "关于即点即输" + separator
			+ "选中文本" + separator + "删除文本或对象" + separator + closeBracket + "更改有关文本编辑的选项" + openBracket
			+ "使用拖放式文本编辑" + separator + "使用 Insert 键粘贴数据" + separator + "用输入内容替换所选内容"
			+ separator + "插入模式和改写模式" + separator + closeBracket + "插入其他文档" + openBracket + "关于在文字处理文档中插入其他文档"
			+ separator + "在当前文档中插入其他文字处理文档" + separator + "在当前文档中插入文字处理模板"
			+ separator + "在当前文档中插入微软 Word 文件" + separator + "在当前文档中插入文本文件"
			+ separator + "在当前文档中插入 RTF 文件" + separator + closeBracket + "查找与替换" + openBracket
			+ "查找简单的文本" + separator + "同时显示所有查找到的内容" + separator + "查找并替换简单的文本"
			+ separator + "查找并替换段落标记、分页符等特殊标记或符号" + separator + "查找选项" + openBracket
			+ "设置查找的方向" + separator + "查找单词时区分大小写或全、半角" + separator + "仅查找整个单词都匹配的单词"
			+ separator + "用于查找和替换的通配符" + separator + "使用通配符查找和替换" + separator + closeBracket
			+ "查找与替换格式或带格式的文本" + openBracket + "带字体格式查找和替换文本" + separator
			+ "带段落格式查找和替换文本" + separator + "查找和替换段落样式" + separator + "快速查找高亮显示的文本" + separator + closeBracket
			+ closeBracket + "显示或隐藏格式标记" + openBracket + "关于格式标记" + separator
			+ "显示或隐藏段落标记" + separator + "显示或隐藏空格标记" + separator + "显示或隐藏制表符标记"
			+ separator + "显示隐藏的文字" + separator + "显示或隐藏分隔符" + separator + "显示或隐藏所有的格式标记"
			+ separator + closeBracket + "使用文字工具" + openBracket + "关于使用文字工具" + separator + "删除字符间的空格"
			+ separator + "在中文字符后增加空格" + separator + "删除段首空格" + separator + "在每段后面添加相同数目的空段"
			+ separator + "删除空段" + separator + "应用智能格式" + separator + "将相邻段落合并为一段" + separator
			+ "将西文双引号转换为中文双引号" + separator + "删除段落中的软回车" + separator + "将段落中的软回车转换为回车"
			+ separator + closeBracket + closeBracket + "修饰段落" + openBracket + "设置段落格式" + openBracket
			+ "关于文本对齐方式和间距" + separator + "设置行间距" + separator + "设置段落间距" + separator
			+ "缩进整个段落" + separator + "缩进段落的首行" + separator + "使段落从第二行开始缩进" + separator + "取消段落缩进"
			+ separator + "设置文本的水平对齐方式" + separator + "设置文本的垂直对齐方式" + separator + closeBracket + "应用项目符号和编号"
			+ openBracket + "关于项目符号和编号" + separator + "应用项目符号" + openBracket + "在段落前添加项目符号" + separator + "自定义项目符号"
			+ separator + "为段落添加图片项目符号" + separator + "调节项目符号的缩进位置" + separator + "改变项目符号列表的文本缩进距离"
			+ separator + closeBracket + "应用编号" + openBracket + "在段落前添加编号" + separator + "自定义编号"
			+ separator + "调节编号的对齐方式和对齐位置" + separator + "改变编号列表的文本缩进距离" + separator + closeBracket + "应用多级符号"
			+ openBracket + "在段落前添加多级符号" + separator + "自定义多级符号" + separator + "调节多级符号的对齐方式和对齐位置"
			+ separator + "改变多级符号列表的文本缩进距离" + separator + "为章节标题应用一种内置的编号样式" + separator
			+ "为自定义标题样式的标题添加编号" + separator + closeBracket + "使段落重新开始编号" + separator + "使段落继续前一列表编号"
			+ separator + "删除项目符号或编号" + separator + "将自定义项目符号或编号还原到初始设置" + separator
			+ "打开或关闭自动项目符号或编号列表功能" + separator + "在键入的同时自动创建项目符号或编号列表" + separator + closeBracket + "使用制表位"
			+ openBracket + "关于制表位" + separator + "设置默认制表位的间距" + separator
			+ "添加自定义的制表位" + separator + "利用水平标尺快速添加制表位" + separator + "清除或移动自定义的制表位"
			+ separator + closeBracket + "使用样式" + openBracket + "关于样式" + separator + "应用其他样式"
			+ separator + "新建样式" + separator + "修改段落或字符样式" + separator + "设置后续段落的样式"
			+ separator + "将自定义样式添至模板中" + separator + "自动更新样式" + separator + "为样式设置快捷键"
			+ separator + "删除自定义样式" + separator + "将文档中的样式复制到其他文档或模板" + separator + closeBracket + closeBracket
			+ "中文特色" + openBracket + "标注拼音" + openBracket + "关于拼音指南" + separator
			+ "给汉字标注拼音" + separator + "删除拼音" + separator + closeBracket + "带圈字符" + openBracket
			+ "关于带圈字符" + separator + "为字符添加外圈" + separator + "删除字符外圈" + separator + closeBracket
			+ "合并字符" + openBracket + "关于合并字符" + separator + "合并字符" + separator
			+ "取消字符合并" + separator + closeBracket + "双行合一" + openBracket + "关于双行合一" + separator
			+ "将两行文字压缩为一行" + separator + "删除双行合一效果" + separator + closeBracket + "首字下沉" + openBracket
			+ "关于首字下沉" + separator + "设置首字下沉格式" + separator + "取消首字下沉格式" + separator + closeBracket
			+ "稿纸和信纸样式" + openBracket + "关于稿纸和信纸样式" + separator + "设置稿纸样式"
			+ separator + "设置信纸样式" + separator + "竖排信纸及其内容" + separator + "取消稿纸或信纸样式" + separator + closeBracket
			+ "段落的中文版式" + openBracket + "关于中文版式" + separator + "按中文习惯控制行首和行末的字符"
			+ separator + "设置西文单词的换行方式" + separator + "允许行末半角标点溢出边界" + separator + "调整行首标点的宽度"
			+ separator + "自动调整中文与西文或数字之间的间距" + separator + "设置同一行中不同高度文字的垂直对齐方式"
			+ separator + "自动调整连续全角标点符号的间距" + separator + "自动调整字符间距时压缩全角标点符号的宽度" + separator + closeBracket
			+ closeBracket + "设置版面" + openBracket + "更改文字方向" + separator + "添加行号"
			+ openBracket + "添加行号" + separator + "删除行号" + separator + closeBracket + "设置页眉页脚"
			+ openBracket + "关于页眉和页脚" + separator + "添加页眉和页脚" + openBracket
			+ "为文字处理文档创建每页都相同的页眉或页脚" + separator + "为首页创建不同的页眉或页脚" + separator
			+ "为奇偶页创建不同的页眉或页脚" + separator + "为文档的各部分创建不同的页眉和页脚" + separator + closeBracket + "放置页眉和页脚"
			+ openBracket + "设置页眉或页脚的垂直位置" + separator + "设置页眉或页脚的水平位置" + separator
			+ "调整正文和页眉或页脚的间距" + separator + closeBracket + "在页眉或页脚中插入章节号或章节标题" + separator + "修改页眉和页脚"
			+ separator + "删除页眉下面的横线" + separator + "删除页眉和页脚" + separator + closeBracket + "插入页码"
			+ openBracket + "插入页码" + separator + "改变页码的数字格式" + separator + "在页码中包含章节号"
			+ separator + "显示或隐藏首页的页码" + separator + "不从 1 开始编排页码" + separator
			+ "在首页之后从 1 开始编排页码" + separator + "使前后节的页码连续编号" + separator + "从 1 开始重排每章或每节的页码"
			+ separator + "删除页码" + separator + closeBracket + "换行、分页与分节" + openBracket + "插入手动换行符"
			+ separator + "控制分页" + openBracket + "关于分页与分页符" + separator + "在文字处理文档中插入手动分页符"
			+ separator + "在所选段落前插入分页符" + separator + "避免段落的首行或末行分页" + separator + "使页尾段落与下段同页"
			+ separator + "避免在段落中出现分页" + separator + closeBracket + "分节" + openBracket + "关于节与分节符"
			+ separator + "将文档分节" + separator + "改变节的起始位置" + separator + closeBracket + "删除分隔符"
			+ separator + closeBracket + "文档分栏" + openBracket + "关于分栏与分栏符" + separator + "给整篇文字处理文档分栏"
			+ separator + "给文档的部分内容分栏" + separator + "在页面上平衡最后一栏的长度" + separator
			+ "将文本移至下一栏顶端" + separator + "更改文档分栏的宽度" + separator + "在分栏间添加垂直线"
			+ separator + "取消分栏效果" + separator + closeBracket + "设置背景和水印" + openBracket + "关于水印"
			+ separator + "为文档设置背景" + separator + "设置文字水印背景" + separator
			+ "设置图片水印背景" + separator + "删除背景或水印" + separator + closeBracket + "设置边框和底纹"
			+ openBracket + "关于边框和底纹" + separator + "添加边框" + separator + "设置页面边框"
			+ separator + "删除页面边框" + separator + "设置段落边框的边距" + separator + "设置页面边框的边距"
			+ separator + "删除边框" + separator + "添加底纹" + separator + "清除底纹" + separator + closeBracket + "插入题注"
			+ openBracket + "关于题注" + separator + "为已有对象手动添加题注" + separator + "插入对象时自动添加题注"
			+ separator + "更新题注编号" + separator + "新建题注标签" + separator + "改变题注的编号格式" + separator
			+ "改变题注的标签" + separator + "在题注中包含章节号" + separator + "删除自定义题注标签" + separator + closeBracket + closeBracket
			+ "处理长篇文档" + openBracket + "使用脚注和尾注" + openBracket + "关于脚注和尾注" + separator
			+ "插入脚注或尾注" + separator + "将脚注转换成尾注或进行相反转换" + separator + "改变脚注或尾注的位置" + separator
			+ "为脚注或尾注指定起始编号" + separator + "查看脚注或尾注" + separator + "移动或复制脚注或尾注" + separator
			+ "使脚注或尾注连续编号" + separator + "改变脚注或尾注的编号格式" + separator + "自定义脚注或尾注标记" + separator
			+ "对每节的尾注重新编号" + separator + "对每节或每页的脚注重新编号" + separator + "交叉引用脚注或尾注" + separator
			+ "删除脚注或尾注" + separator + closeBracket + "使用书签" + openBracket + "关于书签" + separator
			+ "插入书签" + separator + "定位到特定书签" + separator + "显示或隐藏书签标记" + separator
			+ "删除书签" + separator + closeBracket + "交叉引用" + openBracket + "关于交叉引用" + separator
			+ "创建交叉引用" + separator + closeBracket + "创建索引和目录" + openBracket + "关于索引" + separator
			+ "标记索引项" + separator + "编制索引" + separator + "关于目录" + separator + "编制目录"
			+ separator + "更改目录显示级别" + separator + "单击自动生成的目录后返回目录" + separator + "修改索引或目录样式" + separator
			+ "更新索引或目录" + separator + closeBracket + "使用大纲视图" + openBracket + "关于大纲视图" + separator
			+ "选中大纲视图下的文本" + separator + "创建大纲" + separator + "折叠大纲以查看文档的结构" + separator
			+ "使用大纲视图重新组织文档" + separator + "大纲视图中的文本格式" + separator + "为段落设置大纲级别" + separator
			+ "打印文字处理文档的大纲" + separator + closeBracket + "自动编写摘要与统计字数" + openBracket + "关于自动编写文档摘要"
			+ separator + "自动编写文档摘要" + separator + "统计文档字数" + separator + closeBracket + "使用文档结构图"
			+ openBracket + "关于文档结构图" + separator + "显示文档结构图" + separator + "调整文档结构图的宽度"
			+ separator + "使用文档结构图浏览文档" + separator + "关闭文档结构图" + separator + closeBracket + "拆分窗口"
			+ openBracket + "拆分文档窗口" + separator + "取消拆分文档窗口" + separator + closeBracket + closeBracket
			+ "使用域" + openBracket + "关于域" + separator + "插入域" + separator + "改变域格式"
			+ separator + "更新域" + separator + "设置域底纹" + separator + "锁定域或解除对域的锁定" + separator
			+ "将域转换为常规文本" + separator + "插入公式域" + separator + "将书签配合公式域使用" + separator + "使用窗体域"
			+ openBracket + "关于窗体域" + separator + "插入文字型窗体域" + separator + "插入复选框型窗体域"
			+ separator + "插入下拉型窗体域" + separator + "显示或隐藏窗体域底纹" + separator + "填写窗体" + separator
			+ "重新设置窗体域" + separator + "保存窗体数据" + separator + closeBracket + closeBracket + "标记文档"
			+ openBracket + "关于修订和批注" + separator + "使用批注" + openBracket + "在文字处理文档中插入批注"
			+ separator + "编辑文字处理文档中的批注" + separator + "更改批注框的大小或外观" + separator + "删除文字处理文档中的批注"
			+ separator + closeBracket + "修订文档" + openBracket + "启用或关闭修订功能" + separator + "改变修订文本的标记方式"
			+ separator + "接受或拒绝文字处理文档中的修订信息" + separator + "查看所有审阅者或指定审阅者所作的修订" + separator
			+ "查看文档在修订前、修订中或修订后的外观" + separator + "打印带有修订和批注显示的文档" + separator + closeBracket + "显示或隐藏所有的修订和批注"
			+ separator + "使用手写批注" + openBracket + "关于手写批注" + separator + "添加手写批注"
			+ separator + "选中手写批注" + separator + "复制手写批注" + separator + "移动手写批注"
			+ separator + "改变手写批注的笔迹颜色或宽度" + separator + "调整手写批注的形状" + separator
			+ "显示或隐藏手写批注" + separator + "清除手写批注" + separator + "退出手写批注状态" + separator + closeBracket + closeBracket
			+ "表格" + openBracket + "关于表格" + separator + "创建表格" + separator
			+ "绘制复杂的表格" + separator + "创建嵌套表格" + separator + "编辑表格" + openBracket
			+ "选中表格、行、列或单元格" + separator + "为表格添加单元格、行或列" + separator + "删除表格中的单元格、行或列"
			+ separator + "为表格中的单元格应用自动编号" + separator + "拆分表格" + separator + "拆分表格的单元格"
			+ separator + "合并表格中的单元格" + separator + "绘制斜线表头" + separator + "调整斜线表头单元格" + separator
			+ "删除斜线表头" + separator + "在表格中输入包含函数的公式" + separator + "更新表格的计算结果" + separator
			+ "删除表格" + separator + "在表格前插入文本" + separator + "移动表格" + separator
			+ "调整整个表格的尺寸" + separator + closeBracket + "设置表格格式" + openBracket + "调整表格的行高或列宽"
			+ separator + "自动调整列宽以确保英文单词不换行" + separator + "设置表格中单元格内文字的对齐方式" + separator
			+ "添加或调整表格的单元格间距" + separator + "更改表格中单元格的边距" + separator + "设置表格在文档中的对齐方式"
			+ separator + "自动套用表格格式" + separator + "在后续各页上重复表格的标题行" + separator + "防止表格跨页断行"
			+ separator + "显示或隐藏表格的虚框" + separator + "设置表格底纹" + separator + "设置表格边框"
			+ separator + "设置表格与四周文字的距离" + separator + "使表格中单元格内文本自动换行" + separator + "更改表格中文字的方向"
			+ separator + "在表格单元格中插入制表符" + separator + closeBracket + "表格与文本相互转换" + openBracket
			+ "将表格转换成文本" + separator + "将文本转换成表格" + separator + closeBracket + "排序" + openBracket
			+ "对表格中的选定列快速排序" + separator + "仅对列排序" + separator + "仅对行排序" + separator
			+ "对表格、连续行或连续列简单排序" + separator + "利用分隔符对表格进行排序" + separator + "根据多重排序条件对表格进行排序"
			+ separator + "利用分隔符对文本进行排序" + separator + "根据多重排序条件对文本进行排序" + separator + closeBracket + "创建工作表表格"
			+ separator + closeBracket + "批量处理邮件或标签" + openBracket + "关于批量处理邮件或标签" + separator
			+ "创建并打印套用信函" + separator + "利用模板制作并打印单个信封" + separator + "制作并打印收信人不同的一组信封"
			+ separator + "自定义标签产品" + separator + "创建并打印整页相同的标签" + separator + "创建并打印单个标签"
			+ separator + "创建并打印多种标签" + separator + "创建并打印整页不同的标签" + separator + "邮件合并后取消记录的分页显示"
			+ separator + closeBracket + "版式信息" + openBracket + "关于版式文件" + separator + "保存版式信息"
			+ separator + "取消版式保护" + separator + "查看、打印或删除版式信息" + separator + closeBracket + "比较并合并文档"
			+ openBracket + "比较同一文档的两个不同版本" + separator + "合并同一文档的两个不同版本" + separator + closeBracket + "自动提取公文摘要"
			+ separator + "将文字处理文档转换为简报" + separator + closeBracket;

    /** Tree entry text: '[' starts a group of child entries, ']' ends the group, ';' ends an entry. */
    String ENTRIES =
            "电子表格[" +
                    "电子表格基本概念;" +
                    "电子表格极值表;" +
                    "自定义工作表设置[" +
                    "更改新建电子表格文档的工作表数量;" +
                    "设置工作表的默认标准字体;" +
                    "显示或隐藏行头和列头;" +
                    "显示或隐藏网格线;" +
                    "改变网格线的颜色;" +
                    "显示或隐藏编辑栏;" +
                    "显示或隐藏工作表标签;" +
                    "设置工作表标签背景色;" +
                    "改变工作表标签的字体颜色;" +
                    "显示工作表中的选定范围;" +
                    "使用 R1C1 引用样式;" +
                    "显示或隐藏工作表中的所有零值;" +
                    "]" +
                    "编辑数据[" +
                    "输入数据[" +
                    "关于输入文本的有关信息;" +
                    "关于输入数字的有关信息;" +
                    "关于输入日期和时间的有关信息;" +
                    "在单元格中输入数据;" +
                    "在单元格中输入日期或时间;" +
                    "在单元格中输入身份证号码;" +
                    "输入自动设置小数点或以 0 结尾的数字;" +
                    "同时在多个单元格中输入相同数据;" +
                    "同时在多个工作表中输入相同数据;" +
                    "快速删除多个工作表中的所有数据;" +
                    "]" +
                    "编辑单元格[" +
                    "编辑单元格内容;" +
                    "清除单元格内容或格式;" +
                    "在单元格内剪切或复制字符;" +
                    "直接编辑单元格或在编辑栏中编辑;" +
                    "打开或关闭单元格拖放编辑;" +
                    "打开或关闭单元格条目的记忆式键入;" +
                    "更改活动单元格的移动方向;" +
                    "显示或隐藏提示覆盖非空单元格的信息;" +
                    "]" +
                    "粘贴数据[" +
                    "移动或复制单元格内容;" +
                    "复制并粘贴可见单元格;" +
                    "复制并粘贴单元格格式;" +
                    "复制并粘贴公式;" +
                    "复制并粘贴有效性条件;" +
                    "复制并粘贴单元格数值;" +
                    "复制并粘贴单元格数值和格式;" +
                    "复制并粘贴列宽;" +
                    "复制并粘贴单元格的批注;" +
                    "复制并粘贴边框除外的所有内容及格式;" +
                    "在同一行或列中复制单元格;" +
                    "避免复制的空白单元格替换粘贴区域内的数据单元格;" +
                    "粘贴数据时行列转置;" +
                    "粘贴数据时进行运算;" +
                    "]" +
                    "查找与替换[" +
                    "查找工作表中的文本或数值;" +
                    "查找单元格或单元格区域;" +
                    "查找空值单元格;" +
                    "查找所有浮动对象;" +
                    "查找可见单元格;" +
                    "查找一行中含有不同数值的单元格;" +
                    "查找一列中含有不同数值的单元格;" +
                    "查找含有当前单元格的矩形区域;" +
                    "查找数据或格式区域内的最后一个单元格;" +
                    "替换工作表中的文本或数值;" +
                    "]" +
                    "填充数据[" +
                    "关于填充数据;" +
                    "填充文本;" +
                    "填充数字序列;" +
                    "填充日期序列;" +
                    "填充公式;" +
                    "填充随机数;" +
                    "双击自动填充;" +
                    "仅填充格式或不带格式填充;" +
                    "将单元格数据填充到其他工作表;" +
                    "重排单元格内容填充选定区域;" +
                    "]" +
                    "自定义列表[" +
                    "创建自定义列表;" +
                    "使用自定义列表;" +
                    "修改自定义列表;" +
                    "删除自定义列表;" +
                    "]" +
                    "]" +
                    "设置格式[" +
                    "关于设置工作表和单元格格式;" +
                    "数字格式[" +
                    "关于数字格式;" +
                    "关于数字和数值;" +
                    "以文本格式显示数字;" +
                    "将数字显示为日期或时间;" +
                    "将数字汉字化;" +
                    "将数字显示为中文大写货币;" +
                    "以分数或百分数显示数字;" +
                    "自动输入百分比;" +
                    "以科学计数法显示数字;" +
                    "以会计格式或货币格式显示数字;" +
                    "显示或隐藏数字中的千位分隔符;" +
                    "更改负数的显示方式;" +
                    "更改显示的小数位数;" +
                    "创建自定义数字格式;" +
                    "自定义数字格式的代码组成规则;" +
                    "数字格式代码;" +
                    "删除自定义数字格式;" +
                    "]" +
                    "文本格式[" +
                    "在单元格中显示多行文本;" +
                    "合并单元格;" +
                    "拆分合并的单元格;" +
                    "缩小字体大小以显示单元格中的文本;" +
                    "缩进单元格中的文本;" +
                    "旋转单元格中的文本;" +
                    "设置单元格中文本的水平对齐方式;" +
                    "设置单元格中文本的垂直对齐方式;" +
                    "将多列文本合并到一列中;" +
                    "将同一列的文本拆分到多列单元格中;" +
                    "在单元格中绘制斜线表头;" +
                    "]" +
                    "设置行高列宽[" +
                    "改变行高;" +
                    "改变列宽;" +
                    "调整列宽以适应单元格内容;" +
                    "调整行高以适应单元格内容;" +
                    "设置标准行高;" +
                    "设置标准列宽;" +
                    "应用标准行高;" +
                    "应用标准列宽;" +
                    "]" +
                    "条件格式[" +
                    "关于条件格式;" +
                    "使用双色刻度设置单元格格式;" +
                    "使用三色刻度设置单元格格式;" +
                    "使用数据条设置单元格格式;" +
                    "使用图标集设置单元格格式;" +
                    "只为包含特定内容的单元格设置格式;" +
                    "仅对排名靠前或靠后的数值设置格式;" +
                    "仅对高于或低于平均值的数值设置格式;" +
                    "仅对唯一值或重复值设置格式;" +
                    "使用公式确定要设置格式的单元格;" +
                    "清除条件格式;" +
                    "管理条件格式规则;" +
                    "编辑条件格式规则优先级;" +
                    "查找含有条件格式的单元格;" +
                    "]" +
                    "自动套用格式[" +
                    "自动套用单元格格式;" +
                    "删除自动套用的格式;" +
                    "扩展已有的单元格格式;" +
                    "]" +
                    "边框和背景[" +
                    "添加单元格边框;" +
                    "设置单元格背景;" +
                    "为奇偶行单元格设置不同的背景;" +
                    "删除单元格边框;" +
                    "删除单元格背景;" +
                    "插入图片作为工作表背景;" +
                    "删除工作表背景;" +
                    "]" +
                    "使用样式[" +
                    "关于使用样式设置单元格格式;" +
                    "创建新样式;" +
                    "应用样式;" +
                    "修改样式;" +
                    "合并样式;" +
                    "删除单元格样式;" +
                    "从样式列表中删除样式;" +
                    "]" +
                    "]" +
                    "操作单元格和工作表[" +
                    "选中单元格、行、列或工作表[" +
                    "选中数据或单元格;" +
                    "取消对单元格的选定;" +
                    "选中一行或多行;" +
                    "选中一列或多列;" +
                    "选择工作表;" +
                    "取消对多个工作表的选定;" +
                    "]" +
                    "插入单元格、行、列或工作表[" +
                    "插入空白单元格;" +
                    "插入空白行;" +
                    "插入空白列;" +
                    "移动或复制单元格;" +
                    "插入新工作表;" +
                    "插入基于模板的新工作表;" +
                    "]" +
                    "复制、移动或删除[" +
                    "删除单元格、行或列;" +
                    "删除工作表;" +
                    "移动或复制工作表;" +
                    "将单元格移动或复制到其他工作表;" +
                    "]" +
                    "显示或隐藏行、列、工作表[" +
                    "显示或隐藏行;" +
                    "显示或隐藏列;" +
                    "显示或隐藏工作表;" +
                    "]" +
                    "]" +
                    "使用批注[" +
                    "在工作表中插入批注;" +
                    "浏览工作表中的批注;" +
                    "编辑工作表中的批注;" +
                    "查找含有批注的单元格;" +
                    "显示或隐藏工作表中的批注;" +
                    "显示批注或批注指示符;" +
                    "删除单元格批注;" +
                    "]" +
                    "使用分页符[" +
                    "在工作表中插入分页符;" +
                    "改变分页符的位置;" +
                    "显示或隐藏分页符;" +
                    "删除工作表中的手动分页符;" +
                    "]" +
                    "使用自定义视图[" +
                    "关于自定义视图;" +
                    "创建自定义视图;" +
                    "显示自定义视图;" +
                    "删除自定义视图;" +
                    "]" +
                    "使用公式[" +
                    "创建公式[" +
                    "关于公式;" +
                    "使用常用的公式;" +
                    "公式中的运算符;" +
                    "公式的运算次序;" +
                    "公式中的数据转换;" +
                    "输入公式;" +
                    "]" +
                    "编辑公式[" +
                    "查找含有常量的单元格;" +
                    "查找含有公式的单元格;" +
                    "查找从属单元格;" +
                    "查找引用单元格;" +
                    "在编辑栏上显示或隐藏单元格中的公式;" +
                    "移动或复制公式;" +
                    "删除公式;" +
                    "]" +
                    "使用引用[" +
                    "关于 A1 引用样式和 R1C1 引用样式;" +
                    "相对引用与绝对引用的区别;" +
                    "关于循环引用;" +
                    "使用三维引用;" +
                    "]" +
                    "使用名称[" +
                    "为单元格或单元格区域命名;" +
                    "查看名称引用的内容;" +
                    "改变名称所代表的单元格引用;" +
                    "将名称粘贴到公式中;" +
                    "将名称应用到公式中;" +
                    "将行列标题指定为名称;" +
                    "删除自定义区域名称;" +
                    "]" +
                    "计算公式[" +
                    "关于日期和时间系统;" +
                    "改变默认的日期系统;" +
                    "两位数表示的年和四位数表示的年;" +
                    "工作表中的快速计算;" +
                    "手动重运算公式;" +
                    "改变工作表重新计算的时间;" +
                    "更改计算精度;" +
                    "显示或隐藏公式计算的结果;" +
                    "]" +
                    "数组公式[" +
                    "关于数组和数组公式;" +
                    "输入数组公式;" +
                    "编辑数组公式;" +
                    "使用数组常量;" +
                    "将数组的行列进行互换;" +
                    "使用数组公式进行条件计数;" +
                    "使用数组公式进行多条件求和;" +
                    "查找包含数组公式的单元格区域;" +
                    "]" +
                    "公式返回错误值的常见原因及处理方法;" +
                    "]" +
                    "函数[" +
                    "关于函数;" +
                    "关于嵌套函数;" +
                    "函数参数的省略和简写;" +
                    "输入包含函数的公式;" +
                    "创建自定义函数;" +
                    "数据库函数[" +
                    "数据库函数;" +
                    "DAVERAGE;" +
                    "DCOUNT;" +
                    "DCOUNTA;" +
                    "DGET;" +
                    "DMAX;" +
                    "DMIN;" +
                    "DPRODUCT;" +
                    "DSTDEV;" +
                    "DSTDEVP;" +
                    "DSUM;" +
                    "DVAR;" +
                    "DVARP;" +
                    "GETPIVOTDATA;" +
                    "]" +
                    "日期与时间函数[" +
                    "日期与时间函数;" +
                    "DATE;" +
                    "DATEDIF;" +
                    "DATEVALUE;" +
                    "DAY;" +
                    "DAYS;" +
                    "DAYS360;" +
                    "EDATE;" +
                    "EOMONTH;" +
                    "HOUR;" +
                    "ISOWEEKNUM;" +
                    "JDATE;" +
                    "MINUTE;" +
                    "MONTH;" +
                    "NETWORKDAYS;" +
                    "NOW;" +
                    "SECOND;" +
                    "TIME;" +
                    "TIMEVALUE;" +
                    "TODAY;" +
                    "WEEKDAY;" +
                    "WEEKNUM;" +
                    "WORKDAY;" +
                    "YEAR;" +
                    "YEARFRAC;" +
                    "]" +
                    "工程函数[" +
                    "工程函数;" +
                    "BESSELI;" +
                    "BESSELJ;" +
                    "BESSELK;" +
                    "BESSELY;" +
                    "BIN2DEC;" +
                    "BIN2HEX;" +
                    "BIN2OCT;" +
                    "COMPLEX;" +
                    "CONVERT;" +
                    "DEC2BIN;" +
                    "DEC2HEX;" +
                    "DEC2OCT;" +
                    "DELTA;" +
                    "ERF;" +
                    "ERFC;" +
                    "EVALUATE;" +
                    "GESTEP;" +
                    "HEX2BIN;" +
                    "HEX2DEC;" +
                    "HEX2OCT;" +
                    "IMABS;" +
                    "IMAGINARY;" +
                    "IMARGUMENT;" +
                    "IMCONJUGATE;" +
                    "IMCOS;" +
                    "IMDIV;" +
                    "IMEXP;" +
                    "IMLN;" +
                    "IMLOG10;" +
                    "IMLOG2;" +
                    "IMPOWER;" +
                    "IMPRODUCT;" +
                    "IMREAL;" +
                    "IMSIN;" +
                    "IMSQRT;" +
                    "IMSUB;" +
                    "IMSUM;" +
                    "OCT2BIN;" +
                    "OCT2DEC;" +
                    "OCT2HEX;" +
                    "]" +
                    "财务函数[" +
                    "财务函数;" +
                    "财务函数中涉及的财务术语;" +
                    "ACCRINT;" +
                    "ACCRINTM;" +
                    "AMORDEGRC;" +
                    "AMORLINC;" +
                    "COUPDAYBS;" +
                    "COUPDAYS;" +
                    "COUPDAYSNC;" +
                    "COUPNCD;" +
                    "COUPNUM;" +
                    "COUPPCD;" +
                    "CUMIPMT;" +
                    "CUMPRINC;" +
                    "DB;" +
                    "DDB;" +
                    "DISC;" +
                    "DOLLARDE;" +
                    "DOLLARFR;" +
                    "DURATION;" +
                    "EFFECT;" +
                    "FV;" +
                    "FVSCHEDULE;" +
                    "INTRATE;" +
                    "IPMT;" +
                    "IRR;" +
                    "ISPMT;" +
                    "MDURATION;" +
                    "MIRR;" +
                    "NOMINAL;" +
                    "NPER;" +
                    "NPV;" +
                    "NUM2TXT;" +
                    "ODDFPRICE;" +
                    "ODDFYIELD;" +
                    "ODDLPRICE;" +
                    "ODDLYIELD;" +
                    "PMT;" +
                    "POSTTAX;" +
                    "PPMT;" +
                    "PRETAX;" +
                    "PRICE;" +
                    "PRICEDISC;" +
                    "PRICEMAT;" +
                    "PV;" +
                    "RATE;" +
                    "RECEIVED;" +
                    "SLN;" +
                    "SYD;" +
                    "TBILLEQ;" +
                    "TBILLPRICE;" +
                    "TBILLYIELD;" +
                    "VDB;" +
                    "XIRR;" +
                    "XNPV;" +
                    "YIELD;" +
                    "YIELDDISC;" +
                    "YIELDMAT;" +
                    "]" +
                    "信息函数[" +
                    "信息函数;" +
                    "CELL;" +
                    "COUNTBLANK;" +
                    "ERROR.TYPE;" +
                    "INFO;" +
                    "ISBLANK;" +
                    "ISERR;" +
                    "ISERROR;" +
                    "ISEVEN;" +
                    "ISFORMULA;" +
                    "ISLOGICAL;" +
                    "ISNA;" +
                    "ISNONTEXT;" +
                    "ISNUMBER;" +
                    "ISODD;" +
                    "ISREF;" +
                    "ISTEXT;" +
                    "N;" +
                    "NA;" +
                    "RANGE;" +
                    "SHEET;" +
                    "SHEETS;" +
                    "TYPE;" +
                    "]" +
                    "逻辑函数[" +
                    "逻辑函数;" +
                    "AND;" +
                    "FALSE;" +
                    "IF;" +
                    "IFERROR;" +
                    "IFNA;" +
                    "NOT;" +
                    "OR;" +
                    "TRUE;" +
                    "XOR;" +
                    "]" +
                    "查找函数[" +
                    "查找函数;" +
                    "ADDRESS;" +
                    "AREAS;" +
                    "CHOOSE;" +
                    "COLUMN;" +
                    "COLUMNS;" +
                    "FORMULATEXT;" +
                    "HLOOKUP;" +
                    "HYPERLINK;" +
                    "INDEX;" +
                    "INDIRECT;" +
                    "LOOKUP;" +
                    "MATCH;" +
                    "OFFSET;" +
                    "ROW;" +
                    "ROWS;" +
                    "TRANSPOSE;" +
                    "VLOOKUP;" +
                    "]" +
                    "数学与三角函数[" +
                    "数学与三角函数;" +
                    "ABS;" +
                    "ACOS;" +
                    "ACOSH;" +
                    "ACOT;" +
                    "ACOTH;" +
                    "ARABIC;" +
                    "ASIN;" +
                    "ASINH;" +
                    "ATAN;" +
                    "ATAN2;" +
                    "ATANH;" +
                    "BASE;" +
                    "CEILING;" +
                    "COMBIN;" +
                    "COMBINA;" +
                    "COS;" +
                    "COSH;" +
                    "COT;" +
                    "COTH;" +
                    "COUNTIF;" +
                    "CSC;" +
                    "CSCH;" +
                    "DECIMAL;" +
                    "DEGREES;" +
                    "EVEN;" +
                    "EXP;" +
                    "FACT;" +
                    "FACTDOUBLE;" +
                    "FLOOR;" +
                    "GCD;" +
                    "INT;" +
                    "LCM;" +
                    "LN;" +
                    "LOG;" +
                    "LOG10;" +
                    "MDETERM;" +
                    "MINVERSE;" +
                    "MMULT;" +
                    "MOD;" +
                    "MROUND;" +
                    "MULTINOMIAL;" +
                    "ODD;" +
                    "PI;" +
                    "POWER;" +
                    "PRODUCT;" +
                    "QUOTIENT;" +
                    "RADIANS;" +
                    "RAND;" +
                    "RANDBETWEEN;" +
                    "ROMAN;" +
                    "ROUND;" +
                    "ROUNDDOWN;" +
                    "ROUNDUP;" +
                    "SEC;" +
                    "SECH;" +
                    "SERIESSUM;" +
                    "SIGN;" +
                    "SIN;" +
                    "SINH;" +
                    "SQRT;" +
                    "SQRTPI;" +
                    "SUBTOTAL;" +
                    "SUM;" +
                    "SUMIF;" +
                    "SUMIFS;" +
                    "SUMPRODUCT;" +
                    "SUMSQ;" +
                    "SUMX2MY2;" +
                    "SUMX2PY2;" +
                    "SUMXMY2;" +
                    "TAN;" +
                    "TANH;" +
                    "TRUNC;" +
                    "]" +
                    "统计函数[" +
                    "统计函数;" +
                    "AVEDEV;" +
                    "AVERAGE;" +
                    "AVERAGEA;" +
                    "BETADIST;" +
                    "BETAINV;" +
                    "BINOMDIST;" +
                    "CHIDIST;" +
                    "CHIINV;" +
                    "CHITEST;" +
                    "CONFIDENCE;" +
                    "CORREL;" +
                    "COUNT;" +
                    "COUNTA;" +
                    "COUNTIFS;" +
                    "COVAR;" +
                    "CRITBINOM;" +
                    "DEVSQ;" +
                    "EXPONDIST;" +
                    "FDIST;" +
                    "FINV;" +
                    "FISHER;" +
                    "FISHERINV;" +
                    "FORECAST;" +
                    "FREQUENCY;" +
                    "FTEST;" +
                    "GAMMADIST;" +
                    "GAMMAINV;" +
                    "GAMMALN;" +
                    "GEOMEAN;" +
                    "GROWTH;" +
                    "HARMEAN;" +
                    "HYPGEOMDIST;" +
                    "INTERCEPT;" +
                    "KURT;" +
                    "LARGE;" +
                    "LINEST;" +
                    "LOGEST;" +
                    "LOGINV;" +
                    "LOGNORMDIST;" +
                    "MAX;" +
                    "MAXA;" +
                    "MEDIAN;" +
                    "MIN;" +
                    "MINA;" +
                    "MODE;" +
                    "NEGBINOMDIST;" +
                    "NORMDIST;" +
                    "NORMINV;" +
                    "NORMSDIST;" +
                    "NORMSINV;" +
                    "PEARSON;" +
                    "PERCENTILE;" +
                    "PERCENTRANK;" +
                    "PERMUT;" +
                    "POISSON;" +
                    "PROB;" +
                    "QUARTILE;" +
                    "RANK;" +
                    "RSQ;" +
                    "SKEW;" +
                    "SLOPE;" +
                    "SMALL;" +
                    "STANDARDIZE;" +
                    "STDEV;" +
                    "STDEVA;" +
                    "STDEVP;" +
                    "STDEVPA;" +
                    "STEYX;" +
                    "TDIST;" +
                    "TINV;" +
                    "TREND;" +
                    "TRIMMEAN;" +
                    "TTEST;" +
                    "VAR;" +
                    "VARA;" +
                    "VARP;" +
                    "VARPA;" +
                    "WEIBULL;" +
                    "ZTEST;" +
                    "]" +
                    "文本函数[" +
                    "文本函数;" +
                    "ASC;" +
                    "CHAR;" +
                    "CLEAN;" +
                    "CODE;" +
                    "CONCATENATE;" +
                    "DOLLAR;" +
                    "EXACT;" +
                    "FIND;" +
                    "FINDB;" +
                    "FIXED;" +
                    "LEFT;" +
                    "LEFTB;" +
                    "LEN;" +
                    "LENB;" +
                    "LOWER;" +
                    "MID;" +
                    "MIDB;" +
                    "NUMBERSTRING;" +
                    "PROPER;" +
                    "REPLACE;" +
                    "REPLACEB;" +
                    "REPT;" +
                    "RIGHT;" +
                    "RIGHTB;" +
                    "RMB;" +
                    "SEARCH;" +
                    "SEARCHB;" +
                    "SUBSTITUTE;" +
                    "T;" +
                    "TEXT;" +
                    "TRIM;" +
                    "UPPER;" +
                    "VALUE;" +
                    "WIDECHAR;" +
                    "]" +
                    "用户函数[" +
                    "用户函数;" +
                    "IDINFO;" +
                    "INTAX;" +
                    "]" +
                    "]" +
                    "数据操作与分析[" +
                    "删除或导出数据列表中的重复项;" +
                    "排序数据[" +
                    "关于排序;" +
                    "默认的排列顺序;" +
                    "简单排序;" +
                    "按多个数据列对行进行排序;" +
                    "按月或星期对行排序;" +
                    "按笔划排序;" +
                    "按自定义的顺序进行排序;" +
                    "按行对列进行排序;" +
                    "返回排序前的表格;" +
                    "]" +
                    "筛选数据[" +
                    "关于筛选;" +
                    "筛选空白或非空白单元格;" +
                    "按颜色筛选数据列表;" +
                    "筛选列表中的前十个或一定范围的数据;" +
                    "自定义自动筛选;" +
                    "对自动筛选后的数据进行排序;" +
                    "筛选不重复记录;" +
                    "高级筛选模式;" +
                    "使用高级条件筛选;" +
                    "取消筛选;" +
                    "]" +
                    "使用数据记录单[" +
                    "关于使用数据记录单;" +
                    "使用记录单对话框创建数据列表;" +
                    "查找记录;" +
                    "查找符合特定条件的记录;" +
                    "恢复或更新数据列表中的记录;" +
                    "删除数据列表中的记录;" +
                    "]" +
                    "使用列表[" +
                    "关于列表;" +
                    "创建列表;" +
                    "调整列表的大小;" +
                    "删除列表中的行或列;" +
                    "为列表添加行或列;" +
                    "显示或隐藏列表的汇总行;" +
                    "将列表转换为普通的单元格区域;" +
                    "]" +
                    "验证数据[" +
                    "关于数据有效性验证;" +
                    "指定有效的单元格输入项;" +
                    "利用数据有效性快速输入;" +
                    "验证数据的唯一性和正确性;" +
                    "查找含有数据有效性设置的单元格;" +
                    "显示或隐藏无效数据的标识圈;" +
                    "修改数据有效性设置;" +
                    "复制数据有效性设置;" +
                    "取消数据有效性设置;" +
                    "]" +
                    "审核工作表[" +
                    "关于审核工作表;" +
                    "追踪引用单元格;" +
                    "追踪从属单元格;" +
                    "追踪循环引用单元格;" +
                    "追踪错误单元格;" +
                    "删除追踪箭头;" +
                    "]" +
                    "汇总数据[" +
                    "合并计算[" +
                    "关于合并计算;" +
                    "按数据类别进行合并计算;" +
                    "按数据位置进行合并计算;" +
                    "自动更新合并计算的结果;" +
                    "改变数据源区域的引用;" +
                    "为合并计算添加数据源区域;" +
                    "删除合并计算的数据源区域;" +
                    "]" +
                    "分类汇总[" +
                    "关于分类汇总;" +
                    "汇总函数;" +
                    "插入分类汇总;" +
                    "创建嵌套式多级分类汇总;" +
                    "将分类汇总结果复制到其他工作表中;" +
                    "删除分类汇总;" +
                    "]" +
                    "分级显示工作表[" +
                    "关于分级显示工作表;" +
                    "指定摘要数据与明细数据的相对位置;" +
                    "自动分级显示工作表;" +
                    "人工分级显示工作表;" +
                    "显示明细数据;" +
                    "隐藏明细数据;" +
                    "取消分组;" +
                    "取消分级显示;" +
                    "]" +
                    "]" +
                    "分析数据[" +
                    "关于分配;" +
                    "根据不同比例分配总额与固定值之间的差额;" +
                    "根据条件进行求和计算;" +
                    "根据行列标志查找数据;" +
                    "通过假设分析作预算评估;" +
                    "调整某个单元格的数值以得到公式的预设值;" +
                    "模拟运算表[" +
                    "创建单变量模拟运算表;" +
                    "创建双变量模拟运算表;" +
                    "为单变量模拟运算表添加公式;" +
                    "自动计算工作表中除模拟运算表外的所有数据;" +
                    "将模拟运算表的结果值转换成常数;" +
                    "清除模拟运算表的计算结果;" +
                    "清除模拟运算表;" +
                    "]" +
                    "规划求解[" +
                    "关于规划求解;" +
                    "利用规划求解分析数据资料;" +
                    "更改或删除约束条件;" +
                    "更改求解方法;" +
                    "保存并装入规划求解模型;" +
                    "]" +
                    "方案[" +
                    "创建方案;" +
                    "合并方案;" +
                    "创建方案摘要信息;" +
                    "保护方案;" +
                    "]" +
                    "使用数据分析工具[" +
                    "关于数据分析工具;" +
                    "使用单因素方差分析工具;" +
                    "使用可重复双因素方差分析工具;" +
                    "使用无重复双因素方差分析工具;" +
                    "使用相关系数分析工具;" +
                    "使用 F-检验 双样本方差分析工具;" +
                    "使用回归分析工具;" +
                    "]" +
                    "]" +
                    "数据透视表[" +
                    "关于数据透视表;" +
                    "创建数据透视表;" +
                    "重命名数据透视表的字段或项;" +
                    "更改数据透视表数据的汇总方式;" +
                    "设置数据透视表的格式[" +
                    "更改数据区域的数字格式;" +
                    "在项目上方或项目下方显示分类汇总;" +
                    "显示或隐藏行字段项目下面的空白行;" +
                    "更改空白单元格的显示方式;" +
                    "为外部的行和列项目使用合并单元格或常规单元格;" +
                    "应用缩进或非缩进格式;" +
                    "将数据透视表返回为默认格式;" +
                    "删除数据透视表中的所有格式设置;" +
                    "]" +
                    "更改数据透视表的布局[" +
                    "按行或按列排列页字段;" +
                    "在工作表上添加或删除字段;" +
                    "在工作表上更改数据透视表的布局;" +
                    "使用向导更改布局并添加或删除字段;" +
                    "]" +
                    "更改数据透视表的显示方式[" +
                    "显示或隐藏项目的明细数据;" +
                    "显示或隐藏数据单元格的明细数据;" +
                    "显示或隐藏数据透视表的分类汇总;" +
                    "显示字段的前几项或后几项;" +
                    "重新显示字段中的隐藏项;" +
                    "显示或隐藏行或列字段中的项;" +
                    "显示或隐藏页字段中的项;" +
                    "显示页字段中的不同页;" +
                    "在不同的工作表中显示同一数据透视表;" +
                    "为数据透视表中的数据分组;" +
                    "取消组合;" +
                    "]" +
                    "排序[" +
                    "按升序或降序对项进行排序;" +
                    "关闭自动排序功能;" +
                    "]" +
                    "创建自定义公式[" +
                    "添加计算字段;" +
                    "向字段中添加计算项;" +
                    "调整计算项的求解次序;" +
                    "删除计算字段;" +
                    "删除计算项;" +
                    "显示数据透视表中所有公式的列表;" +
                    "]" +
                    "打印数据透视表[" +
                    "将行列标志作为每页的打印标题;" +
                    "设置每项的分页符;" +
                    "打印数据透视表;" +
                    "]" +
                    "刷新数据透视表中的数据;" +
                    "删除数据透视表;" +
                    "]" +
                    "]" +
                    "导入外部数据[" +
                    "添加数据源[" +
                    "添加用户 ODBC 数据源或系统 ODBC 数据源;" +
                    "添加 JDBC 驱动;" +
                    "添加 JDBC 数据源;" +
                    "]" +
                    "使用外部数据[" +
                    "创建查询;" +
                    "快速导入外部数据;" +
                    "修改对外部数据区域的查询;" +
                    "更改外部数据区域的名称;" +
                    "在工作表中查找外部数据区域;" +
                    "在刷新外部数据区域时保留单元格格式;" +
                    "在外部数据区域中自定义字段名称;" +
                    "为外部数据区域添加行号;" +
                    "复制或移动查询;" +
                    "删除查询;" +
                    "创建 Web 查询;" +
                    "快速将数据导出到数据库;" +
                    "]" +
                    "刷新外部数据[" +
                    "刷新外部数据;" +
                    "定期刷新数据;" +
                    "自动刷新外部数据;" +
                    "同时刷新多个外部数据区域;" +
                    "设置刷新外部数据区域时输入密码;" +
                    "在后台或前台运行查询;" +
                    "刷新或更改查询后，保持外部数据区域中的列次序;" +
                    "指定刷新外部数据区域时新数据的添加方式;" +
                    "取消外部数据刷新;" +
                    "更新数据库中的数据;" +
                    "]" +
                    "]" +
                    "修订工作表[" +
                    "跟踪工作表中的修订信息;" +
                    "接受或拒绝工作表中的修订;" +
                    "]" +
                    "窗口操作[" +
                    "同时浏览工作表的不同部分;" +
                    "拆分工作表窗口;" +
                    "取消拆分工作表窗口;" +
                    "冻结窗格;" +
                    "取消窗格的冻结;" +
                    "]" +
                    "编辑与外部数据之间的公式链接[" +
                    "更新与外部数据之间的公式链接;" +
                    "取消与外部数据之间的公式链接;" +
                    "]" +
                    "]";
}
