/*
 * Drives the running workbench through its menus, the views list and its context menu, and then
 * checks which accounts the table shows. Every test starts from the same three accounts with "All
 * accounts" selected, and afterwards the open dialogs are closed, the VIEWS preference is written
 * back and the accounts are deleted. Each dialog is answered by a handler registered with
 * whenShellOpens before the menu click that opens it, and the handler's result is checked after
 * the click returns.
 */
package com.allaren.passwordmanager.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.allaren.data.PreferenceStore;
import com.allaren.passwordmanager.tests.harness.UI;

/** Finding accounts and the custom views, through the menus and the views list. */
class ViewsTest {

	@BeforeEach
	void accounts() {
		// Two accounts contain "mail" and two belong to bob, so the name filter and the user
		// filter give different pairs.
		Accounts.deleteAll();
		Accounts.store("webmail", "bob", "", "");
		Accounts.store("Bank", "bob", "", "");
		Accounts.store("mailbox", "alice", "", "");
		selectView("All accounts");
	}

	@AfterEach
	void clean() {
		UI.closeDialogs();
		// Writes VIEWS back to the single name "All accounts", so views added in one test do not
		// appear in the next.
		PreferenceStore.getInstance().setString("VIEWS", "All accounts");
		selectView("All accounts");
		Accounts.deleteAll();
	}

	private static org.eclipse.swt.widgets.List viewsList() {
		// The predicate accepts any widget, so this is the first SWT List under the workbench
		// shell.
		return UI.find(Accounts.workbenchShell(), org.eclipse.swt.widgets.List.class, l -> true);
	}

	/** Selects a view in the list, as a click does. */
	private static void selectView(String name) {
		org.eclipse.swt.widgets.List list = viewsList();
		list.select(list.indexOf(name));
		// select() alone does not fire a Selection event, so one is sent by hand to run the same
		// listeners a click would; the sleep gives the table time to refresh.
		list.notifyListeners(SWT.Selection, new Event());
		UI.sleep(500);
	}

	private static List<String> shownAccounts() {
		List<String> names = Accounts.column(0);
		// Natural String order makes the check independent of table order; upper case sorts first,
		// so "Bank" precedes "webmail".
		names.sort(null);
		return names;
	}

	/** Adds a custom view through the menu, with the given fields in the form's order. */
	private static void addCustomView(String... values) throws Throwable {
		UI.ShellAction driver = UI.whenShellOpens("Add custom view", 10_000, shell -> {
			List<Text> fields = Accounts.fields(shell);
			// Fields beyond the given values are left as they are, so addCustomView("Empty") fills
			// only the name.
			for (int i = 0; i < values.length; i++)
				fields.get(i).setText(values[i]);
			UI.press(UI.button(shell, "Finish"));
		});
		UI.clickMenu("Views", "Add custom view...");
		driver.check();
		UI.sleep(500);
	}

	@Test
	void findListsSelectsAndFiltersTheFindResults() throws Throwable {
		UI.ShellAction driver = UI.whenShellOpens("Find accounts", 10_000, shell -> {
			Accounts.fields(shell).get(0).setText("mail");
			UI.press(UI.button(shell, "Finish"));
		});
		UI.clickMenu("Accounts", "Find accounts...");
		driver.check();
		UI.sleep(500);
		// A find adds a "Find results" view after "All accounts" and selects it.
		assertEquals(List.of("All accounts", "Find results"), Arrays.asList(viewsList().getItems()));
		assertEquals(List.of("Find results"), Arrays.asList(viewsList().getSelection()));
		assertEquals(List.of("mailbox", "webmail"), shownAccounts());
	}

	@Test
	void aCustomViewByFieldsOrBySqlFiltersTheTable() throws Throwable {
		addCustomView("Mail", "%mail%");
		assertEquals(List.of("Mail"), Arrays.asList(viewsList().getSelection()));
		assertEquals(List.of("mailbox", "webmail"), shownAccounts());

		// The fifth field holds an SQL condition; here it keeps bob's two accounts, Bank and
		// webmail.
		addCustomView("Bob's", "", "", "", "user_name = 'bob'");
		assertEquals(List.of("All accounts", "Mail", "Bob's"), Arrays.asList(viewsList().getItems()));
		assertEquals(List.of("Bank", "webmail"), shownAccounts());

		// Switching back to an earlier view applies its pattern again rather than keeping the last
		// filter.
		selectView("Mail");
		assertEquals(List.of("mailbox", "webmail"), shownAccounts());
		selectView("All accounts");
		assertEquals(3, shownAccounts().size());
	}

	@Test
	void aViewNamedAsTheStartOfAnotherIsAddedAndKeepsItsQuote() throws Throwable {
		Accounts.store("pub", "O'Brien", "", "");
		addCustomView("Mail", "%mail%");
		// "Ma" is a prefix of "Mail" yet must appear as its own entry, and the user name with an
		// apostrophe must match only the pub account.
		addCustomView("Ma", "", "O'Brien");
		assertEquals(List.of("All accounts", "Mail", "Ma"), Arrays.asList(viewsList().getItems()));
		assertEquals(List.of("pub"), shownAccounts());
	}

	@Test
	void aCustomViewNeedsAName() throws Throwable {
		UI.ShellAction driver = UI.whenShellOpens("Add custom view", 10_000, shell -> {
			UI.press(UI.button(shell, "Finish"));
			assertEquals("Enter the name of the view.", Accounts.errorMessage(shell));
			UI.press(UI.button(shell, "Cancel"));
		});
		UI.clickMenu("Views", "Add custom view...");
		driver.check();
	}

	@Test
	void editCustomViewIsPrefilledButAllAccountsCanNotBeEdited() throws Throwable {
		// With only "All accounts" present and selected, editing opens a refusal dialog instead of
		// the form.
		UI.ShellAction refused = UI.whenShellOpens("Can not edit", 10_000, shell -> UI.press(UI.button(shell, "OK")));
		UI.clickMenu("Views", "Edit custom view...");
		refused.check();

		addCustomView("Mail", "%mail%", "bob");
		addCustomView("Sql", "", "", "", "user_name = 'alice'");
		addCustomView("Hand", "%handy%", "O'Brien");
		addCustomView("Empty");
		// Rows of four hold the name, pattern, user and an empty third form field; rows of two
		// hold the name and the SQL condition.
		for (String[] view : new String[][] { { "Mail", "%mail%", "bob", "" }, { "Sql", "user_name = 'alice'" }, { "Hand", "%handy%", "O'Brien", "" },
				{ "Empty", "", "", "" } }) {
			selectView(view[0]);
			UI.ShellAction edit = UI.whenShellOpens("Edit custom view", 10_000, shell -> {
				List<Text> fields = Accounts.fields(shell);
				assertEquals(view[0], fields.get(0).getText());
				if (view.length > 2)
					assertEquals(Arrays.asList(view).subList(1, 4), List.of(fields.get(1).getText().trim(), fields.get(2).getText().trim(), fields.get(3).getText()));
				else
					assertEquals(view[1], fields.get(4).getText());
				UI.press(UI.button(shell, "Cancel"));
			});
			// Opened from the views list's context menu, not from the main menu.
			UI.click(viewsList().getMenu(), "Edit custom view...");
			edit.check();
		}
	}
}
