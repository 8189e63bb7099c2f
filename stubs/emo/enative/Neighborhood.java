package emo.enative;

/**
 * Stand-in for the native list of the Windows network neighbourhood (shared folders of other
 * computers). There is no such list here: it is never loaded, so file names are shown as they are.
 */
public class Neighborhood {
    private static final Neighborhood INSTANCE = new Neighborhood();

    public static Neighborhood getNeighborhood() {
        return INSTANCE;
    }

    /** Whether the list has been read: never. */
    public boolean isLoad() {
        return false;
    }
}
