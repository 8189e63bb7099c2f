package vba.office;

/**
 * 宏运行时的错误（如参数越界），由宏引擎报告给用户。
 */
public class MacroRunException extends RuntimeException {
    public MacroRunException(String message) {
        super(message);
    }
}
