/*
 * Holds 93 named colour values, COLOR_0 through COLOR_92, as int constants with no methods and no
 * state. Fields of an interface are implicitly public, static and final. Every value here has 0xFF
 * in its top byte. Read as packed ARGB ints, that byte means full opacity, and the low three bytes
 * are red, green and blue. The number in each name only follows declaration order and says nothing
 * about the colour. Several names hold the same value.
 */
package app.status;

// Color Palette:
public interface Palette {
    /**
     * A hex literal with the top bit set is a negative int in Java. 0xFF000000 equals -16777216,
     * so these constants print and compare as negative numbers when treated as signed.
     */
    public static final int COLOR_0 = 0xFF000000;

    public static final int COLOR_1 = 0xFFc0c0c0;

    public static final int COLOR_2 = 0xFF808080;

    public static final int COLOR_3 = 0xFFf0f0f0;

    public static final int COLOR_4 = 0xFF24292f;

    public static final int COLOR_5 = 0xFFb6babf;

    /**
     * Same value as COLOR_20 and COLOR_75. Each is its own constant, so editing one of the three
     * leaves the other two unchanged.
     */
    public static final int COLOR_6 = 0xFFd4d4d4;

    /**
     * All four bytes are 0xFF, so this int is -1. COLOR_57 differs from it only in the red byte,
     * 0xFE instead of 0xFF, so the two are not equal.
     */
    public static final int COLOR_7 = 0xFFFFFFFF;

    public static final int COLOR_8 = 0xFFe5e9ee;

    public static final int COLOR_9 = 0xFFdee4ec;

    public static final int COLOR_10 = 0xFFdeb750;

    public static final int COLOR_11 = 0xFFf0d280;

    public static final int COLOR_12 = 0xFF967400;

    public static final int COLOR_13 = 0xFFe6c864;

    /**
     * Holds exactly the value of COLOR_10, so COLOR_14 == COLOR_10 is true and a comparison by
     * value cannot tell the two names apart.
     */
    public static final int COLOR_14 = 0xFFdeb750;

    public static final int COLOR_15 = 0xFFfce791;

    public static final int COLOR_16 = 0xFFff5c00;

    public static final int COLOR_17 = 0xFF444444;

    public static final int COLOR_18 = 0xFFb1b1b1;

    /**
     * Same value as COLOR_17, 0xFF444444.
     */
    public static final int COLOR_19 = 0xFF444444;

    public static final int COLOR_20 = 0xFFd4d4d4;

    public static final int COLOR_21 = 0xFF3488c9;

    public static final int COLOR_22 = 0xFFb6b8bb;

    public static final int COLOR_23 = 0xFF505050;

    public static final int COLOR_24 = 0xFF1b5d39;

    public static final int COLOR_25 = 0xFF0a73ad;

    public static final int COLOR_26 = 0xFFae4203;

    public static final int COLOR_27 = 0xFF1082c1;

    public static final int COLOR_28 = 0xFF167656;

    /**
     * COLOR_27, COLOR_29 and COLOR_31 all hold 0xFF1082c1, with other values between them.
     */
    public static final int COLOR_29 = 0xFF1082c1;

    public static final int COLOR_30 = 0xFFce5d1b;

    public static final int COLOR_31 = 0xFF1082c1;

    /**
     * COLOR_32 through COLOR_39 hold only three distinct values. 0xFF2f9bd7 sits at every odd
     * index 33 to 39, and the pair at 32 and 34 repeats at 36 and 38.
     */
    public static final int COLOR_32 = 0xFF439467;

    public static final int COLOR_33 = 0xFF2f9bd7;

    public static final int COLOR_34 = 0xFFef8e55;

    public static final int COLOR_35 = 0xFF2f9bd7;

    public static final int COLOR_36 = 0xFF439467;

    public static final int COLOR_37 = 0xFF2f9bd7;

    public static final int COLOR_38 = 0xFFef8e55;

