// Stands in for the domain's Directory Service, which this build does not have.
package com.bradetec.mf.framework.directory;

import com.bradetec.mf.common.IDSImport;
import com.bradetec.mf.common.IDirectoryAdminService;
import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.config.IBasicElement;
import com.bradetec.mf.common.config.IBlob;
import com.bradetec.mf.common.config.IDeltaElement;
import com.bradetec.mf.common.config.IElement;
import com.bradetec.mf.common.config.IElementChange;
import com.bradetec.mf.common.config.IElementChangeHandler;
import com.bradetec.mf.common.config.IElementIdentity;
import com.bradetec.mf.common.config.IEnvelope;
import com.bradetec.mf.common.config.IIdentity;
import com.bradetec.mf.common.config.INextVersionToken;
import com.bradetec.mf.common.config.ReadOnlyException;
import com.bradetec.mf.common.config.impl.DeltaElement;
import com.bradetec.mf.common.config.impl.Element;
import com.bradetec.mf.common.config.impl.ElementIdentity;
import com.bradetec.mf.common.config.impl.EntityName;
import com.bradetec.mf.common.config.impl.EnvelopeElement;
import com.bradetec.mf.common.config.impl.NextVersionToken;
import com.bradetec.mf.common.config.impl.VersionMisMatchException;
import com.bradetec.mf.common.config.query.Query;
import com.bradetec.mf.common.dirconfig.DirectoryServiceException;
import com.bradetec.mf.common.dirconfig.IDeltaDirElement;
import com.bradetec.mf.common.dirconfig.IDirElement;
import com.bradetec.mf.common.dirconfig.IDirIdentity;
import com.bradetec.mf.common.dirconfig.InvalidXMLException;
import com.bradetec.mf.common.dirconfig.VersionOutofSyncException;
import com.bradetec.mf.common.view.IDeltaView;
import com.bradetec.mf.common.view.IView;
import com.bradetec.mf.common.view.impl.View;
import com.bradetec.mf.common.xml.XMLDocumentHandler;
import com.bradetec.mf.common.xml.XMLElementWriter;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;


import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * The directories, elements, blobs and view of one domain, held in memory. A stored element is
 * read-only; a new one is stored as version 1 with a creation stamp of its own, and each delta
 * applied to it makes its next version. Each operation makes its changes in one step (its view
 * change included) or none of them, and then hands the changed elements to changed().
 */
public class DSComponent implements IDirectoryAdminService, IDSImport
{
    private static final int DIRECTORY_SERVICE_VERSION = 1;
    private static final String VIEW_RESOURCE = "/com/bradetec/mf/common/view/impl/view.xml";
    private static final String SYSTEM_ATTRIBUTES = "_MF_SYSTEM_ATTRIBUTES";

    private String m_domain;
    private TreeSet m_directories = new TreeSet();
    private TreeMap m_elements = new TreeMap();     // name -> stored Element
    private HashMap m_blobs = new HashMap();        // element name -> byte[]
    private boolean m_onlineBackupEnabled = true;
    private long m_lastStamp;
    private Step m_import;
    private HashSet m_globalHandlers = new HashSet();
    private HashMap m_elementHandlers = new HashMap();

    public DSComponent(String domain)
    {
        m_domain = domain;
        m_directories.add("/");
        m_directories.add("/_MFSchema");
        XMLDocumentHandler handler = new XMLDocumentHandler();
        try
        {
            handler.parse(new InputSource(DSComponent.class.getResourceAsStream(VIEW_RESOURCE)));
            m_elements.put(IView.VIEW_ELEMENT, new Step().create(handler.getElement(), IView.VIEW_ELEMENT));
        }
        catch (Exception e)
        {
            throw new Error("Could not read the initial view: " + e);
        }
    }

    /**
     * Called after each change with the elements it made: new elements, deltas, deleted elements,
     * and replaced elements in an envelope whose property "R" is set.
     */
    protected void changed(IBasicElement[] elements)
    {
        for (int i = 0; i < elements.length; i++)
        {
            boolean replaced = elements[i] instanceof IEnvelope;
            IBasicElement element = replaced ? ((IEnvelope)elements[i]).getEnvelopedElement() : elements[i];
            short type = element instanceof IDeltaElement ? (short)1 : ((IElement)element).isDeleted() ? (short)2
                : replaced ? (short)3 : (short)0;
            HashSet handlers = new HashSet(m_globalHandlers);
            HashSet named = (HashSet)m_elementHandlers.get(element.getIdentity().getName());
            if (named != null)
                handlers.addAll(named);
            for (Iterator it = handlers.iterator(); it.hasNext();)
                ((IElementChangeHandler)it.next()).handleElementChange(new Change(element, type));
        }
    }

