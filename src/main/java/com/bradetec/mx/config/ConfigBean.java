/*
 * Presents a configuration element as an attribute map: the inherited map works on the element's
 * attribute set, while name, type and version come from the element's identity. Path-based set and
 * remove resolve every component but the last to a parent map or list, then act on the last as a
 * key or index. validateComplete fetches the type's schema through the inherited server and checks
 * the attributes against it recursively.
 */
package com.bradetec.mx.config;

import com.bradetec.mf.common.config.IAttributeList;
import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.config.impl.Element;

import java.util.Iterator;
import java.util.Map;

/**
 * A configuration bean over the writable version of its element: new, or the next version of the
 * one stored. Storing the bean moves it on to the element's next version.
 */
class ConfigBean extends AttributeMap implements IConfigBean
{
    private Element m_element;

    ConfigBean(Element element, ConfigServer server)
    {
        super(element.getAttributes(), server);
        m_element = element;
    }

    Element getElement()
    {
        return m_element;
    }

    void setElement(Element element)
    {
        m_element = element;
        // Moves the inherited attribute set to the new element as well; otherwise map reads and
        // writes would still reach the old element's attributes.
        m_set = element.getAttributes();
    }

    public String getName()
    {
        return m_element.getIdentity().getName();
    }

    public IConfigType getConfigType()
    {
        // Each call reads m_element afresh, so a type view taken before setElement reports the new
        // element's type and version.
        return new IConfigType()
        {
            public String getName()
            {
                return m_element.getIdentity().getType();
            }

            public String getVersion()
            {
                return m_element.getIdentity().getReleaseVersion();
            }
        };
    }

    public void setAttribute(IConfigPath path, Object value) throws ConfigServiceException
    {
        String[] components = path.getComponents();
        // Walks every component but the last, so for a/b/c the parent is whatever b names and c is
        // the key; under a list parent c is parsed as an index, and a non-numeric one throws
        // NumberFormatException.
        Object parent = resolve(this, components, components.length - 1);
        String last = components[components.length - 1];
        if (parent instanceof IAttributeMap)
            ((IAttributeMap)parent).setAttribute(last, value);
        else if (parent instanceof com.bradetec.mx.config.IAttributeList)
            ((com.bradetec.mx.config.IAttributeList)parent).set(Integer.parseInt(last), value);
        else
            throw new ConfigServiceException("There is no map or list at " + path + ".");
    }

    public void removeAttribute(IConfigPath path) throws ConfigServiceException
    {
        String[] components = path.getComponents();
        Object parent = resolve(this, components, components.length - 1);
        String last = components[components.length - 1];
        // Unlike setAttribute, a parent that is neither a map nor a list is skipped without an
        // exception.
        if (parent instanceof IAttributeMap)
            ((IAttributeMap)parent).removeAttribute(last);
        else if (parent instanceof com.bradetec.mx.config.IAttributeList)
            ((com.bradetec.mx.config.IAttributeList)parent).removeAttribute(Integer.parseInt(last));
    }

    public boolean isPrototypeInstance()
    {
        return m_element.isSubclassedElement();
    }

    public void validateComplete() throws ConfigServiceException
    {
        Element schema = m_server.readSchema(getConfigType().getName(), getConfigType().getVersion());
        check(schema.getAttributes(), m_element.getAttributes(), "");
    }

    private void check(IAttributeSet schema, IAttributeSet bean, String path) throws ConfigServiceException
    {
        for (Iterator it = schema.getAttributes().entrySet().iterator(); it.hasNext();)
        {
            Map.Entry entry = (Map.Entry)it.next();
            Object expected = entry.getValue();
            Object value = bean.getAttribute((String)entry.getKey());
            String name = path + entry.getKey();
            if (value == null)
                throw new ConfigServiceException(getName() + " is not complete: it has no " + name + ".");
            // Only schema attributes are checked, so extra bean attributes pass. Nested sets
            // recurse with the path growing, e.g. broker then broker/port; lists on both sides
            // pass unchecked; otherwise the classes must match exactly, so an Integer port given
            // as String 80 fails.
            if (expected instanceof IAttributeSet && value instanceof IAttributeSet)
                check((IAttributeSet)expected, (IAttributeSet)value, name + "/");
            else if (!(expected instanceof IAttributeList && value instanceof IAttributeList)
                     && expected.getClass() != value.getClass())
                throw new ConfigServiceException(getName() + " is not valid: " + name + " is not a "
                                                 + expected.getClass().getSimpleName() + ".");
        }
    }

    public String toString()
    {
        return getName();
    }
}
