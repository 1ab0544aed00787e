/*
 * Starts the program: it creates the display, sets up logging, opens the database, and only then
 * runs the workbench. Without a verified license setup, NoLicenseDialog leads to the plain
 * database. With one, the password is asked for again until the encrypted database opens or the
 * prompt returns null. A restart request from the workbench becomes EXIT_RESTART.
 */
package com.allaren.passwordmanager;

import com.allaren.data.Database;
import com.allaren.data.DatabaseFailedToStartException;
import com.allaren.data.PreferenceStore;
import com.allaren.dialogs.NoLicenseDialog;
import com.allaren.util.MiscUtil;
import com.allaren.util.RCPLogger;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

/**
 * Starts the program: the evaluation notice or the password, then the workbench.
 */
public class Application implements IApplication {
	public static final String NAME = "Acme Password Manager";

	public Object start(IApplicationContext context) {
		Display display = PlatformUI.createDisplay();
		try {
			RCPLogger.initLog4j();
			if (!startDatabase()) {
				// Quitting before the database opens ends the program without creating the
				// workbench.
				return IApplication.EXIT_OK;
			}
			int returnCode = PlatformUI.createAndRunWorkbench(display, new ApplicationWorkbenchAdvisor());
			return returnCode == PlatformUI.RETURN_RESTART ? IApplication.EXIT_RESTART : IApplication.EXIT_OK;
		} finally {
			// The display is disposed on every path out of start, including the early exit and
			// exceptions.
			display.dispose();
		}
	}

	/**
	 * @return false when the user quits
	 */
	private boolean startDatabase() {
		PreferenceStore preferenceStore = PreferenceStore.getInstance();
		// The encrypted database needs both the LICENSE_SETUP flag and a license that verifies; if
		// either is missing, the plain one is used.
		if (!preferenceStore.getBoolean("LICENSE_SETUP") || !preferenceStore.verifyLicense()) {
			if (new NoLicenseDialog(null).open() != Window.OK) {
				return false;
			}
			Database.getInstance().start();
			return true;
		}
		while (true) {
			String password = MiscUtil.askPassword();
			// A null password ends start with no database opened.
			if (password == null) {
				return false;
			}
			try {
				Database.getInstance().startEncrypted(preferenceStore.getString("LICENSE_KEY"), password);
				return true;
			} catch (DatabaseFailedToStartException e) {
				// After the error the loop asks again, with no limit on tries.
				MessageDialog.openError(null, "Password incorrect", "Password incorrect.");
			}
		}
	}

	public void stop() {
		// There is nothing to close when the workbench never started, for example when the user
		// quit at the password prompt.
		if (!PlatformUI.isWorkbenchRunning()) {
			return;
		}
		final IWorkbench workbench = PlatformUI.getWorkbench();
		final Display display = workbench.getDisplay();
		// workbench.close runs on the UI thread through syncExec; the isDisposed check skips it
		// when the display is already gone.
		display.syncExec(() -> {
			if (!display.isDisposed()) {
				workbench.close();
			}
		});
	}
}
