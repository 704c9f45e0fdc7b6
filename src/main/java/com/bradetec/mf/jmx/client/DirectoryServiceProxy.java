/*
 * Acts as a client for the directory admin service by forwarding each operation to the MBean named
 * m_dsName through a remote MBean server, either as an attribute read or write or as an invoke
 * that carries a fixed argument-type signature. Nearly all remote failures go through
 * mapException, which follows getTargetException links down to the innermost exception. Each
 * method then rethrows that exception when it is one of its declared checked types, and otherwise
 * wraps it in ProxyRuntimeException. Change handlers are held in a global set and in a map keyed
 * by element name. Registering a handler attaches one JMX listener, filtered to configuration
 * change notifications, if none is attached yet, and unregistering removes that listener once both
 * collections are empty. Each notification's element array goes to handleElementChange, which
 * unwraps envelopes, skips suppressed entries and calls the matching handlers with an
 * ElementChange.
 */
package com.bradetec.mf.jmx.client;

import com.bradetec.mf.common.IDirectoryAdminService;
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
import com.bradetec.mf.common.config.query.Query;
import com.bradetec.mf.common.dirconfig.DirectoryServiceException;
import com.bradetec.mf.common.dirconfig.IDeltaDirElement;
import com.bradetec.mf.common.dirconfig.IDirElement;
import com.bradetec.mf.common.dirconfig.IDirIdentity;
import com.bradetec.mf.common.dirconfig.InvalidXMLException;
import com.bradetec.mf.common.dirconfig.VersionOutofSyncException;
import com.bradetec.mf.common.runtime.INotification;
import com.bradetec.mf.common.view.IDeltaView;
import com.bradetec.mf.common.view.IView;
import com.bradetec.mf.mgmtapi.runtime.ProxyRuntimeException;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.management.Attribute;
import javax.management.InstanceNotFoundException;
import javax.management.ListenerNotFoundException;
import javax.management.Notification;
import javax.management.NotificationFilterSupport;
import javax.management.NotificationListener;
import javax.management.ObjectName;

public final class DirectoryServiceProxy implements IDirectoryAdminService
{
    /**
     * Connection through which every remote read, write, invoke and listener registration of this
     * class is made; it is set once by the constructor and never reassigned.
     */
    private IRemoteMBeanServer m_server;
    /**
     * Name of the directory service MBean that every call targets; its domain also feeds
     * getDomain.
     */
    private ObjectName m_dsName;
    
    // The element change handlers are kept as follows:
    //
    // Each client of this class can register for changes to any element.
    // The set m_globalChangeHandlers is a list of 'clients interested in any change'.
    //
    // Each client can also register for a change to an individual element.
    // The map m_elementChangeHandlers maps element names (Strings) to Sets of
    // clients interested in changes to a particular element.

    // see createChangeNotificationListener.
    private NotificationListener m_changeNotificationListener;
    // see register/unregisterElementChangeHandler(IElementChangeHandler)
    private HashSet m_globalChangeHandlers = new HashSet();
    // see register/unregisterElementChangeHandler(String, IElementChangeHandler)
    private HashMap m_elementChangeHandlers = new HashMap();

    /**
     * Used both for the JMX filter and for the type check inside the listener, so the two always
     * test the same string.
     */
    private static final String CONFIG_CHANGE_NOTIFICATION_TYPE = "configuration.storage.Change";
    
