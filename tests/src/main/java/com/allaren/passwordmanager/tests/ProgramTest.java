/*
 * Covers program-wide behaviour through the running workbench: the evaluation-version lock
 * message, hiding to and showing from the tray, preference pages that save and reload the table,
 * favicon loading from a local HTTP server, the in-VM messages that empty or reload the table, and
 * About. Preference pages are reached through Window > Preferences, where the page is chosen by id
 * in the dialog's tree. After each test, the four interface preferences a test may switch on are
 * turned off again and the accounts are deleted.
 */
package com.allaren.passwordmanager.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TrayItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.preferences.ScopedPreferenceStore;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.allaren.data.PreferenceStore;
import com.allaren.passwordmanager.ApplicationWorkbenchWindowAdvisor;
import com.allaren.passwordmanager.tests.harness.UI;
import com.sun.net.httpserver.HttpServer;

import invm.InVMMessageListenerForRCP;
import invm.InVMMessenger;

/** Locking, the tray, the preferences, favicons, messaging and About. */
class ProgramTest {

	/**
	 * Runs only after each test, since none of these tests relies on starting from a clean state.
	 */
	@AfterEach
	void clean() {
		UI.closeDialogs();
		PreferenceStore preferences = PreferenceStore.getInstance();
		for (String key : List.of("USER_INTERFACE_ENABLE_SYSTRAY", "USER_INTERFACE_MINIMIZE_TO_SYSTRAY",
				"USER_INTERFACE_DISPLAY_PASSWORD_AS_CLEAR_TEXT", "USER_INTERFACE_SHOW_FAVICONS"))
			preferences.setBoolean(key, false);
		Accounts.deleteAll();
	}

	/** Opens a preference page through Window > Preferences..., lets the action change it, then Apply and Close. */
	private static void onPreferencePage(String pageId, java.util.function.Consumer<Shell> action) throws Throwable {
		// Selecting the page by id in the dialog's tree shows its controls before the action runs.
		// Apply and Close saves the page, and the pause then gives listeners on the saved
		// preferences time to react.
		UI.ShellAction driver = UI.whenShellOpens("Preferences", 10_000, shell -> {
			PreferenceDialog dialog = (PreferenceDialog) shell.getData();
			dialog.getTreeViewer().setSelection(new StructuredSelection(dialog.getPreferenceManager().find(pageId)));
			action.accept(shell);
			UI.press(UI.button(shell, "Apply and Close"));
		});
		UI.clickMenu("Window", "Preferences...");
		driver.check();
		UI.sleep(500);
	}

	@Test
	void lockProgramIsNotInTheEvaluationVersion() throws Throwable {
		UI.ShellAction driver = UI.whenShellOpens("Not enabled", 10_000, shell -> {
			// Exactly one label must carry the evaluation-version text.
			assertEquals(1, UI.findAll(shell, Label.class, l -> l.getText().equals("Lock program not enabled in evaluation version.")).size());
			UI.press(UI.button(shell, "OK"));
		});
		UI.clickMenu("File", "Lock program");
		driver.check();
	}

	@Test
	void theTrayShowsTheWindowThatMinimizingHides() {
		PreferenceStore.getInstance().setBoolean("USER_INTERFACE_ENABLE_SYSTRAY", true);
		Shell shell = Accounts.workbenchShell();
		// Creates the tray item directly through the advisor, so the test owns it and disposes of
		// it in finally.
		TrayItem trayItem = ApplicationWorkbenchWindowAdvisor.createTrayItem(PlatformUI.getWorkbench().getActiveWorkbenchWindow());
		try {
			// With only the tray enabled, minimizing must leave the window visible; the window
			// hides only once minimize-to-tray is also on.
			shell.notifyListeners(SWT.Iconify, new Event());
			assertTrue(shell.isVisible());
			PreferenceStore.getInstance().setBoolean("USER_INTERFACE_MINIMIZE_TO_SYSTRAY", true);
			shell.notifyListeners(SWT.Iconify, new Event());
			assertFalse(shell.isVisible());
			// Selecting the tray item must show the window again.
			trayItem.notifyListeners(SWT.Selection, new Event());
			assertTrue(shell.isVisible());
		} finally {
			trayItem.dispose();
			// Makes the workbench window visible again for later tests, even if an assertion
			// failed.
			shell.setVisible(true);
		}
	}

	@Test
	void aSavedPreferencePageReloadsTheTable() throws Throwable {
		Accounts.store("Bank", "bob", "s3cret", "");
		Accounts.changed();
		// Passwords show masked until the preference is on. Saving the page must then reload the
		// table, so the clear text appears without a change message.
		assertEquals(List.of("********"), Accounts.column(2));
		onPreferencePage("com.allaren.passwordmanager.preferences.UserInterface",
				shell -> UI.press(UI.button(shell, "Display password as clear text in table view")));
		assertTrue(PreferenceStore.getInstance().getBoolean("USER_INTERFACE_DISPLAY_PASSWORD_AS_CLEAR_TEXT"));
		assertEquals(List.of("s3cret"), Accounts.column(2));
	}

