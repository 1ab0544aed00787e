/*
 * Exercises the data layer directly, without menus. It covers storing, updating and deleting
 * AccountBeans, plain and encrypted export and import through ImportThread, switching the database
 * to encrypted mode and back, and the licence check. Both tests that switch to the encrypted
 * database restart the plain one in a finally block, because the Database singleton is shared with
 * every other test class. ImportThread reports its outcome in an "Import accounts" dialog, so each
 * import run is paired with a whenShellOpens handler.
 */
package com.allaren.passwordmanager.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.swt.widgets.Label;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.allaren.actions.ImportThread;
import com.allaren.data.AccountBean;
import com.allaren.data.Database;
import com.allaren.data.DatabaseFailedToStartException;
import com.allaren.data.PreferenceStore;
import com.allaren.passwordmanager.tests.harness.UI;
import com.allaren.util.Util;

/** The data layer: storing, export and import, the encrypted database, the licence check. */
class DataTest {
	private final Database database = Database.getInstance();

	@BeforeEach
	@AfterEach
	void clean() {
		UI.closeDialogs();
		Accounts.deleteAll();
	}

	/**
	 * Makes one line per account from all six values joined by "|". For example, Mail with
	 * password x and an empty user name and comment gives "Mail||x||" followed by its two times.
	 * The lines are sorted, so the comparison ignores the order getAccounts returns and still
	 * checks that both times survive an import.
	 */
	private static String describe(AccountBean[] accounts) {
		return Arrays.stream(accounts).map(a -> String.join("|", a.getAccount(), a.getUserName(), a.getPassword(),
				a.getComment(), a.getCreatedTime() + "", a.getLastModified() + "")).sorted().collect(Collectors.joining("\n"));
	}

	/**
	 * Shutting down may end in an SQLException whose text mentions shutdown, and that counts as
	 * success. Any other SQLException fails the test.
	 */
	static void shutdown() {
		try {
			Database.getInstance().shutdown();
		} catch (SQLException e) {
			assertTrue(e.toString().contains("shutdown"), e.toString());
		}
	}

	@Test
	void accountsAreStoredUpdatedListedAndDeleted() {
		AccountBean bean = Accounts.store("Bank", "bob", "pw", "note");
		// An id other than -1 shows the bean got a database id; the following store must then
		// update it, as the count of 1 confirms.
		assertTrue(bean.getId() != -1);
		bean.setPassword("new");
		assertTrue(database.storeAccount(bean));
		AccountBean[] stored = database.getAccounts();
		assertEquals(1, stored.length);
		assertEquals("new", stored[0].getPassword());
		// The update must keep the original creation time.
		assertEquals(bean.getCreatedTime(), stored[0].getCreatedTime());
		database.deleteAccount(stored[0]);
		assertEquals(0, database.getAccounts().length);
	}

	@Test
	void exportThenImportGivesTheAccountsBackPlainAndEncrypted() throws Throwable {
		// Runs the same round trip twice: first on the plain database, then on an encrypted one.
		for (boolean encrypted : new boolean[] { false, true }) {
			if (encrypted) {
				// the plain database has no password to make a key from
				assertThrows(IOException.class, () -> Util.encryptAccounts(new ByteArrayOutputStream()));
				shutdown();
				database.startEncrypted("not-a-licence-key", "right");
			}
			try {
				// The password holds a comma, and the comment holds a comma and a line break. The
				// round trip therefore only passes if the export format carries both through
				// intact.
				Accounts.store("http://bank.example", "bob", "p,w", "first line, with a comma\nsecond line");
				Accounts.store("Mail", "", "x", "");
				String before = describe(database.getAccounts());
				ByteArrayOutputStream exported = new ByteArrayOutputStream();
				if (encrypted)
					Util.encryptAccounts(exported);
				else
					exported.write(database.getAccountsAsByteArray());
				// The plain export shows the user name in clear text; the encrypted one must not.
				assertEquals(!encrypted, exported.toString().contains("bob"));
				Accounts.deleteAll();
				UI.ShellAction done = UI.whenShellOpens("Import accounts", 10_000, shell -> {
					assertTrue(UI.findAll(shell, Label.class, l -> l.getText().equals("2 accounts imported.")).size() == 1);
					UI.press(UI.button(shell, "OK"));
				});
				// run is called on the test thread with a NullProgressMonitor, so the import has
				// run before check() is called.
				new ImportThread(new ByteArrayInputStream(exported.toByteArray()), encrypted).run(new NullProgressMonitor());
				done.check();
				assertEquals(before, describe(database.getAccounts()));
			} finally {
				// Runs whether the round trip passed or not, so the encrypted pass starts empty
				// and the plain database is back afterwards.
				Accounts.deleteAll();
				if (encrypted) {
					shutdown();
					database.start();
				}
			}
		}
	}

