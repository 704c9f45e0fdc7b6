/*
 * Runs a management session from the command line against the domain Domain1. It connects a JMS
 * connector to the broker URL it is given and opens a configuration bean factory on that
 * connection. It then saves a container and an authentication domain with one user, and prints the
 * container names, the domain's user names and the container's generated boot file. Next it pings
 * the container's agent through a runtime proxy. Last, it deletes both configurations and
 * disconnects.
 */
package com.bradetec.examples;

import com.bradetec.mf.jmx.client.JMSConnectorAddress;
import com.bradetec.mf.jmx.client.JMSConnectorClient;
import com.bradetec.mf.mgmtapi.config.IAuthenticationDomainBean;
import com.bradetec.mf.mgmtapi.config.IAuthenticationUserBean;
import com.bradetec.mf.mgmtapi.config.IContainerBean;
import com.bradetec.mf.mgmtapi.config.MFMgmtBeanFactory;
import com.bradetec.mf.mgmtapi.runtime.IAgentProxy;
import com.bradetec.mf.mgmtapi.runtime.MFProxyFactory;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import javax.management.ObjectName;

/**
 * The library as a management tool uses it, against a running domain (Domain1, such as the stand-in
 * domain starts): it configures the container Container1 and an authentication domain with one user,
 * lists them, prints the container's boot file, pings the container's agent, and removes what it made.
 * Arguments: brokerURL [user password]
 */
public final class ManagementExample
{
    private static final String DOMAIN = "Domain1";
    private static final String CONTAINER = "Container1";

    public static void main(String[] args)
    {
        // One argument gives only the broker URL, and three add a user and a password. Any other
        // count prints the usage and exits with status 2 before anything connects.
        if (args.length != 1 && args.length != 3)
        {
            System.err.println("Usage: ManagementExample brokerURL [user password]");
            System.exit(2);
        }
        try
        {
            // The connection settings go into a Hashtable keyed by setting name, and the
            // credentials are put in only when they are given.
            Hashtable address = new Hashtable();
            address.put("BrokerURL", args[0]);
            if (args.length == 3)
            {
                address.put("DefaultUser", args[1]);
                address.put("DefaultPassword", args[2]);
            }
            address.put("ConnectTimeout", Long.valueOf(5000));
            JMSConnectorClient connector = new JMSConnectorClient();
            connector.connect(new JMSConnectorAddress(address));
            MFMgmtBeanFactory factory = new MFMgmtBeanFactory();
            // The factory works on the connector's connection for the fixed domain, so connect
            // must succeed first.
            factory.connect(connector, DOMAIN);

            IContainerBean container = factory.createContainerBean("/Containers/" + CONTAINER);
            // The container is given the same broker URL that the tool itself connected to.
            container.getConnection().setConnectionURLs(args[0]);
            factory.saveContainerBean(container);
            IAuthenticationDomainBean security = factory.createAuthenticationDomainBean("/Security/Example");
            factory.saveAuthenticationDomainBean(security);
            // The user is made from the authentication domain saved just above, and it is saved
            // through the generic saveBean.
            IAuthenticationUserBean user = security.createUserBean();
            user.setUserName("operator");
            user.setPassword("operator");
            factory.saveBean(user);

            System.out.println("Containers: " + factory.getContainerBeanNames());
            // Gathers only the user names from the domain's user beans, so the printed list shows
            // names rather than bean objects.
            ArrayList users = new ArrayList();
            for (Iterator it = security.getUserBeans().iterator(); it.hasNext();)
                users.add(((IAuthenticationUserBean)it.next()).getUserName());
            System.out.println("Users of /Security/Example: " + users);
            System.out.println("Boot file of " + CONTAINER + ":");
            System.out.println(container.generateBootFile());
            // The agent's object name joins the domain and the container, giving
            // Domain1.Container1:ID=AGENT.
            IAgentProxy agent = MFProxyFactory.createAgentProxy(connector, new ObjectName(DOMAIN + "." + CONTAINER + ":ID=AGENT"));
            System.out.println("The agent of " + CONTAINER + " answers: " + agent.ping("hello"));

            // Both configurations are deleted before the connector disconnects, while the factory
            // can still reach the domain.
            factory.deleteContainerBean(container);
            factory.deleteAuthenticationDomainBean(security);
            connector.disconnect();
        }
        catch (Exception e)
        {
            // Any exception from the steps above lands here, and the process exits with status 1,
            // which is distinct from the usage status 2.
            System.err.println("Error: " + e.getMessage());
            System.exit(1);
        }
    }
}
