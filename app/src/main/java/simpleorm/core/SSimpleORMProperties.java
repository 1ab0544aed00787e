package simpleorm.core;

/**
 * Names of the boolean properties a field can have.
 */
public interface SSimpleORMProperties
{
	/** The field must have a value. */
	public static final String SMANDATORY = "SMANDATORY";
}
