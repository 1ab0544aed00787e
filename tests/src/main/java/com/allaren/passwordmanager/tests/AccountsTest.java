/*
 * Drives each account action of the running workbench as a user would: it clicks menu items,
 * selects table rows and presses dialog buttons, then checks the table and the database. A dialog
 * is handled by a UI.whenShellOpens handler that is registered before the click that opens it. The
 * handler's check() is called after the click, and since it can throw, those tests declare
 * Throwable. Each test starts and ends with no open dialogs, an empty default user name and no
 * accounts, so the tests do not depend on one another's order.
 */
package com.allaren.passwordmanager.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.allaren.data.AccountBean;
import com.allaren.data.Database;
import com.allaren.data.PreferenceStore;
import com.allaren.passwordmanager.tests.harness.UI;

/** The account jobs, each through its menu item or the table as a user runs it. */
class AccountsTest {

	/**
	 * Runs both before and after each test, so a failed test cannot leave a dialog, a default user
	 * name or accounts behind for the next one.
	 */
	@BeforeEach
	@AfterEach
	void clean() {
		UI.closeDialogs();
		PreferenceStore.getInstance().setString("ACCOUNT_DEFAULT_USER_NAME", "");
		Accounts.deleteAll();
	}

	/**
	 * Joins the texts of all non-empty labels in the dialog, in the order findAll gives them. The
	 * tests can then look for a message with contains, without knowing which label carries it.
	 */
	private static String messageOf(org.eclipse.swt.widgets.Shell shell) {
		return UI.findAll(shell, Label.class, l -> !l.getText().isEmpty()).stream().map(Label::getText).reduce("", String::concat);
	}

	@Test
	void addAccountStartsFromTheDefaultsAndNeedsAName() throws Throwable {
		// The wizard's second editable field must start from this preference; clean() sets it back
		// to empty.
		PreferenceStore.getInstance().setString("ACCOUNT_DEFAULT_USER_NAME", "alice");
		UI.ShellAction driver = UI.whenShellOpens("Add new account", 10_000, shell -> {
			List<Text> fields = Accounts.fields(shell);
			assertEquals("alice", fields.get(1).getText());
			// Finish with an empty account name must keep the wizard open and show an error. Only
			// then can the handler fill in the name and press Finish a second time.
			UI.press(UI.button(shell, "Finish"));
			assertEquals("Enter account name.", Accounts.errorMessage(shell));
			fields.get(0).setText("Mail");
			UI.press(UI.button(shell, "Finish"));
		});
		UI.clickMenu("Accounts", "Add account...");
		driver.check();
		// Gives the table time to reload before its columns are read.
		UI.sleep(400);
		assertEquals(List.of("Mail"), Accounts.column(0));
		assertEquals(List.of("alice"), Accounts.column(1));
	}

	@Test
	void editAccountIsPrefilledAndNeedsOneSelected() throws Throwable {
		Accounts.store("Bank", "bob", "secret", "");
		Accounts.changed();
		// With no row selected, the edit action shows an error dialog instead of the wizard, and
		// the handler only confirms it.
		UI.ShellAction error = UI.whenShellOpens("Can not edit account", 10_000, shell -> UI.press(UI.button(shell, "OK")));
		UI.clickMenu("Accounts", "Edit account...");
		error.check();

		Accounts.select("Bank");
		UI.ShellAction driver = UI.whenShellOpens("Edit account", 10_000, shell -> {
			List<Text> fields = Accounts.fields(shell);
			assertEquals("Bank", fields.get(0).getText());
			// Index 2 is the password field: 0 holds the account name and 1 the user name, which
			// the handler changes next.
			assertEquals("secret", fields.get(2).getText());
			fields.get(1).setText("robert");
			UI.press(UI.button(shell, "Finish"));
		});
		UI.clickMenu("Accounts", "Edit account...");
		driver.check();
		// Only one account exists, so index 0 is the one that was edited.
		assertEquals("robert", Database.getInstance().getAccounts()[0].getUserName());
	}

