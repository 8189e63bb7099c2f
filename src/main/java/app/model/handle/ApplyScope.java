/*
 * Two-value choice: All applies to every slide, Select only to selected ones.
 */
package app.model.handle;

/**
 * Which slides a setting applies to: all or the selected ones.
 */
public enum ApplyScope {
    All, Select
}
