/*
 * Registers seven bean implementation classes with the inherited MgmtBeanFactory under a type
 * string and version "2.0", and gives six of them the same set of list, get, create, save and
 * delete methods. Listing passes a path prefix to listViewBeans. Get builds a bean bound to this
 * factory and loads it by name. Create builds one and calls createBean with the type, version and
 * a path pattern where {0} marks the name's position. Save and delete hand the bean to the
 * inherited saveBean and deleteBean.
 */
package com.bradetec.mf.mgmtapi.config.gen;

import com.bradetec.ma.mgmtapi.config.MgmtBeanFactory;
import com.bradetec.ma.mgmtapi.config.MgmtException;
import com.bradetec.mf.mgmtapi.config.IActivationDaemonBean;
import com.bradetec.mf.mgmtapi.config.IAgentManagerBean;
import com.bradetec.mf.mgmtapi.config.IAuthenticationDomainBean;
import com.bradetec.mf.mgmtapi.config.IComponentCollectionBean;
import com.bradetec.mf.mgmtapi.config.IContainerBean;
import com.bradetec.mf.mgmtapi.config.IContainerCollectionBean;
import com.bradetec.mf.mgmtapi.config.IDirectoryServiceBean;
import com.bradetec.mf.mgmtapi.config.impl.ActivationDaemonBean;
import com.bradetec.mf.mgmtapi.config.impl.AgentManagerBean;
import com.bradetec.mf.mgmtapi.config.impl.AuthenticationDomainBean;
import com.bradetec.mf.mgmtapi.config.impl.AuthenticationGroupBean;
import com.bradetec.mf.mgmtapi.config.impl.AuthenticationUserBean;
import com.bradetec.mf.mgmtapi.config.impl.ComponentCollectionBean;
import com.bradetec.mf.mgmtapi.config.impl.ContainerBean;
import com.bradetec.mf.mgmtapi.config.impl.ContainerCollectionBean;
import com.bradetec.mf.mgmtapi.config.impl.DirectoryServiceBean;

import java.util.List;

public class AbstractMFMgmtBeanFactory extends MgmtBeanFactory
{
    
    
    /**
     * Constructor registers all beans
     */
    public AbstractMFMgmtBeanFactory()
    {
    	// The base constructor runs before the registrations below, which all go through the
    	// inherited registerBean.
    	super();

        // setup beans
        registerContainerBean();
        registerContainerBean();
        registerActivationDaemonBean();
        registerAgentManagerBean();
        registerAuthenticationDomainBean();
        // The group and user bean classes are registered inline with their type and version, but
        // this factory has no list, get or create methods for them.
        registerBean(AuthenticationGroupBean.class, "MF_AUTHENTICATION_GROUP", "2.0");
        registerBean(AuthenticationUserBean.class, "MF_AUTHENTICATION_USER", "2.0");
        registerContainerCollectionBean();
        registerComponentCollectionBean();
        registerDirectoryServiceBean();
    }
    
    /**
     * Registers beans
     */
    private void registerActivationDaemonBean()
    {
    	// The type "MF_ACTIVATION_DAEMON" and version "2.0" are the same pair that
    	// createActivationDaemonBean passes to createBean, so a change to one should be made to
    	// both.
    	registerBean(ActivationDaemonBean.class, "MF_ACTIVATION_DAEMON", "2.0");
    }
    
    /**
     * @see IActivationDaemonBean
     */
    public List getActivationDaemonBeanNames() throws MgmtException
    {
        // The prefix "/activation" is the same as the start of the pattern used in
        // createActivationDaemonBean, and each returned name can be passed to
        // getActivationDaemonBean.
        return listViewBeans( "/activation" );
    }

    /**
     * @see IActivationDaemonBean
     */
    public IActivationDaemonBean getActivationDaemonBean( String name ) throws MgmtException
    {
        // The new bean is given this factory, so its own loadBean and createBean calls work
        // against the same base instance.
        IActivationDaemonBean result = new ActivationDaemonBean( this );
        // The load fills the bean from the stored entry called name, and any failure reaches the
        // caller as MgmtException.
        result.loadBean( name );
        return result;
    }

    /**
     * @see IActivationDaemonBean
     */
    public IActivationDaemonBean createActivationDaemonBean( String name ) throws MgmtException
    {
        IActivationDaemonBean result = new ActivationDaemonBean( this );
        // The bean's storage path comes from this pattern, with {0} in the name's position under
        // the "/activation" prefix that the listing reads.
        result.createBean( name, "MF_ACTIVATION_DAEMON", "2.0", "/activation/{0}" );
        return result;
    }

    /**
     * @see IActivationDaemonBean
     */
    public void saveActivationDaemonBean( IActivationDaemonBean bean ) throws MgmtException
    {
        // Persisting is left to the inherited saveBean, so the bean should come from a get or
        // create call on this factory.
        saveBean(bean);
    }

    /**
     * @see IActivationDaemonBean
     */
    public void deleteActivationDaemonBean( IActivationDaemonBean bean ) throws MgmtException
    {
        // Removal is left to the inherited deleteBean, and the bean object itself stays usable in
        // memory.
        deleteBean(bean);
    }


