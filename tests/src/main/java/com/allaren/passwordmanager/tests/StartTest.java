/*
 * Checks the start-up path of the password manager: that the main workbench window opens with the
 * views list and account table and a log4j configuration file in the install's config folder, and
 * how the evaluation notice behaves. The notice is driven directly and, in the last test, through
 * a timer that answers whichever dialog the private start-up step opens.
 */
package com.allaren.passwordmanager.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Test;

import com.allaren.data.PreferenceStore;
import com.allaren.dialogs.NoLicenseDialog;
import com.allaren.passwordmanager.Application;
import com.allaren.passwordmanager.tests.harness.UI;
import com.allaren.passwordmanager.views.AccountTableView;
import com.allaren.passwordmanager.views.View;

class StartTest {

	@Test
	void startsToTheMainWindowWithTheViewsListAndTheTable() {
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		assertNotNull(page.findView(View.ID));
		assertNotNull(page.findView(AccountTableView.ID));
		// Resolved against the install location's URL path, so this fails if the file is missing
		// from config even when the views are open.
		assertTrue(new File(Platform.getInstallLocation().getURL().getPath(), "config/log4j.properties").isFile());
	}

	@Test
	void theEvaluationNoticeGoesOnOnlyWithTheNamedButton() {
		for (boolean right : new boolean[] { true, false }) {
			NoLicenseDialog dialog = new NoLicenseDialog(null);
			// Without this, open() would block until the dialog closed and the test could not
			// reach its shell.
			dialog.setBlockOnOpen(false);
			dialog.open();
			Shell shell = dialog.getShell();
			String prompt = UI.find(shell, Label.class, l -> l.getText().startsWith("Press button")).getText();
			// Keeps only the digits of the prompt, so "Press button 2" gives 2.
			int named = Integer.parseInt(prompt.replaceAll("\\D", ""));
			// The wrong case presses a different numbered button: named 2 gives 2 % 3 + 1 = 3, and
			// named 3 gives 1.
			UI.press(UI.button(shell, String.valueOf(right ? named : named % 3 + 1)));
			assertEquals(right ? Window.OK : Window.CANCEL, dialog.getReturnCode());
		}
	}

	/** LICENSE_SETUP alone, without a licence that verifies, leads to the evaluation notice, not the password. */
	@Test
	void aLicenseSetupWithoutAValidLicenseStartsWithTheEvaluationNotice() throws Exception {
		Shell workbench = Accounts.workbenchShell();
		List<String> shown = new ArrayList<>();
		Display display = UI.display();
		// Registered before the blocking call below, so it fires while the dialog opened there
		// waits for input, then polls every 50 ms until a visible non-workbench shell appears.
		display.timerExec(50, new Runnable() {
			public void run() {
				for (Shell shell : display.getShells())
					if (shell != workbench && shell.isVisible()) {
						List<Label> prompt = UI.findAll(shell, Label.class, l -> l.getText().startsWith("Press button"));
						// A shell without the "Press button" prompt is taken to be the password
						// dialog.
						shown.add(prompt.isEmpty() ? "password" : "notice");
						// Cancel, or a wrong button: the user quits
						UI.press(UI.button(shell, prompt.isEmpty() ? "Cancel"
								: String.valueOf(Integer.parseInt(prompt.get(0).getText().replaceAll("\\D", "")) % 3 + 1)));
						// Stops after the first dialog, so shown holds at most one entry.
						return;
					}
				// No dialog yet, so the poll reschedules itself.
				display.timerExec(50, this);
			}
		});
		PreferenceStore.getInstance().setBoolean("LICENSE_SETUP", true);
		try {
			// Reached through reflection with setAccessible, so it can be called whatever its
			// declared access.
			Method startDatabase = Application.class.getDeclaredMethod("startDatabase");
			startDatabase.setAccessible(true);
			// False is the result once the user quits from the notice.
			assertEquals(false, startDatabase.invoke(new Application()));
		} finally {
			// Restored in finally so a failing call does not leave the flag set for later tests.
			PreferenceStore.getInstance().setBoolean("LICENSE_SETUP", false);
		}
		assertEquals(List.of("notice"), shown);
	}
}
