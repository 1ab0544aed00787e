package simpleorm.core;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * What is known of a field: whether it is a primary key, and its boolean properties.
 */
public class SFieldMeta
{
	public final boolean isPrimaryKey;
	private final Set<String> properties;

	/**
	 * @param trueProperties the properties that hold, such as SMANDATORY
	 */
	public SFieldMeta(boolean isPrimaryKey, String... trueProperties)
	{
		this.isPrimaryKey = isPrimaryKey;
		this.properties = new HashSet<String>(Arrays.asList(trueProperties));
	}

	public boolean getBoolean(String property)
	{
		return properties.contains(property);
	}
}