    //
    // Signatures of the invoked MBean operations.
    //
    private static final String[] SET_VIEW_SIGNATURE =
    {
        IDeltaView.class.getName()
    };
    /**
     * The invoke signature lists argument class names that the server matches against an
     * operation's parameters, so each array must match the Object[] built by its caller in length
     * and order. Booleans are boxed with new Boolean, hence java.lang.Boolean rather than the
     * primitive boolean. getBlob also uses this constant because its arguments are likewise a
     * String and then a Boolean.
     */
    private static final String[] GET_ELEMENT_SIGNATURE1 =
    {
        String.class.getName(),
        Boolean.class.getName()
    };
    private static final String[] GET_ELEMENT_SIGNATURE3 =
    {
        String.class.getName(),
        Boolean.class.getName(),
        Boolean.class.getName()
    };
    private static final String[] GET_ELEMENTS_SIGNATURE =
    {
        Query.class.getName(),
        Boolean.class.getName()
    };
    private static final String[] GET_ELEMENTS1_SIGNATURE =
    {
        Query.class.getName(),
        Boolean.class.getName(),
        Boolean.class.getName()
    };
    private static final String[] SET_BACKUP_SIGNATURE =
    {
        Boolean.class.getName()
    };
    private static final String[] DETACH_BLOB_SIGNATURE =
    {
        IDeltaDirElement.class.getName(),
        IDeltaView.class.getName()
    };
    /**
     * Lists the same three types as GET_ELEMENT_SIGNATURE3: String, Boolean, Boolean.
     */
    private static final String[] GET_ELEMENT_SIGNATURE2 =
    {
        String.class.getName(),
        Boolean.class.getName(),
        Boolean.class.getName()
    };
    private static final String[] GET_ALL_ELEMENTS_SIGNATURE1 =
    {
        String.class.getName(),
        Boolean.class.getName()
    };
    private static final String[] GET_ALL_ELEMENTS_SIGNATURE2 =
    {
        String.class.getName(),
        Boolean.class.getName(),
        Boolean.class.getName()
    };
    private static final String[] SET_ELEMENT_SIGNATURE =
    {
        IBasicElement.class.getName(),
        IDeltaView.class.getName()
    };
    /**
     * Class.getName on an array type gives the JVM form, for example "[Ljava.lang.String;" for
     * String[], so these entries name the arrays themselves, not their element types.
     */
    private static final String[] SET_ELEMENTS_SIGNATURE =
    {
        IBasicElement[].class.getName(),
        String[].class.getName(),
        IDeltaView.class.getName()
    };
    /**
     * byte[].class.getName() is "[B". The stream overload of attachBlob also uses this signature,
     * after it has read the stream into a byte array.
     */
    private static final String[] ATTACH_BLOB_SIGNATURE =
    {
        IBasicElement.class.getName(),
        byte[].class.getName(),
        IDeltaView.class.getName()
    };
    /**
     * unSubclassElement also uses this constant, since its arguments are the same String and
     * IDeltaView.
     */
    private static final String[] DELETE_ELEMENT_SIGNATURE =
    {
        String.class.getName(),
        IDeltaView.class.getName()
    };
    private static final String[] CLONE_ELEMENT_SIGNATURE =
    {
        String.class.getName(),
        String.class.getName(),
        IDeltaView.class.getName()
    };
    /**
     * Shared by cloneElement with an element argument and by subclassElement, whose arguments have
     * the same three types.
     */
    private static final String[] CLONE_ELEMENT1_SIGNATURE =
    {
        IBasicElement.class.getName(),
        String.class.getName(),
        IDeltaView.class.getName()
    };
    private static final String[] CLONE_ELEMENT2_SIGNATURE =
    {
        String.class.getName(),
        String.class.getName(),
        Boolean.class.getName(),
        IDeltaView.class.getName()
    };
    private static final String[] CLONE_ELEMENT3_SIGNATURE =
    {
        IBasicElement.class.getName(),
        String.class.getName(),
        Boolean.class.getName(),
        IDeltaView.class.getName()
    };
    private static final String[] GET_IDENTITY_SIGNATURE =
    {
        String.class.getName()
    };
    private static final String[] LIST_ALL_SIGNATURE =
    {
        String.class.getName()
    };
    private static final String[] LIST_DIRECTORIES_SIGNATURE =
    {
        String.class.getName()
    };
    private static final String[] LIST_ELEMENTS_SIGNATURE =
    {
        String.class.getName()
    };
    private static final String[] UNSUBCLASS_SIGNATURE =
    {
        String.class.getName(),
        IDeltaView.class.getName()
    };
    private static final String[] CREATE_DIRECTORY_SIGNATURE1 =
    {
        String.class.getName()
    };
    private static final String[] DELETE_DIRECTORY_SIGNATURE =
    {
        String.class.getName()
    };
    private static final String[] DELETE_DIRECTORY1_SIGNATURE =
    {
        String.class.getName(),
        IDeltaView.class.getName()
    };
    private static final String[] EXPORT_ELEMENT_TO_XML_SIGNATURE =
    {
        String.class.getName()
    };
    private static final String[] EXPORT_DIRECTORY_TO_XML_SIGNATURE =
    {
        String.class.getName()
    };
    private static final String[] IMPORT_FROM_XML_SIGNATURE =
    {
        String.class.getName()
    };
    
    /**
     * Only stores the two references. Nothing remote is contacted and no listener is attached
     * until a change handler is registered or an operation is called.
     */
    public DirectoryServiceProxy(IRemoteMBeanServer server, ObjectName dsName)
    {
        m_server = server;
        m_dsName = dsName;
    }
 
    // Create a notification listener for configuration changes
    private synchronized void createChangeNotificationListener()
    {
    	// Repeated registrations reuse the one listener, so each notification reaches
    	// handleElementChange once, however many handlers exist.
    	if(m_changeNotificationListener != null)
        {
            return;
        }
		// The anonymous listener forwards to handleElementChange on this proxy, so handlers are
		// looked up afresh for each notification against the current collections.
		m_changeNotificationListener = new NotificationListener()
		{
            public void handleNotification(Notification notification, Object handback)
            {
                // ignore unknown notifications (they might be system/JMX ones..)
            	if(!notification.getType().equals(CONFIG_CHANGE_NOTIFICATION_TYPE))
                {
                    return;
                }
                // The cast assumes notifications of the change type implement INotification, with
                // an IBasicElement[] under "Elements". A missing entry arrives as null and makes
                // handleElementChange throw NullPointerException on its length.
                INotification n = (INotification)notification;
                IBasicElement[] elements = (IBasicElement[])n.getAttributes().get("Elements");
                handleElementChange(elements);
			}
		};

		// only interested in notifications of type .Change
        NotificationFilterSupport fs = new NotificationFilterSupport();
        // The filter admits only the change type, and the check inside the listener rejects any
        // other type that still arrives.
        fs.enableType(CONFIG_CHANGE_NOTIFICATION_TYPE);

        try
        {
        	// No handback is passed. The listener instance is kept in the field so that removal
        	// can name the same object.
        	m_server.addNotificationListener(m_dsName, m_changeNotificationListener, fs, null);
        }
        catch(InstanceNotFoundException ex)
        {
            // ignored, but a later registration tries again
            m_changeNotificationListener = null;
        }
    }

    // removes the notification listener
    private synchronized void destroyChangeNotificationListener()
    {
        // Either nothing was attached or the last attach failed and cleared the field, so there is
        // nothing to remove.
        if(m_changeNotificationListener == null)
        {
            return;
        }
        try
        {
        	m_server.removeNotificationListener(m_dsName, m_changeNotificationListener);
        }
        catch(InstanceNotFoundException ex)
        {
            // It isn't there, not a problem.
        }
        catch(ListenerNotFoundException ex)
        {
             // It isn't there, not a problem.
        }
        // Cleared even when the server reports the MBean or the listener as absent, so the next
        // registration attaches a fresh listener.
        m_changeNotificationListener = null;
    }

