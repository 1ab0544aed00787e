package simpleorm.core;

/**
 * Driver for Derby.
 */

public class SDriverDerby extends SDriver
{
	/** The JDBC driver name handled by this driver. */
	@Override
	protected String driverName()
	{
		return "Derby Database Engine Driver";
	}

	/** Locking is not used with Derby. */
	@Override
	public boolean supportsLocking()
	{
		return false;
	}

	/** Maximum length of identifier names. */
	@Override
	public int maxIdentNameLength()
	{
		// Same 18-character limit as DB2.
		return 18;
	}
	
	/** Adds NOT NULL for primary key and mandatory fields. */
	@Override
	protected void addNull(StringBuffer sql, SFieldMeta fld)
	{
		// Same rule as DB2: fields that are neither key nor mandatory get no null clause.
		if ( fld.isPrimaryKey || fld.getBoolean(SMANDATORY))
		{
			sql.append(" NOT NULL");
		}
	}
	
	

}
