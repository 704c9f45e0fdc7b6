/*
 * Keeps one publish/subscribe connection to a JMS topic broker alive through the progress.message
 * client classes, reconnecting in the background after failures. The constructor makes a first
 * connect attempt and hands the result, possibly null, to the inner Connection thread. That thread
 * connects or reconnects, builds a session, recreates every registered subscription and a
 * publisher, then sleeps until the exception listener or cleanup wakes it. The shared m_publisher
 * field marks the link as up: publish retries every 250 ms while it is null, and isConnected
 * reports on it. Client callbacks for reconnect, disconnect and failure run on short-lived threads
 * of their own.
 */
package com.bradetec.mf.comm.jms;

import com.bradetec.mf.comm.InvokeTimeoutCommsException;
import com.bradetec.mf.comm.InvokeTimeoutException;
import com.bradetec.mf.common.IConsumer;
import com.bradetec.mf.common.MFRuntimeException;
import com.bradetec.mf.common.MFSecurityException;

import java.util.HashMap;
import java.util.Map;

import javax.jms.DeliveryMode;
import javax.jms.ExceptionListener;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;

import progress.message.client.EAnonymousConnectionDisallowed;
import progress.message.client.EInvalidApplicationId;
import progress.message.client.EInvalidSubjectSyntax;
import progress.message.client.EInvalidUserId;
import progress.message.client.EParameterIsNull;
import progress.message.client.EPasswordExpired;
import progress.message.client.ESecurityGeneralException;
import progress.message.client.ESecurityPolicyViolation;
import progress.message.client.EUnauthorizedClient;
import progress.message.client.EUnknownBrokerHost;
import progress.message.client.EUserAlreadyConnected;
import progress.message.jimpl.Topic;

public final class DurableConnector {


	private static final boolean TRACE = false;

	ConnectorClient			m_connectorClient;
	private Connection 		m_connection;
	private TopicPublisher	m_publisher;
	private long			m_lastPublishTime	= System.currentTimeMillis();
	/**
	 * Set by cleanupPending; publish and the reconnect loop give up once they see it.
	 */
	private boolean         m_isCleanupPending  = false;
	/**
	 * Set by onException so the reconnect loop does not log "retrying" a second time; cleared
	 * after a successful connect.
	 */
	private boolean			m_retryLogged		= false;
	/**
	 * Set by the connection thread when session setup fails permanently; publish rethrows it once
	 * the publisher is null.
	 */
	private JMSException 	m_permanentFailureException;
	/**
	 * Captured by internalConnect on every connect; publish uses it as the prefix of reply
	 * subjects.
	 */
	String m_localRoutingNodeName;

	
	/**
	 * 300 seconds in milliseconds, passed to createDurableSubscriber.
	 */
	private final static long DURABLE_SUBSCRIPTION_TIMETOLIVE = 300L * 1000L;

	/**
	 * DurableConnector constructor
	 * @param client the client side of the connector
	 * @param connectionFactory the connection factory
	 * @param connectionTimeout milliseconds allowed for connection attempt
	 */
	public DurableConnector( ConnectorClient client, TopicConnectionFactory connectionFactory, long connectionTimeout )  {
		TopicConnection connection = null;

		m_connectorClient = client;

		try {
			// Any other JMSException leaves connection null, so the Connection thread starts by
			// reconnecting.
			connection = internalConnect( connectionFactory );
		} catch( BadParamConnectionException e ) {
			// bad parameters, no point in retrying
    		MFRuntimeException exception = new MFRuntimeException( e.getMessage() );
    		if( null != e.getLinkedException() ) {
    			exception.setLinkedException( e.getLinkedException() );
    		}

    		throw exception;
		} catch( JMSException e ) {
			// connection failure; deduce fact and continue anyway
		}

		m_connection = new Connection( this, connectionFactory, connection );

		// The monitor is held before the thread starts, so the thread's notifyAll after session
		// setup cannot run before wait releases it, and the wake-up cannot be lost.
		synchronized( m_connection ) {
			m_connection.start();
			
			// only wait for the initial logon when the client is exactly a
			// ConnectorClient, not a subclass
			if (m_connectorClient.getClass().equals(ConnectorClient.class)) {
				try {
					// Returns when session setup finishes, successfully or not, or after
					// connectionTimeout ms; a timeout of 0 waits without limit.
					m_connection.wait(connectionTimeout);
				} catch (InterruptedException e) {
					// Stops the background thread if the waiting caller is interrupted.
					cleanup();
				}
			}
		}
	}