    public synchronized void registerElementChangeHandler(IElementChangeHandler changeHandler)
    {
        m_globalHandlers.add(changeHandler);
    }

    public synchronized void registerElementChangeHandler(String elementName, IElementChangeHandler changeHandler)
    {
        HashSet handlers = (HashSet)m_elementHandlers.get(elementName);
        if (handlers == null)
            m_elementHandlers.put(elementName, handlers = new HashSet());
        handlers.add(changeHandler);
    }

    public synchronized void unregisterElementChangeHandler(IElementChangeHandler changeHandler)
    {
        m_globalHandlers.remove(changeHandler);
    }

    public synchronized void unregisterElementChangeHandler(String elementName, IElementChangeHandler changeHandler)
    {
        HashSet handlers = (HashSet)m_elementHandlers.get(elementName);
        if (handlers != null && handlers.remove(changeHandler) && handlers.isEmpty())
            m_elementHandlers.remove(elementName);
    }

    public synchronized boolean getOnlineBackupEnabled()
    {
        return m_onlineBackupEnabled;
    }

    public synchronized void setOnlineBackupEnabled(boolean enabled)
    {
        m_onlineBackupEnabled = enabled;
    }

    /**
     * The same flag as OnlineBackupEnabled, the other way round.
     */
    public synchronized void setBackupState(boolean backupDisabled)
    {
        m_onlineBackupEnabled = !backupDisabled;
    }

    public String getDomain()
    {
        return m_domain;
    }

    public int getDirectoryServiceVersion()
    {
        return DIRECTORY_SERVICE_VERSION;
    }

    /**
     * The view at its stored version, writable: its doneUpdate() gives the delta to store.
     */
    public synchronized IView getView() throws DirectoryServiceException
    {
        return new View((IDirElement)new Step().existing(IView.VIEW_ELEMENT).createWritableClone());
    }

    public synchronized IView setView(IDeltaView view) throws DirectoryServiceException
    {
        setViewGetToken(view);
        return getView();
    }

    public synchronized INextVersionToken setViewGetToken(IDeltaView view) throws DirectoryServiceException
    {
        Step step = new Step();
        step.view(view);
        return commit(step);
    }

    public synchronized IDirElement getElement(String id, boolean recurse)
    {
        Element element = (Element)m_elements.get(id);
        return element == null ? null : (IDirElement)element.createClone();
    }

    public IDirElement getElement(String id, boolean recurse, boolean mergeBlob)
    {
        return getElement(id, recurse);
    }

    public synchronized IDirElement[] getElements(Query query, boolean recurse) throws DirectoryServiceException
    {
        IDirElement[] elements = getAllElements(query.getFrom().getDirectory(), recurse);
        ArrayList result = new ArrayList();
        for (int i = 0; i < elements.length; i++)
        {
            if (query.matches(elements[i]))
                result.add(elements[i]);
        }
        return (IDirElement[])result.toArray(new IDirElement[result.size()]);
    }

    public IDirElement[] getElements(Query query, boolean recurse, boolean mergeBlob) throws DirectoryServiceException
    {
        return getElements(query, recurse);
    }

    public synchronized IDirElement[] getAllElements(String name, boolean recurse) throws DirectoryServiceException
    {
        directory(name);
        ArrayList result = new ArrayList();
        for (Iterator it = m_elements.values().iterator(); it.hasNext();)
        {
            Element element = (Element)it.next();
            if (in(element.getIdentity().getName(), name, recurse))
                result.add(element.createClone());
        }
        return (IDirElement[])result.toArray(new IDirElement[result.size()]);
    }

    /**
     * The element with its blob; null if no blob is attached to it.
     */
    public synchronized IBlob getBlob(String elementName, boolean mergeBlob)
    {
        byte[] bytes = (byte[])m_blobs.get(elementName);
        return bytes == null ? null : new Blob(getElement(elementName, false), bytes.clone());
    }

    public synchronized INextVersionToken setElement(IBasicElement element, IDeltaView view) throws DirectoryServiceException
    {
        return setElements(new IBasicElement[] {element}, null, view);
    }

