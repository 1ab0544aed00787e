/*
 * Static entry points that forward each call to the shared platform, creating the platform on
 * first use, so callers need no instance.
 */
package invm;

import javax.jms.MessageListener;

public class InVMMessenger
{
	public static void sendStringMessage (String topic, String message)
	{
		InVMMessagingPlatform.getInstance().sendStringMessage(topic, message);
	}
	
	public static void addMessageListener (String topic, MessageListener messageListener, String receiverClassName)
	{
		InVMMessagingPlatform.getInstance().addMessageListener(topic,messageListener, receiverClassName);
	}
	
	/**
	 * Does nothing when no consumer is registered for this topic and receiver pair.
	 */
	public static void removeMessageListener (String topic, String receiverClassName)
	{
		InVMMessagingPlatform.getInstance().removeMessageListener(topic, receiverClassName);
	}
}
