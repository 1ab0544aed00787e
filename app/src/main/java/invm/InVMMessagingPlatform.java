/*
 * Lazily builds one shared JMS topic connection and session from JNDI settings found on the class
 * path. It then publishes text messages and registers listeners on topics named by prefixing the
 * caller's topic with "dynamicQueues/". Destinations, producers and consumers are cached in
 * synchronized Hashtables, so repeated calls on one topic reuse them. Every producer and consumer
 * shares the single session, and any JMS or naming failure leaves as an unchecked InVMException.
 */
package invm;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

import javax.jms.DeliveryMode;
import javax.jms.Destination;
import javax.jms.ExceptionListener;
import javax.jms.JMSException;
import javax.jms.MessageConsumer;
import javax.jms.MessageListener;
import javax.jms.MessageProducer;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.naming.Context;
import javax.naming.InitialContext;

public class InVMMessagingPlatform  
{
	/**
	 * The lazily created singleton, set only by getInstance under the class lock.
	 */
	private static InVMMessagingPlatform platform = null;
	private Context context;
	private TopicConnection connection;
	private Session session;
	/**
	 * Destinations keyed by the full prefixed name and shared by sending and listening.
	 */
	private Map<String, Destination> topics = new Hashtable<String, Destination>();
	/**
	 * Producers keyed by the bare topic, for example "status" rather than "dynamicQueues/status".
	 */
	private Map<String, MessageProducer> messageProducers = new Hashtable<String, MessageProducer>();
	/**
	 * Consumers keyed by the topic concatenated with the receiver class name, so one topic holds
	 * at most one consumer per receiver.
	 */
	private Map<String, MessageConsumer> messageConsumers = new Hashtable<String, MessageConsumer>();

	private InVMMessagingPlatform() 
	{
		try
		{
			Properties jndiProperties = new Properties();
			InputStream is = this.getClass().getClassLoader().getResourceAsStream("invm/jndi.properties");
			jndiProperties.load(is);
			is.close();
			// Create the initial context
			this.context = new InitialContext(jndiProperties);
			TopicConnectionFactory factory = (TopicConnectionFactory)this.context.lookup("connectionFactory");
			this.connection = factory.createTopicConnection();
			// The connection is started before any consumer exists, so listeners added later
			// receive messages at once.
			this.connection.start();
			// The false argument makes the session non-transacted, and AUTO_ACKNOWLEDGE has the
			// session acknowledge each message as it is delivered.
			this.session = this.connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
		}
		catch (Exception e)
		{
			throw new InVMException(e);
		}
	}
	
	/**
	 * The synchronized modifier keeps two threads from building two platforms, each with its own
	 * connection.
	 */
	public static synchronized InVMMessagingPlatform getInstance()
	{
		if (InVMMessagingPlatform.platform == null)
		{
			try 
			{
				InVMMessagingPlatform.platform = new InVMMessagingPlatform();
			} 
			catch (Exception e) 
			{
				throw new InVMException(e);
			}	
		}
		return InVMMessagingPlatform.platform;
	}

	public void sendStringMessage (String topic, String message)
	{
		try
		{
			// Example: topic "status" becomes "dynamicQueues/status"; the destination is cached
			// under that name, while the producer is cached under "status".
			String topicName = "dynamicQueues/"+topic;
			Destination d = this.topics.get(topicName);
			if (d == null)
			{
				d = this.session.createTopic(topicName);
				this.topics.put(topicName, d);
			}
			MessageProducer producer = this.messageProducers.get(topic);
			if (producer == null)
			{
				producer = this.session.createProducer(d);
				// With NON_PERSISTENT delivery, the provider does not keep messages in stable
				// storage.
				producer.setDeliveryMode(DeliveryMode.NON_PERSISTENT);
				this.messageProducers.put(topic, producer);
			}	
			
			TextMessage msg = this.session.createTextMessage(message);
			producer.send(msg);
		}
		catch (Exception je)
		{
			throw new InVMException(je);
		}
	}
	
	public void addMessageListener (String topic, MessageListener messageListener, String receiverClassName)
	{
		try 
		{
			String topicName = "dynamicQueues/"+topic;
			Destination d = this.topics.get(topicName);
			if (d == null)
			{
				d = this.session.createTopic(topicName);
				this.topics.put(topicName, d);
			}
			// Every call creates a new consumer, and the map keeps only the last one per topic and
			// receiver class name; the one it replaces is closed.
			MessageConsumer consumer = this.session.createConsumer(d);
			consumer.setMessageListener(messageListener);
			MessageConsumer replaced = this.messageConsumers.put(topic+receiverClassName, consumer);
			if (replaced != null)
			{
				replaced.close();
			}
		} 
		catch (JMSException je) 
		{
			throw new InVMException(je);
		}
	}
	
	public void removeMessageListener (String topic, String receiverClassName)
	{
		try 
		{
			MessageConsumer consumer = this.messageConsumers.get(topic+receiverClassName);
			if (consumer != null)
			{
				// The listener is detached and the consumer closed, so it receives no more messages.
				consumer.setMessageListener(null);
				consumer.close();
				this.messageConsumers.remove(topic+receiverClassName);
			}
		} 
		catch (JMSException je) 
		{
			throw new InVMException(je);
		}
	}

	public void shutdown() 
	{
		try 
		{
			// Closing the session also closes every producer and consumer created from it.
			this.session.close();
			this.connection.close();
		} 
		catch (JMSException e) 
		{
			throw new InVMException(e);
		}
	}
	
	/**
	 * Registers a callback on the shared connection for asynchronous JMS errors, which no caller
	 * of the send or listen methods would otherwise see.
	 */
	public void setExceptionListener(ExceptionListener exceptionListener)
	{
		try 
		{
			this.connection.setExceptionListener(exceptionListener);
		} 
		catch (JMSException e) 
		{
			throw new InVMException(e);
		}
	}
}