    /**
     * Stores the elements and deletes those named in deleteNames (null for none), in one step.
     */
    public synchronized INextVersionToken setElements(IBasicElement[] elements, String[] deleteNames, IDeltaView view)
        throws DirectoryServiceException
    {
        Step step = new Step();
        for (int i = 0; i < elements.length; i++)
            step.store(elements[i]);
        for (int i = 0; deleteNames != null && i < deleteNames.length; i++)
            step.delete(deleteNames[i]);
        step.view(view);
        return commit(step);
    }

    public void attachBlob(IBasicElement element, InputStream fis, IDeltaView view) throws DirectoryServiceException
    {
        try
        {
            attachBlob(element, fis.readAllBytes(), view);
        }
        catch (IOException e)
        {
            throw new DirectoryServiceException("Could not read the blob: " + e.getMessage());
        }
    }

    /**
     * Stores the element (new, or a delta) with the blob attached.
     */
    public synchronized void attachBlob(IBasicElement element, byte[] b, IDeltaView view) throws DirectoryServiceException
    {
        Step step = new Step();
        step.m_blobChanges.put(step.store(element).getIdentity().getName(), b.clone());
        step.view(view);
        commit(step);
    }

    /**
     * Stores the element's delta and detaches its blob.
     */
    public synchronized void detachBlob(IDeltaDirElement handle, IDeltaView view) throws DirectoryServiceException
    {
        String name = handle.getIdentity().getName();
        if (!m_blobs.containsKey(name))
            throw new DirectoryServiceException("No blob is attached to " + name + ".");
        Step step = new Step();
        step.store(handle);
        step.m_blobChanges.put(name, null);
        step.view(view);
        commit(step);
    }

    public synchronized IElementIdentity deleteElement(String name, IDeltaView view) throws DirectoryServiceException
    {
        Step step = new Step();
        IElementIdentity identity = step.delete(name);
        step.view(view);
        commit(step);
        return identity;
    }

    /**
     * Makes a subclassed element a plain one, with the attributes it has, and takes it off its
     * super element's list.
     */
    public synchronized void unSubclassElement(String name, IDeltaView view) throws DirectoryServiceException
    {
        Step step = new Step();
        Element sub = step.existing(name);
        String superName = sub.getSuperElementName();
        if (superName == null)
            throw new DirectoryServiceException(name + " is not a subclassed element.");
        Element plain = (Element)sub.createWritableClone();
        plain.removeSuperElementName();
        try
        {
            IAttributeSet system = (IAttributeSet)plain.getAttributes().getAttribute(SYSTEM_ATTRIBUTES);
            system.deleteAttribute("IS_SUBCLASSED_ELEMENT");
            system.deleteAttribute("SUBCLASSING_DELTA");
        }
        catch (Exception e)
        {
            throw new Error(e.toString());
        }
        step.applyChanges(plain);
        step.detachFromSuper(name, superName);
        step.view(view);
        commit(step);
    }

    public IDirElement cloneElement(String name, String newName, IDeltaView view) throws DirectoryServiceException
    {
        return cloneElement(name, newName, false, view);
    }

    public IDirElement cloneElement(IBasicElement element, String newPath, IDeltaView view)
        throws DirectoryServiceException
    {
        return cloneElement(element, newPath, false, view);
    }

    /**
     * A copy of the stored element under the new name; its dependents (its blob) go with it if asked.
     */
    public synchronized IDirElement cloneElement(String name, String newName, boolean cloneDependentEntities,
        IDeltaView view) throws DirectoryServiceException
    {
        Step step = new Step();
        return clone(step, step.existing(name), name, newName, cloneDependentEntities, view);
    }

    /**
     * A copy under the new path of the element (a new one, or the delta of a stored one, which
     * stays as it is).
     */
    public synchronized IDirElement cloneElement(IBasicElement element, String newPath, boolean cloneDependentEntities,
        IDeltaView view) throws DirectoryServiceException
    {
        Step step = new Step();
        String name = element.getIdentity().getName();
        Element source = element instanceof IDeltaElement ? step.applied((IDeltaElement)element) : (Element)element;
        return clone(step, source, name, newPath, cloneDependentEntities, view);
    }

