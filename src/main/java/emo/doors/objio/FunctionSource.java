package emo.doors.objio;

import java.util.ArrayList;
import java.util.List;

/**
 * 文档中另存的字节块：store 返回块号，fetch 按块号取回（不存在的块号为 null）。
 */
public class FunctionSource {
    private final List<byte[]> blocks = new ArrayList<byte[]>();

    public synchronized long store(byte[] data) {
        blocks.add(data);
        return blocks.size() - 1;
    }

    public synchronized byte[] fetch(long id) {
        return id >= 0 && id < blocks.size() ? blocks.get((int) id) : null;
    }
}