    // see IDirectoryService.registerElementChangeHandler
    public void registerElementChangeHandler(IElementChangeHandler changeHandler)
    {
        // Lock order is m_globalChangeHandlers, then this, because
        // createChangeNotificationListener is synchronized on the proxy. Adding a handler that is
        // already in the set is a no-op, but the listener check still runs.
        synchronized(m_globalChangeHandlers)
        {
        	// add this to set of handlers that are interested in changes
            // to any element.
            m_globalChangeHandlers.add(changeHandler);

            // Make sure the config change notification listener exists.
            createChangeNotificationListener();
        }
    }

    // see IDirectoryService.registerElementChangeHandler
    public void registerElementChangeHandler(String elementName, IElementChangeHandler changeHandler)
    {
        // Locks the map, then this inside createChangeNotificationListener. Registering the same
        // handler twice for one name leaves a single entry. The same handler may also sit in
        // several names' sets and in the global set at once.
        synchronized(m_elementChangeHandlers)
        {
        	// find handlers registered for this element name.
            HashSet handlers = (HashSet)m_elementChangeHandlers.get(elementName);
            if(handlers == null)
            {
            	// if it doesn't exist, create it.
                handlers = new HashSet();
            }
            // add this as an element change handler for this set
            handlers.add(changeHandler);
            // Needed only for a newly created set; for an existing set it stores the same object
            // again.
            m_elementChangeHandlers.put(elementName, handlers);

            // Make sure the config change notification listener exists.
            createChangeNotificationListener();
         }
    }

    /**
     * Removing a handler that was never registered leaves the set unchanged, but the emptiness
     * check below still runs.
     */
    public void unregisterElementChangeHandler(IElementChangeHandler changeHandler)
    {
        synchronized(m_globalChangeHandlers)
        {
            // remove it from the set of 'global' change handlers.
            m_globalChangeHandlers.remove(changeHandler);
            // createChangeNotificationListener and destroyChangeNotificationListener both lock
            // this, so attaching and removing the listener never interleave.
            synchronized(this)
            {
            	// If there aren't any global handlers left and no
                // element-specific handlers, the notification listener
                // is no longer required.
                if(  (m_globalChangeHandlers.size() == 0)
                   &&(m_elementChangeHandlers.size() == 0))
                {
                    destroyChangeNotificationListener();
                }
            }
        }
    }

    public void unregisterElementChangeHandler(String elementName, IElementChangeHandler changeHandler)
    {
        synchronized(m_elementChangeHandlers)
        {
        	// OK get the set of element handlers for this element name.
            HashSet handlers = (HashSet)m_elementChangeHandlers.get(elementName);
            if(handlers == null)
            {
                // Don't have it, odd but not a problem.
                return;
            }
            // Remove this one from the set of change handlers for this element name.
            handlers.remove(changeHandler);
            // If no more for this element name, remove it from the map.
            if(handlers.size() == 0)
            {
                // Dropping empty sets keeps the map's size equal to the number of names that have
                // at least one handler, and the emptiness test below depends on that.
                m_elementChangeHandlers.remove(elementName);
            }
            else
            {
                m_elementChangeHandlers.put(elementName, handlers);
            }
            
            // Lock order here is m_elementChangeHandlers, then this, matching the per-name
            // register method.
            synchronized(this)
            {
                // If there aren't any global handlers left and no
                // element-specific handlers, the notification listener
                // is no longer required.
                if(  (m_globalChangeHandlers.size() == 0)
                   &&(m_elementChangeHandlers.size() == 0))
                {
                    destroyChangeNotificationListener();
                }
            }
        }
    }
    
    
    /**
     * Called by the listener, and also callable directly with an element array. Each element is
     * handled separately: an envelope may suppress delivery or flag a replacement, and what
     * remains is reported to the union of the global handlers and those keyed by its identity
     * name, which must equal the string given at registration. A null array throws
     * NullPointerException and an empty one does nothing. Handlers run on the calling thread, one
     * element after another.
     */
    public void handleElementChange(IBasicElement[] elements)
    {
        for(int i=0; i<elements.length; i++)
        {
            boolean deliverNotification = true;
            boolean isReplacement = false;
            IBasicElement e = elements[i];
            // If we've gotten an enveloped element, find what
            // type of notification we need to deliver.
            if(e instanceof IEnvelope)
            {
            	IEnvelope env = (IEnvelope)e;
                // Any value stored under "DRE" suppresses delivery, since only presence is tested.
                // The envelope is still unwrapped below, but nothing is reported for this element.
                if(env.getProperty("DRE") != null)
                {
                    deliverNotification = false;
                }
                
                // Presence of "R" marks the change as a replacement. getChangeType reports that
                // only when the element is neither a delta nor deleted.
                if(env.getProperty("R") != null)
                {
                    isReplacement = true;
                }
                // Handlers and the name lookup see the inner element, never the envelope.
                e = env.getEnvelopedElement();
            }
            
            if(deliverNotification)
            {
                // One ElementChange object is shared by every handler called for this element.
                ElementChange elementChange =  new ElementChange(e, isReplacement);

                // Notify the global change listeners
                // Note that we clone here so we don't have concurrency issues
                // with managing the list of e-handlers.
                HashSet set;
                synchronized(m_globalChangeHandlers)
                {
                    // Cloned under the lock so the callbacks below iterate a private copy. A
                    // handler that registers or unregisters during its callback changes the
                    // originals, not this copy.
                    set = (HashSet)m_globalChangeHandlers.clone();
                }

                // OK now add the handlers that are registered for this particular
                // element.
                String elementName = e.getIdentity().getName();
                synchronized(m_elementChangeHandlers)
                {
                    // Adding into the cloned set merges the two groups, so a handler registered
                    // both globally and for this name is called once. Example: global {A} plus
                    // per-name {A, B} gives {A, B}, which means two calls.
                    HashSet changeHandlers = (HashSet)m_elementChangeHandlers.get(elementName);
        
                    if(changeHandlers != null)
                    {
                        Iterator iter = changeHandlers.iterator();
                        while(iter.hasNext())
                        {
                            set.add(iter.next());
                        }
                    }
                }

                // now iterate over all change-handlers and call each one in turn.
                Iterator iter = set.iterator();
                // Runs with no lock of this class held. Iteration follows HashSet order, not
                // registration order. An exception thrown by a handler propagates and skips the
                // remaining handlers and elements.
                while(iter.hasNext())
                {
                    ((IElementChangeHandler)iter.next()).handleElementChange(elementChange);
                }
            }
        }
    }
       
