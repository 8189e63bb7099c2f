package emo.fc.uof;

/**
 * Stand-in for the engine's office-format helpers: the index of a name in a name table.
 */
public final class UofUtil {
    public static int indexOf(String[] names, String name) {
        return java.util.Arrays.asList(names).indexOf(name);
    }
}
