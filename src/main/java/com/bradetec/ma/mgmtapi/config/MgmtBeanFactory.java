/*
 * Connects to a directory service and sits between management beans and the config server and its
 * view, a tree of folders and links. Bean classes register under a type:version key, so
 * createBeanObject can build the matching wrapper for a loaded IConfigBean by reflection. Saves
 * and deletes change both the stored config elements and the view, push view edits as a delta, and
 * reset the view on failure. After connecting, the factory listens for view change notices and
 * resets its view when the notified version is at least as new.
 */
package com.bradetec.ma.mgmtapi.config;

import com.bradetec.ma.mgmtapi.config.impl.MgmtBeanBase;
import com.bradetec.mf.common.IDirectoryAdminService;
import com.bradetec.mf.common.config.IBasicElement;
import com.bradetec.mf.common.config.IElementChange;
import com.bradetec.mf.common.config.IElementChangeHandler;
import com.bradetec.mf.common.config.query.AttributeName;
import com.bradetec.mf.common.config.query.BooleanExpression;
import com.bradetec.mf.common.config.query.EqualExpression;
import com.bradetec.mf.common.config.query.FromDirectory;
import com.bradetec.mf.common.config.query.Query;
import com.bradetec.mf.common.config.query.Where;
import com.bradetec.mf.common.view.IFolder;
import com.bradetec.mf.common.view.ILink;
import com.bradetec.mf.common.view.IView;
import com.bradetec.mf.common.view.IViewElement;
import com.bradetec.mf.jmx.client.DirectoryServiceProxy;
import com.bradetec.mf.jmx.client.JMSConnectorAddress;
import com.bradetec.mf.jmx.client.JMSConnectorClient;
import com.bradetec.mx.config.ConfigServerUtility;
import com.bradetec.mx.config.ConfigServiceException;
import com.bradetec.mx.config.IConfigBean;
import com.bradetec.mx.config.IConfigElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import javax.management.ObjectName;

