/*
 * Unchecked exception that the in-VM messaging classes use to wrap JMS, naming and loading
 * failures.
 */
package invm;

public class InVMException extends RuntimeException
{
	private static final long serialVersionUID = 8833947184650763609L;
	
	public InVMException()
	{
		super();
	}
	public InVMException(String arg) 
	{
		super(arg);
	}
	public InVMException(String arg, Throwable t) 
	{
		super(arg,t);
	}
	public InVMException(Throwable t) 
	{
		super(t);
	}

}
