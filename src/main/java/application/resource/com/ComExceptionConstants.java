package application.resource.com;

/**
 * 宏对象报告的错误号。
 */
public interface ComExceptionConstants {
}
