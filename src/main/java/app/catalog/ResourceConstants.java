/*
 * Defines, as compile-time constants, a flat text encoding of a nested help-topic tree: three
 * marker characters and one long string of topic titles joined by those markers. The string is
 * built from the char constants rather than from literal marker characters, so any code that
 * splits it using the same constants stays in step with it. Interface fields are implicitly
 * public, static and final, so callers read them directly or by implementing the interface, with
 * no instance to create and no initialisation order to respect.
 */
package app.catalog;

/**
 * Holds only constants and declares no methods, so implementing it adds no behaviour. Every field
 * is a constant expression, which lets javac copy the values into each class that reads them. A
 * change here therefore takes effect in those classes only after they are recompiled.
 */
public interface ResourceConstants {
    /**
     * Ends every leaf title, including the last child of a group, so a group's closing marker
     * always comes straight after this character, as in ';]'. A group title is the only kind of
     * entry not followed by it. Titles have no escape, so a title containing this character, '['
     * or ']' would change the shape of the tree. Full-width punctuation such as '，' or '（' in some
     * titles is ordinary text and not a marker.
     */
    char itemSeparator = ';';
    /**
     * Follows a group title with no separator between them, so a reader scanning a title meets
     * either this character (children follow) or itemSeparator (the title is a leaf). For example,
     * "A" + itemSeparator + "B" + groupOpen + "C" + itemSeparator + groupClose yields "A;B[C;]": a
     * leaf A, then a group B holding a leaf C. Groups nest, and one branch opens five groups in a
     * row before its first leaf. Titles are not unique: one group's first child repeats the
     * group's own title, and other titles appear both as a group and as a leaf elsewhere. A lookup
     * keyed by title alone can therefore collide.
     */
    char groupOpen = '[';
    /**
     * Ends the innermost open group. When several groups end together the markers run back to
     * back, so ';]]' closes a leaf, its group and that group's parent. In menuTree each chain
     * begins with a String literal, so every '+' concatenates. Adding two of these char constants
     * with no String before them would instead add their character codes as ints: groupClose +
     * groupClose gives 93 + 93 = 186, not "]]".
     */
    char groupClose = ']';

