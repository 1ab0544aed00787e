package invm;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.TextMessage;
import javax.jms.Topic;

import org.eclipse.ui.PlatformUI;

public abstract class InVMMessageListenerForRCP implements Runnable, MessageListener
{
	protected String messageString = null;
	protected Message message = null;
	protected TextMessage textMessage = null;

	public abstract void run();

	protected String getTopic ()
	{
		try 
		{
			Topic topic = (Topic)this.message.getJMSDestination();
			String topicName = topic.getTopicName();	
			// Keeps only the text after the last '/', e.g. "dynamicQueues/status" gives "status";
			// a name without '/' comes back whole.
			return topicName.substring(topicName.lastIndexOf("/")+1);
		}
		catch (JMSException e) 
		{
			throw new InVMException("Exception getting topic name.",e);
		}
	}

	public void onMessage(final Message msg) 
	{
		// run() executes later on the workbench display thread. The fields are set there, just
		// before it, so a message that arrives in between can not overwrite them.
		PlatformUI.getWorkbench().getDisplay().asyncExec(() -> {
			this.message = msg;
			// For a non-text message, textMessage and messageString keep the values from the previous
			// message.
			if (msg instanceof TextMessage)
			{		
				this.textMessage = (TextMessage)this.message;
				try 
				{
					this.messageString = this.textMessage.getText();
				}
				catch (JMSException e) 
				{
					// If the body cannot be read, the exception text takes the place of the message
					// body.
					this.messageString = e.toString();
				}
			}
			run();
		});
	}
}
