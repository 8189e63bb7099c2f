/*
 * Exercises the object-stream type registry, the value cache and the block helpers that go with
 * it. getTypeId and getIdForName turn classes and class names into the ids the export's field
 * names switch on, and unregistered classes get 0. createObject and newArray answer null, not an
 * exception, for ids whose class cannot be built. ValueCache must hand back shared boxes without
 * merging values that compare equal but differ in bits. StreamUtil skips length-prefixed blocks
 * and stores byte ranges in a DocumentData under an id.
 */
package emo.doors.objio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import emo.doors.DocumentData;

import g.m.io.stream.RecordReader;

import java.io.ByteArrayInputStream;

import org.junit.Test;

/**
 * The type registry as the database export's field names use it (ids of cell values), objects
 * and arrays of classes the program does not have, and the value cache and block helpers stored
 * with it.
 */
public class TypeRegistryTest {
    @Test
    public void cellValueTypesGetTheIdsFieldNamesSwitchOn() {
        assertEquals(-1879048201, TypeRegistry.getTypeId(String.class));
        assertEquals(-1879048208, TypeRegistry.getTypeId(Long.class));
        assertEquals(-1879048207, TypeRegistry.getTypeId(Integer.class));
        assertEquals(-1879048210, TypeRegistry.getTypeId(Double.class));
        // A class the registry does not know gets 0, not an exception.
        assertEquals(0, TypeRegistry.getTypeId(StringBuilder.class));
        assertEquals(2883584, TypeRegistry.getIdForName("app.model.sheet.FormulaCell"));
        // arrays keep the element's code and put the depth in bits 28-30
        assertEquals(-1879048201 | 2 << 28, TypeRegistry.getTypeId(String[][].class));
    }

    @Test
    public void classesTheProgramDoesNotHaveAnswerLikeUnknownIds() {
        // Both an arbitrary id and an id of a class that cannot be built answer null, as does a
        // null argument.
        assertNull(TypeRegistry.createObject(123456));
        assertNull(TypeRegistry.createObject(1769472));
        assertNull(TypeRegistry.createObject(null, 1));
        assertNull(TypeRegistry.newArray(983040, 3));
        assertNull(TypeRegistry.newArray(5, 3));
    }

    @Test
    public void cacheKeepsTheSignOfZero() {
        // 0.0 == -0.0 is true, so a cache keyed on numeric equality would hand back +0.0 for -0.0.
        // The bit comparison proves the sign survives, while a repeated +0.0 still gets the same
        // instance.
        Double plus = ValueCache.boxDouble(0.0);
        assertEquals(Double.doubleToLongBits(-0.0), Double.doubleToLongBits(ValueCache.boxDouble(-0.0)));
        assertSame(plus, ValueCache.boxDouble(0.0));
        // NaN is not equal to itself, yet the cache still returns one shared box for it.
        assertSame(ValueCache.boxDouble(Double.NaN), ValueCache.boxDouble(Double.NaN));
        assertEquals(Float.floatToIntBits(-0f), Float.floatToIntBits(ValueCache.boxFloat(-0f)));
    }

    @Test
    public void blocksAreSkippedWholeAndStoredRangesComeBack() throws Exception {
        // The header's big-endian length is 0x27 * 256 + 0x10 = 10000, exactly the body size. The
        // trailing 42 only comes back if skipBlock consumes the header and the whole body.
        byte[] data = new byte[4 + 10000 + 1];
        data[2] = 0x27;
        data[3] = 0x10;
        data[data.length - 1] = 42;
        ByteArrayInputStream in = new ByteArrayInputStream(data);
        StreamUtil.skipBlock(new RecordReader(in));
        assertEquals(42, in.read());
        // The expected ends show the 4-byte value at offset 4 being added to the 8-byte header: 8
        // + 10 = 18. With the length bytes all set (-1), the end is the header alone, 8.
        assertEquals(18, StreamUtil.blockEnd(new byte[] {0, 0, 0, 0, 0, 0, 0, 10}, 0));
        assertEquals(8, StreamUtil.blockEnd(new byte[] {0, 0, 0, 0, -1, -1, -1, -1}, 0));
        DocumentData doc = new DocumentData();
        // The range runs from index 1 up to, but not including, index 4, so {2, 3, 4} is stored. A
        // fresh DocumentData has nothing under id 0 and answers null.
        long id = StreamUtil.decodeRange(doc, new byte[] {1, 2, 3, 4, 5}, 1, 4);
        assertArrayEquals(new byte[] {2, 3, 4}, StreamUtil.fetchBytes(doc, id));
        assertNull(StreamUtil.fetchBytes(new DocumentData(), 0));
    }
}