	/**
	 * Mark a cleanup as pending so that publishing and
	 * reconnection attempts give up
	 */
	public synchronized void cleanupPending() {
		m_isCleanupPending  = true;
	}

	/**
	 * Clean up connection and inhibit further
	 * activity on this connector
	 */
	public synchronized void cleanup( ) {
        if( m_connection != null) {
            m_connection.cleanup();
        }
	}

	/**
	 * Publish the specified message.
	 *
	 * @param topicName the topic
	 * @param message the message
	 * @param timeout a timeout for publishing
	 */
	public void publish(String topicName, Message message, long timeout)
		throws JMSException
	{
		// For example, a timeout of 5000 keeps retrying until 5 s from now.
		long timeoutTime	= System.currentTimeMillis() + timeout;

		while( true ) {

			Thread.yield();
			
			try {
				if( System.currentTimeMillis() >= timeoutTime ) {
					// No publisher means the link is down, which gets the comms variant; otherwise
					// publishing kept failing on a live link.
					throw (m_publisher == null) ? new InvokeTimeoutCommsException(topicName) : new InvokeTimeoutException(topicName);
				}
				
				String replyTopic = message.getStringProperty( ConnectorClient.REPLY_SUBJECT_PROPERTY );
				if( replyTopic != null ) {
				
					// Rewrites the node prefix on every attempt, so it follows a new node name
					// after a reconnect. "nodeA::r" becomes node + "::r". With no "::", the index
					// is -1, substring(0) keeps "r" whole, and the result is node + "::r".
					int separatorIndex = replyTopic.indexOf("::");
					message.setStringProperty( ConnectorClient.REPLY_SUBJECT_PROPERTY, m_localRoutingNodeName + "::" + replyTopic.substring(separatorIndex + (separatorIndex == -1 ? 1 : 2)) );
				}
			
				synchronized( this ) {
					// m_publisher is null while disconnected; the NullPointerException this throws
					// is handled below as a wait for reconnect.
					m_publisher.publish( new Topic( topicName ),
										 message,
										 DeliveryMode.PERSISTENT,
										 m_publisher.getPriority(),
										 m_publisher.getTimeToLive());

				}				

				m_lastPublishTime	= System.currentTimeMillis();
				return;
			} catch( JMSException e ) {
				// Unauthorized clients are not retried.
				if (e.getLinkedException() instanceof EUnauthorizedClient) {
					throw e;
				}
				
				if( m_isCleanupPending ) {
					return;
				}
				synchronized(this) {
					try {
						// This wait is also cut short by the connection thread's notifyAll on this
						// object after each session setup.
						wait( 250L );
					} catch ( InterruptedException ie ) {}
				}

				if( m_isCleanupPending ) {
					return;
				}
			} catch ( NullPointerException nullException) {
				// if a permanent-failure-exception is posted, throw
				// otherwise bail out and wait for reconnect
				if (m_permanentFailureException != null) {
					throw m_permanentFailureException;
				}

				if( m_isCleanupPending ) {
					return;
				}
					
				synchronized(this) {
					try {
						wait( 250L );
					} catch ( InterruptedException ie ) {}
				}

				if( m_isCleanupPending ) {
					return;
				}
			}
		}
	}