	@Test
	void aPreferencePageRefusesAnInvalidValueAndApplySavesTheValues() throws Throwable {
		ScopedPreferenceStore store = PreferenceStore.getInstance().getScopedPreferenceStore();
		try {
			UI.ShellAction driver = UI.whenShellOpens("Preferences", 10_000, shell -> {
				PreferenceDialog dialog = (PreferenceDialog) shell.getData();
				dialog.getTreeViewer().setSelection(new StructuredSelection(dialog.getPreferenceManager().find("com.allaren.passwordmanager.preferences.PasswordGenerator")));
				// Takes the last visible editable text on the page as the length field.
				List<Text> fields = UI.findAll(shell, Text.class, t -> t.isVisible() && t.getEditable());
				Text length = fields.get(fields.size() - 1);
				length.setText("abc");
				// KeyUp after setText lets the page validate the new text. "abc" must disable
				// Apply and Close, and "12" must enable it again.
				length.notifyListeners(SWT.KeyUp, new Event());
				assertFalse(UI.button(shell, "Apply and Close").isEnabled());
				length.setText("12");
				length.notifyListeners(SWT.KeyUp, new Event());
				// The button text may carry an & mnemonic, which is removed before comparing.
				// Apply saves without closing, so the store must then have nothing unsaved and
				// hold 12.
				UI.press(UI.find(shell, Button.class, b -> b.isVisible() && b.getText().replace("&", "").equals("Apply")));
				assertFalse(store.needsSaving());
				assertEquals(12, store.getInt("PASSWORD_GENERATOR_PASSWORD_LENGTH"));
				UI.press(UI.button(shell, "Cancel"));
			});
			UI.clickMenu("Window", "Preferences...");
			driver.check();
		} finally {
			// Restores the default length whether the test passed or not.
			store.setToDefault("PASSWORD_GENERATOR_PASSWORD_LENGTH");
		}
	}

	@Test
	void switchingFaviconsOnLoadsThemAndTheTableShowsThem() throws Throwable {
		ImageLoader loader = new ImageLoader();
		// A 16 by 16 direct-colour image with 24-bit red, green and blue masks is saved as PNG. A
		// local server on a free port then serves it as favicon.ico.
		loader.data = new ImageData[] { new ImageData(16, 16, 24, new PaletteData(0xff0000, 0xff00, 0xff)) };
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		loader.save(png, SWT.IMAGE_PNG);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/favicon.ico", exchange -> {
			exchange.sendResponseHeaders(200, png.size());
			exchange.getResponseBody().write(png.toByteArray());
			exchange.close();
		});
		server.start();
		String account = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		// The icon file is expected under accountIcons in the install location, named by the
		// URL-encoded account plus .ico.
		File icon = new File(Platform.getInstallLocation().getURL().getPath(), "accountIcons/" + URLEncoder.encode(account, StandardCharsets.UTF_8) + ".ico");
		try {
			Accounts.store(account, "", "", "");
			Accounts.changed();
			// Switching favicons on asks whether to load them, and the handler answers Yes. It is
			// registered before the preference page opens.
			UI.ShellAction load = UI.whenShellOpens("Load favicons", 10_000, shell -> UI.press(UI.button(shell, "Yes")));
			onPreferencePage("com.allaren.passwordmanager.preferences.UserInterface",
					shell -> UI.press(UI.button(shell, "Show account favicons (if available)")));
			load.check();
			// Polls up to 100 times with 100 ms pauses, about ten seconds, because the file may
			// appear only after the dialog has closed.
			for (int i = 0; i < 100 && !icon.isFile(); i++)
				UI.sleep(100);
			assertTrue(icon.isFile());
			// Reloads the table so that it picks up the new icon.
			Accounts.changed();
			assertNotNull(Accounts.table().getItem(0).getImage(0));
		} finally {
			server.stop(0);
			icon.delete();
		}
	}

	@Test
	void theLockMessageEmptiesTheTableAndTheChangeMessageReloadsIt() {
		Accounts.store("Bank", "", "", "");
		Accounts.changed();
		// Message "5" must empty the table. The change message from Accounts.changed must then
		// fill it again from the database, which still holds the account.
		InVMMessenger.sendStringMessage("5", "t");
		UI.sleep(400);
		assertEquals(0, Accounts.table().getItemCount());
		Accounts.changed();
		assertEquals(1, Accounts.table().getItemCount());
	}

	@Test
	void eachMessageIsHandledOnceWithItsOwnText() throws InterruptedException {
		List<String> handled = new ArrayList<>();
		// Records messageString each time run is invoked, so the list shows both how many times
		// the listener ran and with which text.
		InVMMessageListenerForRCP listener = new InVMMessageListenerForRCP() {
			@Override
			public void run() {
				handled.add(messageString);
			}
		};
		// added again for the same receiver, it replaces the first
		InVMMessenger.addMessageListener("test", listener, "Receiver");
		InVMMessenger.addMessageListener("test", listener, "Receiver");
		InVMMessenger.sendStringMessage("test", "a");
		InVMMessenger.sendStringMessage("test", "b");
		Thread.sleep(500); // both arrive before the display thread runs either
		// Lets the display thread run the queued listener calls. They must see "a" then "b", each
		// with its own text, and the second registration must not double them.
		UI.sleep(300);
		// Removes the listener so that later messages on "test" reach no one.
		InVMMessenger.removeMessageListener("test", "Receiver");
		assertEquals(List.of("a", "b"), handled);
	}

	@Test
	void aboutShowsTheProgram() throws Throwable {
		// Only checks that the About dialog opens under this title and can be closed.
		UI.ShellAction driver = UI.whenShellOpens("About Acme Password Manager", 10_000, shell -> UI.press(UI.button(shell, "Close")));
		UI.clickMenu("Help", "About");
		driver.check();
	}
}
