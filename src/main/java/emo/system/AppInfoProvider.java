/*
 * Lets the program pull values from a plugin by info number.
 */
package emo.system;

/**
 * Info source of a plugin: the program asks the plugin by info number (low 16 bits; high 16 bits are flags) for its
 * action (1), resource id (3) etc.
 */
public interface AppInfoProvider {
    Object queryAppInfo(int varid, Object varptr);
}
