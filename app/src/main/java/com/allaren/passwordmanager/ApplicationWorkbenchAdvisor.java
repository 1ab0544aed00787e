/*
 * Chooses the window advisor and the starting perspective, and runs the shutdown steps in order.
 * preShutdown may upload the encrypted accounts while the database is still open. postShutdown
 * then closes the database and the in-VM messaging platform after the workbench is gone.
 */
package com.allaren.passwordmanager;

import com.allaren.data.Database;
import com.allaren.data.PreferenceStore;
import com.allaren.util.RCPLogger;
import com.allaren.util.Util;

import invm.InVMMessagingPlatform;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.sql.SQLException;

import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

public class ApplicationWorkbenchAdvisor extends WorkbenchAdvisor {

	public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
		return new ApplicationWorkbenchWindowAdvisor(configurer);
	}

	public String getInitialWindowPerspectiveId() {
		return Perspective.ID;
	}

	/**
	 * Stores the accounts on the storage server when so set, while the database is still open.
	 */
	public boolean preShutdown() {
		PreferenceStore preferenceStore = PreferenceStore.getInstance();
		// Both the preference and a valid server storage are needed; otherwise nothing is sent.
		if (preferenceStore.getBoolean("STORAGE_SAVE_ON_EXIT") && Util.isValidServerStorage()) {
			try {
				ByteArrayOutputStream accounts = new ByteArrayOutputStream();
				// Util.encryptAccounts fills the buffer, and its text is URL-encoded as the data
				// parameter next to the license email.
				Util.encryptAccounts(accounts);
				Util.doPost("http://storage.example/pwdstorage/passwordstorage20.php", "cmd=store&email="
						+ URLEncoder.encode(preferenceStore.getString("LICENSE_EMAIL"), "UTF-8") + "&data="
						+ URLEncoder.encode(accounts.toString(), "UTF-8"));
				// The last-stored time is recorded only when the post did not throw.
				preferenceStore.setString("STORAGE_LAST_STORED", Util.formatDate(System.currentTimeMillis()));
			} catch (IOException e) {
				RCPLogger.error(e);
			}
		}
		// Always true, so a failed upload never blocks exit.
		return true;
	}

	public void postShutdown() {
		try {
			Database.getInstance().shutdown();
		} catch (SQLException e) {
			// Derby's normal shutdown exception mentions shutdown, so only other errors are
			// logged.
			if (e.toString().indexOf("shutdown") == -1) {
				RCPLogger.error(e);
			}
		}
		// Messaging is shut down after the database, whatever happened there.
		InVMMessagingPlatform.getInstance().shutdown();
	}
}
