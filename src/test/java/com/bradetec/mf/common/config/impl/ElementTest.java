/*
 * Exercises the configuration element of the mf config library through three helpers. sample
 * builds one element holding each kind of value it sets, plus a set type. store finishes an
 * element and moves it to its next version with a token. roundTrip copies an object through Java
 * serialization. The tests chain these helpers: an element is built, stored, changed into a delta,
 * serialized and applied to a second copy, so a change to sample or store shifts the counts and
 * versions that several tests assert.
 */
package com.bradetec.mf.common.config.impl;

import static org.junit.jupiter.api.Assertions.*;

import com.bradetec.mf.common.config.AttributeSetTypeException;
import com.bradetec.mf.common.config.IAttributeList;
import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.config.IAttributeSetType;
import com.bradetec.mf.common.config.ReadOnlyException;
import com.bradetec.mf.common.config.Reference;
import com.bradetec.mf.common.config.query.AttributeName;
import com.bradetec.mf.common.dirconfig.ElementFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.util.Date;
import org.junit.jupiter.api.Test;

public class ElementTest
{
    /** An element with every kind of value, sets nested in sets and lists, and a set type. */
    public static Element sample() throws Exception
    {
        Element element = (Element)ElementFactory.createElement("/dir/e1", "MF_CONTAINER", "2.0");
        IAttributeSet top = element.getAttributes();
        // POINT allows only X and Y; any set created with this type rejects other names, as
        // aSetOfATypeHoldsOnlyTheNamesOfItsType checks.
        IAttributeSetType type = element.createAttributeSetType("POINT");
        type.addAttributeName("X");
        type.addAttributeName("Y");
        top.setStringAttribute("S", "a <b> & \"c\"");
        top.setIntegerAttribute("I", 7);
        // 1L << 40 is beyond the int range, so this value can only be held as a long.
        top.setLongAttribute("L", 1L << 40);
        top.setBooleanAttribute("B", Boolean.TRUE);
        top.setDecimalAttribute("D", new BigDecimal("12.50"));
        top.setBytesAttribute("BYTES", new byte[] {0, -1, 42});
        top.setDateAttribute("DATE", new Date(1700000000000L));
        top.setReferenceAttribute("REF", new Reference("/dir/e2"));
        IAttributeSet nested = top.createAttributeSet("NESTED");
        nested.setStringAttribute("NAME", "n");
        nested.createAttributeSet("POINT", type).setIntegerAttribute("X", 1);
        // The list gets four items in order: a string, a long, a POINT set with Y = 3 and a list
        // holding FALSE; the delta test deletes item 0 and expects 3 to remain.
        IAttributeList list = top.createAttributeList("LIST");
        list.addStringItem("one");
        list.addLongItem(2L);
        list.addNewAttributeSetItem(type).setIntegerAttribute("Y", 3);
        list.addNewAttributeListItem().addBooleanItem(Boolean.FALSE);
        return element;
    }

    /** What a store does: the element as the DS sends it back, and its next, writable version. */
    public static Element store(Element element) throws Exception
    {
        // doneUpdate makes the element read-only before the token is applied; on a fresh sample
        // with a null token, getNextVersion throws IllegalStateException instead.
        element.doneUpdate();
        // The token carries a clone of the identity with version 1 and creation timestamp 123, and
        // the returned element shows both values, as the tests assert.
        ElementIdentity stored = ((ElementIdentity)element.getIdentity()).createClone();
        stored.setVersion(1);
        stored.setCreationTimestamp(123L);
        NextVersionToken token = new NextVersionToken();
        token.addID(stored);
        return (Element)element.getNextVersion(token);
    }