    private IDirElement clone(Step step, Element source, String name, String newName, boolean withBlob, IDeltaView view)
        throws DirectoryServiceException
    {
        Element copy = (Element)source.createWritableClone();
        copy.cleanupSuperAttributes(true, false);
        Element stored = step.create(copy, newName);
        if (stored.getSuperElementName() != null)
            step.attachToSuper(newName, stored.getSuperElementName());
        if (withBlob && m_blobs.containsKey(name))
            step.m_blobChanges.put(newName, m_blobs.get(name));
        step.view(view);
        commit(step);
        return (IDirElement)stored.createClone();
    }

    /**
     * Creates a subclassed element at the new path from the delta that doneUpdateForSubclassing()
     * made of its super element's next version; the super element lists it.
     */
    public synchronized IDirElement subclassElement(IBasicElement element, String newPath, IDeltaView view)
        throws DirectoryServiceException
    {
        if (!(element instanceof DeltaElement))
            throw new DirectoryServiceException("Subclassing takes the delta that doneUpdateForSubclassing() makes.");
        Step step = new Step();
        String superName = element.getIdentity().getName();
        Element sub = step.applied((IDeltaElement)element);
        sub.setReadOnly(false);
        sub.cleanupSuperAttributes(true, true);
        sub.addSuperAttribute(superName);
        sub.setSubclassingDelta(((DeltaElement)element).toBytes());
        Element stored = step.create(sub, newPath);
        step.attachToSuper(newPath, superName);
        step.view(view);
        commit(step);
        return (IDirElement)stored.createClone();
    }

    /**
     * The element's identity, a directory's, or null if nothing has that name.
     */
    public synchronized IIdentity getIdentity(String name)
    {
        if (m_directories.contains(name))
            return new DirIdentity(name);
        Element element = (Element)m_elements.get(name);
        return element == null ? null : ((ElementIdentity)element.getIdentity()).createClone();
    }

    public synchronized IIdentity[] listAll(String name) throws DirectoryServiceException
    {
        ArrayList result = new ArrayList(Arrays.asList(listDirectories(name)));
        result.addAll(Arrays.asList(listElements(name)));
        return (IIdentity[])result.toArray(new IIdentity[result.size()]);
    }

    public synchronized IDirIdentity[] listDirectories(String name) throws DirectoryServiceException
    {
        directory(name);
        ArrayList result = new ArrayList();
        for (Iterator it = m_directories.iterator(); it.hasNext();)
        {
            String directory = (String)it.next();
            if (in(directory, name, false))
                result.add(new DirIdentity(directory));
        }
        return (IDirIdentity[])result.toArray(new IDirIdentity[result.size()]);
    }

    public synchronized IElementIdentity[] listElements(String name) throws DirectoryServiceException
    {
        IDirElement[] elements = getAllElements(name, false);
        IElementIdentity[] result = new IElementIdentity[elements.length];
        for (int i = 0; i < elements.length; i++)
            result[i] = elements[i].getIdentity();
        return result;
    }

    public synchronized void createDirectory(String name) throws DirectoryServiceException
    {
        new Step().checkFree(name);
        m_directories.add(name);
    }

    public void deleteDirectory(String name) throws DirectoryServiceException
    {
        deleteDirectory(name, null);
    }

    /**
     * Deletes the directory with all that it holds.
     */
    public synchronized void deleteDirectory(String name, IDeltaView view) throws DirectoryServiceException
    {
        directory(name);
        if (name.equals("/"))
            throw new DirectoryServiceException("The root directory cannot be deleted.");
        Step step = new Step();
        String[] names = (String[])m_elements.keySet().toArray(new String[0]);
        for (int i = 0; i < names.length; i++)
        {
            if (in(names[i], name, true))
                step.delete(names[i]);
        }
        step.view(view);
        m_directories.remove(name);
        m_directories.removeIf(directory -> in((String)directory, name, true));
        commit(step);
    }

    public synchronized String exportElementToXML(String name) throws DirectoryServiceException
    {
        XMLElementWriter writer = new XMLElementWriter(m_domain);
        writer.writeElement(new Step().existing(name));
        return writer.getXML();
    }

    public synchronized String exportDirectoryToXML(String name) throws DirectoryServiceException
    {
        directory(name);
        XMLElementWriter writer = new XMLElementWriter(m_domain);
        for (Iterator it = m_directories.iterator(); it.hasNext();)
        {
            String directory = (String)it.next();
            if (directory.equals(name) || in(directory, name, true))
                writer.writeDirectory(directory);
        }
        for (Iterator it = m_elements.values().iterator(); it.hasNext();)
        {
            Element element = (Element)it.next();
            if (in(element.getIdentity().getName(), name, true))
                writer.writeElement(element);
        }
        return writer.getXML();
    }