    /**
     * Reads an attribute rather than invoking an operation. This getter declares no checked
     * exception, so every failure, once unwrapped by mapException, ends up in
     * ProxyRuntimeException.
     */
    public boolean getOnlineBackupEnabled()
    {
        try
        {
            // The cast and unboxing assume the server returns a Boolean. A null value throws
            // NullPointerException inside the try, and the catch wraps it like any other failure.
            return ((Boolean)m_server.getAttribute(m_dsName, "OnlineBackupEnabled")).booleanValue();
        }
        catch(Exception ex)
        {
            ex = mapException(ex);
            throw new ProxyRuntimeException(ex);
        }
    }

    public void setOnlineBackupEnabled(boolean enabled)
        throws DirectoryServiceException
    {
        try
        {
            // The attribute name must match the one read by getOnlineBackupEnabled. The flag is
            // boxed as a Boolean.
            Attribute attribute = new Attribute("OnlineBackupEnabled", new Boolean(enabled));
            m_server.setAttribute(m_dsName, attribute);
        }
        catch(Exception ex)
        {
            ex = mapException(ex);
            // After unwrapping, a DirectoryServiceException from the server reaches the caller as
            // itself, and any other cause is wrapped. Most methods below follow this same pattern.
            if(ex instanceof DirectoryServiceException)
            {
                throw (DirectoryServiceException)ex;
            }
            throw new ProxyRuntimeException(ex);
        }
    }

    public String getDomain()
    {
        // Returns the MBean domain up to its first dot: for the domain "a.b.c" the result is "a",
        // and a domain with no dot is returned whole. An empty domain, or one made only of dots,
        // has no token, so nextToken throws NoSuchElementException.
        StringTokenizer st = new StringTokenizer(m_dsName.getDomain(), ".");
        return st.nextToken();
    }
    
    public int getDirectoryServiceVersion()
    {
        try
        {
            // The operation takes no arguments, so both the parameter array and the signature
            // array are empty. The reply is unboxed from an Integer.
            return ((Integer)m_server.invoke(
                m_dsName,
                "getDirectoryServiceVersion",
                new Object[]{},
                new String[]{})).intValue();
        }
        catch(Exception ex)
        {
            // Unlike the other remote calls here, this one skips mapException. The new
            // RuntimeException carries only the toString text of the caught exception, not the
            // exception itself, so a wrapped server failure shows only the outer message.
            throw new RuntimeException(ex.toString());
        }
    }
    
    public IView getView()
        throws DirectoryServiceException
    {
        try
        {
            // Returns whatever IView the server sends back; nothing is cached on this side.
            return (IView)m_server.invoke(
                m_dsName,
                "getView",
                new Object[]{},
                new String[]{});
        }
        catch(Exception ex)
        {
            ex = mapException(ex);
            if(ex instanceof DirectoryServiceException)
            {
                throw (DirectoryServiceException)ex;
            }
            throw new ProxyRuntimeException(ex);
        }
    }

    /**
     * Sends a delta view and returns the resulting view. Besides DirectoryServiceException, an
     * unwrapped VersionOutofSyncException is rethrown as itself.
     */
    public IView setView(IDeltaView view)
        throws DirectoryServiceException, VersionOutofSyncException
    {
        try
        {
            return (IView)m_server.invoke(
                m_dsName,
                "setView",
                new Object[]{view},
                SET_VIEW_SIGNATURE);
        }
        catch(Exception ex)
        {
            ex = mapException(ex);
            if(ex instanceof DirectoryServiceException)
            {
                throw (DirectoryServiceException)ex;
            }
            if(ex instanceof VersionOutofSyncException)
            {
                throw (VersionOutofSyncException)ex;
            }
            throw new ProxyRuntimeException(ex);
        }
    }

    /**
     * Same argument and signature as setView, but it invokes setViewGetToken and returns the
     * server's INextVersionToken instead of a view.
     */
    public INextVersionToken setViewGetToken(IDeltaView view)
        throws DirectoryServiceException, VersionOutofSyncException
    {
        try
        {
            return (INextVersionToken)m_server.invoke(
                m_dsName,
                "setViewGetToken",
                new Object[]{view},
                SET_VIEW_SIGNATURE);
        }
        catch(Exception ex)
        {
            ex = mapException(ex);
            if(ex instanceof DirectoryServiceException)
            {
                throw (DirectoryServiceException)ex;
            }
            if(ex instanceof VersionOutofSyncException)
            {
                throw (VersionOutofSyncException)ex;
            }
            throw new ProxyRuntimeException(ex);
        }
    }

