package emo.ebeans.data;

/**
 * Marker interface: objects made by plugins and saved with the document. Saving registers their type as plugin objects.
 */
public interface IPluginObject {
}
