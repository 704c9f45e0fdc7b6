package com.bradetec.mx.config;

import com.bradetec.mf.common.IDirectoryAdminService;
import com.bradetec.mf.common.config.IBasicElement;
import com.bradetec.mf.common.config.IElementIdentity;
import com.bradetec.mf.common.config.INextVersionToken;
import com.bradetec.mf.common.config.Reference;
import com.bradetec.mf.common.config.impl.AttributeSet;
import com.bradetec.mf.common.config.impl.Element;
import com.bradetec.mf.common.config.impl.ElementIdentity;
import com.bradetec.mf.common.config.impl.EntityName;
import com.bradetec.mf.common.config.query.Query;
import com.bradetec.mf.common.dirconfig.IDirElement;
import com.bradetec.mf.common.dirconfig.IDirIdentity;
import com.bradetec.mf.common.xml.XMLDocumentHandler;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.xml.sax.InputSource;

/**
 * The configuration service of a domain, over its Directory Service: configuration beans created
 * from the schema of their type, loaded, stored and removed, and the directories that hold them.
 */
public class ConfigServer
{
    private final IDirectoryAdminService m_ds;
    private final ViewProvider m_viewProvider;
    // The bean of each element loaded, by name: handed out again while the DS holds that version.
    private final HashMap m_beans = new HashMap();

    ConfigServer(IDirectoryAdminService ds, boolean cacheView)
    {
        m_ds = ds;
        m_viewProvider = new ViewProvider(ds, cacheView);
    }

    public ViewProvider getViewProvider()
    {
        return m_viewProvider;
    }

    /**
     * A new bean of that type and version under that name, with the attributes of its schema.
     */
    public IConfigBean createConfigBean(String name, String type, String version) throws ConfigServiceException
    {
        // Each call parses the schema again, so every new bean gets its own element rather than a
        // shared one.
        Element element = readSchema(type, version);
        try
        {
            element.setName(name);
        }
        catch (Exception e)
        {
            throw new ConfigServiceException("Cannot create " + name + ": " + e.getMessage(), e);
        }
        return new ConfigBean(element, this);
    }

    Element readSchema(String type, String version) throws ConfigServiceException
    {
        // The name is relative to the package of this object's class. For example, type
        // "MF_CONTAINER" and version "2.0" give "schema/MF_CONTAINER_2.0.xml".
        InputStream schema = getClass().getResourceAsStream("schema/" + type + "_" + version + ".xml");
        if (schema == null)
            throw new ConfigServiceException("There is no schema for " + type + " " + version + ".");
        // The stream is closed whether parsing succeeds or fails.
        try (schema)
        {
            XMLDocumentHandler handler = new XMLDocumentHandler();
            handler.parse(new InputSource(schema));
            // A parsed root that is not an Element fails the cast here, and the catch below wraps
            // that failure too.
            return (Element)handler.getElement();
        }
        catch (Exception e)
        {
            throw new ConfigServiceException("Cannot read the schema of " + type + " " + version + ": " + e.getMessage(), e);
        }
    }

    /**
     * The bean of the stored element of that name, null if there is none.
     */
    public IConfigElement loadConfigElement(String name) throws ConfigServiceException
    {
        try
        {
            // toBean turns a null element into null, which is how a missing name gives no bean.
            return toBean(m_ds.getElement(name, false));
        }
        catch (Exception e)
        {
            throw new ConfigServiceException("Cannot load " + name + ": " + e.getMessage(), e);
        }
    }

    /**
     * The beans of the elements that the query selects; none if its directory does not exist.
     */
    public Set loadConfigElements(Query query) throws ConfigServiceException
    {
        HashSet beans = new HashSet();
        try
        {
            // A missing directory gives an empty set without asking for its elements.
            if (m_ds.getIdentity(query.getFrom().getDirectory()) != null)
            {
                IDirElement[] elements = m_ds.getElements(query, false);
                for (int i = 0; i < elements.length; i++)
                    beans.add(toBean(elements[i]));
            }
        }
        catch (Exception e)
        {
            throw new ConfigServiceException("Cannot load from " + query.getFrom().getDirectory() + ": " + e.getMessage(), e);
        }
        return beans;
    }

    private IConfigBean toBean(IDirElement stored)
    {
        if (stored == null)
            return null;
        // A cached bean is handed out again only while its version matches the stored one.
        // Otherwise a fresh bean replaces it in the cache, and holders of the old bean keep the
        // old one.
        ConfigBean bean = (ConfigBean)m_beans.get(stored.getIdentity().getName());
        if (bean != null && ((ElementIdentity)bean.getElement().getIdentity()).equalVersion((ElementIdentity)stored.getIdentity()))
            return bean;
        // Edits to the bean change this writable clone, not the element the DS returned.
        Element element = (Element)stored.createWritableClone();
        bean = element.isTemplate() ? new ConfigPrototype(element, this) : new ConfigBean(element, this);
        m_beans.put(element.getIdentity().getName(), bean);
        return bean;
    }

