/*
 * Static helpers for attribute sets. createDelta walks two sets recursively and records added,
 * replaced, deleted and nested changes in a DeltaAttributeSet, using equal to compare values and
 * equalTypes to compare a top set's type definitions. deepCopy copies an object by writing it out
 * and reading it back with Java serialization. estimateSize gives a rough byte count of strings,
 * byte arrays, sets, lists, maps and collections.
 */
package com.bradetec.mf.common.config.impl;

import com.bradetec.mf.common.config.IAttributeList;
import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.config.ITypeCollection;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class Util
{
    private Util()
    {
    }

    /**
     * The delta that turns the old attribute set into the new one, null if they are equal.
     * The names are those of the two sets in their parents (null for an element's top set); the delta
     * takes the new one, and only a top set's delta carries the element's types.
     */
    public static Object createDelta(Object oldValue, String oldName, Object newValue, String newName)
    {
        IAttributeSet oldSet = (IAttributeSet)oldValue;
        IAttributeSet newSet = (IAttributeSet)newValue;
        HashMap oldAttributes = oldSet.getAttributes();
        HashMap newAttributes = newSet.getAttributes();
        HashMap added = new HashMap();
        HashMap modified = new HashMap();
        // A new attribute that is a set of the same type as the old one is diffed recursively, and
        // recorded under modified only if it changed. Any other value goes into added when it
        // differs from the old one, including a set whose type name changed.
        for (Iterator it = newAttributes.entrySet().iterator(); it.hasNext();)
        {
            Map.Entry entry = (Map.Entry)it.next();
            Object name = entry.getKey();
            Object oldItem = oldAttributes.get(name);
            Object newItem = entry.getValue();
            if (oldItem instanceof IAttributeSet && newItem instanceof IAttributeSet
                    && equal(((IAttributeSet)oldItem).getTypeName(), ((IAttributeSet)newItem).getTypeName()))
            {
                Object delta = createDelta(oldItem, (String)name, newItem, (String)name);
                if (delta != null)
                    modified.put(name, delta);
            }
            else if (!equal(oldItem, newItem))
                added.put(name, newItem);
        }
        // Attributes found only in the old set go into added with a null value, which marks them
        // deleted; for example, old {a, b} and new {a} add b → null.
        for (Iterator it = oldAttributes.keySet().iterator(); it.hasNext();)
        {
            Object name = it.next();
            if (!newAttributes.containsKey(name))
                added.put(name, null);
        }
        // Types are compared only when both names are null, that is, for a top set; nested deltas
        // never carry types.
        boolean typesChanged = oldName == null && newName == null && !equalTypes(oldSet, newSet);
        // Equal sets give null, so a parent records no entry for an unchanged child set.
        if (added.isEmpty() && modified.isEmpty() && !typesChanged)
            return null;
        DeltaAttributeSet result = new DeltaAttributeSet(newName, added, modified);
        if (typesChanged)
            result.setTypes(((AttributeSet)newSet).types());
        return result;
    }

    /**
     * Whether two attribute values are equal: sets of the same type with equal attributes, lists of equal
     * items, byte arrays of the same bytes, or equal values.
     */
    public static boolean equal(Object a, Object b)
    {
        // Sets compare by type name and then by their attribute maps, and lists compare by their
        // items, both through the recursive cases below.
        if (a instanceof IAttributeSet && b instanceof IAttributeSet)
        {
            IAttributeSet setA = (IAttributeSet)a;
            IAttributeSet setB = (IAttributeSet)b;
            return equal(setA.getTypeName(), setB.getTypeName()) && equal(setA.getAttributes(), setB.getAttributes());
        }
        if (a instanceof IAttributeList && b instanceof IAttributeList)
            return equal(((IAttributeList)a).getItems(), ((IAttributeList)b).getItems());
        if (a instanceof Map && b instanceof Map)
        {
            Map mapA = (Map)a;
            Map mapB = (Map)b;
            // The key sets must match first, so a key mapped to null in one map and absent from
            // the other fails here.
            if (!mapA.keySet().equals(mapB.keySet()))
                return false;
            for (Iterator it = mapA.keySet().iterator(); it.hasNext();)
            {
                Object key = it.next();
                if (!equal(mapA.get(key), mapB.get(key)))
                    return false;
            }
            return true;
        }
        if (a instanceof Collection && b instanceof Collection)
        {
            Collection listA = (Collection)a;
            Collection listB = (Collection)b;
            if (listA.size() != listB.size())
                return false;
            // Items are compared pairwise in each collection's iteration order, once the sizes
            // have matched.
            for (Iterator itA = listA.iterator(), itB = listB.iterator(); itA.hasNext();)
            {
                if (!equal(itA.next(), itB.next()))
                    return false;
            }
            return true;
        }
        if (a instanceof byte[] && b instanceof byte[])
            return Arrays.equals((byte[])a, (byte[])b);
        // null equals only null.
        return a == null ? b == null : a.equals(b);
    }

    /**
     * The type names must match in the order each collection returns them, and then each type's
     * attribute names must match in order.
     */
    private static boolean equalTypes(ITypeCollection a, ITypeCollection b)
    {
        String[] names = a.getAttributeSetTypeNames();
        if (!equal(Arrays.asList(names), Arrays.asList(b.getAttributeSetTypeNames())))
            return false;
        for (int i = 0; i < names.length; i++)
        {
            if (!Arrays.equals(a.getAttributeSetType(names[i]).getAttributeNames(),
                               b.getAttributeSetType(names[i]).getAttributeNames()))
                return false;
        }
        return true;
    }

    /**
     * Always throws an InvalidClassException naming both numbers.
     */
    public static void throwSerialVersionMismatch(int version, int expected) throws InvalidClassException
    {
        throw new InvalidClassException("Serialization version " + version + " does not match version " + expected + ".");
    }

    /**
     * Any failure, such as an unserializable value, becomes an Error carrying the value's string
     * form.
     */
    static Object deepCopy(Object value)
    {
        try
        {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        }
        catch (Exception e)
        {
            throw new Error("Could not copy " + value + ": " + e);
        }
    }

    /**
     * Strings count two bytes per char plus 8, and byte arrays one per byte plus 8. Maps and
     * collections start at 8 and add their entries recursively, and any other value, null
     * included, counts 8. For example, the map {"k" → "vv"} gives 8 + 10 + 12 = 30.
     */
    static int estimateSize(Object value)
    {
        if (value instanceof String)
            return 2 * ((String)value).length() + 8;
        if (value instanceof byte[])
            return ((byte[])value).length + 8;
        if (value instanceof AttributeSet)
            return ((AttributeSet)value).estimateSize();
        if (value instanceof IAttributeList)
            return estimateSize(((IAttributeList)value).getItems());
        int size = 8;
        if (value instanceof Map)
        {
            for (Iterator it = ((Map)value).entrySet().iterator(); it.hasNext();)
            {
                Map.Entry entry = (Map.Entry)it.next();
                size += estimateSize(entry.getKey()) + estimateSize(entry.getValue());
            }
        }
        else if (value instanceof Collection)
        {
            for (Iterator it = ((Collection)value).iterator(); it.hasNext();)
                size += estimateSize(it.next());
        }
        return size;
    }
}
