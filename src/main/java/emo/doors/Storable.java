package emo.doors;

/**
 * An object stored through the type table (emo.doors.objio.TypeRegistry): its type number is the one registered for its class name.
 */
public interface Storable {
}