    /**
     * Imports the XML of this domain: its directories are created, its elements stored, an
     * element of a name in use replacing the stored one as its next version.
     */
    public synchronized void importFromXML(String xml) throws DirectoryServiceException, InvalidXMLException
    {
        m_import = new Step();
        try
        {
            XMLDocumentHandler handler = new XMLDocumentHandler();
            handler.setDirectoryService(this);
            handler.setDomainName(m_domain);
            handler.parse(new InputSource(new StringReader(xml)));
            commit(m_import);
        }
        catch (SAXException e)
        {
            Exception cause = e;
            while (cause instanceof SAXException && ((SAXException)cause).getException() != null)
                cause = ((SAXException)cause).getException();
            if (cause instanceof DirectoryServiceException)
                throw (DirectoryServiceException)cause;
            if (cause instanceof InvalidXMLException)
                throw (InvalidXMLException)cause;
            throw new InvalidXMLException(e.getMessage());
        }
        catch (IOException e)
        {
            throw new InvalidXMLException(e.getMessage());
        }
        finally
        {
            m_import = null;
        }
    }

    public void importedElement(IBasicElement element) throws DirectoryServiceException
    {
        String name = element.getIdentity().getName();
        Element current = m_import.get(name);
        if (current == null)
        {
            m_import.create((Element)element, name);
            return;
        }
        ElementIdentity id = ((ElementIdentity)current.getIdentity()).createClone();
        id.setVersion(id.getVersion() + 1);
        Element stored = stored((Element)element, id);
        EnvelopeElement replaced = new EnvelopeElement(stored);
        replaced.setProperty("R", Boolean.TRUE);
        m_import.put(name, stored, replaced);
    }

    private INextVersionToken commit(Step step)
    {
        putAll(m_elements, step.m_elementChanges);
        putAll(m_blobs, step.m_blobChanges);
        if (!step.m_changes.isEmpty())
            changed((IBasicElement[])step.m_changes.toArray(new IBasicElement[step.m_changes.size()]));
        return step.m_token;
    }

    // Puts the changes into the map, removing the names whose value is null.
    private static void putAll(Map map, Map changes)
    {
        map.putAll(changes);
        map.values().removeIf(value -> value == null);
    }

    private void directory(String name) throws DirectoryServiceException
    {
        if (!m_directories.contains(name))
            throw new DirectoryServiceException("There is no directory " + name + ".");
    }

    // Whether the name is in the directory (or, recursively, in one of its subdirectories).
    private static boolean in(String name, String directory, boolean recurse)
    {
        if (recurse)
            return name.startsWith(directory.equals("/") ? "/" : directory + "/") && !name.equals("/");
        return directory.equals(parent(name));
    }

    private static String parent(String name)
    {
        try
        {
            return new EntityName(name).getParent();
        }
        catch (Exception e)
        {
            return null;
        }
    }

    // A read-only copy of the element under that identity, as the DS keeps it.
    private static Element stored(Element element, ElementIdentity id)
    {
        Element stored = (Element)element.createClone();
        stored.setNewIdentity(id);
        stored.setReadOnly(true);
        return stored;
    }

    /**
     * The changes of one operation, made on commit: the elements by name (null when deleted), the
     * blobs by element name, the elements of its change notification, and the token of its stores.
     */
    private final class Step
    {
        HashMap m_elementChanges = new HashMap();
        HashMap m_blobChanges = new HashMap();
        ArrayList m_changes = new ArrayList();
        NextVersionToken m_token = new NextVersionToken();

        Element get(String name)
        {
            return (Element)(m_elementChanges.containsKey(name) ? m_elementChanges.get(name) : m_elements.get(name));
        }

        Element existing(String name) throws DirectoryServiceException
        {
            Element element = get(name);
            if (element == null)
                throw new DirectoryServiceException("There is no element " + name + ".");
            return element;
        }

        void put(String name, Element element, IBasicElement change)
        {
            m_elementChanges.put(name, element);
            m_changes.add(change);
        }

