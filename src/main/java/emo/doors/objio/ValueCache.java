package emo.doors.objio;

import java.util.Arrays;

/**
 * Each wrapper type keeps up to 128 recent boxes, with a parallel primitive array that is searched
 * linearly. When full, the older half is dropped. Returned objects may be shared with other
 * callers.
 */
public final class ValueCache {

    private static Integer[] integerCache;
    private static int[] intValues;

    private static Long[] longCache;
    private static long[] longValues;

    private static Double[] doubleCache;
    private static double[] doubleValues;

    private static String[] stringCache;
    private static char[][] charArrays;

    private static Short[] shortCache;
    private static short[] shortValues;

    private static Float[] floatCache;
    private static float[] floatValues;

    private static Character[] characterCache;
    private static char[] charValues;

    private static int integerCount = -1;
    private static int doubleCount = -1;
    private static int longCount = -1;
    private static int stringCount = -1;
    private static int shortCount = -1;
    private static int floatCount = -1;
    private static int charCount = -1;

    private static int cacheSize = 128;

    public static Integer boxInt(int value) {
        // Autoboxing already caches -128..127, so those values never enter this cache.
        if (value >= -128 && value <= 127) {
            return value;
        }
        if (integerCache == null) {
            integerCache = new Integer[cacheSize];
            intValues = new int[cacheSize];
            integerCount = -1;
        }
        for (int i = 0; i <= integerCount; i++) {
            if (intValues[i] == value) {
                return integerCache[i];
            }
        }
        // The cache is full at count 127. Worked: entries 64..127 move to 0..63, count drops to
        // 63, and the new value lands at 64. Slots above count keep stale values but are never
        // scanned.
        if (integerCount >= cacheSize - 1) {
            trimCache(integerCache);
            // This must shift exactly like the box array so that slot i still pairs with box i.
            System.arraycopy(intValues, cacheSize / 2, intValues, 0, cacheSize / 2);
            integerCount /= 2;
        }
        integerCache[++integerCount] = new Integer(value);
        intValues[integerCount] = value;
        return integerCache[integerCount];
    }

    public static Long boxLong(long value) {
        if (value >= -128L && value <= 127L) {
            return value;
        }
        if (longCache == null) {
            longCache = new Long[cacheSize];
            longValues = new long[cacheSize];
            longCount = -1;
        }
        for (int i = 0; i <= longCount; i++) {
            if (longValues[i] == value) {
                return longCache[i];
            }
        }
        if (longCount >= cacheSize - 1) {
            trimCache(longCache);
            System.arraycopy(longValues, cacheSize / 2, longValues, 0, cacheSize / 2);
            longCount /= 2;
        }
        longCache[++longCount] = new Long(value);
        longValues[longCount] = value;
        return longCache[longCount];
    }

    public static Double boxDouble(double value) {
        if (doubleCache == null) {
            doubleCache = new Double[cacheSize];
            doubleValues = new double[cacheSize];
            doubleCount = -1;
        }
        for (int i = 0; i <= doubleCount; i++) {
            // Compared bit for bit, so 0.0 and -0.0 keep separate boxes and NaN finds its box.
            // boxFloat behaves the same way.
            if (Double.doubleToLongBits(doubleValues[i]) == Double.doubleToLongBits(value)) {
                return doubleCache[i];
            }
        }
        if (doubleCount >= cacheSize - 1) {
            trimCache(doubleCache);
            System.arraycopy(doubleValues, cacheSize / 2, doubleValues, 0, cacheSize / 2);
            doubleCount /= 2;
        }
        doubleCache[++doubleCount] = new Double(value);
        doubleValues[doubleCount] = value;
        return doubleCache[doubleCount];
    }

    public static Short boxShort(short value) {
        if (value >= -128 && value <= 127) {
            return value;
        }
        if (shortCache == null) {
            shortCache = new Short[cacheSize];
            shortValues = new short[cacheSize];
            shortCount = -1;
        }
        for (int i = 0; i <= shortCount; i++) {
            if (shortValues[i] == value) {
                return shortCache[i];
            }
        }
        if (shortCount >= cacheSize - 1) {
            trimCache(shortCache);
            System.arraycopy(shortValues, cacheSize / 2, shortValues, 0, cacheSize / 2);
            shortCount /= 2;
        }
        shortCache[++shortCount] = new Short(value);
        shortValues[shortCount] = value;
        return shortCache[shortCount];
    }

    public static Float boxFloat(float value) {
        if (floatCache == null) {
            floatCache = new Float[cacheSize];
            floatValues = new float[cacheSize];
            floatCount = -1;
        }
        for (int i = 0; i <= floatCount; i++) {
            if (Float.floatToIntBits(floatValues[i]) == Float.floatToIntBits(value)) {
                return floatCache[i];
            }
        }
        if (floatCount >= cacheSize - 1) {
            trimCache(floatCache);
            System.arraycopy(floatValues, cacheSize / 2, floatValues, 0, cacheSize / 2);
            floatCount /= 2;
        }
        floatCache[++floatCount] = new Float(value);
        floatValues[floatCount] = value;
        return floatCache[floatCount];
    }

    public static Character boxChar(char value) {
        if (value <= 127) {
            return Character.valueOf(value);
        }
        if (characterCache == null) {
            characterCache = new Character[cacheSize];
            charValues = new char[cacheSize];
            charCount = -1;
        }
        for (int i = 0; i <= charCount; i++) {
            if (charValues[i] == value) {
                return characterCache[i];
            }
        }
        if (charCount >= cacheSize - 1) {
            trimCache(characterCache);
            System.arraycopy(charValues, cacheSize / 2, charValues, 0, cacheSize / 2);
            charCount /= 2;
        }
        characterCache[++charCount] = new Character(value);
        charValues[charCount] = value;
        return characterCache[charCount];
    }

    public static String internString(char[] chars) {
        if (stringCache == null) {
            stringCache = new String[cacheSize];
            charArrays = new char[cacheSize][];
            stringCount = -1;
        }
        // Scans newest first and compares contents rather than references.
        for (int i = stringCount; i >= 0; i--) {
            if (Arrays.equals(charArrays[i], chars)) {
                return stringCache[i];
            }
        }
        if (stringCount >= cacheSize - 1) {
            trimCache(stringCache);
            System.arraycopy(charArrays, cacheSize / 2, charArrays, 0, cacheSize / 2);
            stringCount /= 2;
        }
        stringCache[++stringCount] = new String(chars);
        // The caller's array is kept as the key, not a copy, so changing it after this call breaks
        // later matches.
        charArrays[stringCount] = chars;
        return stringCache[stringCount];
    }

    // Moves the newer half of a full cache to the front, dropping the older half
    private static void trimCache(Object[] array) {
        System.arraycopy(array, cacheSize / 2, array, 0, cacheSize / 2);
    }

    public static void clearCache() {
        integerCache = null;
        intValues = null;
        doubleCache = null;
        doubleValues = null;
        longCache = null;
        longValues = null;
        stringCache = null;
        charArrays = null;
        shortCache = null;
        shortValues = null;
        floatCache = null;
        floatValues = null;
        characterCache = null;
        charValues = null;
    }
}