    /**
     * This form and the three-argument form below share the operation name "getElement", and the
     * server tells them apart only through the signature array.
     */
    public IDirElement getElement(String id, boolean recurse)
        throws DirectoryServiceException
    {
        try
        {
            return (IDirElement)m_server.invoke(
                m_dsName,
                "getElement",
                new Object[]{id, new Boolean(recurse)},
                GET_ELEMENT_SIGNATURE1);
        }
        catch(Exception ex)
        {
            ex = mapException(ex);
            if(ex instanceof DirectoryServiceException)
            {
                throw (DirectoryServiceException)ex;
            }
            throw new ProxyRuntimeException(ex);
        }
    }

    /**
     * mergeBlob is forwarded as a third Boolean, after recurse.
     */
    public IDirElement getElement(String id, boolean recurse, boolean mergeBlob)
        throws DirectoryServiceException
    {
        try
        {
            return (IDirElement)m_server.invoke(
                m_dsName,
                "getElement",
                new Object[]{id, new Boolean(recurse), new Boolean(mergeBlob)},
                GET_ELEMENT_SIGNATURE3);
        }
        catch(Exception ex)
        {
            ex = mapException(ex);
            if(ex instanceof DirectoryServiceException)
            {
                throw (DirectoryServiceException)ex;
            }
            throw new ProxyRuntimeException(ex);
        }
    }

    /**
     * Query-based lookup. The recurse flag is boxed like the others, and the reply is cast to
     * IDirElement[].
     */
    public IDirElement[] getElements(Query query, boolean recurse)
        throws DirectoryServiceException
    {
        try
        {
            return (IDirElement[])m_server.invoke(
                m_dsName,
                "getElements",
                new Object[]{query, new Boolean(recurse)},
                GET_ELEMENTS_SIGNATURE);
        }
        catch(Exception ex)
        {
            ex = mapException(ex);
            if(ex instanceof DirectoryServiceException)
            {
                throw (DirectoryServiceException)ex;
            }
            throw new ProxyRuntimeException(ex);
        }
   }

   /**
    * Adds mergeBlob after recurse, matching GET_ELEMENTS1_SIGNATURE.
    */
   public IDirElement[] getElements(Query query, boolean recurse, boolean mergeBlob)
       throws DirectoryServiceException
   {
       try
       {
           return (IDirElement[])m_server.invoke(
               m_dsName,
               "getElements",
               new Object[]{query, new Boolean(recurse), new Boolean(mergeBlob)},
               GET_ELEMENTS1_SIGNATURE);
       }
       catch(Exception ex)
       {
           ex = mapException(ex);
           if(ex instanceof DirectoryServiceException)
           {
               throw (DirectoryServiceException)ex;
           }
           throw new ProxyRuntimeException(ex);
       }
   }
   
   /**
    * Reuses GET_ELEMENT_SIGNATURE1 because the argument types, a String and then a Boolean, are
    * the same as in the two-argument getElement.
    */
   public IBlob getBlob(String elementName, boolean mergeBlob)
       throws DirectoryServiceException
   {
       try
       {
           return (IBlob)m_server.invoke(
               m_dsName,
               "getBlob",
               new Object[]{elementName, new Boolean(mergeBlob)},
               GET_ELEMENT_SIGNATURE1);
       }
       catch(Exception ex)
       {
           ex = mapException(ex);
           if(ex instanceof DirectoryServiceException)
           {
               throw (DirectoryServiceException)ex;
           }
           throw new ProxyRuntimeException(ex);
       }
   }
   
    /**
     * The flag is sent exactly as given; nothing here inverts or checks it.
     */
    public void setBackupState(boolean backupDisabled)
        throws DirectoryServiceException
    {
        try
        {
            m_server.invoke(
                m_dsName,
                "setBackupState",
                new Object[]{new Boolean(backupDisabled)},
                SET_BACKUP_SIGNATURE);
        }
        catch(Exception ex)
        {
            ex = mapException(ex);
            if(ex instanceof DirectoryServiceException)
            {
                throw (DirectoryServiceException)ex;
            }
            throw new ProxyRuntimeException(ex);
        }
    }

    /**
     * Both arguments are passed to the remote operation directly, and nothing is returned.
     */
    public void detachBlob(IDeltaDirElement handle, IDeltaView view)
        throws DirectoryServiceException
    {
        try
        {
            m_server.invoke(
               m_dsName,
               "detachBlob",
               new Object[]{handle, view},
               DETACH_BLOB_SIGNATURE);
        }
        catch(Exception ex)
        {
            ex = mapException(ex);
            if(ex instanceof DirectoryServiceException)
            {
                throw (DirectoryServiceException)ex;
            }
            throw new ProxyRuntimeException(ex);
        }
    }

    /**
     * Same argument types as the two-argument getElement, sent with their own signature constant.
     */
    public IDirElement[] getAllElements(String name, boolean recurse)
        throws DirectoryServiceException
    {
        try
        {
            return (IDirElement[])m_server.invoke(
                m_dsName,
                "getAllElements",
                new Object[]{name, new Boolean(recurse)},
                GET_ALL_ELEMENTS_SIGNATURE1);
        }
        catch(Exception ex)
        {
            ex = mapException(ex);
            if(ex instanceof DirectoryServiceException)
            {
                throw (DirectoryServiceException)ex;
            }
            throw new ProxyRuntimeException(ex);
        }
    }

    /**
     * Returns the INextVersionToken that the server sends back for this write.
     */
    public INextVersionToken setElement(IBasicElement element, IDeltaView view)
        throws DirectoryServiceException
    {
        try
        {
            return (INextVersionToken)m_server.invoke(
                m_dsName,
                "setElement",
                new Object[]{element, view},
                SET_ELEMENT_SIGNATURE);
        }
        catch(Exception ex)
        {
            ex = mapException(ex);
            if(ex instanceof DirectoryServiceException)
            {
                throw (DirectoryServiceException)ex;
            }
            throw new ProxyRuntimeException(ex);
        }
    }

