package simpleorm.core;

/**
 * Driver for DB2 on AS/400.
 */

public class SDriverDB2_400 extends SDriverDB2
{
	/** The JDBC driver name handled by this driver. */
	@Override
	protected String driverName()
	{
		// Only the driver name differs; the length limit and NOT NULL rule are inherited from
		// SDriverDB2.
		return "AS/400 Toolbox for Java JDBC Driver";
	}
}
