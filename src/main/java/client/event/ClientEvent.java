package client.event;

/**
 * 插件客户端的事件。type：0 完成，1 进度（x 已完成的比例，y 速度），2 开始，6 取消；
 * result 为事件所属插件的编号（没有时为 0）。
 */
public class ClientEvent {
    private final int type, result;

    private final float x, y;

    public ClientEvent(int type, int result, float x, float y) {
        this.type = type;
        this.result = result;
        this.x = x;
        this.y = y;
    }

    public int getType() {
        return type;
    }

    public int getResult() {
        return result;
    }

    /** 事件所属插件的编号，同 getResult。 */
    public int getTargetId() {
        return result;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
