/*
 * Holds caption and insert-object strings as interface constants; the closing aliases point at the
 * same arrays, so writing an element through either name changes both.
 */
package app.labels;

public interface OfficeLabels {
    final public static String[] categoryNames={
            "表格",
            "公式",
            "图表" ,
            "工作表表格",
            "图",
            "科教素材"
    };

    /**
     * Two entries: above the selection, then below it.
     */
    final public static String[] positionNames={
            "在选择项之上",
            "在选择项之下"
    };

    /**
     * Nine codes; its length matches none of the string arrays here.
     */
    final public static byte[] codeTable={
            0,
            1,
            2,
            3,
            4,
            8,
            9,
            10,
            11
    };

    /**
     * Parallel to dashDescriptions, where entry i names symbol i, so both arrays must keep the
     * same order and length.
     */
    final public static String[] dashSymbols={
            "-",
            ".",
            ":",
            "—",
            "–"
    };

    final public static String[] dashDescriptions={
            "- (连字符)",
            ". (句点)",
            ": (冒号)",
            "— (长划线)",
            "– (短划线)"
    };

    // 插入对象的名称
    final public static String[] officeObjectNames={
            "星河办公 图表",
            "星河办公 工作表",
            "星河办公 文字处理图片",
            "星河办公 文字处理表格",
            "星河办公 公式",
            "星河办公 科教素材",
            "波形声音",
            "媒体剪辑"
    };

    /** Caption positions (as positionNames), built-in caption labels (as categoryNames), objects that may get captions on insert (as officeObjectNames). */
    String[] POSITIONS = positionNames, BUILT_IN_LABELS = categoryNames, OBJECT_TYPES = officeObjectNames;
}
