package simpleorm.core;

/**
 * Base of the database drivers, with the defaults that a driver overrides where its database
 * differs.
 */
public abstract class SDriver implements SConstants
{
	/** The JDBC driver name handled by this driver. */
	protected abstract String driverName();

	/** Maximum length of identifier names. */
	public int maxIdentNameLength()
	{
		return 128;
	}

	/** Whether rows are locked. */
	public boolean supportsLocking()
	{
		return true;
	}

	/** Adds the null clause of a field's column; by default none. */
	protected void addNull(StringBuffer sql, SFieldMeta fld)
	{
	}
}
