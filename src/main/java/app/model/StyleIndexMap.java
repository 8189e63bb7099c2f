package app.model;

import java.util.HashSet;
import java.util.Set;

/**
 * 一组样式序号。
 */
public class StyleIndexMap
{
    private final Set<Integer> indexes = new HashSet<Integer>();

    public void add(int index)
    {
        indexes.add(index);
    }

    public boolean contains(int index)
    {
        return indexes.contains(index);
    }

    public void clear()
    {
        indexes.clear();
    }
}
