package simpleorm.core;

import java.util.ArrayList;

/**
 * An ArrayList used by SimpleORM.
 * It behaves like an ordinary ArrayList.
 **/
public class SArrayList extends ArrayList
{
	public SArrayList()
	{
		super();
	}
	public SArrayList(int aSize)
	{
		super(aSize);
	}
	/**
	 * Copies the given list's elements in its iteration order.
	 */
	public SArrayList(ArrayList anArrayList)
	{
		super(anArrayList);
	}
}