    /**
     * The elements, the versions and the view go in one remote call. No length check between the
     * two arrays is made here.
     */
    public INextVersionToken setElements(IBasicElement[] elements, String[] versions, IDeltaView view)
        throws DirectoryServiceException
    {
        try
        {
            return (INextVersionToken)m_server.invoke(
                m_dsName,
                "setElements",
                new Object[]{elements, versions, view},
                SET_ELEMENTS_SIGNATURE);
        }
        catch(Exception ex)
        {
            ex = mapException(ex);
            if(ex instanceof DirectoryServiceException)
            {
                throw (DirectoryServiceException)ex;
            }
            throw new ProxyRuntimeException(ex);
        }
    }

    /**
     * Reads the whole stream into memory and sends it as one byte array through the same remote
     * operation as the byte[] overload. The stream is closed by this method on success and on
     * failure, and closing the buffered wrapper also closes fis.
     */
    public void attachBlob(IBasicElement element, InputStream fis, IDeltaView view)
        throws DirectoryServiceException
    {
        // Checked before anything is read, so a null stream is reported as a
        // DirectoryServiceException.
        if(fis == null)
        {
            throw new DirectoryServiceException("The blob stream object cannot be null.");
        }
        BufferedInputStream bis = new BufferedInputStream(fis);
        try
        {
            // 100000 is only the starting capacity. The buffer grows for larger blobs, and the
            // whole blob is held in memory at once.
            ByteArrayOutputStream iboStream = new ByteArrayOutputStream(100000);
            int iByte;
            // Byte-at-a-time reads go through the BufferedInputStream, so the underlying stream is
            // read in buffered chunks. read returns -1 at end of stream.
            while(-1 != (iByte = bis.read()))
            {
                iboStream.write(iByte);
            }
            // Closing here releases the source before the remote call runs. The finally block
            // closes the stream again, which has no further effect.
            bis.close();
            iboStream.close();

            m_server.invoke(
                m_dsName,
                "attachBlob",
                new Object[]{element, iboStream.toByteArray(), view},
                ATTACH_BLOB_SIGNATURE);
        }
        catch(Exception ex)
        {
           // An IOException from reading has no getTargetException, so mapException returns it
           // unchanged and it is wrapped in ProxyRuntimeException.
           ex = mapException(ex);
           if(ex instanceof DirectoryServiceException)
           {
               throw (DirectoryServiceException)ex;
           }
           throw new ProxyRuntimeException(ex);
        }
        finally
        {
            // Covers failures during reading, when the close inside the try was never reached. An
            // IOException from closing is ignored so it cannot replace the exception already being
            // thrown.
            try
            {
                bis.close();
            }
            catch(IOException ignored)
            {
            }
        }
    }

    /**
     * The array is passed to invoke directly, without a local copy.
     */
    public void attachBlob(IBasicElement element, byte[] b, IDeltaView view)
        throws DirectoryServiceException
    {
        // A null array is rejected locally, but an empty array is not, and it is sent to the
        // server.
        if(b == null)
        {
            throw new DirectoryServiceException("The blob object cannot be null.");
        }
        try
        {
            m_server.invoke(
                m_dsName,
                "attachBlob",
                new Object[]{element, b, view},
                ATTACH_BLOB_SIGNATURE);
        }
        catch(Exception ex)
        {
            ex = mapException(ex);
            if(ex instanceof DirectoryServiceException)
            {
                throw (DirectoryServiceException)ex;
            }
            throw new ProxyRuntimeException(ex);
        }
    }

    /**
     * Returns the identity the server reports for the deleted element. As in setView,
     * VersionOutofSyncException is rethrown as itself.
     */
    public IElementIdentity deleteElement(String name, IDeltaView view)
        throws DirectoryServiceException, VersionOutofSyncException
    {
        try
        {
            return (IElementIdentity)m_server.invoke(
                m_dsName,
                "deleteElement",
                new Object[]{name, view},
                DELETE_ELEMENT_SIGNATURE);
        }
        catch(Exception ex)
        {
            ex = mapException(ex);
            if(ex instanceof DirectoryServiceException)
            {
                throw (DirectoryServiceException)ex;
            }
            if(ex instanceof VersionOutofSyncException)
            {
                throw (VersionOutofSyncException)ex;
            }
            throw new ProxyRuntimeException(ex);
        }
    }

    /**
     * Reuses DELETE_ELEMENT_SIGNATURE because the arguments are the same String and IDeltaView.
     * Nothing is returned.
     */
    public void unSubclassElement(String name, IDeltaView view)
        throws DirectoryServiceException, VersionOutofSyncException
    {
        try
        {
            m_server.invoke(
                m_dsName,
                "unSubclassElement",
                new Object[]{name, view},
                DELETE_ELEMENT_SIGNATURE);
        }
        catch(Exception ex)
        {
            ex = mapException(ex);
            if(ex instanceof DirectoryServiceException)
            {
                throw (DirectoryServiceException)ex;
            }
            if(ex instanceof VersionOutofSyncException)
            {
                throw (VersionOutofSyncException)ex;
            }
            throw new ProxyRuntimeException(ex);
        }
    }

    /**
     * Clones by source name. All four overloads share the operation name "cloneElement" and are
     * told apart only by their signatures.
     */
    public IDirElement cloneElement(String name, String newName, IDeltaView view)
        throws DirectoryServiceException
    {
        try
        {
            return (IDirElement)m_server.invoke(
                m_dsName,
                "cloneElement",
                new Object[]{name, newName, view},
                CLONE_ELEMENT_SIGNATURE);
        }
        catch(Exception ex)
        {
            ex = mapException(ex);
            if(ex instanceof DirectoryServiceException)
            {
                throw (DirectoryServiceException)ex;
            }
            throw new ProxyRuntimeException(ex);
        }
    }

