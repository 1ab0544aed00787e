/*
 * Checks that the DB2, AS/400 and Derby drivers report their driver name, an identifier limit of
 * 18, whether they support locking, and the null clause added to a column definition. The helper
 * nullClause starts from a fixed column definition and returns only the text that addNull
 * appended.
 */
package simpleorm.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class SDriverTest {

	private static String nullClause(SDriver driver, SFieldMeta field) {
		StringBuffer sql = new StringBuffer("name VARCHAR(10)");
		driver.addNull(sql, field);
		// Cuts off the starting definition, so an empty result means addNull appended nothing.
		return sql.substring("name VARCHAR(10)".length());
	}

	@Test
	void eachDriverSaysItsNameLengthLockingAndNotNull() {
		List<SDriver> drivers = List.of(new SDriverDB2(), new SDriverDB2_400(), new SDriverDerby());
		assertEquals(List.of("IBM DB2 JDBC Universal Driver Architecture", "AS/400 Toolbox for Java JDBC Driver", "Derby Database Engine Driver"),
				drivers.stream().map(SDriver::driverName).toList());
		assertEquals(List.of(18, 18, 18), drivers.stream().map(SDriver::maxIdentNameLength).toList());
		// Derby is the only one of the three that reports no locking support.
		assertEquals(List.of(true, true, false), drivers.stream().map(SDriver::supportsLocking).toList());
		for (SDriver driver : drivers) {
			// Both a field built with true and one marked SMANDATORY get " NOT NULL", while a
			// plain field built with false gets no clause.
			assertEquals(" NOT NULL", nullClause(driver, new SFieldMeta(true)));
			assertEquals(" NOT NULL", nullClause(driver, new SFieldMeta(false, SConstants.SMANDATORY)));
			assertEquals("", nullClause(driver, new SFieldMeta(false)));
		}
	}
}
