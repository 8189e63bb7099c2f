package application.event;

/**
 * 自定义命令栏事件的接收者（宏）。
 */
public interface CustomBarListener {
    void menuClicked(CustomBarEvent event);
}