    // Help topic tree: every topic ends with itemSeparator, a group title is followed by
    // groupOpen and its children, and groupClose ends the group.
    String menuTree = "星辰公司最终用户许可协议" + itemSeparator +
            "隐私声明" + itemSeparator +
            "关于星辰办公 帮助系统" + itemSeparator +
            "星辰办公 的独特功能" + itemSeparator +
            "电子表格基本概念" + itemSeparator +
            "电子表格极值表" + itemSeparator +
            "自定义工作表设置" +
            groupOpen +
            "更改新建电子表格文档的工作表数量" + itemSeparator +
            "设置工作表的默认标准字体" + itemSeparator +
            "显示或隐藏行头和列头" + itemSeparator +
            "显示或隐藏网格线" + itemSeparator +
            "改变网格线的颜色" + itemSeparator +
            "显示或隐藏编辑栏" + itemSeparator +
            "显示或隐藏工作表标签" + itemSeparator +
            "设置工作表标签背景色" + itemSeparator +
            "改变工作表标签的字体颜色" + itemSeparator +
            "显示工作表中的选定范围" + itemSeparator +
            "使用 R1C1 引用样式" + itemSeparator +
            "显示或隐藏工作表中的所有零值" + itemSeparator +
            groupClose +
            "编辑数据" +
            groupOpen +
            "输入数据" +
            groupOpen +
            "关于输入文本的有关信息" + itemSeparator +
            "关于输入数字的有关信息" + itemSeparator +
            "关于输入日期和时间的有关信息" + itemSeparator +
            "在单元格中输入数据" + itemSeparator +
            "在单元格中输入日期或时间" + itemSeparator +
            "在单元格中输入身份证号码" + itemSeparator +
            "输入自动设置小数点或以 0 结尾的数字" + itemSeparator +
            "同时在多个单元格中输入相同数据" + itemSeparator +
            "同时在多个工作表中输入相同数据" + itemSeparator +
            "快速删除多个工作表中的所有数据" + itemSeparator +
            groupClose +
            "编辑单元格" +
            groupOpen +
            "编辑单元格内容" + itemSeparator +
            "清除单元格内容或格式" + itemSeparator +
            "在单元格内剪切或复制字符" + itemSeparator +
            "直接编辑单元格或在编辑栏中编辑" + itemSeparator +
            "打开或关闭单元格拖放编辑" + itemSeparator +
            "打开或关闭单元格条目的记忆式键入" + itemSeparator +
            "更改活动单元格的移动方向" + itemSeparator +
            "显示或隐藏提示覆盖非空单元格的信息" + itemSeparator +
            groupClose +
            "粘贴数据" +
            groupOpen +
            "移动或复制单元格内容" + itemSeparator +
            "复制并粘贴可见单元格" + itemSeparator +
            "复制并粘贴单元格格式" + itemSeparator +
            "复制并粘贴公式" + itemSeparator +
            "复制并粘贴有效性条件" + itemSeparator +
            "复制并粘贴单元格数值" + itemSeparator +
            "复制并粘贴单元格数值和格式" + itemSeparator +
            "复制并粘贴列宽" + itemSeparator +
            "复制并粘贴单元格的批注" + itemSeparator +
            "复制并粘贴边框除外的所有内容及格式" + itemSeparator +
            "在同一行或列中复制单元格" + itemSeparator +
            "避免复制的空白单元格替换粘贴区域内的数据单元格" + itemSeparator +
            "粘贴数据时行列转置" + itemSeparator +
            "粘贴数据时进行运算" + itemSeparator +
            groupClose +
            "查找与替换" +
            groupOpen +
            "查找工作表中的文本或数值" + itemSeparator +
            "查找单元格或单元格区域" + itemSeparator +
            "查找空值单元格" + itemSeparator +
            "查找所有浮动对象" + itemSeparator +
            "查找可见单元格" + itemSeparator +
            "查找一行中含有不同数值的单元格" + itemSeparator +
            "查找一列中含有不同数值的单元格" + itemSeparator +
            "查找含有当前单元格的矩形区域" + itemSeparator +
            "查找数据或格式区域内的最后一个单元格" + itemSeparator +
            "替换工作表中的文本或数值" + itemSeparator +
            groupClose +
            "填充数据" +
            groupOpen +
            "关于填充数据" + itemSeparator +
            "填充文本" + itemSeparator +
            "填充数字序列" + itemSeparator +
            "填充日期序列" + itemSeparator +
            "填充公式" + itemSeparator +
            "填充随机数" + itemSeparator +
            "双击自动填充" + itemSeparator +
            "仅填充格式或不带格式填充" + itemSeparator +
            "将单元格数据填充到其他工作表" + itemSeparator +
            "重排单元格内容填充选定区域" + itemSeparator +
            groupClose +
            "自定义列表" +
            groupOpen +
            "创建自定义列表" + itemSeparator +
            "使用自定义列表" + itemSeparator +
            "修改自定义列表" + itemSeparator +
            "删除自定义列表" + itemSeparator +
            groupClose +
            groupClose +
            "设置格式" +
            groupOpen +
            "关于设置工作表和单元格格式" + itemSeparator +
            "数字格式" +
            groupOpen +
            "关于数字格式" + itemSeparator +
            "关于数字和数值" + itemSeparator +
            "以文本格式显示数字" + itemSeparator +
            "将数字显示为日期或时间" + itemSeparator +
            "将数字汉字化" + itemSeparator +
            "将数字显示为中文大写货币" + itemSeparator +
            "以分数或百分数显示数字" + itemSeparator +
            "自动输入百分比" + itemSeparator +
            "以科学计数法显示数字" + itemSeparator +
            "以会计格式或货币格式显示数字" + itemSeparator +
            "显示或隐藏数字中的千位分隔符" + itemSeparator +
            "更改负数的显示方式" + itemSeparator +
            "更改显示的小数位数" + itemSeparator +
            "创建自定义数字格式" + itemSeparator +
            "自定义数字格式的代码组成规则" + itemSeparator +
            "数字格式代码" + itemSeparator +
            "删除自定义数字格式" + itemSeparator +
            groupClose +
            "文本格式" +
            groupOpen +
            "在单元格中显示多行文本" + itemSeparator +
            "合并单元格" + itemSeparator +
            "拆分合并的单元格" + itemSeparator +
            "缩小字体大小以显示单元格中的文本" + itemSeparator +
            "缩进单元格中的文本" + itemSeparator +
            "旋转单元格中的文本" + itemSeparator +
            "设置单元格中文本的水平对齐方式" + itemSeparator +
            "设置单元格中文本的垂直对齐方式" + itemSeparator +
            "将多列文本合并到一列中" + itemSeparator +
            "将同一列的文本拆分到多列单元格中" + itemSeparator +
            "在单元格中绘制斜线表头" + itemSeparator +
            groupClose +
            "设置行高列宽" +
            groupOpen +
            "改变行高" + itemSeparator +
            "改变列宽" + itemSeparator +
            "调整列宽以适应单元格内容" + itemSeparator +
            "调整行高以适应单元格内容" + itemSeparator +
            "设置标准行高" + itemSeparator +
            "设置标准列宽" + itemSeparator +
            "应用标准行高" + itemSeparator +
            "应用标准列宽" + itemSeparator +
            groupClose +
            "条件格式" +
            groupOpen +
            "关于条件格式" + itemSeparator +
            "使用双色刻度设置单元格格式" + itemSeparator +
            "使用三色刻度设置单元格格式" + itemSeparator +
            "使用数据条设置单元格格式" + itemSeparator +
            "使用图标集设置单元格格式" + itemSeparator +
            "只为包含特定内容的单元格设置格式" + itemSeparator +
            "仅对排名靠前或靠后的数值设置格式" + itemSeparator +
            "仅对高于或低于平均值的数值设置格式" + itemSeparator +
            "仅对唯一值或重复值设置格式" + itemSeparator +
            "使用公式确定要设置格式的单元格" + itemSeparator +
            "清除条件格式" + itemSeparator +
            "管理条件格式规则" + itemSeparator +
            "编辑条件格式规则优先级" + itemSeparator +
            "查找含有条件格式的单元格" + itemSeparator +
            groupClose +
            "自动套用格式" +
            groupOpen +
            "自动套用单元格格式" + itemSeparator +
            "删除自动套用的格式" + itemSeparator +
            "扩展已有的单元格格式" + itemSeparator +
            groupClose +
            "边框和背景" +
            groupOpen +
            "添加单元格边框" + itemSeparator +
            "设置单元格背景" + itemSeparator +
            "为奇偶行单元格设置不同的背景" + itemSeparator +
            "删除单元格边框" + itemSeparator +
            "删除单元格背景" + itemSeparator +
            "插入图片作为工作表背景" + itemSeparator +
            "删除工作表背景" + itemSeparator +
            groupClose +
            "使用样式" +
            groupOpen +
            "关于使用样式设置单元格格式" + itemSeparator +
            "创建新样式" + itemSeparator +
            "应用样式" + itemSeparator +
            "修改样式" + itemSeparator +
            "合并样式" + itemSeparator +
            "删除单元格样式" + itemSeparator +
            "从样式列表中删除样式" + itemSeparator +
            groupClose +
            groupClose +
            "操作单元格和工作表" +
            groupOpen +
            "选中单元格、行、列或工作表" +
            groupOpen +
            "选中数据或单元格" + itemSeparator +
            "取消对单元格的选定" + itemSeparator +
            "选中一行或多行" + itemSeparator +
            "选中一列或多列" + itemSeparator +
            "选择工作表" + itemSeparator +
            "取消对多个工作表的选定" + itemSeparator +
            groupClose +
            "插入单元格、行、列或工作表" +
            groupOpen +
            "插入空白单元格" + itemSeparator +
            "插入空白行" + itemSeparator +
            "插入空白列" + itemSeparator +
            "移动或复制单元格" + itemSeparator +
            "插入新工作表" + itemSeparator +
            "插入基于模板的新工作表" + itemSeparator +
            groupClose +
            "复制、移动或删除" +
            groupOpen +
            "删除单元格、行或列" + itemSeparator +
            "删除工作表" + itemSeparator +
            "移动或复制工作表" + itemSeparator +
            "将单元格移动或复制到其他工作表" + itemSeparator +
            groupClose +
            "显示或隐藏行、列、工作表" +
            groupOpen +
            "显示或隐藏行" + itemSeparator +
            "显示或隐藏列" + itemSeparator +
            "显示或隐藏工作表" + itemSeparator +
            groupClose +
            groupClose +
            "使用文本和语言工具" +
            groupOpen +
            "使用词典查询单词" + itemSeparator +
            "简繁体中文相互转换" + itemSeparator +
            "插入编号" + itemSeparator +
            "插入当前日期或时间" + itemSeparator +
            "插入符号和特殊字符" +
            groupOpen +
            "关于符号和特殊字符" + itemSeparator +
            "插入符号" + itemSeparator +
            "插入特殊符号" + itemSeparator +
            "插入特殊字符" + itemSeparator +
            "输入符号“√”和“×”" + itemSeparator +
            "为符号或特殊字符指定快捷键" + itemSeparator +
            groupClose +
            "拼写检查" +
            groupOpen +
            "关于拼写检查" + itemSeparator +
            "打开或关闭自动拼写检查功能" + itemSeparator +
            "显示或隐藏拼写错误标记" + itemSeparator +
            "总提出更正建议" + itemSeparator +
            "标识或忽略拼写检查的几种特定形式" + itemSeparator +
            "创建或添加自定义词典" + itemSeparator +
            "在自定义词典中添加或删除单词" + itemSeparator +
            "处理单词的拼写错误" + itemSeparator +
            "重新检查忽略拼写错误的单词" + itemSeparator +
            groupClose +
            "自动文集" +
            groupOpen +
            "关于自动文集" + itemSeparator +
            "插入自动文集词条" + itemSeparator +
            "创建自动文集词条" + itemSeparator +
            "打开或关闭显示自动文集词条功能" + itemSeparator +
            "删除自动文集词条" + itemSeparator +
            groupClose +
            "自动更正" +
            groupOpen +
            "关于自动更正" + itemSeparator +
            "设置自动更正选项" + itemSeparator +
            "避免自动更正特定的大写和拼写错误" + itemSeparator +
            "更改自动更正词条的内容" + itemSeparator +
            "添加自动更正词条" + itemSeparator +
            "删除自动更正词条" + itemSeparator +
            groupClose +
            "自动套用格式" +
            groupOpen +
            "关于自动套用格式" + itemSeparator +
            "自动套用格式" + itemSeparator +
            "自动将连字符替换为破折号" + itemSeparator +
            "自动将直引号改为弯引号" + itemSeparator +
            "打开或关闭自动格式设置" + itemSeparator +
            groupClose +
            groupClose +
            "使用超链接" +
            groupOpen +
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
            groupClose +
            "插入条码" +
            groupOpen +
            "关于条码" + itemSeparator +
            "插入四一七条码" + itemSeparator +
            "插入公文二维条码" + itemSeparator +
            "设置公文二维条码信息" + itemSeparator +
            "将条码保存为图片文件" + itemSeparator +
            groupClose +
            "从右向左语言" +
            groupOpen +
            "关于从右向左语言功能" + itemSeparator +
            "启用从右向左语言功能" + itemSeparator +
            "为复杂文种设置光标移动方向" + itemSeparator +
            "使用复杂字体" + itemSeparator +
            "设置工作表的查看方向" + itemSeparator +
            "关于从右向左和从左向右工作表之间的差异" + itemSeparator +
            "设置单元格的文字方向" + itemSeparator +
            "设置从右向左工作表的列宽" + itemSeparator +
            groupClose +
            "使用批注" +
            groupOpen +
            "在工作表中插入批注" + itemSeparator +
            "浏览工作表中的批注" + itemSeparator +
            "编辑工作表中的批注" + itemSeparator +
            "查找含有批注的单元格" + itemSeparator +
            "显示或隐藏工作表中的批注" + itemSeparator +
            "显示批注或批注指示符" + itemSeparator +
            "删除单元格批注" + itemSeparator +
            groupClose +
            "使用分页符" +
            groupOpen +
            "在工作表中插入分页符" + itemSeparator +
            "改变分页符的位置" + itemSeparator +
            "显示或隐藏分页符" + itemSeparator +
            "删除工作表中的手动分页符" + itemSeparator +
            groupClose +
            "使用自定义视图" +
            groupOpen +
            "关于自定义视图" + itemSeparator +
            "创建自定义视图" + itemSeparator +
            "显示自定义视图" + itemSeparator +
            "删除自定义视图" + itemSeparator +
            groupClose +
            "使用公式" +
            groupOpen +
            "创建公式" +
            groupOpen +
            "关于公式" + itemSeparator +
            "使用常用的公式" + itemSeparator +
            "公式中的运算符" + itemSeparator +
            "公式的运算次序" + itemSeparator +
            "公式中的数据转换" + itemSeparator +
            "输入公式" + itemSeparator +
            groupClose +
            "编辑公式" +
            groupOpen +
            "查找含有常量的单元格" + itemSeparator +
            "查找含有公式的单元格" + itemSeparator +
            "查找从属单元格" + itemSeparator +
            "查找引用单元格" + itemSeparator +
            "在编辑栏上显示或隐藏单元格中的公式" + itemSeparator +
            "移动或复制公式" + itemSeparator +
            "删除公式" + itemSeparator +
            groupClose +
            "使用引用" +
            groupOpen +
            "关于 A1 引用样式和 R1C1 引用样式" + itemSeparator +
            "相对引用与绝对引用的区别" + itemSeparator +
            "关于循环引用" + itemSeparator +
            "使用三维引用" + itemSeparator +
            groupClose +
            "使用名称" +
            groupOpen +
            "为单元格或单元格区域命名" + itemSeparator +
            "查看名称引用的内容" + itemSeparator +
            "改变名称所代表的单元格引用" + itemSeparator +
            "将名称粘贴到公式中" + itemSeparator +
            "将名称应用到公式中" + itemSeparator +
            "将行列标题指定为名称" + itemSeparator +
            "删除自定义区域名称" + itemSeparator +
            groupClose +
            "计算公式" +
            groupOpen +
            "关于日期和时间系统" + itemSeparator +
            "改变默认的日期系统" + itemSeparator +
            "两位数表示的年和四位数表示的年" + itemSeparator +
            "工作表中的快速计算" + itemSeparator +
            "手动重运算公式" + itemSeparator +
            "改变工作表重新计算的时间" + itemSeparator +
            "更改计算精度" + itemSeparator +
            "显示或隐藏公式计算的结果" + itemSeparator +
            groupClose +
            "数组公式" +
            groupOpen +
            "关于数组和数组公式" + itemSeparator +
            "输入数组公式" + itemSeparator +
            "编辑数组公式" + itemSeparator +
            "使用数组常量" + itemSeparator +
            "将数组的行列进行互换" + itemSeparator +
            "使用数组公式进行条件计数" + itemSeparator +
            "使用数组公式进行多条件求和" + itemSeparator +
            "查找包含数组公式的单元格区域" + itemSeparator +
            groupClose +
            "公式返回错误值的常见原因及处理方法" + itemSeparator +
            groupClose +
            "函数" +
            groupOpen +
            "关于函数" + itemSeparator +
            "关于嵌套函数" + itemSeparator +
            "函数参数的省略和简写" + itemSeparator +
            "输入包含函数的公式" + itemSeparator +
            "创建自定义函数" + itemSeparator +
            "数据库函数" +
            groupOpen +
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
            groupClose +
            "日期与时间函数" +
            groupOpen +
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
            groupClose +
            "工程函数" +
            groupOpen +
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
            groupClose +
            "财务函数" +
            groupOpen +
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
            groupClose +
            "信息函数" +
            groupOpen +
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
            groupClose +
            "逻辑函数" +
            groupOpen +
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
            groupClose +
            "查找函数" +
            groupOpen +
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
            groupClose +
            "数学与三角函数" +
            groupOpen +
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
            groupClose +
            "统计函数" +
            groupOpen +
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
            groupClose +
            "文本函数" +
            groupOpen +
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
            groupClose +
            "用户函数" +
            groupOpen +
            "用户函数" + itemSeparator +
            "IDINFO" + itemSeparator +
            "INTAX" + itemSeparator +
            groupClose +
            groupClose +
            "数据操作与分析" +
            groupOpen +
            "删除或导出数据列表中的重复项" + itemSeparator +
            "排序数据" +
            groupOpen +
            "关于排序" + itemSeparator +
            "默认的排列顺序" + itemSeparator +
            "简单排序" + itemSeparator +
            "按多个数据列对行进行排序" + itemSeparator +
            "按月或星期对行排序" + itemSeparator +
            "按笔划排序" + itemSeparator +
            "按自定义的顺序进行排序" + itemSeparator +
            "按行对列进行排序" + itemSeparator +
            "返回排序前的表格" + itemSeparator +
            groupClose +
            "筛选数据" +
            groupOpen +
            "关于筛选" + itemSeparator +
            "筛选空白或非空白单元格" + itemSeparator +
            "按颜色筛选数据列表" + itemSeparator +
            "筛选列表中的前十个或一定范围的数据" + itemSeparator +
            "自定义自动筛选" + itemSeparator +
            "对自动筛选后的数据进行排序" + itemSeparator +
            "筛选不重复记录" + itemSeparator +
            "高级筛选模式" + itemSeparator +
            "使用高级条件筛选" + itemSeparator +
            "取消筛选" + itemSeparator +
            groupClose +
            "使用数据记录单" +
            groupOpen +
            "关于使用数据记录单" + itemSeparator +
            "使用记录单对话框创建数据列表" + itemSeparator +
            "查找记录" + itemSeparator +
            "查找符合特定条件的记录" + itemSeparator +
            "恢复或更新数据列表中的记录" + itemSeparator +
            "删除数据列表中的记录" + itemSeparator +
            groupClose +
            "使用列表" +
            groupOpen +
            "关于列表" + itemSeparator +
            "创建列表" + itemSeparator +
            "调整列表的大小" + itemSeparator +
            "删除列表中的行或列" + itemSeparator +
            "为列表添加行或列" + itemSeparator +
            "显示或隐藏列表的汇总行" + itemSeparator +
            "将列表转换为普通的单元格区域" + itemSeparator +
            groupClose +
            "验证数据" +
            groupOpen +
            "关于数据有效性验证" + itemSeparator +
            "指定有效的单元格输入项" + itemSeparator +
            "利用数据有效性快速输入" + itemSeparator +
            "验证数据的唯一性和正确性" + itemSeparator +
            "查找含有数据有效性设置的单元格" + itemSeparator +
            "显示或隐藏无效数据的标识圈" + itemSeparator +
            "修改数据有效性设置" + itemSeparator +
            "复制数据有效性设置" + itemSeparator +
            "取消数据有效性设置" + itemSeparator +
            groupClose +
            "审核工作表" +
            groupOpen +
            "关于审核工作表" + itemSeparator +
            "追踪引用单元格" + itemSeparator +
            "追踪从属单元格" + itemSeparator +
            "追踪循环引用单元格" + itemSeparator +
            "追踪错误单元格" + itemSeparator +
            "删除追踪箭头" + itemSeparator +
            groupClose +
            "汇总数据" +
            groupOpen +
            "合并计算" +
            groupOpen +
            "关于合并计算" + itemSeparator +
            "按数据类别进行合并计算" + itemSeparator +
            "按数据位置进行合并计算" + itemSeparator +
            "自动更新合并计算的结果" + itemSeparator +
            "改变数据源区域的引用" + itemSeparator +
            "为合并计算添加数据源区域" + itemSeparator +
            "删除合并计算的数据源区域" + itemSeparator +
            groupClose +
            "分类汇总" +
            groupOpen +
            "关于分类汇总" + itemSeparator +
            "汇总函数" + itemSeparator +
            "插入分类汇总" + itemSeparator +
            "创建嵌套式多级分类汇总" + itemSeparator +
            "将分类汇总结果复制到其他工作表中" + itemSeparator +
            "删除分类汇总" + itemSeparator +
            groupClose +
            "分级显示工作表" +
            groupOpen +
            "关于分级显示工作表" + itemSeparator +
            "指定摘要数据与明细数据的相对位置" + itemSeparator +
            "自动分级显示工作表" + itemSeparator +
            "人工分级显示工作表" + itemSeparator +
            "显示明细数据" + itemSeparator +
            "隐藏明细数据" + itemSeparator +
            "取消分组" + itemSeparator +
            "取消分级显示" + itemSeparator +
            groupClose +
            groupClose +
            "分析数据" +
            groupOpen +
            "关于分配" + itemSeparator +
            "根据不同比例分配总额与固定值之间的差额" + itemSeparator +
            "根据条件进行求和计算" + itemSeparator +
            "根据行列标志查找数据" + itemSeparator +
            "通过假设分析作预算评估" + itemSeparator +
            "调整某个单元格的数值以得到公式的预设值" + itemSeparator +
            "模拟运算表" +
            groupOpen +
            "创建单变量模拟运算表" + itemSeparator +
            "创建双变量模拟运算表" + itemSeparator +
            "为单变量模拟运算表添加公式" + itemSeparator +
            "自动计算工作表中除模拟运算表外的所有数据" + itemSeparator +
            "将模拟运算表的结果值转换成常数" + itemSeparator +
            "清除模拟运算表的计算结果" + itemSeparator +
            "清除模拟运算表" + itemSeparator +
            groupClose +
            "规划求解" +
            groupOpen +
            "关于规划求解" + itemSeparator +
            "利用规划求解分析数据资料" + itemSeparator +
            "更改或删除约束条件" + itemSeparator +
            "更改求解方法" + itemSeparator +
            "保存并装入规划求解模型" + itemSeparator +
            groupClose +
            "方案" +
            groupOpen +
            "创建方案" + itemSeparator +
            "合并方案" + itemSeparator +
            "创建方案摘要信息" + itemSeparator +
            "保护方案" + itemSeparator +
            groupClose +
            "使用数据分析工具" +
            groupOpen +
            "关于数据分析工具" + itemSeparator +
            "使用单因素方差分析工具" + itemSeparator +
            "使用可重复双因素方差分析工具" + itemSeparator +
            "使用无重复双因素方差分析工具" + itemSeparator +
            "使用相关系数分析工具" + itemSeparator +
            "使用 F-检验 双样本方差分析工具" + itemSeparator +
            "使用回归分析工具" + itemSeparator +
            groupClose +
            groupClose +
            "数据透视表" +
            groupOpen +
            "关于数据透视表" + itemSeparator +
            "创建数据透视表" + itemSeparator +
            "重命名数据透视表的字段或项" + itemSeparator +
            "更改数据透视表数据的汇总方式" + itemSeparator +
            "设置数据透视表的格式" +
            groupOpen +
            "更改数据区域的数字格式" + itemSeparator +
            "在项目上方或项目下方显示分类汇总" + itemSeparator +
            "显示或隐藏行字段项目下面的空白行" + itemSeparator +
            "更改空白单元格的显示方式" + itemSeparator +
            "为外部的行和列项目使用合并单元格或常规单元格" + itemSeparator +
            "应用缩进或非缩进格式" + itemSeparator +
            "将数据透视表返回为默认格式" + itemSeparator +
            "删除数据透视表中的所有格式设置" + itemSeparator +
            groupClose +
            "更改数据透视表的布局" +
            groupOpen +
            "按行或按列排列页字段" + itemSeparator +
            "在工作表上添加或删除字段" + itemSeparator +
            "在工作表上更改数据透视表的布局" + itemSeparator +
            "使用向导更改布局并添加或删除字段" + itemSeparator +
            groupClose +
            "更改数据透视表的显示方式" +
            groupOpen +
            "显示或隐藏项目的明细数据" + itemSeparator +
            "显示或隐藏数据单元格的明细数据" + itemSeparator +
            "显示或隐藏数据透视表的分类汇总" + itemSeparator +
            "显示字段的前几项或后几项" + itemSeparator +
            "重新显示字段中的隐藏项" + itemSeparator +
            "显示或隐藏行或列字段中的项" + itemSeparator +
            "显示或隐藏页字段中的项" + itemSeparator +
            "显示页字段中的不同页" + itemSeparator +
            "在不同的工作表中显示同一数据透视表" + itemSeparator +
            "为数据透视表中的数据分组" + itemSeparator +
            "取消组合" + itemSeparator +
            groupClose +
            "排序" +
            groupOpen +
            "按升序或降序对项进行排序" + itemSeparator +
            "关闭自动排序功能" + itemSeparator +
            groupClose +
            "创建自定义公式" +
            groupOpen +
            "添加计算字段" + itemSeparator +
            "向字段中添加计算项" + itemSeparator +
            "调整计算项的求解次序" + itemSeparator +
            "删除计算字段" + itemSeparator +
            "删除计算项" + itemSeparator +
            "显示数据透视表中所有公式的列表" + itemSeparator +
            groupClose +
            "打印数据透视表" +
            groupOpen +
            "将行列标志作为每页的打印标题" + itemSeparator +
            "设置每项的分页符" + itemSeparator +
            "打印数据透视表" + itemSeparator +
            groupClose +
            "刷新数据透视表中的数据" + itemSeparator +
            "删除数据透视表" + itemSeparator +
            groupClose +
            groupClose +
            "导入外部数据" +
            groupOpen +
            "添加数据源" +
            groupOpen +
            "添加用户 ODBC 数据源或系统 ODBC 数据源" + itemSeparator +
            "添加 JDBC 驱动" + itemSeparator +
            "添加 JDBC 数据源" + itemSeparator +
            groupClose +
            "使用外部数据" +
            groupOpen +
            "创建查询" + itemSeparator +
            "快速导入外部数据" + itemSeparator +
            "修改对外部数据区域的查询" + itemSeparator +
            "更改外部数据区域的名称" + itemSeparator +
            "在工作表中查找外部数据区域" + itemSeparator +
            "在刷新外部数据区域时保留单元格格式" + itemSeparator +
            "在外部数据区域中自定义字段名称" + itemSeparator +
            "为外部数据区域添加行号" + itemSeparator +
            "复制或移动查询" + itemSeparator +
            "删除查询" + itemSeparator +
            "创建 Web 查询" + itemSeparator +
            "快速将数据导出到数据库" + itemSeparator +
            groupClose +
            "刷新外部数据" +
            groupOpen +
            "刷新外部数据" + itemSeparator +
            "定期刷新数据" + itemSeparator +
            "自动刷新外部数据" + itemSeparator +
            "同时刷新多个外部数据区域" + itemSeparator +
            "设置刷新外部数据区域时输入密码" + itemSeparator +
            "在后台或前台运行查询" + itemSeparator +
            "刷新或更改查询后，保持外部数据区域中的列次序" + itemSeparator +
            "指定刷新外部数据区域时新数据的添加方式" + itemSeparator +
            "取消外部数据刷新" + itemSeparator +
            "更新数据库中的数据" + itemSeparator +
            groupClose +
            groupClose +
            "修订工作表" +
            groupOpen +
            "跟踪工作表中的修订信息" + itemSeparator +
            "接受或拒绝工作表中的修订" + itemSeparator +
            groupClose +
            "保护工作表" +
            groupOpen +
            "保护工作表" + itemSeparator +
            "保护工作簿" + itemSeparator +
            "取消工作簿的保护" + itemSeparator +
            "允许指定用户编辑受保护的单元格区域" + itemSeparator +
            "修改允许编辑的单元格区域" + itemSeparator +
            "删除允许编辑的单元格区域" + itemSeparator +
            "取消工作表的保护" + itemSeparator +
            "保护共享工作簿" + itemSeparator +
            "取消共享保护工作簿" + itemSeparator +
            "对文档进行数字签名" + itemSeparator +
            groupClose +
            "窗口操作" +
            groupOpen +
            "同时浏览工作表的不同部分" + itemSeparator +
            "拆分工作表窗口" + itemSeparator +
            "取消拆分工作表窗口" + itemSeparator +
            "冻结窗格" + itemSeparator +
            "取消窗格的冻结" + itemSeparator +
            groupClose +
            "打印工作表" +
            groupOpen +
            "在工作表中添加页眉或页脚" + itemSeparator +
            "设置工作表页面的打印顺序" + itemSeparator +
            "指定工作表在页面中的位置" + itemSeparator +
            "适应纸张的宽度或按指定页数打印工作表" + itemSeparator +
            "打印行头和列头" + itemSeparator +
            "在每一页上打印相同的行列标题" + itemSeparator +
            "打印工作表中的网格线" + itemSeparator +
            "打印时替换单元格中的错误值" + itemSeparator +
            "打印工作表中的批注" + itemSeparator +
            "设置打印区域" + itemSeparator +
            "取消打印区域设置" + itemSeparator +
            "打印工作表的指定区域" + itemSeparator +
            "以黑白方式打印工作表" + itemSeparator +
            "根据纸张尺寸缩放文档大小" + itemSeparator +
            "为工作表定义打印样式" + itemSeparator +
            "应用打印样式" + itemSeparator +
            "以指定打印样式打印工作表" + itemSeparator +
            "删除打印样式" + itemSeparator +
            groupClose +
            "编辑与外部数据之间的公式链接" +
            groupOpen +
            "更新与外部数据之间的公式链接" + itemSeparator +
            "取消与外部数据之间的公式链接" + itemSeparator +
            groupClose +
            "粘贴链接数据" +
            groupOpen +
            "关于粘贴链接及链接管理器" + itemSeparator +
            "隐藏粘贴链接的灰色底纹" + itemSeparator +
            "链接区域" +
            groupOpen +
            "关于链接区域" + itemSeparator +
            "在单元格中插入链接区域" + itemSeparator +
            "放置链接区域" + itemSeparator +
            "旋转链接区域" + itemSeparator +
            "调整链接区域的大小" + itemSeparator +
            "显示或隐藏链接区域的内容" + itemSeparator +
            "设置链接区域与四周文字的距离" + itemSeparator +
            groupClose +
            "更改链接源" + itemSeparator +
            "更新文字链接对象" + itemSeparator +
            "断开链接" + itemSeparator +
            groupClose +
            "使用图形对象" +
            groupOpen +
            "自选图形" +
            groupOpen +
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
            groupClose +
            "文本框" +
            groupOpen +
            "关于文本框" + itemSeparator +
            "插入文本框" + itemSeparator +
            "更改图形对象中的文字方向" + itemSeparator +
            "调整自选图形或文本框中文本的边距" + itemSeparator +
            "调整文本框的大小使其适应文本" + itemSeparator +
            "随文本框一起旋转文本框内的文字" + itemSeparator +
            groupClose +
            "艺术字" +
            groupOpen +
            "插入艺术字" + itemSeparator +
            "改变艺术字风格" + itemSeparator +
            "改变艺术字形状" + itemSeparator +
            "垂直排列艺术字" + itemSeparator +
            groupClose +
            "组织结构图" +
            groupOpen +
            "关于组织结构图" + itemSeparator +
            "创建组织结构图" + itemSeparator +
            "更改组织结构图的版式" + itemSeparator +
            "删除组织结构图中的图形" + itemSeparator +
            groupClose +
            "图片" +
            groupOpen +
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
            "旋转单元格中的图片" + itemSeparator +
            "调整单元格中图片的大小" + itemSeparator +
            "插入剪贴画" + itemSeparator +
            "重命名剪辑或剪辑类别" + itemSeparator +
            "将图片或声音添加到剪辑库" + itemSeparator +
            "添加剪辑类别" + itemSeparator +
            "删除剪贴画或剪贴画类别" + itemSeparator +
            groupClose +
            "组合、叠放图形对象" +
            groupOpen +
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
            groupClose +
            "设置边框和填充效果" +
            groupOpen +
            "为图形对象添加边框" + itemSeparator +
            "删除图形对象的边框" + itemSeparator +
            "为图形对象添加填充色或填充效果" + itemSeparator +
            "清除填充色或填充效果" + itemSeparator +
            groupClose +
            "设置阴影和三维效果" +
            groupOpen +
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
            groupClose +
            "处理图形对象" +
            groupOpen +
            "处理图形对象的工具" + itemSeparator +
            "选中图形对象" + itemSeparator +
            "改变图形对象的大小" + itemSeparator +
            "调整图形对象的形状" + itemSeparator +
            "旋转图形对象" + itemSeparator +
            "移动图形对象" + itemSeparator +
            "翻转图形对象" + itemSeparator +
            "对齐图形对象" + itemSeparator +
            "等距离排列图形对象" + itemSeparator +
            "防止浮动图形对象随单元格移动或改变大小" + itemSeparator +
            "为图形对象设置可选文字" + itemSeparator +
            "删除图形对象" + itemSeparator +
            groupClose +
            groupClose +
            "使用嵌入对象与插件" +
            groupOpen +
            "关于嵌入对象" + itemSeparator +
            "新建嵌入对象" + itemSeparator +
            "将文件作为嵌入对象" + itemSeparator +
            "编辑嵌入对象" + itemSeparator +
            "删除嵌入对象" + itemSeparator +
            "使用插件" +
            groupOpen +
            "使用星辰插件" + itemSeparator +
            groupClose +
            groupClose +
            "使用图表" +
            groupOpen +
            "关于图表" + itemSeparator +
            "图表类型" +
            groupOpen +
            "图表类型概述" + itemSeparator +
            "柱形图" + itemSeparator +
            "条形图" + itemSeparator +
            "折线图" + itemSeparator +
            "饼图" + itemSeparator +
            "XY 散点图" + itemSeparator +
            "面积图" + itemSeparator +
            "圆环图" + itemSeparator +
            "雷达图" + itemSeparator +
            "曲面图" + itemSeparator +
            "气泡图" + itemSeparator +
            "股价图" + itemSeparator +
            "圆柱图" + itemSeparator +
            "圆锥图" + itemSeparator +
            "棱锥图" + itemSeparator +
            groupClose +
            "创建图表" +
            groupOpen +
            "创建嵌入式图表" + itemSeparator +
            "创建浮动图表" + itemSeparator +
            "创建图表工作表" + itemSeparator +
            "创建复合图表" + itemSeparator +
            "创建复合饼图" + itemSeparator +
            groupClose +
            "显示图表" +
            groupOpen +
            "更改图表的放置方式" + itemSeparator +
            "防止浮动图表随单元格移动或改变大小" + itemSeparator +
            "选取图表项" + itemSeparator +
            "更改图表项的填充效果" + itemSeparator +
            "更改图表项的边框样式" + itemSeparator +
            "使折线图或 XY（散点图）上的拐角平滑" + itemSeparator +
            "图表坐标轴" +
            groupOpen +
            "关于图表的坐标轴" + itemSeparator +
            "添加次坐标轴" + itemSeparator +
            "显示或隐藏图表的坐标轴" + itemSeparator +
            "设置分类 (X) 轴的刻度" + itemSeparator +
            "设置时间 (X) 轴的刻度" + itemSeparator +
            "设置数值 (Y) 轴的刻度" + itemSeparator +
            "改变图表的分类轴标志" + itemSeparator +
            "改变坐标轴标签的数字格式" + itemSeparator +
            "改变坐标轴数值或标志的显示角度" + itemSeparator +
            "添加坐标轴标题" + itemSeparator +
            "改变坐标轴标题的对齐方式" + itemSeparator +
            groupClose +
            "关于三维图表" + itemSeparator +
            "更改三维图表的视图" + itemSeparator +
            groupClose +
            "标记图表" +
            groupOpen +
            "改变图表中的字体" + itemSeparator +
            "显示或隐藏图表的网格线" + itemSeparator +
            "显示或隐藏图表的图例" + itemSeparator +
            "显示或隐藏图表的数据标志" + itemSeparator +
            "显示或隐藏图表的数据表" + itemSeparator +
            "改变网格线的线型" + itemSeparator +
            "改变图例在图表中的显示位置" + itemSeparator +
            "改变折线图或散点图中数据点标记的样式、颜色及大小" + itemSeparator +
            "改变数据系列的名称" + itemSeparator +
            "添加图表标题" + itemSeparator +
            groupClose +
            "编辑图表" +
            groupOpen +
            "改变图表类型" + itemSeparator +
            "改变图表样式" + itemSeparator +
            "改变数据系列的显示次序" + itemSeparator +
            "改变图表的数据源" + itemSeparator +
            "移动或删除图表项" + itemSeparator +
            groupClose +
            "预测图表趋势" +
            groupOpen +
            "关于预测并显示图表的趋势" + itemSeparator +
            "为图表添加趋势线" + itemSeparator +
            "预测并显示图表中的趋势" + itemSeparator +
            "显示趋势线的公式和 R 平方值" + itemSeparator +
            "改变趋势线设置" + itemSeparator +
            "删除趋势线" + itemSeparator +
            groupClose +
            "将图表转为图片" + itemSeparator +
            groupClose +
            "使用多媒体" +
            groupOpen +
            "关于多媒体处理" + itemSeparator +
            "插入声音" + itemSeparator +
            "插入影片或 Flash" + itemSeparator +
            "播放声音、影片或 Flash" + itemSeparator +
            "录制声音" + itemSeparator +
            "更改保存多媒体文件的默认大小" + itemSeparator +
            groupClose +
            "联机会议" +
            groupOpen +
            "邀请他人参加联机会议" + itemSeparator +
            "接受联机会议的邀请" + itemSeparator +
            "在会议室中发送谈话内容" + itemSeparator +
            "限制同时参加联机会议的人数" + itemSeparator +
            "删除联机会议中的参与者" + itemSeparator +
            "结束联机会议" + itemSeparator +
            groupClose +
            "科教编辑器" +
            groupOpen +
            "科教编辑器简介" + itemSeparator +
            "关于科教面板" + itemSeparator +
            "科教编辑器应用实例" +
            groupOpen +
            "数学应用实例" +
            groupOpen +
            "创建纯字符式子" + itemSeparator +
            "编写简单的数学公式" + itemSeparator +
            "绘制几何图形" + itemSeparator +
            "绘制函数图像" +
            groupOpen +
            "绘制一次函数图像" + itemSeparator +
            "绘制三角函数图像" +
            groupOpen +
            "绘制正弦函数图像" + itemSeparator +
            "绘制余弦函数图像" + itemSeparator +
            "绘制正切函数图像" + itemSeparator +
            "绘制余切函数图像" + itemSeparator +
            "绘制反正弦函数图像" + itemSeparator +
            "绘制反余弦函数图像" + itemSeparator +
            "绘制反正切函数图像" + itemSeparator +
            "绘制反余切函数图像" + itemSeparator +
            groupClose +
            "绘制圆锥曲线" +
            groupOpen +
            "绘制双曲线" + itemSeparator +
            "绘制抛物线" + itemSeparator +
            "绘制椭圆" + itemSeparator +
            groupClose +
            "绘制对数函数图像" + itemSeparator +
            "绘制指数函数图像" + itemSeparator +
            "绘制极坐标曲线" + itemSeparator +
            "绘制参数方程曲线" + itemSeparator +
            "绘制自定义函数曲线" + itemSeparator +
            groupClose +
            groupClose +
            "物理应用实例" +
            groupOpen +
            "绘制电路图" + itemSeparator +
            "绘制力学图" + itemSeparator +
            "绘制弹簧振子" + itemSeparator +
            "绘制物理实验装置图" + itemSeparator +
            groupClose +
            "化学应用实例" +
            groupOpen +
            "绘制原子结构图" + itemSeparator +
            "绘制电子式" + itemSeparator +
            "绘制分子式" + itemSeparator +
            "绘制化学方程式" + itemSeparator +
            "绘制化学实验装置图" + itemSeparator +
            groupClose +
            "生物应用实例" +
            groupOpen +
            "绘制生物细胞" + itemSeparator +
            groupClose +
            "地理应用实例" +
            groupOpen +
            "绘制地球公转示意图" + itemSeparator +
            groupClose +
            "语言及流程图实例" +
            groupOpen +
            "插入汉语拼音" + itemSeparator +
            "绘制流程图" + itemSeparator +
            groupClose +
            groupClose +
            "基本操作及格式化" +
            groupOpen +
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
            groupClose +
            "自定义操作" +
            groupOpen +
            "自定义素材夹" + itemSeparator +
            "自定义素材文件" + itemSeparator +
            "导入和导出素材文件" + itemSeparator +
            "自定义素材" + itemSeparator +
            "自定义素材快捷键" + itemSeparator +
            "改变素材的显示方式" + itemSeparator +
            "移动或复制素材" + itemSeparator +
            groupClose +
            groupClose +
            "使用快捷键" +
            groupOpen +
            "在文档窗口间切换" + itemSeparator +
            "常用快捷键" + itemSeparator +
            "功能键及按键组合" + itemSeparator +
            "使用菜单和工具栏" + itemSeparator +
            "在对话框中移动" + itemSeparator +
            "使用打开和另存为对话框" + itemSeparator +
            "在科教编辑框中使用快捷键" + itemSeparator +
            "打印和预览文档" + itemSeparator +
            "使用帮助窗口" + itemSeparator +
            "编辑数据" + itemSeparator +
            "输入数据" + itemSeparator +
            "插入、删除和复制单元格" + itemSeparator +
            "选择特殊单元格" + itemSeparator +
            "选择单元格、行和列以及对象" + itemSeparator +
            "扩展选定区域" + itemSeparator +
            "在选定区域内移动" + itemSeparator +
            "设置数据格式" + itemSeparator +
            "在工作表内移动和滚动" + itemSeparator +
            "处理工作表" + itemSeparator +
            groupClose +
            groupClose;
}