    /**
     * Registers beans
     */
    private void registerAgentManagerBean()
    {
    	// The type and version pair is repeated in createAgentManagerBean, so the two must stay
    	// equal.
    	registerBean(AgentManagerBean.class, "MF_AGENT_MANAGER", "2.0");
    }
    
    /**
     * @see IAgentManagerBean
     */
    public List getAgentManagerBeanNames() throws MgmtException
    {
        // Names are read from the "/manager" prefix, which is also the start of the create pattern
        // "/manager/{0}".
        return listViewBeans( "/manager" );
    }

    /**
     * @see IAgentManagerBean
     */
    public IAgentManagerBean getAgentManagerBean( String name ) throws MgmtException
    {
        IAgentManagerBean result = new AgentManagerBean( this );
        result.loadBean( name );
        return result;
    }

    /**
     * @see IAgentManagerBean
     */
    public IAgentManagerBean createAgentManagerBean( String name ) throws MgmtException
    {
        IAgentManagerBean result = new AgentManagerBean( this );
        // The manager bean is created under "/manager" with its name in the {0} position, the same
        // area that getAgentManagerBeanNames lists.
        result.createBean( name, "MF_AGENT_MANAGER", "2.0", "/manager/{0}" );
        return result;
    }

    /**
     * @see IAgentManagerBean
     */
    public void saveAgentManagerBean( IAgentManagerBean bean ) throws MgmtException
    {
        saveBean(bean);
    }

    /**
     * @see IAgentManagerBean
     */
    public void deleteAgentManagerBean( IAgentManagerBean bean ) throws MgmtException
    {
        deleteBean(bean);
    }


    /**
     * Registers beans
     */
    private void registerAuthenticationDomainBean()
    {
    	// This pair must match the one passed to createBean in createAuthenticationDomainBean.
    	registerBean(AuthenticationDomainBean.class, "MF_AUTHENTICATION_DOMAIN", "2.0");
    }
    
    /**
     * @see IAuthenticationDomainBean
     */
    public List getAuthenticationDomainBeanNames() throws MgmtException
    {
        // The listing prefix is "/authentication/domains", while created domains get the longer
        // path shown in createAuthenticationDomainBean.
        return listViewBeans( "/authentication/domains" );
    }

    /**
     * @see IAuthenticationDomainBean
     */
    public IAuthenticationDomainBean getAuthenticationDomainBean( String name ) throws MgmtException
    {
        IAuthenticationDomainBean result = new AuthenticationDomainBean( this );
        result.loadBean( name );
        return result;
    }

    /**
     * @see IAuthenticationDomainBean
     */
    public IAuthenticationDomainBean createAuthenticationDomainBean( String name ) throws MgmtException
    {
        IAuthenticationDomainBean result = new AuthenticationDomainBean( this );
        // Unlike the other create methods, this pattern puts a fixed "_MFDomainDescriptor" segment
        // after the {0} name, so each domain's data lies one level below its named entry under
        // "/authentication/domains".
        result.createBean( name, "MF_AUTHENTICATION_DOMAIN", "2.0", "/authentication/domains/{0}/_MFDomainDescriptor" );
        return result;
    }

    /**
     * @see IAuthenticationDomainBean
     */
    public void saveAuthenticationDomainBean( IAuthenticationDomainBean bean ) throws MgmtException
    {
        saveBean(bean);
    }

    /**
     * @see IAuthenticationDomainBean
     */
    public void deleteAuthenticationDomainBean( IAuthenticationDomainBean bean ) throws MgmtException
    {
        deleteBean(bean);
    }


    /**
     * Registers beans
     */
    private void registerComponentCollectionBean()
    {
    	registerBean(ComponentCollectionBean.class, "MF_COMPONENT_COLLECTION", "2.0");
    }
    
    /**
     * @see IComponentCollectionBean
     */
    public List getComponentCollectionBeanNames() throws MgmtException
    {
        // This prefix, "/collections", is also the one used by getContainerCollectionBeanNames.
        return listViewBeans( "/collections" );
    }

    /**
     * @see IComponentCollectionBean
     */
    public IComponentCollectionBean getComponentCollectionBean( String name ) throws MgmtException
    {
        IComponentCollectionBean result = new ComponentCollectionBean( this );
        result.loadBean( name );
        return result;
    }

    /**
     * @see IComponentCollectionBean
     */
    public IComponentCollectionBean createComponentCollectionBean( String name ) throws MgmtException
    {
        IComponentCollectionBean result = new ComponentCollectionBean( this );
        // The pattern "/collections/{0}" is the same one that createContainerCollectionBean uses,
        // so component and container collections are created under one prefix.
        result.createBean( name, "MF_COMPONENT_COLLECTION", "2.0", "/collections/{0}" );
        return result;
    }

    /**
     * @see IComponentCollectionBean
     */
    public void saveComponentCollectionBean( IComponentCollectionBean bean ) throws MgmtException
    {
        saveBean(bean);
    }

    /**
     * @see IComponentCollectionBean
     */
    public void deleteComponentCollectionBean( IComponentCollectionBean bean ) throws MgmtException
    {
        deleteBean(bean);
    }