    /**
     * Clones from an element object. Only DirectoryServiceException is rethrown as itself, and
     * every other unwrapped exception is wrapped in ProxyRuntimeException.
     */
    public IDirElement cloneElement(IBasicElement element, String newPath, IDeltaView view)
        throws DirectoryServiceException, VersionOutofSyncException
    {
        try
        {
            return (IDirElement)m_server.invoke(
                m_dsName,
                "cloneElement",
                new Object[]{element, newPath, view},
                CLONE_ELEMENT1_SIGNATURE);
        }
        catch(Exception ex)
        {
            ex = mapException(ex);
            if(ex instanceof DirectoryServiceException)
            {
                throw (DirectoryServiceException)ex;
            }
            throw new ProxyRuntimeException(ex);
        }
    }

    /**
     * cloneDependentEntities is boxed into the third position, before the view.
     */
    public IDirElement cloneElement(String name, String newName, boolean cloneDependentEntities, IDeltaView view)
        throws DirectoryServiceException
        {
            try
            {
                return (IDirElement)m_server.invoke(
                    m_dsName,
                    "cloneElement",
                    new Object[]{name, newName, new Boolean(cloneDependentEntities), view},
                    CLONE_ELEMENT2_SIGNATURE);
            }
            catch(Exception ex)
            {
                ex = mapException(ex);
                if(ex instanceof DirectoryServiceException)
                {
                    throw (DirectoryServiceException)ex;
                }
                throw new ProxyRuntimeException(ex);
            }
        }
    
    /**
     * Element-object form with the dependent-entities flag; its error handling is the same as the
     * three-argument element form.
     */
    public IDirElement cloneElement(IBasicElement element, String newPath, boolean cloneDependentEntities, IDeltaView view)
        throws DirectoryServiceException, VersionOutofSyncException
    {
        try
        {
            return (IDirElement)m_server.invoke(
                m_dsName,
                "cloneElement",
                new Object[]{element, newPath, new Boolean(cloneDependentEntities), view},
                CLONE_ELEMENT3_SIGNATURE);
        }
        catch(Exception ex)
        {
            ex = mapException(ex);
            if(ex instanceof DirectoryServiceException)
            {
                throw (DirectoryServiceException)ex;
            }
            throw new ProxyRuntimeException(ex);
        }
     }
    
    /**
     * Uses CLONE_ELEMENT1_SIGNATURE because its argument types match the element form of
     * cloneElement; only the operation name differs.
     */
    public IDirElement subclassElement(IBasicElement element, String newPath, IDeltaView view)
        throws DirectoryServiceException, VersionOutofSyncException
    {
        try
        {
            return (IDirElement)m_server.invoke(
                m_dsName,
                "subclassElement",
                new Object[]{element, newPath, view},
                CLONE_ELEMENT1_SIGNATURE);
        }
        catch(Exception ex)
        {
            ex = mapException(ex);
            if(ex instanceof DirectoryServiceException)
            {
                throw (DirectoryServiceException)ex;
            }
            throw new ProxyRuntimeException(ex);
        }
     }

    /**
     * Looks up a single name and returns the server's IIdentity.
     */
    public IIdentity getIdentity(String name)
        throws DirectoryServiceException
    {
        try
        {
            return (IIdentity)m_server.invoke(
                m_dsName,
                "getIdentity",
                new Object[]{name},
                GET_IDENTITY_SIGNATURE);
        }
        catch(Exception ex)
        {
            ex = mapException(ex);
            if(ex instanceof DirectoryServiceException)
            {
                throw (DirectoryServiceException)ex;
            }
            throw new ProxyRuntimeException(ex);
        }
    }

    /**
     * Each of the three listing methods sends one String and casts the reply to its own array
     * type. listAll uses the broadest type, IIdentity[].
     */
    public IIdentity[] listAll(String name)
        throws DirectoryServiceException
    {
        try
        {
            return (IIdentity[])m_server.invoke(
                m_dsName,
                "listAll",
                new Object[]{name},
                LIST_ALL_SIGNATURE);
        }
        catch(Exception ex)
        {
            ex = mapException(ex);
            if(ex instanceof DirectoryServiceException)
            {
                throw (DirectoryServiceException)ex;
            }
            throw new ProxyRuntimeException(ex);
        }
    }

    public IDirIdentity[] listDirectories(String name)
        throws DirectoryServiceException
    {
        try
        {
            return (IDirIdentity[])m_server.invoke(
                m_dsName,
                "listDirectories",
                new Object[]{name},
                LIST_DIRECTORIES_SIGNATURE);
        }
        catch(Exception ex)
        {
            ex = mapException(ex);
            if(ex instanceof DirectoryServiceException)
            {
                throw (DirectoryServiceException)ex;
            }
            throw new ProxyRuntimeException(ex);
        }
    }

    public IElementIdentity[] listElements(String name)
        throws DirectoryServiceException
    {
        try
        {
            return (IElementIdentity[])m_server.invoke(
                m_dsName,
                "listElements",
                new Object[]{name},
                LIST_ELEMENTS_SIGNATURE);
        }
        catch(Exception ex)
        {
            ex = mapException(ex);
            if(ex instanceof DirectoryServiceException)
            {
                throw (DirectoryServiceException)ex;
            }
            throw new ProxyRuntimeException(ex);
        }
    }

