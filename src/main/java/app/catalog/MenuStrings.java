/*
 * Holds a help-topic catalogue as one constant string in a bracketed tree format, together with
 * the three marker characters that define that format. A name followed by the item separator is a
 * leaf. A name followed by the group-open marker becomes the parent of the entries after it, and
 * the group-close marker ends that parent's children. Every value is a compile-time constant, so
 * no code runs to build the string. Whatever reads the catalogue must split it on the same three
 * markers this interface exposes.
 */
package app.catalog;

/**
 * Declares only constant fields; in an interface these are implicitly public, static and final, so
 * the explicit modifiers change nothing. Each field is a constant variable of char or String type
 * built from literals, so the Java compiler inlines its value into every class that uses it. After
 * editing a marker or the catalogue text, classes that read these fields must be recompiled, or
 * they keep the old values.
 */
public interface MenuStrings {

    // 目录项间的分隔符
    static final char ITEM_SEPARATOR = ';';

    // 目录存储格式中，子目录开始标记
    static final char GROUP_OPEN = '[';
    // 目录存储格式中，子目录结束标记
    static final char GROUP_CLOSE = ']';

    /**
     * Lays out the tree in pre-order, and the next sibling follows a ']' directly with no ';'
     * between them. For example, "以文本宽度显示文字处理文档;]文档的视图[关于文字处理中的视图;切换文字处理视图;]]编辑文档[" closes one
     * group, opens a sibling group, then closes two levels. No name contains ';', '[' or ']',
     * which keeps splitting unambiguous. Names repeat, so a name alone does not identify a node:
     * group 添加行号 holds a leaf 添加行号, and 拆分窗口 appears under two parents. Nesting reaches six levels
     * under 科教编辑器.
     */
    static final String menuTree
            = "启明软件最终用户许可协议" + ITEM_SEPARATOR
            + "隐私声明" + ITEM_SEPARATOR
            + "关于启明办公 帮助系统" + ITEM_SEPARATOR
            + "启明办公 的独特功能" + ITEM_SEPARATOR
            + "文字处理基本概念" + ITEM_SEPARATOR
            + "文字处理极值表" + ITEM_SEPARATOR
            + "浏览文档" + GROUP_OPEN
            // 1 -> 2
            + "在文档窗口中滚动文档" + ITEM_SEPARATOR
            + "定位到特定的页、行或其他项目" + ITEM_SEPARATOR
            + "定位到上一个或下一个指定项目" + ITEM_SEPARATOR
            + "显示或隐藏页间空白" + ITEM_SEPARATOR
            + "并排查看文档" + ITEM_SEPARATOR
            + "放大或缩小显示文档" + GROUP_OPEN
            // 2 -> 3
            + "全屏显示文档" + ITEM_SEPARATOR
            + "改变文档的荧屏倍率" + ITEM_SEPARATOR
            + "以页面宽度显示文字处理文档" + ITEM_SEPARATOR
            + "以文本宽度显示文字处理文档" + ITEM_SEPARATOR
            + GROUP_CLOSE // 2 <- 3
            + "文档的视图" + GROUP_OPEN
            // 2 -> 3
            + "关于文字处理中的视图" + ITEM_SEPARATOR
            + "切换文字处理视图" + ITEM_SEPARATOR
            + GROUP_CLOSE // 2 <- 3
            + GROUP_CLOSE // 1 <- 2
            + "编辑文档" + GROUP_OPEN
            // 1 -> 2
            + "常用的编辑操作" + GROUP_OPEN
            // 2 -> 3
            + "关于即点即输" + ITEM_SEPARATOR
            + "选中文本" + ITEM_SEPARATOR
            + "删除文本或对象" + ITEM_SEPARATOR
            + GROUP_CLOSE // 2 <- 3
            + "更改有关文本编辑的选项" + GROUP_OPEN
            // 2 -> 3
            + "使用拖放式文本编辑" + ITEM_SEPARATOR
            + "使用 Insert 键粘贴数据" + ITEM_SEPARATOR
            + "用输入内容替换所选内容" + ITEM_SEPARATOR
            + "插入模式和改写模式" + ITEM_SEPARATOR
            + GROUP_CLOSE // 2 <- 3
            + "修饰字符" + GROUP_OPEN
            // 2 -> 3
            + "关于修饰字符" + ITEM_SEPARATOR
            + "改变字体大小" + ITEM_SEPARATOR
            + "改变文本的颜色" + ITEM_SEPARATOR
            + "为文本设置加粗、倾斜和加粗倾斜格式" + ITEM_SEPARATOR
            + "应用删除线格式" + ITEM_SEPARATOR
            + "为文本添加或取消下划线" + ITEM_SEPARATOR
            + "为文本添加着重号" + ITEM_SEPARATOR
            + "应用或取消高亮显示" + ITEM_SEPARATOR
            + "更改字母大小写" + ITEM_SEPARATOR
            + "在半角和全角字符之间切换" + ITEM_SEPARATOR
            + "隐藏文字" + ITEM_SEPARATOR
            + "将文字设为上标或下标" + ITEM_SEPARATOR
            + "复制文本格式" + ITEM_SEPARATOR
            + "清除文本格式" + ITEM_SEPARATOR
            + "提升和降低文本" + ITEM_SEPARATOR
            + "调整文字之间的水平间距" + ITEM_SEPARATOR
            + "设置默认字体" + ITEM_SEPARATOR
            + "设置默认文字间距" + ITEM_SEPARATOR
            + "调整文字宽度" + ITEM_SEPARATOR
            + GROUP_CLOSE // 2 <- 3
            + "插入其他文档" + GROUP_OPEN
            // 2 -> 3
            + "关于在文字处理文档中插入其他文档" + ITEM_SEPARATOR
            + "在当前文档中插入其他文字处理文档" + ITEM_SEPARATOR
            + "在当前文档中插入文字处理模板" + ITEM_SEPARATOR
            + "在当前文档中插入微软 Word 文件" + ITEM_SEPARATOR
            + "在当前文档中插入文本文件" + ITEM_SEPARATOR
            + "在当前文档中插入 RTF 文件" + ITEM_SEPARATOR
            + GROUP_CLOSE // 2 <- 3
            + "查找与替换" + GROUP_OPEN
            // 2 -> 3
            + "查找简单的文本" + ITEM_SEPARATOR
            + "同时显示所有查找到的内容" + ITEM_SEPARATOR
            + "查找并替换简单的文本" + ITEM_SEPARATOR
            + "查找并替换段落标记、分页符等特殊标记或符号" + ITEM_SEPARATOR
            + "查找选项" + GROUP_OPEN
            // 3 -> 4
            + "设置查找的方向" + ITEM_SEPARATOR
            + "查找单词时区分大小写或全、半角" + ITEM_SEPARATOR
            + "仅查找整个单词都匹配的单词" + ITEM_SEPARATOR
            + "用于查找和替换的通配符" + ITEM_SEPARATOR
            + "使用通配符查找和替换" + ITEM_SEPARATOR
            + GROUP_CLOSE // 3 <- 4
            + "查找与替换格式或带格式的文本" + GROUP_OPEN
            // 3 -> 4
            + "带字体格式查找和替换文本" + ITEM_SEPARATOR
            + "带段落格式查找和替换文本" + ITEM_SEPARATOR
            + "查找和替换段落样式" + ITEM_SEPARATOR
            + "快速查找高亮显示的文本" + ITEM_SEPARATOR
            + GROUP_CLOSE // 3 <- 4
            + GROUP_CLOSE // 2 <- 3
            + "显示或隐藏格式标记" + GROUP_OPEN
            // 2 -> 3
            + "关于格式标记" + ITEM_SEPARATOR
            + "显示或隐藏段落标记" + ITEM_SEPARATOR
            + "显示或隐藏空格标记" + ITEM_SEPARATOR
            + "显示或隐藏制表符标记" + ITEM_SEPARATOR
            + "显示隐藏的文字" + ITEM_SEPARATOR
            + "显示或隐藏分隔符" + ITEM_SEPARATOR
            + "显示或隐藏所有的格式标记" + ITEM_SEPARATOR
            + GROUP_CLOSE // 2 <- 3
            + "使用文字工具" + GROUP_OPEN
            // 2 -> 3
            + "关于使用文字工具" + ITEM_SEPARATOR
            + "删除字符间的空格" + ITEM_SEPARATOR
            + "在中文字符后增加空格" + ITEM_SEPARATOR
            + "删除段首空格" + ITEM_SEPARATOR
            + "在每段后面添加相同数目的空段" + ITEM_SEPARATOR
            + "删除空段" + ITEM_SEPARATOR
            + "应用智能格式" + ITEM_SEPARATOR
            + "将相邻段落合并为一段" + ITEM_SEPARATOR
            + "将西文双引号转换为中文双引号" + ITEM_SEPARATOR
            + "删除段落中的软回车" + ITEM_SEPARATOR
            + "将段落中的软回车转换为回车" + ITEM_SEPARATOR
            + GROUP_CLOSE // 2 <- 3
            + GROUP_CLOSE // 1 <- 2
            + "修饰段落" + GROUP_OPEN
            // 1 -> 2
            + "设置段落格式" + GROUP_OPEN
            // 2 -> 3
            + "关于文本对齐方式和间距" + ITEM_SEPARATOR
            + "设置行间距" + ITEM_SEPARATOR
            + "设置段落间距" + ITEM_SEPARATOR
            + "缩进整个段落" + ITEM_SEPARATOR
            + "缩进段落的首行" + ITEM_SEPARATOR
            + "使段落从第二行开始缩进" + ITEM_SEPARATOR
            + "取消段落缩进" + ITEM_SEPARATOR
            + "设置文本的水平对齐方式" + ITEM_SEPARATOR
            + "设置文本的垂直对齐方式" + ITEM_SEPARATOR
            + GROUP_CLOSE // 2 <- 3
            + "应用项目符号和编号" + GROUP_OPEN
            // 2 -> 3
            + "关于项目符号和编号" + ITEM_SEPARATOR
            + "应用项目符号" + GROUP_OPEN
            // 3 -> 4
            + "在段落前添加项目符号" + ITEM_SEPARATOR
            + "自定义项目符号" + ITEM_SEPARATOR
            + "为段落添加图片项目符号" + ITEM_SEPARATOR
            + "调节项目符号的缩进位置" + ITEM_SEPARATOR
            + "改变项目符号列表的文本缩进距离" + ITEM_SEPARATOR
            + GROUP_CLOSE // 3 <- 4
            + "应用编号" + GROUP_OPEN
            // 3 -> 4
            + "在段落前添加编号" + ITEM_SEPARATOR
            + "自定义编号" + ITEM_SEPARATOR
            + "调节编号的对齐方式和对齐位置" + ITEM_SEPARATOR
            + "改变编号列表的文本缩进距离" + ITEM_SEPARATOR
            + GROUP_CLOSE // 3 <- 4
            + "应用多级符号" + GROUP_OPEN
            // 3 -> 4
            + "在段落前添加多级符号" + ITEM_SEPARATOR
            + "自定义多级符号" + ITEM_SEPARATOR
            + "调节多级符号的对齐方式和对齐位置" + ITEM_SEPARATOR
            + "改变多级符号列表的文本缩进距离" + ITEM_SEPARATOR
            + "为章节标题应用一种内置的编号样式" + ITEM_SEPARATOR
            + "为自定义标题样式的标题添加编号" + ITEM_SEPARATOR
            + GROUP_CLOSE // 3 <- 4
            + "使段落重新开始编号" + ITEM_SEPARATOR
            + "使段落继续前一列表编号" + ITEM_SEPARATOR
            + "删除项目符号或编号" + ITEM_SEPARATOR
            + "将自定义项目符号或编号还原到初始设置" + ITEM_SEPARATOR
            + "打开或关闭自动项目符号或编号列表功能" + ITEM_SEPARATOR
            + "在键入的同时自动创建项目符号或编号列表" + ITEM_SEPARATOR
            + GROUP_CLOSE // 2 <- 3
            + "使用制表位" + GROUP_OPEN
            // 2 -> 3
            + "关于制表位" + ITEM_SEPARATOR
            + "设置默认制表位的间距" + ITEM_SEPARATOR
            + "添加自定义的制表位" + ITEM_SEPARATOR
            + "利用水平标尺快速添加制表位" + ITEM_SEPARATOR
            + "清除或移动自定义的制表位" + ITEM_SEPARATOR
            + GROUP_CLOSE // 2 <- 3
            + "使用样式" + GROUP_OPEN
            // 2 -> 3
            + "关于样式" + ITEM_SEPARATOR
            + "应用其他样式" + ITEM_SEPARATOR
            + "新建样式" + ITEM_SEPARATOR
            + "修改段落或字符样式" + ITEM_SEPARATOR
            + "设置后续段落的样式" + ITEM_SEPARATOR
            + "将自定义样式添至模板中" + ITEM_SEPARATOR
            + "自动更新样式" + ITEM_SEPARATOR
            + "为样式设置快捷键" + ITEM_SEPARATOR
            + "删除自定义样式" + ITEM_SEPARATOR
            + "将文档中的样式复制到其他文档或模板" + ITEM_SEPARATOR
            + GROUP_CLOSE // 2 <- 3
            + GROUP_CLOSE // 1 <- 2
            + "使用文本和语言工具" + GROUP_OPEN
            // 1 -> 2
            + "使用词典查询单词" + ITEM_SEPARATOR
            + "简繁体中文相互转换" + ITEM_SEPARATOR
            + "插入编号" + ITEM_SEPARATOR
            + "插入当前日期或时间" + ITEM_SEPARATOR
            + "插入符号和特殊字符" + GROUP_OPEN
            // 2 -> 3
            + "关于符号和特殊字符" + ITEM_SEPARATOR
            + "插入符号" + ITEM_SEPARATOR
            + "插入特殊符号" + ITEM_SEPARATOR
            + "插入特殊字符" + ITEM_SEPARATOR
            + "输入符号“√”和“×”" + ITEM_SEPARATOR
            + "为符号或特殊字符指定快捷键" + ITEM_SEPARATOR
            + GROUP_CLOSE // 2 <- 3
            + "拼写检查" + GROUP_OPEN
            // 2 -> 3
            + "关于拼写检查" + ITEM_SEPARATOR
            + "打开或关闭自动拼写检查功能" + ITEM_SEPARATOR
            + "显示或隐藏拼写错误标记" + ITEM_SEPARATOR
            + "总提出更正建议" + ITEM_SEPARATOR
            + "标识或忽略拼写检查的几种特定形式" + ITEM_SEPARATOR
            + "创建或添加自定义词典" + ITEM_SEPARATOR
            + "在自定义词典中添加或删除单词" + ITEM_SEPARATOR
            + "处理单词的拼写错误" + ITEM_SEPARATOR
            + "重新检查忽略拼写错误的单词" + ITEM_SEPARATOR
            + GROUP_CLOSE // 2 <- 3
            + "自动文集" + GROUP_OPEN
            // 2 -> 3
            + "关于自动文集" + ITEM_SEPARATOR
            + "插入自动文集词条" + ITEM_SEPARATOR
            + "创建自动文集词条" + ITEM_SEPARATOR
            + "打开或关闭显示自动文集词条功能" + ITEM_SEPARATOR
            + "删除自动文集词条" + ITEM_SEPARATOR
            + GROUP_CLOSE // 2 <- 3
            + "自动更正" + GROUP_OPEN
            // 2 -> 3
            + "关于自动更正" + ITEM_SEPARATOR
            + "设置自动更正选项" + ITEM_SEPARATOR
            + "避免自动更正特定的大写和拼写错误" + ITEM_SEPARATOR
            + "更改自动更正词条的内容" + ITEM_SEPARATOR
            + "添加自动更正词条" + ITEM_SEPARATOR
            + "删除自动更正词条" + ITEM_SEPARATOR
            + GROUP_CLOSE // 2 <- 3
            + "自动套用格式" + GROUP_OPEN
            // 2 -> 3
            + "关于自动套用格式" + ITEM_SEPARATOR
            + "自动套用格式" + ITEM_SEPARATOR
            + "自动将连字符替换为破折号" + ITEM_SEPARATOR
            + "自动将直引号改为弯引号" + ITEM_SEPARATOR
            + "打开或关闭自动格式设置" + ITEM_SEPARATOR
            + GROUP_CLOSE // 2 <- 3
            + GROUP_CLOSE // 1 <- 2
            + "使用超链接" + GROUP_OPEN
            // 1 -> 2
            + "复制数据并粘贴为超链接" + ITEM_SEPARATOR
            + "创建指向已有文件或网页的超链接" + ITEM_SEPARATOR
            + "创建指向新建文件的超链接" + ITEM_SEPARATOR
            + "创建指向电子邮件地址的超链接" + ITEM_SEPARATOR
            + "打开或关闭自动超链接功能" + ITEM_SEPARATOR
            + "取消单个内容转换为超链接" + ITEM_SEPARATOR
            + "选中超链接" + ITEM_SEPARATOR
            + "设置超链接屏幕提示文字" + ITEM_SEPARATOR
            + "更改超链接的显示文字" + ITEM_SEPARATOR
            + "更改超链接的目标位置" + ITEM_SEPARATOR
            + "复制或移动超链接" + ITEM_SEPARATOR
            + "删除超链接" + ITEM_SEPARATOR
            + GROUP_CLOSE // 1 <- 2
            + "中文特色" + GROUP_OPEN
            // 1 -> 2
            + "标注拼音" + GROUP_OPEN
            // 2 -> 3
            + "关于拼音指南" + ITEM_SEPARATOR
            + "给汉字标注拼音" + ITEM_SEPARATOR
            + "删除拼音" + ITEM_SEPARATOR
            + GROUP_CLOSE // 2 <- 3
            + "带圈字符" + GROUP_OPEN
            // 2 -> 3
            + "关于带圈字符" + ITEM_SEPARATOR
            + "为字符添加外圈" + ITEM_SEPARATOR
            + "删除字符外圈" + ITEM_SEPARATOR
            + GROUP_CLOSE // 2 <- 3
            + "合并字符" + GROUP_OPEN
            // 2 -> 3
            + "关于合并字符" + ITEM_SEPARATOR
            + "合并字符" + ITEM_SEPARATOR
            + "取消字符合并" + ITEM_SEPARATOR
            + GROUP_CLOSE // 2 <- 3
            + "双行合一" + GROUP_OPEN
            // 2 -> 3
            + "关于双行合一" + ITEM_SEPARATOR
            + "将两行文字压缩为一行" + ITEM_SEPARATOR
            + "删除双行合一效果" + ITEM_SEPARATOR
            + GROUP_CLOSE // 2 <- 3
            + "首字下沉" + GROUP_OPEN
            // 2 -> 3
            + "关于首字下沉" + ITEM_SEPARATOR
            + "设置首字下沉格式" + ITEM_SEPARATOR
            + "取消首字下沉格式" + ITEM_SEPARATOR
            + GROUP_CLOSE // 2 <- 3
            + "稿纸和信纸样式" + GROUP_OPEN
            // 2 -> 3
            + "关于稿纸和信纸样式" + ITEM_SEPARATOR
            + "设置稿纸样式" + ITEM_SEPARATOR
            + "设置信纸样式" + ITEM_SEPARATOR
            + "竖排信纸及其内容" + ITEM_SEPARATOR
            + "取消稿纸或信纸样式" + ITEM_SEPARATOR
            + GROUP_CLOSE // 2 <- 3
            + "段落的中文版式" + GROUP_OPEN
            // 2 -> 3
            + "关于中文版式" + ITEM_SEPARATOR
            + "按中文习惯控制行首和行末的字符" + ITEM_SEPARATOR
            + "设置西文单词的换行方式" + ITEM_SEPARATOR
            + "允许行末半角标点溢出边界" + ITEM_SEPARATOR
            + "调整行首标点的宽度" + ITEM_SEPARATOR
            + "自动调整中文与西文或数字之间的间距" + ITEM_SEPARATOR
            + "设置同一行中不同高度文字的垂直对齐方式" + ITEM_SEPARATOR
            + "自动调整连续全角标点符号的间距" + ITEM_SEPARATOR
            + "自动调整字符间距时压缩全角标点符号的宽度" + ITEM_SEPARATOR
            + GROUP_CLOSE // 2 <- 3
            + GROUP_CLOSE // 1 <- 2
            + "设置版面" + GROUP_OPEN
            // 1 -> 2
            + "更改文字方向" + ITEM_SEPARATOR
            + "添加行号" + GROUP_OPEN
            // 2 -> 3
            + "添加行号" + ITEM_SEPARATOR
            + "删除行号" + ITEM_SEPARATOR
            + GROUP_CLOSE // 2 <- 3
            + "设置页眉页脚" + GROUP_OPEN
            // 2 -> 3
            + "关于页眉和页脚" + ITEM_SEPARATOR
            + "添加页眉和页脚" + GROUP_OPEN
            // 3 -> 4
            + "为文字处理文档创建每页都相同的页眉或页脚" + ITEM_SEPARATOR
            + "为首页创建不同的页眉或页脚" + ITEM_SEPARATOR
            + "为奇偶页创建不同的页眉或页脚" + ITEM_SEPARATOR
            + "为文档的各部分创建不同的页眉和页脚" + ITEM_SEPARATOR
            + GROUP_CLOSE // 3 <- 4
            + "放置页眉和页脚" + GROUP_OPEN
            // 3 -> 4
            + "设置页眉或页脚的垂直位置" + ITEM_SEPARATOR
            + "设置页眉或页脚的水平位置" + ITEM_SEPARATOR
            + "调整正文和页眉或页脚的间距" + ITEM_SEPARATOR
            + GROUP_CLOSE // 3 <- 4
            + "在页眉或页脚中插入章节号或章节标题" + ITEM_SEPARATOR
            + "修改页眉和页脚" + ITEM_SEPARATOR
            + "删除页眉下面的横线" + ITEM_SEPARATOR
            + "删除页眉和页脚" + ITEM_SEPARATOR
            + GROUP_CLOSE // 2 <- 3
            + "插入页码" + GROUP_OPEN
            // 2 -> 3
            + "插入页码" + ITEM_SEPARATOR
            + "改变页码的数字格式" + ITEM_SEPARATOR
            + "在页码中包含章节号" + ITEM_SEPARATOR
            + "显示或隐藏首页的页码" + ITEM_SEPARATOR
            + "不从 1 开始编排页码" + ITEM_SEPARATOR
            + "在首页之后从 1 开始编排页码" + ITEM_SEPARATOR
            + "使前后节的页码连续编号" + ITEM_SEPARATOR
            + "从 1 开始重排每章或每节的页码" + ITEM_SEPARATOR
            + "删除页码" + ITEM_SEPARATOR
            + GROUP_CLOSE // 2 <- 3
            + "换行、分页与分节" + GROUP_OPEN
            // 2 -> 3
            + "插入手动换行符" + ITEM_SEPARATOR
            + "控制分页" + GROUP_OPEN
            // 3 -> 4
            + "关于分页与分页符" + ITEM_SEPARATOR
            + "在文字处理文档中插入手动分页符" + ITEM_SEPARATOR
            + "在所选段落前插入分页符" + ITEM_SEPARATOR
            + "避免段落的首行或末行分页" + ITEM_SEPARATOR
            + "使页尾段落与下段同页" + ITEM_SEPARATOR
            + "避免在段落中出现分页" + ITEM_SEPARATOR
            + GROUP_CLOSE // 3 <- 4
            + "分节" + GROUP_OPEN
            // 3 -> 4
            + "关于节与分节符" + ITEM_SEPARATOR
            + "将文档分节" + ITEM_SEPARATOR
            + "改变节的起始位置" + ITEM_SEPARATOR
            + GROUP_CLOSE // 3 <- 4
            + "删除分隔符" + ITEM_SEPARATOR
            + GROUP_CLOSE // 2 <- 3
            + "文档分栏" + GROUP_OPEN
            // 2 -> 3
            + "关于分栏与分栏符" + ITEM_SEPARATOR
            + "给整篇文字处理文档分栏" + ITEM_SEPARATOR
            + "给文档的部分内容分栏" + ITEM_SEPARATOR
            + "在页面上平衡最后一栏的长度" + ITEM_SEPARATOR
            + "将文本移至下一栏顶端" + ITEM_SEPARATOR
            + "更改文档分栏的宽度" + ITEM_SEPARATOR
            + "在分栏间添加垂直线" + ITEM_SEPARATOR
            + "取消分栏效果" + ITEM_SEPARATOR
            + GROUP_CLOSE // 2 <- 3
            + "设置背景和水印" + GROUP_OPEN
            // 2 -> 3
            + "关于水印" + ITEM_SEPARATOR
            + "为文档设置背景" + ITEM_SEPARATOR
            + "设置文字水印背景" + ITEM_SEPARATOR
            + "设置图片水印背景" + ITEM_SEPARATOR
            + "删除背景或水印" + ITEM_SEPARATOR
            + GROUP_CLOSE // 2 <- 3
            + "设置边框和底纹" + GROUP_OPEN
            // 2 -> 3
            + "关于边框和底纹" + ITEM_SEPARATOR
            + "添加边框" + ITEM_SEPARATOR
            + "设置页面边框" + ITEM_SEPARATOR
            + "删除页面边框" + ITEM_SEPARATOR
            + "设置段落边框的边距" + ITEM_SEPARATOR
            + "设置页面边框的边距" + ITEM_SEPARATOR
            + "删除边框" + ITEM_SEPARATOR
            + "添加底纹" + ITEM_SEPARATOR
            + "清除底纹" + ITEM_SEPARATOR
            + GROUP_CLOSE // 2 <- 3
            + "插入题注" + GROUP_OPEN
            // 2 -> 3
            + "关于题注" + ITEM_SEPARATOR
            + "为已有对象手动添加题注" + ITEM_SEPARATOR
            + "插入对象时自动添加题注" + ITEM_SEPARATOR
            + "更新题注编号" + ITEM_SEPARATOR
            + "新建题注标签" + ITEM_SEPARATOR
            + "改变题注的编号格式" + ITEM_SEPARATOR
            + "改变题注的标签" + ITEM_SEPARATOR
            + "在题注中包含章节号" + ITEM_SEPARATOR
            + "删除自定义题注标签" + ITEM_SEPARATOR
            + GROUP_CLOSE // 2 <- 3
            + GROUP_CLOSE // 1 <- 2
            + "处理长篇文档" + GROUP_OPEN
            // 1 -> 2
            + "使用脚注和尾注" + GROUP_OPEN
            // 2 -> 3
            + "关于脚注和尾注" + ITEM_SEPARATOR
            + "插入脚注或尾注" + ITEM_SEPARATOR
            + "将脚注转换成尾注或进行相反转换" + ITEM_SEPARATOR
            + "改变脚注或尾注的位置" + ITEM_SEPARATOR
            + "为脚注或尾注指定起始编号" + ITEM_SEPARATOR
            + "查看脚注或尾注" + ITEM_SEPARATOR
            + "移动或复制脚注或尾注" + ITEM_SEPARATOR
            + "使脚注或尾注连续编号" + ITEM_SEPARATOR
            + "改变脚注或尾注的编号格式" + ITEM_SEPARATOR
            + "自定义脚注或尾注标记" + ITEM_SEPARATOR
            + "对每节的尾注重新编号" + ITEM_SEPARATOR
            + "对每节或每页的脚注重新编号" + ITEM_SEPARATOR
            + "交叉引用脚注或尾注" + ITEM_SEPARATOR
            + "删除脚注或尾注" + ITEM_SEPARATOR
            + GROUP_CLOSE // 2 <- 3
            + "使用书签" + GROUP_OPEN
            // 2 -> 3
            + "关于书签" + ITEM_SEPARATOR
            + "插入书签" + ITEM_SEPARATOR
            + "定位到特定书签" + ITEM_SEPARATOR
            + "显示或隐藏书签标记" + ITEM_SEPARATOR
            + "删除书签" + ITEM_SEPARATOR
            + GROUP_CLOSE // 2 <- 3
            + "交叉引用" + GROUP_OPEN
            // 2 -> 3
            + "关于交叉引用" + ITEM_SEPARATOR
            + "创建交叉引用" + ITEM_SEPARATOR
            + GROUP_CLOSE // 2 <- 3
            + "创建索引和目录" + GROUP_OPEN
            // 2 -> 3
            + "关于索引" + ITEM_SEPARATOR
            + "标记索引项" + ITEM_SEPARATOR
            + "编制索引" + ITEM_SEPARATOR
            + "关于目录" + ITEM_SEPARATOR
            + "编制目录" + ITEM_SEPARATOR
            + "更改目录显示级别" + ITEM_SEPARATOR
            + "单击自动生成的目录后返回目录" + ITEM_SEPARATOR
            + "修改索引或目录样式" + ITEM_SEPARATOR
            + "更新索引或目录" + ITEM_SEPARATOR
            + GROUP_CLOSE // 2 <- 3
            + "使用大纲视图" + GROUP_OPEN
            // 2 -> 3
            + "关于大纲视图" + ITEM_SEPARATOR
            + "选中大纲视图下的文本" + ITEM_SEPARATOR
            + "创建大纲" + ITEM_SEPARATOR
            + "折叠大纲以查看文档的结构" + ITEM_SEPARATOR
            + "使用大纲视图重新组织文档" + ITEM_SEPARATOR
            + "大纲视图中的文本格式" + ITEM_SEPARATOR
            + "为段落设置大纲级别" + ITEM_SEPARATOR
            + "打印文字处理文档的大纲" + ITEM_SEPARATOR
            + GROUP_CLOSE // 2 <- 3
            + "自动编写摘要与统计字数" + GROUP_OPEN
            // 2 -> 3
            + "关于自动编写文档摘要" + ITEM_SEPARATOR
            + "自动编写文档摘要" + ITEM_SEPARATOR
            + "统计文档字数" + ITEM_SEPARATOR
            + GROUP_CLOSE // 2 <- 3
            + "使用文档结构图" + GROUP_OPEN
            // 2 -> 3
            + "关于文档结构图" + ITEM_SEPARATOR
            + "显示文档结构图" + ITEM_SEPARATOR
            + "调整文档结构图的宽度" + ITEM_SEPARATOR
            + "使用文档结构图浏览文档" + ITEM_SEPARATOR
            + "关闭文档结构图" + ITEM_SEPARATOR
            + GROUP_CLOSE // 2 <- 3
            + "拆分窗口" + GROUP_OPEN
            // 2 -> 3
            + "拆分文档窗口" + ITEM_SEPARATOR
            + "取消拆分文档窗口" + ITEM_SEPARATOR
            + GROUP_CLOSE // 2 <- 3
            + GROUP_CLOSE // 1 <- 2
            + "使用域" + GROUP_OPEN
            // 1 -> 2
            + "关于域" + ITEM_SEPARATOR
            + "插入域" + ITEM_SEPARATOR
            + "改变域格式" + ITEM_SEPARATOR
            + "更新域" + ITEM_SEPARATOR
            + "设置域底纹" + ITEM_SEPARATOR
            + "锁定域或解除对域的锁定" + ITEM_SEPARATOR
            + "将域转换为常规文本" + ITEM_SEPARATOR
            + "插入公式域" + ITEM_SEPARATOR
            + "将书签配合公式域使用" + ITEM_SEPARATOR
            + "使用窗体域" + GROUP_OPEN
            // 2 -> 3
            + "关于窗体域" + ITEM_SEPARATOR
            + "插入文字型窗体域" + ITEM_SEPARATOR
            + "插入复选框型窗体域" + ITEM_SEPARATOR
            + "插入下拉型窗体域" + ITEM_SEPARATOR
            + "显示或隐藏窗体域底纹" + ITEM_SEPARATOR
            + "填写窗体" + ITEM_SEPARATOR
            + "重新设置窗体域" + ITEM_SEPARATOR
            + "保存窗体数据" + ITEM_SEPARATOR
            + GROUP_CLOSE // 2 <- 3
            + GROUP_CLOSE // 1 <- 2
            + "标记文档" + GROUP_OPEN
            // 1 -> 2
            + "关于修订和批注" + ITEM_SEPARATOR
            + "使用批注" + GROUP_OPEN
            // 2 -> 3
            + "在文字处理文档中插入批注" + ITEM_SEPARATOR
            + "编辑文字处理文档中的批注" + ITEM_SEPARATOR
            + "更改批注框的大小或外观" + ITEM_SEPARATOR
            + "删除文字处理文档中的批注" + ITEM_SEPARATOR
            + GROUP_CLOSE // 2 <- 3
            + "修订文档" + GROUP_OPEN
            // 2 -> 3
            + "启用或关闭修订功能" + ITEM_SEPARATOR
            + "改变修订文本的标记方式" + ITEM_SEPARATOR
            + "接受或拒绝文字处理文档中的修订信息" + ITEM_SEPARATOR
            + "查看所有审阅者或指定审阅者所作的修订" + ITEM_SEPARATOR
            + "查看文档在修订前、修订中或修订后的外观" + ITEM_SEPARATOR
            + "打印带有修订和批注显示的文档" + ITEM_SEPARATOR
            + GROUP_CLOSE // 2 <- 3
            + "显示或隐藏所有的修订和批注" + ITEM_SEPARATOR
            + "使用手写批注" + GROUP_OPEN
            // 2 -> 3
            + "关于手写批注" + ITEM_SEPARATOR
            + "添加手写批注" + ITEM_SEPARATOR
            + "选中手写批注" + ITEM_SEPARATOR
            + "复制手写批注" + ITEM_SEPARATOR
            + "移动手写批注" + ITEM_SEPARATOR
            + "改变手写批注的笔迹颜色或宽度" + ITEM_SEPARATOR
            + "调整手写批注的形状" + ITEM_SEPARATOR
            + "显示或隐藏手写批注" + ITEM_SEPARATOR
            + "清除手写批注" + ITEM_SEPARATOR
            + "退出手写批注状态" + ITEM_SEPARATOR
            + GROUP_CLOSE // 2 <- 3
            + GROUP_CLOSE // 1 <- 2
            + "表格" + GROUP_OPEN
            // 1 -> 2
            + "关于表格" + ITEM_SEPARATOR
            + "创建表格" + ITEM_SEPARATOR
            + "绘制复杂的表格" + ITEM_SEPARATOR
            + "创建嵌套表格" + ITEM_SEPARATOR
            + "编辑表格" + GROUP_OPEN
            // 2 -> 3
            + "选中表格、行、列或单元格" + ITEM_SEPARATOR
            + "为表格添加单元格、行或列" + ITEM_SEPARATOR
            + "删除表格中的单元格、行或列" + ITEM_SEPARATOR
            + "为表格中的单元格应用自动编号" + ITEM_SEPARATOR
            + "拆分表格" + ITEM_SEPARATOR
            + "拆分表格的单元格" + ITEM_SEPARATOR
            + "合并表格中的单元格" + ITEM_SEPARATOR
            + "绘制斜线表头" + ITEM_SEPARATOR
            + "调整斜线表头单元格" + ITEM_SEPARATOR
            + "删除斜线表头" + ITEM_SEPARATOR
            + "在表格中输入包含函数的公式" + ITEM_SEPARATOR
            + "更新表格的计算结果" + ITEM_SEPARATOR
            + "删除表格" + ITEM_SEPARATOR
            + "在表格前插入文本" + ITEM_SEPARATOR
            + "移动表格" + ITEM_SEPARATOR
            + "调整整个表格的尺寸" + ITEM_SEPARATOR
            + GROUP_CLOSE // 2 <- 3
            + "设置表格格式" + GROUP_OPEN
            // 2 -> 3
            + "调整表格的行高或列宽" + ITEM_SEPARATOR
            + "自动调整列宽以确保英文单词不换行" + ITEM_SEPARATOR
            + "设置表格中单元格内文字的对齐方式" + ITEM_SEPARATOR
            + "添加或调整表格的单元格间距" + ITEM_SEPARATOR
            + "更改表格中单元格的边距" + ITEM_SEPARATOR
            + "设置表格在文档中的对齐方式" + ITEM_SEPARATOR
            + "自动套用表格格式" + ITEM_SEPARATOR
            + "在后续各页上重复表格的标题行" + ITEM_SEPARATOR
            + "防止表格跨页断行" + ITEM_SEPARATOR
            + "显示或隐藏表格的虚框" + ITEM_SEPARATOR
            + "设置表格底纹" + ITEM_SEPARATOR
            + "设置表格边框" + ITEM_SEPARATOR
            + "设置表格与四周文字的距离" + ITEM_SEPARATOR
            + "使表格中单元格内文本自动换行" + ITEM_SEPARATOR
            + "更改表格中文字的方向" + ITEM_SEPARATOR
            + "在表格单元格中插入制表符" + ITEM_SEPARATOR
            + GROUP_CLOSE // 2 <- 3
            + "表格与文本相互转换" + GROUP_OPEN
            // 2 -> 3
            + "将表格转换成文本" + ITEM_SEPARATOR
            + "将文本转换成表格" + ITEM_SEPARATOR
            + GROUP_CLOSE // 2 <- 3
            + "排序" + GROUP_OPEN
            // 2 -> 3
            + "对表格中的选定列快速排序" + ITEM_SEPARATOR
            + "仅对列排序" + ITEM_SEPARATOR
            + "仅对行排序" + ITEM_SEPARATOR
            + "对表格、连续行或连续列简单排序" + ITEM_SEPARATOR
            + "利用分隔符对表格进行排序" + ITEM_SEPARATOR
            + "根据多重排序条件对表格进行排序" + ITEM_SEPARATOR
            + "利用分隔符对文本进行排序" + ITEM_SEPARATOR
            + "根据多重排序条件对文本进行排序" + ITEM_SEPARATOR
            + GROUP_CLOSE // 2 <- 3
            + "创建工作表表格" + ITEM_SEPARATOR
            + GROUP_CLOSE // 1 <- 2
            + "插入条码" + GROUP_OPEN
            // 1 -> 2
            + "关于条码" + ITEM_SEPARATOR
            + "插入四一七条码" + ITEM_SEPARATOR
            + "插入公文二维条码" + ITEM_SEPARATOR
            + "设置公文二维条码信息" + ITEM_SEPARATOR
            + "将条码保存为图片文件" + ITEM_SEPARATOR
            + GROUP_CLOSE // 1 <- 2
            + "从右向左语言" + GROUP_OPEN
            // 1 -> 2
            + "关于从右向左语言功能" + ITEM_SEPARATOR
            + "启用从右向左语言功能" + ITEM_SEPARATOR
            + "为复杂文种设置光标移动方向" + ITEM_SEPARATOR
            + "使用复杂字体" + ITEM_SEPARATOR
            + "更改段落方向" + ITEM_SEPARATOR
            + "指定从右向左文档中节的方向" + ITEM_SEPARATOR
            + "指定从右向左文档中分栏的方向" + ITEM_SEPARATOR
            + GROUP_CLOSE // 1 <- 2
            + "版式信息" + GROUP_OPEN
            // 1 -> 2
            + "关于版式文件" + ITEM_SEPARATOR
            + "保存版式信息" + ITEM_SEPARATOR
            + "取消版式保护" + ITEM_SEPARATOR
            + "查看、打印或删除版式信息" + ITEM_SEPARATOR
            + GROUP_CLOSE // 1 <- 2
            + "比较并合并文档" + GROUP_OPEN
            // 1 -> 2
            + "比较同一文档的两个不同版本" + ITEM_SEPARATOR
            + "合并同一文档的两个不同版本" + ITEM_SEPARATOR
            + GROUP_CLOSE // 1 <- 2
            + "保护文档" + GROUP_OPEN
            // 1 -> 2
            + "保护文字处理文档" + ITEM_SEPARATOR
            + "指定受保护的文档中可供编辑的区域" + ITEM_SEPARATOR
            + "取消文字处理文档的保护" + ITEM_SEPARATOR
            + "对文档进行数字签名" + ITEM_SEPARATOR
            + GROUP_CLOSE // 1 <- 2
            + "打印文档" + GROUP_OPEN
            // 1 -> 2
            + "设置版式" + GROUP_OPEN
            // 2 -> 3
            + "设置每页的字符数和行数" + ITEM_SEPARATOR
            + "关于多页版式" + ITEM_SEPARATOR
            + "创建折叠的小册子" + ITEM_SEPARATOR
            + "创建从右向左折页的小册子" + ITEM_SEPARATOR
            + "在同一文档中纵横页面混排" + ITEM_SEPARATOR
            + "设置默认的页面版式" + ITEM_SEPARATOR
            + GROUP_CLOSE // 2 <- 3
            + "指定打印内容" + GROUP_OPEN
            // 2 -> 3
            + "打印文字处理文档的指定区域" + ITEM_SEPARATOR
            + "仅打印文字处理文档的奇数页或偶数页" + ITEM_SEPARATOR
            + "打印文字处理文档的背景" + ITEM_SEPARATOR
            + "打印文件属性" + ITEM_SEPARATOR
            + "打印文字处理文档中的隐藏文字" + ITEM_SEPARATOR
            + "避免在当前节中打印尾注" + ITEM_SEPARATOR
            + GROUP_CLOSE // 2 <- 3
            + "在打印前更新文字处理文档中的域" + ITEM_SEPARATOR
            + "按逆页序打印文字处理文档" + ITEM_SEPARATOR
            + "反片打印" + ITEM_SEPARATOR
            + GROUP_CLOSE // 1 <- 2
            + "使用图形对象" + GROUP_OPEN
            // 1 -> 2
            + "自选图形" + GROUP_OPEN
            // 2 -> 3
            + "插入自选图形" + ITEM_SEPARATOR
            + "绘制直线" + ITEM_SEPARATOR
            + "绘制圆和正方形" + ITEM_SEPARATOR
            + "关于绘制曲线、不规则曲线和自由曲线" + ITEM_SEPARATOR
            + "绘制曲线" + ITEM_SEPARATOR
            + "绘制不规则曲线" + ITEM_SEPARATOR
            + "绘制自由曲线" + ITEM_SEPARATOR
            + "更改曲线、不规则曲线或自由曲线的形状" + ITEM_SEPARATOR
            + "添加或移动连接线" + ITEM_SEPARATOR
            + "添加或删除箭头" + ITEM_SEPARATOR
            + "更改线条或连接线的线型" + ITEM_SEPARATOR
            + "更改线条或连接线的颜色" + ITEM_SEPARATOR
            + "更改连接线的路径" + ITEM_SEPARATOR
            + "改变自选图形的形状" + ITEM_SEPARATOR
            + "在自选图形内添加文本" + ITEM_SEPARATOR
            + "设置自选图形的默认效果" + ITEM_SEPARATOR
            + "关于吸附点" + ITEM_SEPARATOR
            + "添加吸附点" + ITEM_SEPARATOR
            + "显示吸附点" + ITEM_SEPARATOR
            + "删除吸附点" + ITEM_SEPARATOR
            + GROUP_CLOSE // 2 <- 3
            + "文本框" + GROUP_OPEN
            // 2 -> 3
            + "关于文本框" + ITEM_SEPARATOR
            + "插入文本框" + ITEM_SEPARATOR
            + "更改图形对象中的文字方向" + ITEM_SEPARATOR
            + "调整自选图形或文本框中文本的边距" + ITEM_SEPARATOR
            + "调整文本框的大小使其适应文本" + ITEM_SEPARATOR
            + "随文本框一起旋转文本框内的文字" + ITEM_SEPARATOR
            + "将文本框转换为图文框" + ITEM_SEPARATOR
            + "链接文本框" + GROUP_OPEN
            // 3 -> 4
            + "关于文本框的链接" + ITEM_SEPARATOR
            + "链接文本框" + ITEM_SEPARATOR
            + "在链接的文本框之间移动" + ITEM_SEPARATOR
            + "断开文本框之间的链接" + ITEM_SEPARATOR
            + "删除链接文本框" + ITEM_SEPARATOR
            + GROUP_CLOSE // 3 <- 4
            + GROUP_CLOSE // 2 <- 3
            + "艺术字" + GROUP_OPEN
            // 2 -> 3
            + "插入艺术字" + ITEM_SEPARATOR
            + "改变艺术字风格" + ITEM_SEPARATOR
            + "改变艺术字形状" + ITEM_SEPARATOR
            + "垂直排列艺术字" + ITEM_SEPARATOR
            + GROUP_CLOSE // 2 <- 3
            + "组织结构图" + GROUP_OPEN
            // 2 -> 3
            + "关于组织结构图" + ITEM_SEPARATOR
            + "创建组织结构图" + ITEM_SEPARATOR
            + "更改组织结构图的版式" + ITEM_SEPARATOR
            + "删除组织结构图中的图形" + ITEM_SEPARATOR
            + GROUP_CLOSE // 2 <- 3
            + "图片" + GROUP_OPEN
            // 2 -> 3
            + "插入图片" + ITEM_SEPARATOR
            + "设置图片的颜色、亮度及对比度" + ITEM_SEPARATOR
            + "设置图片效果" + ITEM_SEPARATOR
            + "裁剪图片" + ITEM_SEPARATOR
            + "压缩图片" + ITEM_SEPARATOR
            + "恢复图片的初始设置" + ITEM_SEPARATOR
            + "设置插入或粘贴图片的方式" + ITEM_SEPARATOR
            + "将嵌入式图片转换为浮动图片或进行相反转换" + ITEM_SEPARATOR
            + "显示或隐藏单元格中的图片" + ITEM_SEPARATOR
            + "设置单元格中图片的对齐方式" + ITEM_SEPARATOR
            + "设置图片至单元格边界的距离" + ITEM_SEPARATOR
            + "插入剪贴画" + ITEM_SEPARATOR
            + "重命名剪辑或剪辑类别" + ITEM_SEPARATOR
            + "将图片或声音添加到剪辑库" + ITEM_SEPARATOR
            + "添加剪辑类别" + ITEM_SEPARATOR
            + "删除剪贴画或剪贴画类别" + ITEM_SEPARATOR
            + GROUP_CLOSE // 2 <- 3
            + "组合、叠放图形对象" + GROUP_OPEN
            // 2 -> 3
            + "关于组合图形对象" + ITEM_SEPARATOR
            + "组合图形对象" + ITEM_SEPARATOR
            + "取消图形对象的组合" + ITEM_SEPARATOR
            + "关于叠放图形对象" + ITEM_SEPARATOR
            + "将图形对象置于顶层" + ITEM_SEPARATOR
            + "将图形对象置于底层" + ITEM_SEPARATOR
            + "将图形对象上移一层" + ITEM_SEPARATOR
            + "将图形对象下移一层" + ITEM_SEPARATOR
            + "将图形对象浮于文字上方" + ITEM_SEPARATOR
            + "将图形对象衬于文字下方" + ITEM_SEPARATOR
            + GROUP_CLOSE // 2 <- 3
            + "设置边框和填充效果" + GROUP_OPEN
            // 2 -> 3
            + "为图形对象添加边框" + ITEM_SEPARATOR
            + "删除图形对象的边框" + ITEM_SEPARATOR
            + "为图形对象添加填充色或填充效果" + ITEM_SEPARATOR
            + "清除填充色或填充效果" + ITEM_SEPARATOR
            + GROUP_CLOSE // 2 <- 3
            + "设置阴影和三维效果" + GROUP_OPEN
            // 2 -> 3
            + "为图形对象添加阴影" + ITEM_SEPARATOR
            + "设置图形对象的发光及柔化边缘效果" + ITEM_SEPARATOR
            + "设置图形对象的映像效果" + ITEM_SEPARATOR
            + "设置图形对象的阴影样式及效果" + ITEM_SEPARATOR
            + "改变图形对象阴影的偏移方向" + ITEM_SEPARATOR
            + "改变图形对象的阴影颜色" + ITEM_SEPARATOR
            + "删除图形对象的阴影" + ITEM_SEPARATOR
            + "为图形对象设置三维效果" + ITEM_SEPARATOR
            + "改变图形对象的三维效果颜色" + ITEM_SEPARATOR
            + "调整图形对象的三维效果" + ITEM_SEPARATOR
            + "删除图形对象的三维效果" + ITEM_SEPARATOR
            + GROUP_CLOSE // 2 <- 3
            + "处理图形对象" + GROUP_OPEN
            // 2 -> 3
            + "处理图形对象的工具" + ITEM_SEPARATOR
            + "选中图形对象" + ITEM_SEPARATOR
            + "改变图形对象的大小" + ITEM_SEPARATOR
            + "调整图形对象的形状" + ITEM_SEPARATOR
            + "旋转图形对象" + ITEM_SEPARATOR
            + "移动图形对象" + ITEM_SEPARATOR
            + "翻转图形对象" + ITEM_SEPARATOR
            + "对齐图形对象" + ITEM_SEPARATOR
            + "等距离排列图形对象" + ITEM_SEPARATOR
            + "相对于页面、文字或其他参照物定位图形对象" + ITEM_SEPARATOR
            + "设置文字与图形对象的环绕方式" + ITEM_SEPARATOR
            + "为图形对象设置可选文字" + ITEM_SEPARATOR
            + "删除图形对象" + ITEM_SEPARATOR
            + GROUP_CLOSE // 2 <- 3
            + "使用绘图画布" + GROUP_OPEN
            // 2 -> 3
            + "关于绘图画布" + ITEM_SEPARATOR
            + "打开或关闭绘图画布" + ITEM_SEPARATOR
            + GROUP_CLOSE // 2 <- 3
            + "使用绘图网格" + GROUP_OPEN
            // 2 -> 3
            + "关于绘图网格" + ITEM_SEPARATOR
            + "显示或隐藏绘图网格线" + ITEM_SEPARATOR
            + "更改绘图网格的间距" + ITEM_SEPARATOR
            + "更改网格线的起点" + ITEM_SEPARATOR
            + "打开或关闭绘图对象对齐网格功能" + ITEM_SEPARATOR
            + "改变默认的绘图网格设置" + ITEM_SEPARATOR
            + GROUP_CLOSE // 2 <- 3
            + GROUP_CLOSE // 1 <- 2
            + "使用嵌入对象与插件" + GROUP_OPEN
            // 1 -> 2
            + "关于嵌入对象" + ITEM_SEPARATOR
            + "新建嵌入对象" + ITEM_SEPARATOR
            + "将文件作为嵌入对象" + ITEM_SEPARATOR
            + "编辑嵌入对象" + ITEM_SEPARATOR
            + "删除嵌入对象" + ITEM_SEPARATOR
            + "使用插件" + GROUP_OPEN
            // 2 -> 3
            + "使用启明插件" + ITEM_SEPARATOR
            + GROUP_CLOSE // 2 <- 3
            + GROUP_CLOSE // 1 <- 2
            + "使用多媒体" + GROUP_OPEN
            // 1 -> 2
            + "关于多媒体处理" + ITEM_SEPARATOR
            + "插入声音" + ITEM_SEPARATOR
            + "插入影片或 Flash" + ITEM_SEPARATOR
            + "播放声音、影片或 Flash" + ITEM_SEPARATOR
            + "录制声音" + ITEM_SEPARATOR
            + "更改保存多媒体文件的默认大小" + ITEM_SEPARATOR
            + GROUP_CLOSE // 1 <- 2
            + "联机会议" + GROUP_OPEN
            // 1 -> 2
            + "邀请他人参加联机会议" + ITEM_SEPARATOR
            + "接受联机会议的邀请" + ITEM_SEPARATOR
            + "在会议室中发送谈话内容" + ITEM_SEPARATOR
            + "限制同时参加联机会议的人数" + ITEM_SEPARATOR
            + "删除联机会议中的参与者" + ITEM_SEPARATOR
            + "结束联机会议" + ITEM_SEPARATOR
            + GROUP_CLOSE // 1 <- 2
            + "函数" + GROUP_OPEN
            // 1 -> 2
            + "数据库函数" + GROUP_OPEN
            // 2 -> 3
            + "数据库函数" + ITEM_SEPARATOR
            + "DAVERAGE" + ITEM_SEPARATOR
            + "DCOUNT" + ITEM_SEPARATOR
            + "DCOUNTA" + ITEM_SEPARATOR
            + "DGET" + ITEM_SEPARATOR
            + "DMAX" + ITEM_SEPARATOR
            + "DMIN" + ITEM_SEPARATOR
            + "DPRODUCT" + ITEM_SEPARATOR
            + "DSTDEV" + ITEM_SEPARATOR
            + "DSTDEVP" + ITEM_SEPARATOR
            + "DSUM" + ITEM_SEPARATOR
            + "DVAR" + ITEM_SEPARATOR
            + "DVARP" + ITEM_SEPARATOR
            + "GETPIVOTDATA" + ITEM_SEPARATOR
            + GROUP_CLOSE // 2 <- 3
            + "日期与时间函数" + GROUP_OPEN
            // 2 -> 3
            + "日期与时间函数" + ITEM_SEPARATOR
            + "DATE" + ITEM_SEPARATOR
            + "DATEDIF" + ITEM_SEPARATOR
            + "DATEVALUE" + ITEM_SEPARATOR
            + "DAY" + ITEM_SEPARATOR
            + "DAYS" + ITEM_SEPARATOR
            + "DAYS360" + ITEM_SEPARATOR
            + "EDATE" + ITEM_SEPARATOR
            + "EOMONTH" + ITEM_SEPARATOR
            + "HOUR" + ITEM_SEPARATOR
            + "ISOWEEKNUM" + ITEM_SEPARATOR
            + "JDATE" + ITEM_SEPARATOR
            + "MINUTE" + ITEM_SEPARATOR
            + "MONTH" + ITEM_SEPARATOR
            + "NETWORKDAYS" + ITEM_SEPARATOR
            + "NOW" + ITEM_SEPARATOR
            + "SECOND" + ITEM_SEPARATOR
            + "TIME" + ITEM_SEPARATOR
            + "TIMEVALUE" + ITEM_SEPARATOR
            + "TODAY" + ITEM_SEPARATOR
            + "WEEKDAY" + ITEM_SEPARATOR
            + "WEEKNUM" + ITEM_SEPARATOR
            + "WORKDAY" + ITEM_SEPARATOR
            + "YEAR" + ITEM_SEPARATOR
            + "YEARFRAC" + ITEM_SEPARATOR
            + GROUP_CLOSE // 2 <- 3
            + "工程函数" + GROUP_OPEN
            // 2 -> 3
            + "工程函数" + ITEM_SEPARATOR
            + "BESSELI" + ITEM_SEPARATOR
            + "BESSELJ" + ITEM_SEPARATOR
            + "BESSELK" + ITEM_SEPARATOR
            + "BESSELY" + ITEM_SEPARATOR
            + "BIN2DEC" + ITEM_SEPARATOR
            + "BIN2HEX" + ITEM_SEPARATOR
            + "BIN2OCT" + ITEM_SEPARATOR
            + "COMPLEX" + ITEM_SEPARATOR
            + "CONVERT" + ITEM_SEPARATOR
            + "DEC2BIN" + ITEM_SEPARATOR
            + "DEC2HEX" + ITEM_SEPARATOR
            + "DEC2OCT" + ITEM_SEPARATOR
            + "DELTA" + ITEM_SEPARATOR
            + "ERF" + ITEM_SEPARATOR
            + "ERFC" + ITEM_SEPARATOR
            + "EVALUATE" + ITEM_SEPARATOR
            + "GESTEP" + ITEM_SEPARATOR
            + "HEX2BIN" + ITEM_SEPARATOR
            + "HEX2DEC" + ITEM_SEPARATOR
            + "HEX2OCT" + ITEM_SEPARATOR
            + "IMABS" + ITEM_SEPARATOR
            + "IMAGINARY" + ITEM_SEPARATOR
            + "IMARGUMENT" + ITEM_SEPARATOR
            + "IMCONJUGATE" + ITEM_SEPARATOR
            + "IMCOS" + ITEM_SEPARATOR
            + "IMDIV" + ITEM_SEPARATOR
            + "IMEXP" + ITEM_SEPARATOR
            + "IMLN" + ITEM_SEPARATOR
            + "IMLOG10" + ITEM_SEPARATOR
            + "IMLOG2" + ITEM_SEPARATOR
            + "IMPOWER" + ITEM_SEPARATOR
            + "IMPRODUCT" + ITEM_SEPARATOR
            + "IMREAL" + ITEM_SEPARATOR
            + "IMSIN" + ITEM_SEPARATOR
            + "IMSQRT" + ITEM_SEPARATOR
            + "IMSUB" + ITEM_SEPARATOR
            + "IMSUM" + ITEM_SEPARATOR
            + "OCT2BIN" + ITEM_SEPARATOR
            + "OCT2DEC" + ITEM_SEPARATOR
            + "OCT2HEX" + ITEM_SEPARATOR
            + GROUP_CLOSE // 2 <- 3
            + "财务函数" + GROUP_OPEN
            // 2 -> 3
            + "财务函数" + ITEM_SEPARATOR
            + "财务函数中涉及的财务术语" + ITEM_SEPARATOR
            + "ACCRINT" + ITEM_SEPARATOR
            + "ACCRINTM" + ITEM_SEPARATOR
            + "AMORDEGRC" + ITEM_SEPARATOR
            + "AMORLINC" + ITEM_SEPARATOR
            + "COUPDAYBS" + ITEM_SEPARATOR
            + "COUPDAYS" + ITEM_SEPARATOR
            + "COUPDAYSNC" + ITEM_SEPARATOR
            + "COUPNCD" + ITEM_SEPARATOR
            + "COUPNUM" + ITEM_SEPARATOR
            + "COUPPCD" + ITEM_SEPARATOR
            + "CUMIPMT" + ITEM_SEPARATOR
            + "CUMPRINC" + ITEM_SEPARATOR
            + "DB" + ITEM_SEPARATOR
            + "DDB" + ITEM_SEPARATOR
            + "DISC" + ITEM_SEPARATOR
            + "DOLLARDE" + ITEM_SEPARATOR
            + "DOLLARFR" + ITEM_SEPARATOR
            + "DURATION" + ITEM_SEPARATOR
            + "EFFECT" + ITEM_SEPARATOR
            + "FV" + ITEM_SEPARATOR
            + "FVSCHEDULE" + ITEM_SEPARATOR
            + "INTRATE" + ITEM_SEPARATOR
            + "IPMT" + ITEM_SEPARATOR
            + "IRR" + ITEM_SEPARATOR
            + "ISPMT" + ITEM_SEPARATOR
            + "MDURATION" + ITEM_SEPARATOR
            + "MIRR" + ITEM_SEPARATOR
            + "NOMINAL" + ITEM_SEPARATOR
            + "NPER" + ITEM_SEPARATOR
            + "NPV" + ITEM_SEPARATOR
            + "NUM2TXT" + ITEM_SEPARATOR
            + "ODDFPRICE" + ITEM_SEPARATOR
            + "ODDFYIELD" + ITEM_SEPARATOR
            + "ODDLPRICE" + ITEM_SEPARATOR
            + "ODDLYIELD" + ITEM_SEPARATOR
            + "PMT" + ITEM_SEPARATOR
            + "POSTTAX" + ITEM_SEPARATOR
            + "PPMT" + ITEM_SEPARATOR
            + "PRETAX" + ITEM_SEPARATOR
            + "PRICE" + ITEM_SEPARATOR
            + "PRICEDISC" + ITEM_SEPARATOR
            + "PRICEMAT" + ITEM_SEPARATOR
            + "PV" + ITEM_SEPARATOR
            + "RATE" + ITEM_SEPARATOR
            + "RECEIVED" + ITEM_SEPARATOR
            + "SLN" + ITEM_SEPARATOR
            + "SYD" + ITEM_SEPARATOR
            + "TBILLEQ" + ITEM_SEPARATOR
            + "TBILLPRICE" + ITEM_SEPARATOR
            + "TBILLYIELD" + ITEM_SEPARATOR
            + "VDB" + ITEM_SEPARATOR
            + "XIRR" + ITEM_SEPARATOR
            + "XNPV" + ITEM_SEPARATOR
            + "YIELD" + ITEM_SEPARATOR
            + "YIELDDISC" + ITEM_SEPARATOR
            + "YIELDMAT" + ITEM_SEPARATOR
            + GROUP_CLOSE // 2 <- 3
            + "信息函数" + GROUP_OPEN
            // 2 -> 3
            + "信息函数" + ITEM_SEPARATOR
            + "CELL" + ITEM_SEPARATOR
            + "COUNTBLANK" + ITEM_SEPARATOR
            + "ERROR.TYPE" + ITEM_SEPARATOR
            + "INFO" + ITEM_SEPARATOR
            + "ISBLANK" + ITEM_SEPARATOR
            + "ISERR" + ITEM_SEPARATOR
            + "ISERROR" + ITEM_SEPARATOR
            + "ISEVEN" + ITEM_SEPARATOR
            + "ISFORMULA" + ITEM_SEPARATOR
            + "ISLOGICAL" + ITEM_SEPARATOR
            + "ISNA" + ITEM_SEPARATOR
            + "ISNONTEXT" + ITEM_SEPARATOR
            + "ISNUMBER" + ITEM_SEPARATOR
            + "ISODD" + ITEM_SEPARATOR
            + "ISREF" + ITEM_SEPARATOR
            + "ISTEXT" + ITEM_SEPARATOR
            + "N" + ITEM_SEPARATOR
            + "NA" + ITEM_SEPARATOR
            + "RANGE" + ITEM_SEPARATOR
            + "SHEET" + ITEM_SEPARATOR
            + "SHEETS" + ITEM_SEPARATOR
            + "TYPE" + ITEM_SEPARATOR
            + GROUP_CLOSE // 2 <- 3
            + "逻辑函数" + GROUP_OPEN
            // 2 -> 3
            + "逻辑函数" + ITEM_SEPARATOR
            + "AND" + ITEM_SEPARATOR
            + "FALSE" + ITEM_SEPARATOR
            + "IF" + ITEM_SEPARATOR
            + "IFERROR" + ITEM_SEPARATOR
            + "IFNA" + ITEM_SEPARATOR
            + "NOT" + ITEM_SEPARATOR
            + "OR" + ITEM_SEPARATOR
            + "TRUE" + ITEM_SEPARATOR
            + "XOR" + ITEM_SEPARATOR
            + GROUP_CLOSE // 2 <- 3
            + "查找函数" + GROUP_OPEN
            // 2 -> 3
            + "查找函数" + ITEM_SEPARATOR
            + "ADDRESS" + ITEM_SEPARATOR
            + "AREAS" + ITEM_SEPARATOR
            + "CHOOSE" + ITEM_SEPARATOR
            + "COLUMN" + ITEM_SEPARATOR
            + "COLUMNS" + ITEM_SEPARATOR
            + "FORMULATEXT" + ITEM_SEPARATOR
            + "HLOOKUP" + ITEM_SEPARATOR
            + "HYPERLINK" + ITEM_SEPARATOR
            + "INDEX" + ITEM_SEPARATOR
            + "INDIRECT" + ITEM_SEPARATOR
            + "LOOKUP" + ITEM_SEPARATOR
            + "MATCH" + ITEM_SEPARATOR
            + "OFFSET" + ITEM_SEPARATOR
            + "ROW" + ITEM_SEPARATOR
            + "ROWS" + ITEM_SEPARATOR
            + "TRANSPOSE" + ITEM_SEPARATOR
            + "VLOOKUP" + ITEM_SEPARATOR
            + GROUP_CLOSE // 2 <- 3
            + "数学与三角函数" + GROUP_OPEN
            // 2 -> 3
            + "数学与三角函数" + ITEM_SEPARATOR
            + "ABS" + ITEM_SEPARATOR
            + "ACOS" + ITEM_SEPARATOR
            + "ACOSH" + ITEM_SEPARATOR
            + "ACOT" + ITEM_SEPARATOR
            + "ACOTH" + ITEM_SEPARATOR
            + "ARABIC" + ITEM_SEPARATOR
            + "ASIN" + ITEM_SEPARATOR
            + "ASINH" + ITEM_SEPARATOR
            + "ATAN" + ITEM_SEPARATOR
            + "ATAN2" + ITEM_SEPARATOR
            + "ATANH" + ITEM_SEPARATOR
            + "BASE" + ITEM_SEPARATOR
            + "CEILING" + ITEM_SEPARATOR
            + "COMBIN" + ITEM_SEPARATOR
            + "COMBINA" + ITEM_SEPARATOR
            + "COS" + ITEM_SEPARATOR
            + "COSH" + ITEM_SEPARATOR
            + "COT" + ITEM_SEPARATOR
            + "COTH" + ITEM_SEPARATOR
            + "COUNTIF" + ITEM_SEPARATOR
            + "CSC" + ITEM_SEPARATOR
            + "CSCH" + ITEM_SEPARATOR
            + "DECIMAL" + ITEM_SEPARATOR
            + "DEGREES" + ITEM_SEPARATOR
            + "EVEN" + ITEM_SEPARATOR
            + "EXP" + ITEM_SEPARATOR
            + "FACT" + ITEM_SEPARATOR
            + "FACTDOUBLE" + ITEM_SEPARATOR
            + "FLOOR" + ITEM_SEPARATOR
            + "GCD" + ITEM_SEPARATOR
            + "INT" + ITEM_SEPARATOR
            + "LCM" + ITEM_SEPARATOR
            + "LN" + ITEM_SEPARATOR
            + "LOG" + ITEM_SEPARATOR
            + "LOG10" + ITEM_SEPARATOR
            + "MDETERM" + ITEM_SEPARATOR
            + "MINVERSE" + ITEM_SEPARATOR
            + "MMULT" + ITEM_SEPARATOR
            + "MOD" + ITEM_SEPARATOR
            + "MROUND" + ITEM_SEPARATOR
            + "MULTINOMIAL" + ITEM_SEPARATOR
            + "ODD" + ITEM_SEPARATOR
            + "PI" + ITEM_SEPARATOR
            + "POWER" + ITEM_SEPARATOR
            + "PRODUCT" + ITEM_SEPARATOR
            + "QUOTIENT" + ITEM_SEPARATOR
            + "RADIANS" + ITEM_SEPARATOR
            + "RAND" + ITEM_SEPARATOR
            + "RANDBETWEEN" + ITEM_SEPARATOR
            + "ROMAN" + ITEM_SEPARATOR
            + "ROUND" + ITEM_SEPARATOR
            + "ROUNDDOWN" + ITEM_SEPARATOR
            + "ROUNDUP" + ITEM_SEPARATOR
            + "SERIESSUM" + ITEM_SEPARATOR
            + "SEC" + ITEM_SEPARATOR
            + "SECH" + ITEM_SEPARATOR
            + "SIGN" + ITEM_SEPARATOR
            + "SIN" + ITEM_SEPARATOR
            + "SINH" + ITEM_SEPARATOR
            + "SQRT" + ITEM_SEPARATOR
            + "SQRTPI" + ITEM_SEPARATOR
            + "SUBTOTAL" + ITEM_SEPARATOR
            + "SUM" + ITEM_SEPARATOR
            + "SUMIF" + ITEM_SEPARATOR
            + "SUMIFS" + ITEM_SEPARATOR
            + "SUMPRODUCT" + ITEM_SEPARATOR
            + "SUMSQ" + ITEM_SEPARATOR
            + "SUMX2MY2" + ITEM_SEPARATOR
            + "SUMX2PY2" + ITEM_SEPARATOR
            + "SUMXMY2" + ITEM_SEPARATOR
            + "TAN" + ITEM_SEPARATOR
            + "TANH" + ITEM_SEPARATOR
            + "TRUNC" + ITEM_SEPARATOR
            + GROUP_CLOSE // 2 <- 3
            + "统计函数" + GROUP_OPEN
            // 2 -> 3
            + "统计函数" + ITEM_SEPARATOR
            + "AVEDEV" + ITEM_SEPARATOR
            + "AVERAGE" + ITEM_SEPARATOR
            + "AVERAGEA" + ITEM_SEPARATOR
            + "BETADIST" + ITEM_SEPARATOR
            + "BETAINV" + ITEM_SEPARATOR
            + "BINOMDIST" + ITEM_SEPARATOR
            + "CHIDIST" + ITEM_SEPARATOR
            + "CHIINV" + ITEM_SEPARATOR
            + "CHITEST" + ITEM_SEPARATOR
            + "CONFIDENCE" + ITEM_SEPARATOR
            + "CORREL" + ITEM_SEPARATOR
            + "COUNT" + ITEM_SEPARATOR
            + "COUNTA" + ITEM_SEPARATOR
            + "COUNTIFS" + ITEM_SEPARATOR
            + "COVAR" + ITEM_SEPARATOR
            + "CRITBINOM" + ITEM_SEPARATOR
            + "DEVSQ" + ITEM_SEPARATOR
            + "EXPONDIST" + ITEM_SEPARATOR
            + "FDIST" + ITEM_SEPARATOR
            + "FINV" + ITEM_SEPARATOR
            + "FISHER" + ITEM_SEPARATOR
            + "FISHERINV" + ITEM_SEPARATOR
            + "FORECAST" + ITEM_SEPARATOR
            + "FREQUENCY" + ITEM_SEPARATOR
            + "FTEST" + ITEM_SEPARATOR
            + "GAMMADIST" + ITEM_SEPARATOR
            + "GAMMAINV" + ITEM_SEPARATOR
            + "GAMMALN" + ITEM_SEPARATOR
            + "GEOMEAN" + ITEM_SEPARATOR
            + "GROWTH" + ITEM_SEPARATOR
            + "HARMEAN" + ITEM_SEPARATOR
            + "HYPGEOMDIST" + ITEM_SEPARATOR
            + "INTERCEPT" + ITEM_SEPARATOR
            + "KURT" + ITEM_SEPARATOR
            + "LARGE" + ITEM_SEPARATOR
            + "LINEST" + ITEM_SEPARATOR
            + "LOGEST" + ITEM_SEPARATOR
            + "LOGINV" + ITEM_SEPARATOR
            + "LOGNORMDIST" + ITEM_SEPARATOR
            + "MAX" + ITEM_SEPARATOR
            + "MAXA" + ITEM_SEPARATOR
            + "MEDIAN" + ITEM_SEPARATOR
            + "MIN" + ITEM_SEPARATOR
            + "MINA" + ITEM_SEPARATOR
            + "MODE" + ITEM_SEPARATOR
            + "NEGBINOMDIST" + ITEM_SEPARATOR
            + "NORMDIST" + ITEM_SEPARATOR
            + "NORMINV" + ITEM_SEPARATOR
            + "NORMSDIST" + ITEM_SEPARATOR
            + "NORMSINV" + ITEM_SEPARATOR
            + "PEARSON" + ITEM_SEPARATOR
            + "PERCENTILE" + ITEM_SEPARATOR
            + "PERCENTRANK" + ITEM_SEPARATOR
            + "PERMUT" + ITEM_SEPARATOR
            + "POISSON" + ITEM_SEPARATOR
            + "PROB" + ITEM_SEPARATOR
            + "QUARTILE" + ITEM_SEPARATOR
            + "RANK" + ITEM_SEPARATOR
            + "RSQ" + ITEM_SEPARATOR
            + "SKEW" + ITEM_SEPARATOR
            + "SLOPE" + ITEM_SEPARATOR
            + "SMALL" + ITEM_SEPARATOR
            + "STANDARDIZE" + ITEM_SEPARATOR
            + "STDEV" + ITEM_SEPARATOR
            + "STDEVA" + ITEM_SEPARATOR
            + "STDEVP" + ITEM_SEPARATOR
            + "STDEVPA" + ITEM_SEPARATOR
            + "STEYX" + ITEM_SEPARATOR
            + "TDIST" + ITEM_SEPARATOR
            + "TINV" + ITEM_SEPARATOR
            + "TREND" + ITEM_SEPARATOR
            + "TRIMMEAN" + ITEM_SEPARATOR
            + "TTEST" + ITEM_SEPARATOR
            + "VAR" + ITEM_SEPARATOR
            + "VARA" + ITEM_SEPARATOR
            + "VARP" + ITEM_SEPARATOR
            + "VARPA" + ITEM_SEPARATOR
            + "WEIBULL" + ITEM_SEPARATOR
            + "ZTEST" + ITEM_SEPARATOR
            + GROUP_CLOSE // 2 <- 3
            + "文本函数" + GROUP_OPEN
            // 2 -> 3
            + "文本函数" + ITEM_SEPARATOR
            + "ASC" + ITEM_SEPARATOR
            + "CHAR" + ITEM_SEPARATOR
            + "CLEAN" + ITEM_SEPARATOR
            + "CODE" + ITEM_SEPARATOR
            + "CONCATENATE" + ITEM_SEPARATOR
            + "DOLLAR" + ITEM_SEPARATOR
            + "EXACT" + ITEM_SEPARATOR
            + "FIND" + ITEM_SEPARATOR
            + "FINDB" + ITEM_SEPARATOR
            + "FIXED" + ITEM_SEPARATOR
            + "LEFT" + ITEM_SEPARATOR
            + "LEFTB" + ITEM_SEPARATOR
            + "LEN" + ITEM_SEPARATOR
            + "LENB" + ITEM_SEPARATOR
            + "LOWER" + ITEM_SEPARATOR
            + "MID" + ITEM_SEPARATOR
            + "MIDB" + ITEM_SEPARATOR
            + "NUMBERSTRING" + ITEM_SEPARATOR
            + "PROPER" + ITEM_SEPARATOR
            + "REPLACE" + ITEM_SEPARATOR
            + "REPLACEB" + ITEM_SEPARATOR
            + "REPT" + ITEM_SEPARATOR
            + "RIGHT" + ITEM_SEPARATOR
            + "RIGHTB" + ITEM_SEPARATOR
            + "RMB" + ITEM_SEPARATOR
            + "SEARCH" + ITEM_SEPARATOR
            + "SEARCHB" + ITEM_SEPARATOR
            + "SUBSTITUTE" + ITEM_SEPARATOR
            + "T" + ITEM_SEPARATOR
            + "TEXT" + ITEM_SEPARATOR
            + "TRIM" + ITEM_SEPARATOR
            + "UPPER" + ITEM_SEPARATOR
            + "VALUE" + ITEM_SEPARATOR
            + "WIDECHAR" + ITEM_SEPARATOR
            + GROUP_CLOSE // 2 <- 3
            + "用户函数" + GROUP_OPEN
            // 2 -> 3
            + "用户函数" + ITEM_SEPARATOR
            + "IDINFO" + ITEM_SEPARATOR
            + "INTAX" + ITEM_SEPARATOR
            + GROUP_CLOSE // 2 <- 3
            + GROUP_CLOSE // 1 <- 2
            + "科教编辑器" + GROUP_OPEN
            // 1 -> 2
            + "科教编辑器简介" + ITEM_SEPARATOR
            + "关于科教面板" + ITEM_SEPARATOR
            + "科教编辑器应用实例" + GROUP_OPEN
            // 2 -> 3
            + "数学应用实例" + GROUP_OPEN
            // 3 -> 4
            + "创建纯字符式子" + ITEM_SEPARATOR
            + "编写简单的数学公式" + ITEM_SEPARATOR
            + "绘制几何图形" + ITEM_SEPARATOR
            + "绘制函数图像" + GROUP_OPEN
            // 4 -> 5
            + "绘制一次函数图像" + ITEM_SEPARATOR
            + "绘制三角函数图像" + GROUP_OPEN
            // 5 -> 6
            + "绘制正弦函数图像" + ITEM_SEPARATOR
            + "绘制余弦函数图像" + ITEM_SEPARATOR
            + "绘制正切函数图像" + ITEM_SEPARATOR
            + "绘制余切函数图像" + ITEM_SEPARATOR
            + "绘制反正弦函数图像" + ITEM_SEPARATOR
            + "绘制反余弦函数图像" + ITEM_SEPARATOR
            + "绘制反正切函数图像" + ITEM_SEPARATOR
            + "绘制反余切函数图像" + ITEM_SEPARATOR
            + GROUP_CLOSE // 5 <- 6
            + "绘制圆锥曲线" + GROUP_OPEN
            // 5 -> 6
            + "绘制双曲线" + ITEM_SEPARATOR
            + "绘制抛物线" + ITEM_SEPARATOR
            + "绘制椭圆" + ITEM_SEPARATOR
            + GROUP_CLOSE // 5 <- 6
            + "绘制对数函数图像" + ITEM_SEPARATOR
            + "绘制指数函数图像" + ITEM_SEPARATOR
            + "绘制极坐标曲线" + ITEM_SEPARATOR
            + "绘制参数方程曲线" + ITEM_SEPARATOR
            + "绘制自定义函数曲线" + ITEM_SEPARATOR
            + GROUP_CLOSE // 4 <- 5
            + GROUP_CLOSE // 3 <- 4
            + "物理应用实例" + GROUP_OPEN
            // 3 -> 4
            + "绘制电路图" + ITEM_SEPARATOR
            + "绘制力学图" + ITEM_SEPARATOR
            + "绘制弹簧振子" + ITEM_SEPARATOR
            + "绘制物理实验装置图" + ITEM_SEPARATOR
            + GROUP_CLOSE // 3 <- 4
            + "化学应用实例" + GROUP_OPEN
            // 3 -> 4
            + "绘制原子结构图" + ITEM_SEPARATOR
            + "绘制电子式" + ITEM_SEPARATOR
            + "绘制分子式" + ITEM_SEPARATOR
            + "绘制化学方程式" + ITEM_SEPARATOR
            + "绘制化学实验装置图" + ITEM_SEPARATOR
            + GROUP_CLOSE // 3 <- 4
            + "生物应用实例" + GROUP_OPEN
            // 3 -> 4
            + "绘制生物细胞" + ITEM_SEPARATOR
            + GROUP_CLOSE // 3 <- 4
            + "地理应用实例" + GROUP_OPEN
            // 3 -> 4
            + "绘制地球公转示意图" + ITEM_SEPARATOR
            + GROUP_CLOSE // 3 <- 4
            + "语言及流程图实例" + GROUP_OPEN
            // 3 -> 4
            + "插入汉语拼音" + ITEM_SEPARATOR
            + "绘制流程图" + ITEM_SEPARATOR
            + GROUP_CLOSE // 3 <- 4
            + GROUP_CLOSE // 2 <- 3
            + "基本操作及格式化" + GROUP_OPEN
            // 2 -> 3
            + "科教编辑框中式子的编辑操作" + ITEM_SEPARATOR
            + "科教编辑框中的格式操作" + ITEM_SEPARATOR
            + "使用连接线" + ITEM_SEPARATOR
            + "选中并移动元器件" + ITEM_SEPARATOR
            + "组合多个元器件后调整大小并进行旋转" + ITEM_SEPARATOR
            + "调整元器件中液体的高度和颜色" + ITEM_SEPARATOR
            + "改变导管内径" + ITEM_SEPARATOR
            + "设置式子和元器件图与文字的混排" + ITEM_SEPARATOR
            + "绘制实验装置图" + ITEM_SEPARATOR
            + "设置坐标轴的格式" + ITEM_SEPARATOR
            + GROUP_CLOSE // 2 <- 3
            + "自定义操作" + GROUP_OPEN
            // 2 -> 3
            + "自定义素材夹" + ITEM_SEPARATOR
            + "自定义素材文件" + ITEM_SEPARATOR
            + "导入和导出素材文件" + ITEM_SEPARATOR
            + "自定义素材" + ITEM_SEPARATOR
            + "自定义素材快捷键" + ITEM_SEPARATOR
            + "改变素材的显示方式" + ITEM_SEPARATOR
            + "移动或复制素材" + ITEM_SEPARATOR
            + GROUP_CLOSE // 2 <- 3
            + GROUP_CLOSE // 1 <- 2
            + "使用快捷键" + GROUP_OPEN
            // 1 -> 2
            + "在文档窗口间切换" + ITEM_SEPARATOR
            + "常用快捷键" + ITEM_SEPARATOR
            + "功能键及按键组合" + ITEM_SEPARATOR
            + "使用菜单和工具栏" + ITEM_SEPARATOR
            + "在对话框中移动" + ITEM_SEPARATOR
            + "使用打开和另存为对话框" + ITEM_SEPARATOR
            + "在科教编辑框中使用快捷键" + ITEM_SEPARATOR
            + "打印和预览文档" + ITEM_SEPARATOR
            + "使用帮助窗口" + ITEM_SEPARATOR
            + "修饰字符和段落" + ITEM_SEPARATOR
            + "编辑或移动文本和图形" + ITEM_SEPARATOR
            + "执行邮件合并" + ITEM_SEPARATOR
            + "审阅文档" + ITEM_SEPARATOR
            + "使用脚注和尾注" + ITEM_SEPARATOR
            + "处理域" + ITEM_SEPARATOR
            + "拆分窗口" + ITEM_SEPARATOR
            + "切换到其他视图" + ITEM_SEPARATOR
            + "处理文档大纲" + ITEM_SEPARATOR
            + "在表格中编辑" + ITEM_SEPARATOR
            + GROUP_CLOSE // 1 <- 2
            // 末尾多出一个结束标记
            + GROUP_CLOSE;
}