    /**
     * Registers beans
     */
    private void registerContainerBean()
    {
    	// The type "MF_CONTAINER" and version "2.0" match the values that createContainerBean
    	// passes.
    	registerBean(ContainerBean.class, "MF_CONTAINER", "2.0");
    }
    
    /**
     * @see IContainerBean
     */
    public List getContainerBeanNames() throws MgmtException
    {
        // Names come from "/containers", the same prefix as the create pattern below.
        return listViewBeans( "/containers" );
    }

    /**
     * @see IContainerBean
     */
    public IContainerBean getContainerBean( String name ) throws MgmtException
    {
        IContainerBean result = new ContainerBean( this );
        // The load reads the container entry named name, and MgmtException reports any failure.
        result.loadBean( name );
        return result;
    }

    /**
     * @see IContainerBean
     */
    public IContainerBean createContainerBean( String name ) throws MgmtException
    {
        IContainerBean result = new ContainerBean( this );
        // The new container is placed under "/containers" with its name in the {0} position.
        result.createBean( name, "MF_CONTAINER", "2.0", "/containers/{0}" );
        return result;
    }

    /**
     * @see IContainerBean
     */
    public void saveContainerBean( IContainerBean bean ) throws MgmtException
    {
        saveBean(bean);
    }

    /**
     * @see IContainerBean
     */
    public void deleteContainerBean( IContainerBean bean ) throws MgmtException
    {
        deleteBean(bean);
    }


    /**
     * Registers beans
     */
    private void registerContainerCollectionBean()
    {
    	// The type "MF_CONTAINER_COLLECTION" is what sets these beans apart from component
    	// collections, since both share the "/collections" path.
    	registerBean(ContainerCollectionBean.class, "MF_CONTAINER_COLLECTION", "2.0");
    }
    
    /**
     * @see IContainerCollectionBean
     */
    public List getContainerCollectionBeanNames() throws MgmtException
    {
        // This call uses the same "/collections" prefix as getComponentCollectionBeanNames, so
        // both methods pass the same argument to listViewBeans.
        return listViewBeans( "/collections" );
    }

    /**
     * @see IContainerCollectionBean
     */
    public IContainerCollectionBean getContainerCollectionBean( String name ) throws MgmtException
    {
        IContainerCollectionBean result = new ContainerCollectionBean( this );
        result.loadBean( name );
        return result;
    }

    /**
     * @see IContainerCollectionBean
     */
    public IContainerCollectionBean createContainerCollectionBean( String name ) throws MgmtException
    {
        IContainerCollectionBean result = new ContainerCollectionBean( this );
        // Only the type string here differs from createComponentCollectionBean, and the path
        // pattern is the same.
        result.createBean( name, "MF_CONTAINER_COLLECTION", "2.0", "/collections/{0}" );
        return result;
    }

    /**
     * @see IContainerCollectionBean
     */
    public void saveContainerCollectionBean( IContainerCollectionBean bean ) throws MgmtException
    {
        saveBean(bean);
    }

    /**
     * @see IContainerCollectionBean
     */
    public void deleteContainerCollectionBean( IContainerCollectionBean bean ) throws MgmtException
    {
        deleteBean(bean);
    }


    /**
     * Registers beans
     */
    private void registerDirectoryServiceBean()
    {
    	// The type "MF_DIRECTORY_SERVICE" and version "2.0" are repeated in
    	// createDirectoryServiceBean and should stay equal.
    	registerBean(DirectoryServiceBean.class, "MF_DIRECTORY_SERVICE", "2.0");
    }
    
    /**
     * @see IDirectoryServiceBean
     */
    public List getDirectoryServiceBeanNames() throws MgmtException
    {
        // Directory service names are listed from "/directory", the prefix of the create pattern.
        return listViewBeans( "/directory" );
    }

    /**
     * @see IDirectoryServiceBean
     */
    public IDirectoryServiceBean getDirectoryServiceBean( String name ) throws MgmtException
    {
        IDirectoryServiceBean result = new DirectoryServiceBean( this );
        result.loadBean( name );
        return result;
    }

    /**
     * @see IDirectoryServiceBean
     */
    public IDirectoryServiceBean createDirectoryServiceBean( String name ) throws MgmtException
    {
        IDirectoryServiceBean result = new DirectoryServiceBean( this );
        // The new bean's path is "/directory" with its name in the {0} position.
        result.createBean( name, "MF_DIRECTORY_SERVICE", "2.0", "/directory/{0}" );
        return result;
    }

    /**
     * @see IDirectoryServiceBean
     */
    public void saveDirectoryServiceBean( IDirectoryServiceBean bean ) throws MgmtException
    {
        // Saving goes through the inherited saveBean, as it does for every bean kind in this
        // factory.
        saveBean(bean);
    }

    /**
     * @see IDirectoryServiceBean
     */
    public void deleteDirectoryServiceBean( IDirectoryServiceBean bean ) throws MgmtException
    {
        // Deletion goes through the inherited deleteBean, as it does for every bean kind in this
        // factory.
        deleteBean(bean);
    }


}
