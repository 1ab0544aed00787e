package simpleorm.core;

/**
 * Driver for DB2.
 */

public class SDriverDB2 extends SDriver
{
	/** The JDBC driver name handled by this driver. */
	@Override
	protected String driverName()
	{
		return "IBM DB2 JDBC Universal Driver Architecture";
	}

	/** Maximum length of identifier names. */
	@Override
	public int maxIdentNameLength()
	{
		// Generated identifiers must fit within 18 characters.
		return 18;
	}
	/** Adds NOT NULL for primary key and mandatory fields. */
	@Override
	protected void addNull(StringBuffer sql, SFieldMeta fld)
	{
		// Other fields get no null clause, so the database's default nullability applies.
		if ( fld.isPrimaryKey || fld.getBoolean(SMANDATORY))
		{
			sql.append(" NOT NULL");
		}
	}

}
