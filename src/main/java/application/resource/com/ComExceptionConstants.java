package application.resource.com;

/**
 * Error numbers reported by macro objects.
 */
public interface ComExceptionConstants {
}