    public static final int COLOR_39 = 0xFF2f9bd7;

    /**
     * The pair 0xFFd8d8d8 and 0xFFc5c5c5 appears here at COLOR_40 and COLOR_41, again at COLOR_59
     * and COLOR_60, and again at COLOR_71 and COLOR_72.
     */
    public static final int COLOR_40 = 0xFFd8d8d8;

    public static final int COLOR_41 = 0xFFc5c5c5;

    public static final int COLOR_42 = 0xFF86bfa0;

    public static final int COLOR_43 = 0xFFe1e1e1;

    public static final int COLOR_44 = 0xFFababab;

    public static final int COLOR_45 = 0xFFd3f0e0;

    public static final int COLOR_46 = 0xFF217346;

    public static final int COLOR_47 = 0xFF505050;

    public static final int COLOR_48 = 0xFF439467;

    public static final int COLOR_49 = 0xFFababab;

    public static final int COLOR_50 = 0xFF217346;

    public static final int COLOR_51 = 0xFFf3f3f3;

    public static final int COLOR_52 = 0xFF777777;

    public static final int COLOR_53 = 0xFFd3d3d3;

    public static final int COLOR_54 = 0xFF99ccb0;

    public static final int COLOR_55 = 0xFF09542b;

    public static final int COLOR_56 = 0xFFa6acb3;

    public static final int COLOR_57 = 0xFFfeffff;

    public static final int COLOR_58 = 0xFFeff2f7;

    public static final int COLOR_59 = 0xFFd8d8d8;

    public static final int COLOR_60 = 0xFFc5c5c5;

    public static final int COLOR_61 = 0xFFa3bde3;

    /**
     * 0xFFaaaaaa recurs at COLOR_65 and COLOR_76.
     */
    public static final int COLOR_62 = 0xFFaaaaaa;

    public static final int COLOR_63 = 0xFF8e949a;

    public static final int COLOR_64 = 0xFFf0f1f3;

    public static final int COLOR_65 = 0xFFaaaaaa;

    public static final int COLOR_66 = 0xFFececec;

    public static final int COLOR_67 = 0xFF98b2d9;

    public static final int COLOR_68 = 0xFF153b73;

    public static final int COLOR_69 = 0xFFd5e1f2;

    public static final int COLOR_70 = 0xFFb6d3eb;

    public static final int COLOR_71 = 0xFFd8d8d8;

    public static final int COLOR_72 = 0xFFc5c5c5;

    public static final int COLOR_73 = 0xFFf5ba9d;

    public static final int COLOR_74 = 0xFFF8F8F8;

    public static final int COLOR_75 = 0xFFd4d4d4;

    public static final int COLOR_76 = 0xFFaaaaaa;

    public static final int COLOR_77 = 0xFFd0d4dd;

    public static final int COLOR_78 = 0xFF2c2c2c;

    public static final int COLOR_79 = 0xFF77797e;

    public static final int COLOR_80 = 0xFFc6c6c6;

    public static final int COLOR_81 = 0xFFf08b1a;

    public static final int COLOR_82 = 0xFFd24726;

    public static final int COLOR_83 = 0xFFf0623e;

    public static final int COLOR_84 = 0xFF777777;

    public static final int COLOR_85 = 0xFF303030;

    /**
     * Same value as COLOR_26, 0xFFae4203.
     */
    public static final int COLOR_86 = 0xFFae4203;

    public static final int COLOR_87 = 0xFFebebeb;

    public static final int COLOR_88 = 0xFF7f7f7f;

    public static final int COLOR_89 = 0xFFebb0a2;

    public static final int COLOR_90 = 0xFF7d2914;

    public static final int COLOR_91 = 0xFFfce4dc;

    /**
     * These are compile-time constants, so javac copies each value into the classes that use it. A
     * class compiled against an earlier value keeps that value until it is rebuilt.
     */
    public static final int COLOR_92 = 0xFFf5c28a;
}