    /**
     * Stores the changed beans and deletes the elements named, in one step; each stored bean moves on
     * to the next version of its element. The directories of new elements are created as needed.
     */
    public void storeConfigElements(IConfigElement[] elements, String[] deleteNames) throws ConfigServiceException
    {
        try
        {
            ArrayList stored = new ArrayList();
            ArrayList changes = new ArrayList();
            for (int i = 0; i < elements.length; i++)
            {
                ConfigBean bean = (ConfigBean)elements[i];
                // Unchanged beans are neither sent nor moved to a next version.
                if (!bean.getElement().isDirty())
                    continue;
                // After this call the element is read-only until the bean moves on below. A new
                // element comes back whole, while a stored one comes back as a delta.
                IBasicElement change = bean.getElement().doneUpdate();
                // Only a whole element gets its parent directories created. They are created
                // before the single setElements call and remain even if that call fails.
                if (change instanceof IDirElement)
                    createDirectories(new EntityName(bean.getName()).getParent());
                stored.add(bean);
                changes.add(change);
            }
            // All changes and deletions go in one call. The returned token carries the new
            // versions that the beans move on to.
            INextVersionToken token = m_ds.setElements((IBasicElement[])changes.toArray(new IBasicElement[changes.size()]),
                                                       deleteNames, null);
            // Beans move on only after setElements succeeds. If it fails, they stay read-only at
            // their old version, which is what forgetConfigElements is for.
            for (int i = 0; i < stored.size(); i++)
            {
                ConfigBean bean = (ConfigBean)stored.get(i);
                bean.setElement((Element)bean.getElement().getNextVersion(token));
            }
        }
        catch (Exception e)
        {
            throw new ConfigServiceException("Cannot store: " + e.getMessage(), e);
        }
    }

    /**
     * Drops the beans of a save that failed: the next load of their elements makes new ones.
     */
    public void forgetConfigElements(List elements)
    {
        // This removes every cache entry whose value is one of these beans. Beans that are not
        // cached are ignored.
        m_beans.values().removeAll(elements);
    }

    /**
     * Parents are created first, and the recursion stops at a null parent or the first existing
     * directory. For example, with only "/a" present, "/a/b/c" creates "/a/b" and then "/a/b/c".
     */
    private void createDirectories(String name) throws Exception
    {
        if (name == null || m_ds.getIdentity(name) != null)
            return;
        createDirectories(new EntityName(name).getParent());
        m_ds.createDirectory(name);
    }

    public void removeConfigElement(String name) throws ConfigServiceException
    {
        try
        {
            m_ds.deleteElement(name, null);
        }
        catch (Exception e)
        {
            throw new ConfigServiceException("Cannot remove " + name + ": " + e.getMessage(), e);
        }
    }

    public void removeConfigElements(String[] names) throws ConfigServiceException
    {
        // Each removal is a separate call. A failure stops the loop, and the names already removed
        // stay removed.
        for (int i = 0; i < names.length; i++)
            removeConfigElement(names[i]);
    }

    /**
     * The full names of the directories in that directory; none if it does not exist.
     */
    public Set listDirectories(String name) throws ConfigServiceException
    {
        HashSet names = new HashSet();
        try
        {
            // A missing directory gives an empty set rather than an error.
            if (m_ds.getIdentity(name) != null)
            {
                IDirIdentity[] directories = m_ds.listDirectories(name);
                for (int i = 0; i < directories.length; i++)
                    names.add(directories[i].getName());
            }
        }
        catch (Exception e)
        {
            throw new ConfigServiceException("Cannot list " + name + ": " + e.getMessage(), e);
        }
        return names;
    }

    /**
     * Deletes the directory with all that it holds.
     */
    public void deleteDirectory(String name) throws ConfigServiceException
    {
        try
        {
            // Subdirectories go first, then elements, then the directory itself, so each directory
            // is emptied before it is deleted.
            for (Iterator it = listDirectories(name).iterator(); it.hasNext();)
                deleteDirectory((String)it.next());
            IElementIdentity[] elements = m_ds.listElements(name);
            for (int i = 0; i < elements.length; i++)
                m_ds.deleteElement(elements[i].getName(), null);
            m_ds.deleteDirectory(name);
        }
        catch (ConfigServiceException e)
        {
            // A failure from a nested call is passed on as it is, not wrapped once more for every
            // level.
            throw e;
        }
        catch (Exception e)
        {
            throw new ConfigServiceException("Cannot delete " + name + ": " + e.getMessage(), e);
        }
    }

    IAttributeMap createAttributeMap(String name)
    {
        return new AttributeMap(new AttributeSet(name, null, null), this);
    }

    IAttributeList createAttributeList(String name)
    {
        return new AttributeList(new com.bradetec.mf.common.config.impl.AttributeList(name, null), this);
    }

    // An element's value as the beans show it: sets and lists as maps and lists, a reference as its bean.
    Object toConfigValue(Object value)
    {
        if (value instanceof AttributeSet)
            return new AttributeMap((AttributeSet)value, this);
        if (value instanceof com.bradetec.mf.common.config.impl.AttributeList)
            return new AttributeList((com.bradetec.mf.common.config.impl.AttributeList)value, this);
        if (value instanceof Reference)
        {
            try
            {
                // A reference is loaded on every read, and a dangling one gives null. The checked
                // exception is wrapped because this method declares none.
                return loadConfigElement(((Reference)value).getElementName());
            }
            catch (ConfigServiceException e)
            {
                throw new IllegalStateException(e.getMessage(), e);
            }
        }
        return value;
    }

    // A bean's value as its element holds it: a bean as a reference, a map or list as its set or list.
    Object toElementValue(Object value)
    {
        // A bean is held by its name as a reference, never as its element.
        if (value instanceof IConfigBean)
            return new Reference(((IConfigBean)value).getName());
        if (value instanceof AttributeMap)
            return ((AttributeMap)value).m_set;
        if (value instanceof AttributeList)
            return ((AttributeList)value).m_list;
        return value;
    }
}