	/**
	 * Subscribe the client connector's JMS destination to receive messages.
	 *
	 * @param topicName the topic
	 * @param subscriptionName the name of the durable subscription
	 * @param messageListener the listener to deliver messages to
	 * @return an handle that can be used to close the subscription
	 */
	public IConsumer subscribe( String topicName, String subscriptionName, MessageListener messageListener )
		throws JMSException
	{
		// The Subscription is both the handle returned and the key in the connection's map;
		// closing it unsubscribes.
		Subscription subscription = new Subscription( topicName, subscriptionName, messageListener );

		// If no session exists yet, the subscriber is created by the connection thread on its next
		// session setup.
		m_connection.subscribe( subscription );

		return subscription;
	}

	/**
	 * return my routing node name
	 */
	String getLocalRoutingNodeName() {
		if( m_connection == null ) {
		  return null;
		}
		else {
		  return m_localRoutingNodeName;
		}
	}

	/**
	 * return connected yes/no
	 */
	boolean isConnected() {
		boolean connected;
		
		if( m_connection == null ) {
		  connected = false;
		}
		else {
		  try {
		    // True only while a publisher exists.
		    connected = m_connection.isConnected();
		  } catch( NullPointerException e ) {
		  	connected = false;
		  }
		}
		return connected;
	}

	/**
	 * unsubscribe the specified subscription.
	 */
	private void unsubscribe(Subscription subscription_) {

		try {
			// Failures are swallowed, so close never throws.
			m_connection.unsubscribe( subscription_ );
		}
		catch(Throwable ignored) { }
	}


	/**
	 * Opens a topic connection, sets its ping interval and records the routing node name. Failures
	 * are sorted into bad-parameter, security and retryable cases.
	 */
	private TopicConnection internalConnect( TopicConnectionFactory connectionFactory )
		throws JMSException
	{
		TopicConnection connection	= null;

		try {
			connection	= connectionFactory.createTopicConnection();

			// ping interval is 90% of the request timeout in seconds,
			// but no less than 20
			int ping = (int)(m_connectorClient.getRequestTimeout() * 9L / 10000L);

			if( ping < 20 ) {
				ping = 20;
			}
			((progress.message.jclient.Connection)connection).setPingInterval( ping );

			m_localRoutingNodeName	= ((progress.message.jimpl.Connection)connection).getRoutingNodeName();

			return connection;
		}
		catch( JMSException e ) {

			// What we're looking for here is to determine if the
			// exception is known, or been created by SonicMQ. If we can't
			// figure out what went wrong, we'll assume that's there's something
			// wrong deeper in the bowels.
			Exception linkedException	= e.getLinkedException();
			String className = (linkedException == null) ? null : (linkedException.getClass().getName());

			// These failures, or any linked exception outside progress.message, become
			// BadParamConnectionException, which callers do not retry. connection may still be
			// null here; the close failure is swallowed.
			if( linkedException == null ||
					(linkedException instanceof EInvalidSubjectSyntax) ||
					(linkedException instanceof EParameterIsNull) ||
					(linkedException instanceof EInvalidUserId) ||
					(linkedException instanceof EInvalidApplicationId) ||
					(linkedException instanceof EUnknownBrokerHost) ||
					!className.startsWith("progress.message") ) {
				try {
					// bad connection
					connection.close();
				}
				catch( Throwable ignored ) {
				}
				throw new BadParamConnectionException( (linkedException == null) ? "Unknown connection setup failure." : linkedException.getMessage(), linkedException );
			}
			else if (linkedException instanceof ESecurityPolicyViolation ||
					 linkedException instanceof ESecurityGeneralException ||
					 linkedException instanceof EPasswordExpired ||
					 linkedException instanceof EUnauthorizedClient ||
					 linkedException instanceof EAnonymousConnectionDisallowed )
			{
				try {
					// bad connection
					connection.close();
				}
				catch( Throwable ignored ) {
				}
				MFSecurityException mfse = new MFSecurityException("Failed to connect to the management broker due to authentication failure");
				mfse.setLinkedException(linkedException);
				throw mfse;
			}
			else {
				// Any other failure is rethrown unchanged and treated as retryable.
				throw e;
			}
		}
	}