public class MgmtBeanFactory extends ConfigServerUtility implements
		IElementChangeHandler
{
	/**
	 * Attribute keys written onto each new view link by createViewLink.
	 */
	private static final String ATTR_PLUGIN_TYPE = "ELEMENT_TYPE";
	private static final String ATTR_PLUGIN_VERSION = "RELEASE_VERSION";
	private static final String ATTR_PARENT_TYPE = "PARENT_TYPE";
	private static final String ATTR_PARENT_VERSION = "PARENT_VERSION";
	private static final String ATTR_IS_TEMPLATE = "IS_TEMPLATE";
	private static final String ATTR_IS_SYSTEM_FOLDER = "IS_SYSTEM_FOLDER";

	/**
	 * Set only by the broker-URL connect overload; disconnect closes and clears it.
	 */
	private JMSConnectorClient m_connector;
	/**
	 * Read only when the broker-URL connect builds its properties, so change it before calling
	 * that overload.
	 */
	private boolean m_loadBalancing = true;
	/**
	 * Maps type:version keys to bean classes; writes are synchronized on the map.
	 */
	private HashMap m_registered = new HashMap();

	public MgmtBeanFactory()
	{
	}

	/**
	 * Opens a JMS connector with the given broker and credentials, builds a proxy to the domain's
	 * directory service MBean, then checks it with pingDirectoryService. Any failure while
	 * connecting is wrapped in MgmtException.
	 */
	public void connect(String sDomain, String sBrokerURL,
			String sDefaultUser, String sDefaultPassword)
			throws MgmtException
	{
		try
		{
			Hashtable props = new Hashtable();
			props.put("BrokerURL", sBrokerURL);
			props.put("DefaultUser", sDefaultUser);
			props.put("DefaultPassword", sDefaultPassword);
			props.put("LoadBalancingBoolean", new Boolean(m_loadBalancing));

			JMSConnectorAddress address = new JMSConnectorAddress(props);
			m_connector = new JMSConnectorClient();
			m_connector.connect(address);
			// The MBean name is the domain followed by a fixed directory service suffix.
			String sName = sDomain + ".DIRECTORY SERVICE:ID=DIRECTORY SERVICE";
			IDirectoryAdminService directoryService = new DirectoryServiceProxy(
					m_connector, new ObjectName(sName));
			connect(directoryService, true);
		}
		catch (Throwable t)
		{
			throw new MgmtException("Failed to connect to domain : " + t.getMessage(), t);
		}
		// Runs outside the try, so its own MgmtException messages pass through without another
		// wrapper.
		pingDirectoryService();
	}

	/**
	 * Delegates to the inherited connect(String, boolean), then pings.
	 */
	public void connect(String sDomain)
			throws MgmtException
	{
		try
		{
			connect(sDomain, true);
		}
		catch (Throwable t)
		{
			throw new MgmtException("Failed to connect to domain : " + t.getMessage(), t);
		}
		pingDirectoryService();
	}

	public void connect(IDirectoryAdminService directoryService)
			throws MgmtException
	{
		try
		{
			connect(directoryService, true);
		}
		catch (Throwable t)
		{
			throw new MgmtException("Failed to connect to domain : " + t.getMessage(), t);
		}

		pingDirectoryService();
	}

	/**
	 * The caller's connector is not stored in m_connector, so disconnect leaves it open for its
	 * owner.
	 */
	public void connect(JMSConnectorClient connector, String sDomain)
			throws MgmtException
	{
		try
		{
			String sName = sDomain + ".DIRECTORY SERVICE:ID=DIRECTORY SERVICE";
			IDirectoryAdminService daService = new DirectoryServiceProxy(
					connector, new ObjectName(sName));
			connect(daService, true);
		}
		catch (Throwable t)
		{
			throw new MgmtException("Failed to connect to domain : " + t.getMessage(), t);
		}
		pingDirectoryService();
	}

	/**
	 * Unregisters the view change handler before closing this factory's own connector, then lets
	 * the superclass disconnect.
	 */
	public void disconnect()
			throws ConfigServiceException
	{
		if (m_dsProxy != null)
		{
			m_dsProxy.unregisterElementChangeHandler(IView.VIEW_ELEMENT, this);
		}
		if (m_connector != null)
		{
			m_connector.disconnect();
			m_connector = null;
		}
		super.disconnect();
	}

	public boolean isLoadBalancing()
	{
		return m_loadBalancing;
	}

	public void setLoadBalancing(boolean newLoadBalancing)
	{
		m_loadBalancing = newLoadBalancing;
	}

	/**
	 * Requesting the service version proves the proxy answers, and only then is this object
	 * registered for view change notices. It does nothing when no proxy is set.
	 */
	private void pingDirectoryService()
			throws MgmtException
	{
		if (m_dsProxy != null)
		{
			try
			{
		        m_dsProxy.getDirectoryServiceVersion();
			}
			catch (Exception e)
			{
				throw new MgmtException("Failed to connect to domain : "
						+ e.getMessage(), e);
			}
			
			try
			{
				m_dsProxy.registerElementChangeHandler(IView.VIEW_ELEMENT, this);
			}
			catch (Exception e)
			{
				throw new MgmtException("Failed to register " +
						"view change listener : " +
						e.getMessage(),e);
			}		
		}
	}

	/**
	 * Names of the subfolders directly under sPath. A blank path means the root, and a path that
	 * isn't a folder yields an empty list.
	 */
	public List getFolderNames(String sPath) throws MgmtException
	{
		List result = null;
		try
		{
			result = getViewChildren(sPath, true);
		}
		catch (Throwable t)
		{
			throw new MgmtException("Failed to getFolderNames - "
					+ t.getMessage(), t);
		}
		return result;
	}

	/**
	 * Names of the links directly under sPath, with the same path rules as getFolderNames.
	 */
	public List getConfigurationNames(String sPath) throws MgmtException
	{
		List result = null;
		try
		{
			result = getViewChildren(sPath, false);
		}
		catch (Throwable t)
		{
			throw new MgmtException("Failed to getConfigurationNames - "
					+ t.getMessage(), t);
		}
		return result;
	}

	/**
	 * The key is the element and version joined by ':', e.g. T and V give T:V. The first class
	 * registered for a key is kept and later ones are ignored.
	 */
	protected void registerBean(Class beanClass, String sElement, String sVersion)
	{
		String sKey = sElement + ":" + sVersion;
		synchronized (m_registered)
		{
			if (!m_registered.containsKey(sKey))
				m_registered.put(sKey, beanClass);
		}
	}

	/**
	 * Returns null when nothing is registered for the key.
	 */
	public Class lookupReference(String sElement, String sVersion)
	{
		String sKey = sElement + ":" + sVersion;
		return (Class) m_registered.get(sKey);
	}

	/**
	 * Looks up the class registered for the bean's type and version, calls its public constructor
	 * that takes a MgmtBeanFactory, then hands it the bean via setBean. A missing registration or
	 * any reflection failure becomes a MgmtException.
	 */
	public IMgmtBeanBase createBeanObject(IConfigBean bean) throws MgmtException
	{
		IMgmtBeanBase oBase = null;
		String sType = bean.getConfigType().getName();
		
		Class beanClass = lookupReference(sType , bean.getConfigType().getVersion());
		if (beanClass == null)
			throw new MgmtException("Unknown referenced type for " 
						+ sType);
	
		try 
		{
			java.lang.reflect.Constructor constructor = beanClass.getConstructor(new Class[] {MgmtBeanFactory.class
		});
			oBase = (IMgmtBeanBase) constructor.newInstance(new Object[] {this
		});
			oBase.setBean(bean);
			return oBase;
		}
		catch (Throwable t) 
		{
			throw new MgmtException("Failed to create bean for "
					+ sType + " - " + t.getMessage(), t);
		} 
	}

	/**
	 * Collects every view path that links to each config element under startFolder. An element
	 * with several links adds several entries, and one with no link adds none.
	 */
	public List listViewBeans(String startFolder) throws MgmtException
	{
		ArrayList result = null;
		try
		{
			String[] beans = listConfigElements(startFolder);
			result = new ArrayList();
			IView view = getView();
			for (int i = 0; i < beans.length; i++)
			{
				String[] viewNames = view.lookupLink(beans[i]);
				for (int j = 0; j < viewNames.length; j++)
				{
					result.add(viewNames[j]);	
				}
			}
		}
		catch (Throwable t)
		{
			throw new MgmtException("Failed to listBeans - " + t.getMessage(),
					t);
		}
		return result;
	}

	public List listBeans(String startFolder) throws MgmtException
	{
		List result = null;
		try
		{
			String[] list = listConfigElements(startFolder);
			// Arrays.asList gives a fixed-size list, so callers can't add or remove entries.
			result = Arrays.asList(list);
		}
		catch (Throwable t)
		{
			throw new MgmtException("Failed to list elements - "
					+ t.getMessage(), t);
		}
		return result;
	}

	/**
	 * Queries every config element in one directory and wraps each one as a management bean.
	 */
	public List loadBeansInDirectory(String sDirectory) throws MgmtException
	{
		try
		{
			Query query = new Query();
			FromDirectory fromDir = new FromDirectory(sDirectory);
			query.setFrom(fromDir);
			// load all elements in the directory
			Set set = getConfigServer().loadConfigElements(query);
			ArrayList results = new ArrayList();
			Iterator iter = set.iterator();
			while (iter.hasNext())
			{
				try
				{
					results.add(createBeanObject((IConfigBean) iter.next()));
				}
				catch (Exception e)
				{
					// ignore invalid beans
				}
			}
			return results;
		}
		catch (Throwable t)
		{
			throw new MgmtException("Failed to load beans - " + t.getMessage(),
					t);
		}
	}

	public void saveBean(IMgmtBeanBase object) throws MgmtException
	{
		saveBeans(new IMgmtBeanBase[] { object });
	}
	
	/**
	 * Works in two passes: every bean is validated before anything is stored, so one incomplete
	 * bean stops the whole save.
	 */
	public void saveBeans(IMgmtBeanBase[] objects) throws MgmtException
	{
		// check to make sure all beans are complete
		try
		{
			for(int i = 0; i<objects.length; i++)
			{
				IMgmtBeanBase object = objects[i];
				object.getConfigBean().validateComplete();
			}
		}
		catch (Throwable t)
		{
			throw new MgmtException("Failed to save bean - " + t.getMessage(), t);
		}
		// Holds the elements gathered from all the beans. It is declared outside the try so the
		// failure path can hand them to forgetConfigElements.
		List list = new ArrayList();
		try
		{
			// store
			IView view = getView();
			for(int i = 0; i<objects.length; i++)
			{
				IMgmtBeanBase object = objects[i];
				IConfigBean bean = object.getConfigBean();
	
				// Only new beans that have a view name get a view link.
				if (object.isNewBean() && object.getViewName() != null)
				{
					createViewLink(object.getViewName(), view, bean);
				}
				List saveList = object.getSaveBeanList();
				Iterator iter = saveList.iterator();
				while (iter.hasNext())
				{
					IConfigElement element = (IConfigElement) iter.next();
					// Skips elements already gathered (compared by equals), since several beans
					// may list the same element.
					if (!list.contains(element))
						list.add(element);
				}
			}
			// View edits are pushed as a delta before the elements are stored.
			if (view.isDirty())
				getConfigServer().getViewProvider().setDeltaView(view.doneUpdate());
	
			if (list != null && list.size() > 0)
			{
				IConfigElement[] elements = (IConfigElement[]) list
						.toArray(new IConfigElement[list.size()]);
				getConfigServer().storeConfigElements(
						elements, new String[0]);
				// Beans are marked as no longer new only after the store succeeds. The cast
				// requires every object to be a MgmtBeanBase.
				for(int i = 0; i<objects.length; i++)
				{
					IMgmtBeanBase object = objects[i];
					((MgmtBeanBase)object).setIsNewBean(false);					
				}
			}
			else
			{
				// An empty save list counts as a failure and takes the rollback path below.
				throw new Exception("No beans to save");
			}
		}
		catch (Throwable t)
		{
			// Discards pending view edits and tells the config server to forget the gathered
			// elements before reporting the error.
			resetView();
			getConfigServer().forgetConfigElements(list);
			throw new MgmtException("Failed to save bean - " + t.getMessage(), t);
		}
	}

 	/**
 	 * Splits viewLocation on '/' or '\'; every token but the last names a folder, created if
 	 * absent, and the last is the link name. For Configs/Brokers/b1 it walks or creates Configs,
 	 * then Brokers, and links b1 to the bean's config name.
 	 */
 	private void createViewLink(String viewLocation, IView view, IConfigBean bean) throws Exception
	{
		StringTokenizer tokenizer = new StringTokenizer(viewLocation, "/\\");
		IFolder folder = view.getRootFolder();
		String name = null;

		while (tokenizer.hasMoreTokens())
		{
			String token = tokenizer.nextToken();
			if (tokenizer.hasMoreTokens())
			{
				IViewElement elem = null;
				// A lookup error is treated like a missing element, so the folder gets created.
				try {elem = folder.getViewElement(token); } catch (Exception e) {}
				if (elem != null && elem instanceof IFolder)
				{
					folder = (IFolder) elem;
				}
				else if (elem == null)
				{
					folder = folder.createFolder(token);
				}
				else
					throw new Exception("Path contains a non-folder item");
			}
			else
				name = token;
		}
		
		ILink link = folder.link(name, bean.getName());
		
		// Tags the link with the bean's type and version. The parent type is left empty and the
		// parent version repeats the bean's version.
		link.getAttributes().setAttribute(ATTR_PLUGIN_TYPE, bean.getConfigType().getName());
		link.getAttributes().setAttribute(ATTR_PLUGIN_VERSION, bean.getConfigType().getVersion());
		link.getAttributes().setAttribute(ATTR_PARENT_TYPE, "");
		link.getAttributes().setAttribute(ATTR_PARENT_VERSION, bean.getConfigType().getVersion());
		link.getAttributes().setAttribute(ATTR_IS_TEMPLATE, "false");
	}

	/**
	 * Unlinks the bean from the view first, then removes its config elements. A null or empty
	 * delete list falls back to removing the bean's own element by name. If the unlink fails,
	 * nothing is removed.
	 */
	public void deleteBean(IMgmtBeanBase object) throws MgmtException
	{
		deleteFromView(object.getViewName());
		try
		{
			List list = object.getDeleteBeanList();
			if (list != null && list.size() > 0)
				getConfigServer().removeConfigElements((String[]) list
						.toArray(new String[list.size()]));
			else
				getConfigServer().removeConfigElement(
						object.getConfigBean().getName());

		}
		catch (Throwable t)
		{
			resetView();
			throw new MgmtException("Failed to delete bean - " + t.getMessage(), t);
		}
	}

	/**
	 * Splits the path at its last '/': a/b/c unlinks c from folder a/b, and /c unlinks c from the
	 * root because parentPath stays null. A path with no '/' is rejected, and a null path does
	 * nothing.
	 */
	protected void deleteFromView(String path) throws MgmtException
	{
		if (path != null)
		{
			try
			{
				int n = path.lastIndexOf('/');
				if (n < 0)
					throw new Exception("Invalid path");
				String parentPath = null;
				if (n > 0)
					parentPath = path.substring(0, n);
				String name = path.substring(n + 1);
				IView view = getView();
				IViewElement parent = getViewElement(parentPath, view);
				if (parent instanceof IFolder)
				{
					((IFolder) parent).unlink(name);
					// The unlink is pushed to the server as a delta at once.
					getConfigServer().getViewProvider().setDeltaView(view.doneUpdate());
				}
				else
				{
					throw new Exception("Parent path isn't a folder");
				}
			}
			catch (Throwable t)
			{
				throw new MgmtException("Failed to delete from view - "
						+ t.getMessage(), t);
			}
		}
	}

	/**
	 * Returns the config element name a view link points at, or null if the path is missing, isn't
	 * a link, or the lookup throws.
	 */
	public String viewToConfig(String viewName)
	{
		try
		{
			IViewElement element = getViewElement(viewName, getView());
			if (element != null && (element instanceof ILink))
			{
				return ((ILink) element).getLinkedObjectName();
			}
		}
		catch (Exception e)
		{
		}
		return null;
	}

	/**
	 * Returns the first view path that links to configName, or null if there is none or the lookup
	 * throws.
	 */
	public String configToView(String configName)
	{
		try
		{
			String[] list = getView().lookupLink(configName);
			return (list.length > 0 ? list[0] : null);
		}
		catch (Exception e)
		{
		}
		return null;
	}

	private void resetView()
	{
		getConfigServer().getViewProvider().resetView();
	}

	/**
	 * Failures are printed, then rethrown as a plain Exception that carries only the message.
	 */
	protected IView getView() throws Exception
	{

		try
		{

			return getConfigServer().getViewProvider().getView();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new Exception("Failed to load view from the DS "
					+ e.getMessage());
		}
	}

	/**
	 * Children are filtered by type: folders when foldersOnly is set, links otherwise. Other
	 * element kinds are left out either way.
	 */
	private List getViewChildren(String folderName, boolean foldersOnly)
			throws Exception
	{
		ArrayList folders = new ArrayList();
		IViewElement element = getViewElement(folderName, getView());
		if (element != null && element instanceof IFolder)
		{
			IFolder folder = (IFolder) element;
			String[] names = folder.list();
			for (int i = 0; i < names.length; i++)
			{
				IViewElement child = folder.getViewElement(names[i]);
				if (foldersOnly && child instanceof IFolder)
					folders.add(names[i]);
				else if (!foldersOnly && child instanceof ILink)
					folders.add(names[i]);
			}
		}
		return folders;
	}

	/**
	 * Null or blank paths resolve to the root folder.
	 */
	private IViewElement getViewElement(String sPath, IView view)
			throws Exception
	{
		if (sPath == null || sPath.trim().length() == 0)
		{
			return view.getRootFolder();
		}
		else
		{
			return view.getElement(sPath);
		}
	}

	/**
	 * For each directory listed under dirName, finds the view paths that link to that directory's
	 * beanName element.
	 */
	public List getDirectoryBeanViewNames(String dirName, String beanName)
			throws Exception
	{
		ArrayList result = new ArrayList();
		Set directories = getConfigServer().listDirectories(dirName);
		IView view = getView();
		Iterator i = directories.iterator();
		while (i.hasNext())
		{
			String path = (String) i.next();
			String[] names = view.lookupLink(path + "/" + beanName);
			for(int j = 0; j<names.length; j++)
				result.add(names[j]);
		}
		return result;
	}

	/**
	 * The directory name is the config name up to its last '/', e.g. a/b/c gives a/b. The view
	 * link is removed first, then the whole directory.
	 */
	public void deleteDirectoryAndView(IMgmtBeanBase bean) throws Exception
	{
		String name = bean.getConfigBean().getName();
		int n = name.lastIndexOf('/');
		String dirName = name.substring(0, n);
		deleteFromView(bean.getViewName());
		getConfigServer().deleteDirectory(dirName);
	}

	/**
	 * Returns true when no config element in dirName has fromAttr equal to inValue. Query errors
	 * become MgmtException.
	 */
	public boolean isAttrValueUniqueWithinDir(String dirName, String inValue,
			String fromAttr) throws MgmtException
	{         
		Set matches = null;
		AttributeName attrName = new AttributeName(fromAttr);
		EqualExpression valueEquals = new EqualExpression(attrName, inValue );
		Where where = new Where( new BooleanExpression[] { valueEquals } );
		Query attrQuery = (new Query()).setFrom(new FromDirectory(dirName)).setWhere(where);
		try
		{
			matches = getConfigServer().loadConfigElements(attrQuery);
		}
		catch (Exception e)
		{
			throw new MgmtException("Cannot check " + fromAttr + " in " + dirName + " - " + e.getMessage(), e);
		}
		return matches.isEmpty();
	}

	/**
	 * Ignores changes to anything but the view element. If the current view's version is at or
	 * below the changed one, the view is reset. Errors are only printed, never thrown.
	 */
	public void handleElementChange(IElementChange change)
	{
		IBasicElement element = change.getElement();
		String name = element.getIdentity().getName();
		if (!name.equals(IView.VIEW_ELEMENT))
			return;
		try
		{
			IView view = getView();
			if (view.getIdentity().getVersion() <= element.getIdentity()
					.getVersion())
			{
				resetView();
			}
		}
		catch (Exception e)
		{
			System.err.println("Error handling view change notification : "
					+ e.getMessage());
		}
	}

}