    /**
     * Writes into memory and reads back a separate copy, the way a delta or element crosses a
     * serialized connection.
     */
    static Object roundTrip(Object object) throws Exception
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(object);
        out.close();
        return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
    }

    @Test
    public void anElementHoldsEveryKindOfValueAndIsReadOnlyOnceDone() throws Exception
    {
        Element element = sample();
        assertEquals(1, ((IAttributeSet)((IAttributeSet)element.getAttributes().getAttribute("NESTED")).getAttribute("POINT")).getAttribute("X"));
        assertEquals(3, ((IAttributeSet)((IAttributeList)element.getAttributes().getAttribute("LIST")).getItem(2)).getAttribute("Y"));
        // A freshly built element is both new and dirty; for it doneUpdate returns the element
        // itself rather than a delta.
        assertTrue(element.isNew() && element.isDirty());

        assertSame(element, element.doneUpdate());
        assertTrue(element.isReadOnly());
        assertFalse(element.isDirty());
        // Read-only reaches nested containers too: the list fetched from a done element also
        // rejects additions.
        assertThrows(ReadOnlyException.class, () -> element.getAttributes().setIntegerAttribute("I", 8));
        IAttributeList list = (IAttributeList)element.getAttributes().getAttribute("LIST");
        assertThrows(ReadOnlyException.class, () -> list.addStringItem("x"));

        Element clone = (Element)element.createWritableClone();
        assertTrue(Util.equal(element.getAttributes(), clone.getAttributes()));
        clone.getAttributes().setIntegerAttribute("I", 8);
        assertEquals(7, element.getAttributes().getAttribute("I"));
        assertEquals("POINT", ((IAttributeSet)((IAttributeSet)clone.getAttributes().getAttribute("NESTED")).getAttribute("POINT")).getTypeName());
    }

    @Test
    public void aSetOfATypeHoldsOnlyTheNamesOfItsType() throws Exception
    {
        Element element = sample();
        IAttributeSet point = (IAttributeSet)((IAttributeSet)element.getAttributes().getAttribute("NESTED")).getAttribute("POINT");
        point.setIntegerAttribute("Y", 2);
        // Z is not a name of POINT, so the set refuses it.
        assertThrows(AttributeSetTypeException.class, () -> point.setIntegerAttribute("Z", 3));
    }

    @Test
    public void aChangedStoredElementYieldsADeltaOfOnlyItsChanges() throws Exception
    {
        Element stored = store(sample());
        Element otherCopy = (Element)stored.createClone();
        // store leaves version 1 and an element that is neither new nor dirty; otherCopy is taken
        // before the changes, so it can receive them later as a delta.
        assertEquals(1, stored.getIdentity().getVersion());
        assertFalse(stored.isNew() || stored.isDirty());

        IAttributeSet top = stored.getAttributes();
        top.setIntegerAttribute("I", 8);
        top.deleteAttribute("B");
        ((IAttributeSet)top.getAttribute("NESTED")).setStringAttribute("NAME", "m");
        ((IAttributeSet)top.getAttribute("NESTED")).createAttributeSet("NEW").setStringAttribute("K", "v");
        ((IAttributeList)top.getAttribute("LIST")).deleteAttributeItem(0);
        assertTrue(stored.isDirty());

        DeltaElement delta = (DeltaElement)stored.doneUpdate();
        DeltaAttributeSet changes = (DeltaAttributeSet)delta.getDeltaAttributes();
        assertEquals(3, changes.getNewAttributes().size());
        assertEquals(8, changes.getNewAttributes().get("I"));
        assertTrue(changes.getNewAttributes().containsKey("B") && changes.getNewAttributes().get("B") == null);
        assertEquals(3, ((IAttributeList)changes.getNewAttributes().get("LIST")).getCount());
        DeltaAttributeSet nested = (DeltaAttributeSet)changes.getModifiedAttributes().get("NESTED");
        assertEquals(1, changes.getModifiedAttributes().size());
        assertEquals("m", nested.getNewAttributes().get("NAME"));
        assertEquals(2, nested.getNewAttributes().size());

        DeltaElement received = (DeltaElement)roundTrip(delta);
        // Applying the serialized delta gives otherCopy the same attributes and version 2;
        // createDelta returning null confirms that no difference is left.
        otherCopy.doApplyDelta(received);
        assertTrue(Util.equal(stored.getAttributes(), otherCopy.getAttributes()));
        assertEquals(2, otherCopy.getIdentity().getVersion());
        assertNull(Util.createDelta(stored.getAttributes(), null, otherCopy.getAttributes(), null));

        // otherCopy is now at version 2, so the same delta no longer matches it.
        assertThrows(VersionMisMatchException.class, () -> otherCopy.doApplyDelta(received));
    }

    @Test
    public void getNextVersionFollowsTheToken() throws Exception
    {
        Element element = sample();
        assertThrows(IllegalStateException.class, () -> element.getNextVersion(null));
        Element next = store(element);
        assertFalse(next.isReadOnly());
        assertEquals(123L, next.getIdentity().getCreationTimestamp());

        next.getAttributes().setIntegerAttribute("I", 9);
        next.doneUpdate();
        NextVersionToken token = new NextVersionToken();
        token.addID((ElementIdentity)next.getIdentity());
        // The token holds the identity of next; the result is at version 2 and keeps I = 9. Asking
        // the new version again with the same token returns it unchanged.
        Element third = (Element)next.getNextVersion(token);
        assertEquals(2, third.getIdentity().getVersion());
        assertEquals(9, third.getAttributes().getAttribute("I"));
        assertSame(third, third.getNextVersion(token));

        ElementIdentity newer = ((ElementIdentity)third.getIdentity()).createClone();
        newer.setVersion(5);
        NextVersionToken badToken = new NextVersionToken();
        badToken.addID(newer);
        // A token naming version 5, or one naming no identity at all, does not match third, so
        // both throw IllegalStateException.
        assertThrows(IllegalStateException.class, () -> third.getNextVersion(badToken));
        assertThrows(IllegalStateException.class, () -> third.getNextVersion(new NextVersionToken()));
    }

    @Test
    public void aUserElementSerializesOnlyItsNameAndPassword() throws Exception
    {
        Element user = (Element)ElementFactory.createElement("/auth/d1/users/u1", "MF_AUTHENTICATION_USER", "2.0");
        user.getAttributes().setStringAttribute("USER_NAME", "joe");
        user.getAttributes().setBytesAttribute("PASSWORD", new byte[] {1, 2});
        user.getAttributes().setStringAttribute("OTHER", "dropped");
        user.doneUpdate();

        // For an MF_AUTHENTICATION_USER element, serialization keeps only the name, USER_NAME and
        // PASSWORD, so OTHER reads back as null; the copy is also read-only.
        Element copy = (Element)roundTrip(user);
        assertEquals("/auth/d1/users/u1", copy.getIdentity().getName());
        assertEquals("joe", copy.getAttributes().getAttribute("USER_NAME"));
        assertArrayEquals(new byte[] {1, 2}, (byte[])copy.getAttributes().getAttribute("PASSWORD"));
        assertNull(copy.getAttributes().getAttribute("OTHER"));
        assertTrue(copy.isReadOnly());

        // Other types serialize every attribute and the set type names; two separate sample calls
        // give equal attributes.
        Element other = (Element)roundTrip(sample());
        assertTrue(Util.equal(sample().getAttributes(), other.getAttributes()));
        assertArrayEquals(new String[] {"POINT"}, other.getAttributeSetTypeNames());
    }

    @Test
    public void templateAndSubclassHelpersKeepTheirSystemAttributes() throws Exception
    {
        Element sup = sample();
        assertFalse(sup.isTemplate());
        // A template is a super element only while its subclassed list is non-empty: two entries
        // are added, both are removed, and isSuperElement turns false.
        sup.setTemplate();
        sup.addSubclassedElement("/dir/sub1", new byte[0]);
        sup.addSubclassedElement("/dir/sub2", new byte[] {5});
        assertTrue(sup.isTemplate() && sup.isSuperElement());
        assertEquals(2, sup.getSubclassedList().length);
        assertArrayEquals(new byte[] {5}, sup.getSubclassedDelta("/dir/sub2"));
        sup.removeSubclassedDelta("/dir/sub1");
        sup.removeSubclassedDelta("/dir/sub2");
        assertEquals(0, sup.getSubclassedList().length);
        assertFalse(sup.isSuperElement());

        // A subclassed element: its own changes are added to its subclassing delta, which no delta carries.
        Element sub = store(sample());
        sub.addSuperAttribute("/dir/super");
        sub.getAttributes().setStringAttribute("S", "sub");
        // This delta holds the super attribute and S = sub; its bytes become the subclassing delta
        // of a writable clone.
        DeltaElement subclassing = (DeltaElement)sub.doneUpdate();
        sub = (Element)sub.createWritableClone();
        sub.setSubclassingDelta(subclassing.toBytes());
        assertTrue(sub.isSubclassedElement());
        assertEquals("/dir/super", sub.getSuperElementName());

        ((IAttributeSet)sub.getAttributes().getAttribute("NESTED")).setStringAttribute("NAME", "changed");
        DeltaElement change = (DeltaElement)sub.doneUpdate();
        // The change delta leaves the system attributes out, even though the subclassing
        // information lives in them.
        assertFalse(((DeltaAttributeSet)change.getDeltaAttributes()).getModifiedAttributes().containsKey("_MF_SYSTEM_ATTRIBUTES"));
        // After the later change, S still counts as set by the subclass, while I, never changed
        // here, still comes from the super element.
        DeltaElement adjusted = (DeltaElement)sub.getSubclassingDelta();
        assertFalse(adjusted.inSuperElement(new AttributeName("S")));
        assertTrue(adjusted.inSuperElement(new AttributeName("I")));
    }
}