    /**
     * Returns nothing, so success means that no exception was thrown.
     */
    public void createDirectory(String name)
        throws DirectoryServiceException
    {
        try
        {
            m_server.invoke(
                m_dsName,
                "createDirectory",
                new Object[]{name},
                CREATE_DIRECTORY_SIGNATURE1);
        }
        catch(Exception ex)
        {
            ex = mapException(ex);
            if(ex instanceof DirectoryServiceException)
            {
                throw (DirectoryServiceException)ex;
            }
            throw new ProxyRuntimeException(ex);
        }
    }

    /**
     * This form sends no view. The overload below adds one and uses a different signature, so the
     * server picks the operation by argument count and types.
     */
    public void deleteDirectory(String name)
        throws DirectoryServiceException
    {
        try
        {
            m_server.invoke(
                m_dsName,
                "deleteDirectory",
                new Object[]{name},
                DELETE_DIRECTORY_SIGNATURE);
        }
        catch(Exception ex)
        {
            ex = mapException(ex);
            if(ex instanceof DirectoryServiceException)
            {
                throw (DirectoryServiceException)ex;
            }
            throw new ProxyRuntimeException(ex);
        }
    }

    public void deleteDirectory(String name, IDeltaView view)
        throws DirectoryServiceException
    {
        try
        {
            m_server.invoke(
                m_dsName,
                "deleteDirectory",
                new Object[]{name, view},
                DELETE_DIRECTORY1_SIGNATURE);
        }
        catch(Exception ex)
        {
            ex = mapException(ex);
            if(ex instanceof DirectoryServiceException)
            {
                throw (DirectoryServiceException)ex;
            }
            throw new ProxyRuntimeException(ex);
        }
    }

    /**
     * Returns the server's XML text for the element as a String.
     */
    public String exportElementToXML(String name)
        throws DirectoryServiceException
    {
        try
        {
            return (String)m_server.invoke(
                m_dsName,
                "exportElementToXML",
                new Object[]{name},
                EXPORT_ELEMENT_TO_XML_SIGNATURE);
        }
        catch(Exception ex)
        {
            ex = mapException(ex);
            if(ex instanceof DirectoryServiceException)
            {
                throw (DirectoryServiceException)ex;
            }
            throw new ProxyRuntimeException(ex);
        }
    }

    public String exportDirectoryToXML(String name)
        throws DirectoryServiceException
    {
        try
        {
            return (String)m_server.invoke(
                m_dsName,
                "exportDirectoryToXML",
                new Object[]{name},
                EXPORT_DIRECTORY_TO_XML_SIGNATURE);
        }
        catch(Exception ex)
        {
            ex = mapException(ex);
            if(ex instanceof DirectoryServiceException)
            {
                throw (DirectoryServiceException)ex;
            }
            throw new ProxyRuntimeException(ex);
        }
    }

    /**
     * The String is passed as the operation's only argument. Besides DirectoryServiceException, an
     * unwrapped InvalidXMLException is rethrown as itself.
     */
    public void importFromXML(String name)
        throws DirectoryServiceException, InvalidXMLException
    {
        try
        {
            m_server.invoke(
                m_dsName,
                "importFromXML",
                new Object[]{name},
                IMPORT_FROM_XML_SIGNATURE);
        }
        catch(Exception ex)
        {
            ex = mapException(ex);
            if(ex instanceof DirectoryServiceException)
            {
                throw (DirectoryServiceException)ex;
            }
            if(ex instanceof InvalidXMLException)
            {
                throw (InvalidXMLException)ex;
            }
            throw new ProxyRuntimeException(ex);
        }
    }
    
    /**
     * Figure out what exception should be thrown to the caller.
     * If the exception has a target exception then that one is used.
     *
     * @param ex The exception
     * @return Exception The exception to throw
     */
    private Exception mapException(Exception ex)
    {
        // Looks up a public no-argument getTargetException by reflection, so any exception class
        // that has one, such as JMX's MBeanException, is unwrapped without naming its type.
        Class c = ex.getClass();
        Method m = null;
        try
        {
            m = c.getMethod("getTargetException", new Class[]{});
        }
        catch(NoSuchMethodException nsme)
        {
            // no target exception
            return ex;
        }
        Object target;
        try
        {
            // A failure to call the getter is reported with a fixed message and without its cause.
            target = m.invoke(ex, new Object[]{});
        }
        catch(Exception ex1)
        {
            throw new RuntimeException("Error extracting target exception");
        }
        // Recurses until an exception has no getter or its getter returns null. Example: an
        // MBeanException whose target is a DirectoryServiceException returns the
        // DirectoryServiceException after one step. A target that is not an Exception makes the
        // cast throw ClassCastException.
        if(target != null)
        {
            return mapException((Exception)target);
        }
        // A null target means ex is already the innermost exception.
        return ex;
    }

    /**
     * Simple implementation of IElementChange
     */
    private final class ElementChange implements IElementChange
    {
        /**
         * Set once by the constructor. handleElementChange gives the same instance to every
         * handler it calls for one element.
         */
        IBasicElement m_element;
        boolean m_replacement;

        ElementChange(IBasicElement element, boolean replacement)
        {
            this.m_element = element;
            this.m_replacement = replacement;
        }

        public IBasicElement getElement()
        {
            return m_element;
        }

        /**
         * Tests run in order: 1 for a delta element, 2 for a deleted full element, 3 for a
         * replacement and 0 otherwise. So a delta is never reported as deleted or replaced, and a
         * deleted element flagged "R" still gives 2. A non-delta element that is not an IElement
         * makes the cast throw ClassCastException inside the handler's call.
         */
        public short getChangeType()
        {
            if(m_element instanceof IDeltaElement)
            {
                return 1;
            }
            else if( ((IElement)m_element).isDeleted())
            {
                return 2;
            }
            else if (m_replacement)
            {
                return 3;
            }
            return 0;
        }
    }
}
