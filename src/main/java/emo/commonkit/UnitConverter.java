package emo.commonkit;

/**
 * 度量单位换算（单位序号见 DlgUtility：0 英寸、1 厘米、2 毫米、3 磅、4 十二点活字）。
 */
public final class UnitConverter {
    private UnitConverter() {
    }

    /** 磅值 points 换算为 unit 单位的数值。 */
    public static float toUnit(int unit, float points) {
        return DlgUtility.toUnit(points, unit);
    }

    /** unit 单位的数值换算为磅值。 */
    public static float fromUnit(int unit, float value) {
        return DlgUtility.fromUnit(value, unit);
    }

    /** 同 toUnit：磅值换算为显示单位 unit 的数值。 */
    public static float toDisplay(int unit, float points) {
        return toUnit(unit, points);
    }

    /** 同 fromUnit：显示单位 unit 的数值换算为磅值。 */
    public static float fromDisplay(int unit, float value) {
        return fromUnit(unit, value);
    }
}