	@Test
	void deleteAccountsConfirmsAndCounts() throws Throwable {
		Accounts.store("A", "", "", "");
		Accounts.store("B", "", "", "");
		Accounts.store("C", "", "", "");
		Accounts.changed();
		// Selects the first and last of three rows, so the result message must count 2 and only B
		// may remain.
		Accounts.select("A", "C");
		// The confirmation and then the result dialog open one after the other, so both handlers
		// are registered before the click.
		UI.ShellAction confirm = UI.whenShellOpens("Delete accounts", 10_000, shell -> UI.press(UI.button(shell, "OK")));
		UI.ShellAction deleted = UI.whenShellOpens("Accounts deleted", 10_000, shell -> {
			assertTrue(messageOf(shell).contains("2 accounts deleted."));
			UI.press(UI.button(shell, "OK"));
		});
		// Goes through the table's context menu instead of the menu bar.
		UI.click(Accounts.table().getMenu(), "Delete account");
		confirm.check();
		deleted.check();
		UI.sleep(400);
		assertEquals(List.of("B"), Accounts.column(0));
	}

	@Test
	void copyUserNameAndPasswordToTheClipboard() {
		Accounts.store("Bank", "bob", "s3cret", "");
		Accounts.changed();
		Accounts.select("Bank");
		// The clipboard is created on the display and must be disposed, hence the finally block.
		Clipboard clipboard = new Clipboard(UI.display());
		try {
			UI.clickMenu("Accounts", "Copy user name");
			assertEquals("bob", clipboard.getContents(TextTransfer.getInstance()));
			UI.clickMenu("Accounts", "Copy password");
			assertEquals("s3cret", clipboard.getContents(TextTransfer.getInstance()));
		} finally {
			clipboard.dispose();
		}
	}

	@Test
	void openUrlOpensTheBrowserEditorOrSaysTheUrlIsInvalid() throws Throwable {
		// A temporary local HTML file makes an account name that is a valid file URL, so the
		// action can open it without network access.
		File page = File.createTempFile("account", ".html");
		Files.writeString(page.toPath(), "<html><body>account page</body></html>");
		String url = page.toURI().toURL().toString();
		Accounts.store(url, "", "", "");
		Accounts.store("Plain name", "", "", "");
		Accounts.changed();
		IWorkbenchPage workbenchPage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		try {
			Accounts.select(url);
			UI.clickMenu("Accounts", "Open URL");
			UI.sleep(500);
			// The page opens as a browser editor, so exactly one editor reference means the URL
			// was opened. The finally block closes it, so later tests that read the active editor
			// do not see it.
			assertEquals(1, workbenchPage.getEditorReferences().length);

			// A name that is not a URL must bring up an error dialog that quotes the name.
			Accounts.select("Plain name");
			UI.ShellAction invalid = UI.whenShellOpens("Can not open URL", 10_000, shell -> {
				assertTrue(messageOf(shell).contains("Invalid URL: Plain name"));
				UI.press(UI.button(shell, "OK"));
			});
			UI.clickMenu("Accounts", "Open URL");
			invalid.check();
		} finally {
			workbenchPage.closeAllEditors(false);
			page.delete();
		}
	}

	@Test
	void aHeaderClickSortsAndASecondClickReverses() {
		Accounts.store("b", "", "", "");
		Accounts.store("c", "", "", "");
		Accounts.store("a", "", "", "");
		Accounts.changed();
		Table table = Accounts.table();
		// Firing Selection on the header column acts as a click on it. The rows were stored as b,
		// c, a, so the first sort has to change their order.
		table.getColumn(0).notifyListeners(SWT.Selection, new Event());
		assertEquals(List.of("a", "b", "c"), Accounts.column(0));
		assertEquals(SWT.UP, table.getSortDirection());
		table.getColumn(0).notifyListeners(SWT.Selection, new Event());
		assertEquals(List.of("c", "b", "a"), Accounts.column(0));
		assertEquals(SWT.DOWN, table.getSortDirection());
	}

	@Test
	void doubleClickEditsTheAccount() throws Throwable {
		Accounts.store("Bank", "bob", "", "");
		Accounts.changed();
		Accounts.select("Bank");
		UI.ShellAction driver = UI.whenShellOpens("Edit account", 10_000, shell -> {
			assertEquals("Bank", Accounts.fields(shell).get(0).getText());
			UI.press(UI.button(shell, "Cancel"));
		});
		// SWT sends DefaultSelection on a double-click or Enter on a table row, so this starts the
		// edit action for the selected row.
		Accounts.table().notifyListeners(SWT.DefaultSelection, new Event());
		driver.check();
		// Cancel must leave the stored account unchanged.
		AccountBean[] stored = Database.getInstance().getAccounts();
		assertEquals("bob", stored[0].getUserName());
	}
}