	@Test
	void importSaysWhenTheFileIsMissingOrATimeIsNoNumber() throws Throwable {
		// Two failing inputs: a path that does not exist, and a line whose fifth field, a time, is
		// not a number. Each must show exactly one label starting with "Error: ".
		for (ImportThread importThread : List.of(new ImportThread("/no/such/accounts.csv"),
				new ImportThread(new ByteArrayInputStream("Bank,bob,pw,note,yesterday,2000\n".getBytes())))) {
			UI.ShellAction error = UI.whenShellOpens("Import accounts", 10_000, shell -> {
				assertEquals(1, UI.findAll(shell, Label.class, l -> l.getText().startsWith("Error: ")).size());
				UI.press(UI.button(shell, "OK"));
			});
			importThread.run(new NullProgressMonitor());
			error.check();
		}
	}

	@Test
	void importReadsSevenFieldsWithACategory() throws Throwable {
		UI.ShellAction done = UI.whenShellOpens("Import accounts", 10_000, shell -> UI.press(UI.button(shell, "OK")));
		// With seven fields, the fifth is the category and the last two are the created and
		// modified times, as the assertions below check.
		new ImportThread(new ByteArrayInputStream("Bank,bob,pw,note,Finance,1000,2000\n".getBytes())).run(new NullProgressMonitor());
		done.check();
		AccountBean bean = database.getAccounts()[0];
		assertEquals(List.of("Bank", "bob", "pw", "note", "Finance"), List.of(bean.getAccount(), bean.getUserName(),
				bean.getPassword(), bean.getComment(), bean.getCategory()));
		assertEquals(List.of(1000L, 2000L), List.of(bean.getCreatedTime(), bean.getLastModified()));
	}

	@Test
	void theEncryptedDatabaseOpensOnlyWithItsPassword() {
		shutdown();
		try {
			database.startEncrypted("not-a-licence-key", "right");
			assertEquals("right", database.getPassword());
			Accounts.store("Secret", "", "", "");
			shutdown();
			// A wrong password must keep the encrypted database from starting.
			assertThrows(DatabaseFailedToStartException.class, () -> database.startEncrypted("not-a-licence-key", "wrong"));
			database.startEncrypted("not-a-licence-key", "right");
			assertEquals("Secret", database.getAccounts()[0].getAccount());
			database.deleteAccount(database.getAccounts()[0]);
			shutdown();
		} finally {
			// Restarts the plain database even if an assertion failed; the plain database has no
			// password, as the last line checks.
			database.start();
		}
		assertNull(database.getPassword());
	}

	@Test
	void theLicenceCheckRefusesAMadeUpKeyAndEmptyFields() {
		PreferenceStore preferences = PreferenceStore.getInstance();
		// Each must be refused: a made-up key for an email, empty fields, and the stored licence
		// (the no-argument form).
		assertFalse(preferences.verifyLicense("someone@example.com", "0123456789abcdef0123456789abcdef01234567"));
		assertFalse(preferences.verifyLicense("", ""));
		assertFalse(preferences.verifyLicense());
	}
}