        void checkFree(String name) throws DirectoryServiceException
        {
            String parent = parent(name);
            if (parent == null)
                throw new DirectoryServiceException("Invalid name: " + name);
            if (get(name) != null || m_directories.contains(name))
                throw new DirectoryServiceException(name + " is in use.");
            directory(parent);
        }

        // Stores a new element under the name, as version 1 with a new creation stamp.
        Element create(IElement element, String name) throws DirectoryServiceException
        {
            checkFree(name);
            ElementIdentity id = new ElementIdentity(name, element.getIdentity().getType(),
                element.getIdentity().getReleaseVersion());
            id.setVersion(1);
            m_lastStamp = Math.max(System.currentTimeMillis(), m_lastStamp + 1);
            id.setCreationTimestamp(m_lastStamp);
            Element stored = stored((Element)element, id);
            put(name, stored, stored);
            m_token.addID(id);
            return stored;
        }

        // The stored element with the delta applied: its next version.
        Element applied(IDeltaElement delta) throws DirectoryServiceException
        {
            IElementIdentity from = delta.getIdentity();
            Element next = (Element)existing(from.getName()).createClone();
            try
            {
                if (from.getCreationTimestamp() != next.getIdentity().getCreationTimestamp())
                    throw new VersionMisMatchException(true);
                next.doApplyDelta(delta);
            }
            catch (VersionMisMatchException e)
            {
                throw new VersionOutofSyncException(from.getName() + " is at version "
                    + next.getIdentity().getVersion() + ": " + e.getMessage());
            }
            return next;
        }

        Element apply(IDeltaElement delta) throws DirectoryServiceException
        {
            Element next = applied(delta);
            put(nameOf(delta), next, delta);
            m_token.addID((ElementIdentity)delta.getIdentity());
            return next;
        }

        // Stores the changes made to a writable clone of a stored element, as its delta.
        void applyChanges(Element changed) throws DirectoryServiceException
        {
            try
            {
                apply((IDeltaElement)changed.doneUpdate());
            }
            catch (ReadOnlyException e)
            {
                throw new Error(e.toString());
            }
        }

        private String nameOf(IBasicElement element)
        {
            return element.getIdentity().getName();
        }

        Element store(IBasicElement element) throws DirectoryServiceException
        {
            if (element instanceof IDeltaElement)
                return apply((IDeltaElement)element);
            return create((IElement)element, nameOf(element));
        }

        void view(IDeltaView view) throws DirectoryServiceException
        {
            if (view != null)
                store(view.getDeltaElement());
        }

        // Deletes the element with its blob; a subclassed element leaves its super element's list.
        IElementIdentity delete(String name) throws DirectoryServiceException
        {
            Element element = existing(name);
            put(name, null, Element.createDeletedElement(element.getIdentity()));
            m_blobChanges.put(name, null);
            if (element.getSuperElementName() != null)
                detachFromSuper(name, element.getSuperElementName());
            return element.getIdentity();
        }

        void attachToSuper(String subName, String superName) throws DirectoryServiceException
        {
            Element sup = (Element)existing(superName).createWritableClone();
            sup.addSubclassedElement(subName, new byte[0]);
            applyChanges(sup);
        }

        void detachFromSuper(String subName, String superName) throws DirectoryServiceException
        {
            Element sup = get(superName);
            if (sup == null)
                return;
            sup = (Element)sup.createWritableClone();
            sup.removeSubclassedDelta(subName);
            applyChanges(sup);
        }
    }

    private static final class DirIdentity implements IDirIdentity
    {
        private static final long serialVersionUID = 0L;
        private String m_name;

        DirIdentity(String name)
        {
            m_name = name;
        }

        public String getName()
        {
            return m_name;
        }
    }

    private static final class Blob implements IBlob
    {
        private static final long serialVersionUID = 0L;
        private IBasicElement m_element;
        private byte[] m_bytes;

        Blob(IBasicElement element, byte[] bytes)
        {
            m_element = element;
            m_bytes = bytes;
        }

        public IBasicElement getElement()
        {
            return m_element;
        }

        public byte[] getBlobBytes()
        {
            return m_bytes;
        }
    }

    private static final class Change implements IElementChange
    {
        private IBasicElement m_element;
        private short m_type;

        Change(IBasicElement element, short type)
        {
            m_element = element;
            m_type = type;
        }

        public IBasicElement getElement()
        {
            return m_element;
        }

        public short getChangeType()
        {
            return m_type;
        }
    }
}
