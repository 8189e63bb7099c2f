package briletia.interfaces.utils;

/**
 * Parses request parameters (for the web layer; unused in the service).
 */
public interface IParameterUtils {
}