	/**
	 * There is no equals override, so each instance is its own key in the connection's
	 * subscription map.
	 */
	private final class Subscription
	implements IConsumer
	{
		javax.jms.Topic topic;
		String subscriptionName;		// null if non-durable subscriber desired

		private MessageListener listener;

		private Subscription( String topicName, String subscriptionName, MessageListener listener )
		{
			try {
				// The topic is built once here; a bad topic name surfaces as MFRuntimeException to
				// the subscriber.
				this.topic	= new progress.message.jimpl.Topic( topicName );
			}
			catch(javax.jms.JMSException _e) {
				MFRuntimeException mfe	= new MFRuntimeException();
				mfe.setLinkedException(_e);
				throw mfe;
			}
			this.subscriptionName	= subscriptionName;
			this.listener			= listener;
		}



		/* (non-Javadoc)
		 * @see com.bradetec.mf.common.IConsumer#close()
		 */
		public void close() {
			DurableConnector.this.unsubscribe( this );
		}
	}

	/**
	 * Daemon thread that owns the JMS connection and session, along with every subscriber created
	 * on it.
	 */
	final static class  Connection
	extends Thread
	implements ExceptionListener {
		private TopicConnectionFactory 	connectionFactory;
		private TopicConnection 		connection;
		private TopicSession 			session;

		/**
		 * Maps Subscription to Object[2] {session the subscriber was made on, subscriber}; both
		 * stay null until created.
		 */
		private HashMap 				subscriptions;
		/**
		 * Cleared only by cleanup; the run loop ends once it is false.
		 */
		private boolean                 isActive;
		private boolean                 needsToConnect;
		private Exception				lastConnectionException;

		final DurableConnector			outer;

		private Connection( final DurableConnector outer_, TopicConnectionFactory 	connectionFactory_  , TopicConnection connection_) {
			super(  "Durable Connection" );

			outer				= outer_;
			subscriptions		= new HashMap();
			isActive			= true;
			needsToConnect		= true;
			lastConnectionException	= null;
			connectionFactory	= connectionFactory_;

			// A usable first connection lets the first loop pass skip connecting. Every later pass
			// reconnects, because the else branch below sets needsToConnect.
			if( connection_ != null ) {
				needsToConnect	= false;
				connection		= connection_;
				try {
					connection.setExceptionListener( this );
				} catch( JMSException e ) {
					throw new  MFRuntimeException("Failed to establish connection exception listener.");
				}
			}

			super.setDaemon(true);
		}


		public void run() {

			while (stayConnected()) {

				if( needsToConnect ) {
					connection	= null;
					try {
						connection	= outer.internalConnect( connectionFactory );
						connection.setExceptionListener( this );
						outer.m_connectorClient.logMessage("Connection established", 3);
						outer.m_retryLogged	= false;
						lastConnectionException	= null;
						
						// Callbacks run on new threads so client code cannot hold up the loop.
						new Thread( "Durable Connector - Reconnect Handler" )
						{
							public void run() {
								outer.m_connectorClient.onReconnect( outer.m_localRoutingNodeName );
							}
						}.start();
					} catch( BadParamConnectionException exception ) {
						new Thread( "Durable Connector - Failure Handler" )
						{
							public void run() {
								outer.m_connectorClient.onFailure( exception );
							}
						}.start();
						// Leaves run directly, skipping the shutdown steps after the loop.
						return;
					} catch( JMSException e ) {
						// sleep for a wee bit then try again
						Exception linkedException= e.getLinkedException();

						if( linkedException == null ) {
							linkedException	= e;
						}

						// Reports only when the failure class changes. Repeated failures of one
						// kind fire onDisconnect once; a different kind fires it again.
						if( lastConnectionException == null ||
							!linkedException.getClass().equals( lastConnectionException.getClass() )
						  ) {

							// 0x20: connection trace bit
							if( ( outer.m_connectorClient.m_traceMask & 0x20) > 0 ) {
								outer.m_connectorClient.logMessage("Connection failure, trace follows...", linkedException, 7);
							}

							if( outer.m_isCleanupPending ) {
								// Exits to shutdown with connection still null; the stop and close
								// failures there are swallowed.
								break;
							}
							if( !outer.m_retryLogged ) {
								outer.m_connectorClient.logMessage("Connection failed, retrying...", 2);
							}
							lastConnectionException	= linkedException;
							new Thread( "Durable Connector - Disconnect Handler" )
							{
								public void run() {
									outer.m_connectorClient.onDisconnect();
								}
							}.start();
						}
						
						try {
							// One second between reconnect attempts.
							Thread.currentThread().sleep(1000);
						} catch( InterruptedException ex ) {}
						continue;
					}
				}
				else {
					needsToConnect	= true;
				}

				try {
					// A new session on each pass makes createSubscriptions see that each stored
					// session is stale, so it recreates every subscriber.
					session	= connection.createTopicSession( false, TopicSession.DUPS_OK_ACKNOWLEDGE );
					synchronized(this) {
						createSubscriptions();

						// A null destination lets publish name the topic per message; a non-null
						// publisher marks the link up.
						outer.m_publisher	= session.createPublisher( null );
					}
				}
				catch( JMSException e ) {	
					Exception linkedException	= e.getLinkedException();
					
					// These failures end the thread for good; publish then throws
					// m_permanentFailureException.
					if (linkedException != null && (linkedException instanceof EUserAlreadyConnected || linkedException instanceof EUnauthorizedClient)) {
						final String title	= (linkedException instanceof EUserAlreadyConnected) ? "Container already running" : "Unauthorized access";
						
						outer.m_permanentFailureException = e;
						
						new Thread( "Durable Connector - Duplicate Handler" )	{
							public void run() {
								outer.m_connectorClient.logMessage(title, 1);
								outer.m_connectorClient.onFailure( linkedException );
							}
						}.start();
						return;
					}
					// needsToConnect is true by now, so the next pass reconnects.
					continue;
				}
				finally {
					// Runs on success and failure alike, waking the constructor's wait and any
					// publish waiting on the outer object.
					synchronized( this ) {
						this.notifyAll();
					}
					synchronized( outer ) {
						outer.notifyAll();
					}
				}


				// Sleeps until onException or cleanup calls notifyAll.
				synchronized( this ) {
					// unless the connection failed meanwhile, and the exception listener's notify is gone
					try {if (isConnected()) this.wait();} catch ( InterruptedException iee ) {}
				}
			}

			try {
				connection.stop();
			}
			catch( Throwable ignored ) {
			}

			// On shutdown every subscriber is closed, and durable ones are also unsubscribed by
			// name.
			Object[] keysC	= subscriptions.keySet().toArray();
			for( int i = 0; i < keysC.length; ++i ) {
				Subscription subscription = (Subscription) keysC[i];
				Object[] cPair	= (Object[]) subscriptions.get( subscription );
				try { ((TopicSubscriber)cPair[1]).close(); } catch( Throwable ignored ) { }
				if( subscription.subscriptionName != null ) {
					try { ((TopicSession)cPair[0]).unsubscribe( subscription.subscriptionName ); } catch( Throwable ignored ) { }
				}
			}

			try {session.close();} catch (Throwable ignored) {}
			try {connection.close();} catch (Throwable ignored) {}

			subscriptions.clear();
		}

		private synchronized void subscribe( Subscription subscription )
			throws JMSException
		{
			if( isActive ) {
				// An empty pair registers the subscription; createSubscriptions fills it only if a
				// session exists.
				subscriptions.put( subscription, new Object[] { null, null } );

				createSubscriptions();
			}
		}

		private synchronized void unsubscribe( Subscription subscription ) {
			if( isActive ) {
				// remove returns null for an unregistered subscription; the resulting exceptions
				// are swallowed, as is unsubscribing a non-durable one by a null name.
				Object[] cPair	= (Object[]) subscriptions.remove( subscription );
				try {
					((TopicSession)cPair[0]).unsubscribe( subscription.subscriptionName );
				}
				catch( Throwable ignored ) {
				}
				try {
					((TopicSubscriber)cPair[1]).close();
				}
				catch( Throwable ignored ) {
				}
			}
		}

		/**
		 * Pauses delivery while subscribers change. Entries already on the current session are
		 * kept, stale subscribers are closed and replaced, and nothing is created while there is
		 * no session.
		 */
		private synchronized void createSubscriptions()
			throws JMSException
		{
			if( this.session != null ) {
				connection.stop();
			}

			Object[] entries	= subscriptions.entrySet().toArray();
			try {
				for( int i = 0; i < entries.length; ++i ) {
					Map.Entry entryC	= (Map.Entry)entries[i];
					Subscription subscription	= (Subscription) entryC.getKey();
					Object[] cPair	= (Object[]) entryC.getValue();
					TopicSession ssn			= (TopicSession) cPair[0];
					TopicSubscriber subscriber	= (TopicSubscriber) cPair[1];
					if (subscriber != null) {
						if (ssn == this.session) {
							// no NEED to resubscribe!
							continue;
						}
						try {subscriber.close();} catch (Throwable ignored) {}
					}
					if (this.session != null) {
						if( subscription.subscriptionName == null ) {
							subscriber = this.session.createSubscriber( subscription.topic );
						}
						else {
							// Durable subscriptions go through the vendor session so that a
							// time-to-live can be given.
							subscriber	= ((progress.message.jclient.TopicSession)this.session).createDurableSubscriber( subscription.topic, subscription.subscriptionName, DURABLE_SUBSCRIPTION_TIMETOLIVE );
						}
						subscriber.setMessageListener(subscription.listener);
						cPair[0] = this.session;
						cPair[1] = subscriber;
					}
				}
			}
			finally {
				// the subscriptions made receive messages again, even when one failed
				if( this.session != null ) {
					connection.start();
				}
			}
		}


		/**
		 * Clears the publisher so publish waits, then stops the loop and wakes run from its wait.
		 * It allows 5 s for the thread to end and interrupts it to break a sleep or wait.
		 */
		private void cleanup() {
			// shutdown the connection
			synchronized( this ) {
				outer.m_publisher	= null;
				isActive	= false;
				notifyAll();
			}
			try {
				this.join(5000);
			} catch (InterruptedException ie) {
			}

			// if we somehow time out, then interrupt
			if (this.isAlive()) {
				this.interrupt();
			}
		}


		private boolean stayConnected() {
			return isActive;
		}


		private synchronized boolean isConnected() {
			return outer.m_publisher != null;
		}


		/**
		 * Called by the JMS provider when the connection fails. Clearing the publisher makes
		 * publish wait, and notifyAll wakes run, which reconnects because needsToConnect is true.
		 */
		public synchronized void onException(JMSException exception) {
			outer.m_retryLogged	= true;

			// 0x20: connection trace bit
			if( (outer.m_connectorClient.m_traceMask & 0x20) > 0 ) {
				outer.m_connectorClient.logMessage("Connection failure, trace follows...", exception.getLinkedException(), 7);
			}

			outer.m_connectorClient.logMessage("Connection failed, retrying...", 2);
			outer.m_publisher					= null;

			// A first reconnect failure of this same class then does not fire onDisconnect again.
			lastConnectionException	= exception.getLinkedException();

			// wake the connection thread so that it reconnects
			notifyAll();
		}

	}

	/**
	 * Marks connection failures not worth retrying. The constructor turns it into
	 * MFRuntimeException, and the run loop reports it through onFailure.
	 */
	static final class BadParamConnectionException extends JMSException {
		private BadParamConnectionException( String detail_, Exception exception_ ) {
			super(detail_);
			super.setLinkedException( exception_ );
		}
	}

}
