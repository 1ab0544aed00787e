/*
 * Locks the program by shutting down the database, sending an in-VM message, and then prompting
 * for a password until the encrypted database starts again with it. The action needs LICENSE_SETUP
 * and never returns while the password is wrong.
 */
package com.allaren.actions;

import com.allaren.data.Database;
import com.allaren.data.DatabaseFailedToStartException;
import com.allaren.data.PreferenceStore;
import com.allaren.util.MiscUtil;
import com.allaren.util.RCPLogger;

import invm.InVMMessenger;

import java.sql.SQLException;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;

/**
 * Locks the program by shutting down the database and asking for the
 * password until the encrypted database can be started again.
 * 
 *
 */
public class LockProgramAction extends ActionAdapter {

	public void run(IAction action) {
		if (!PreferenceStore.getInstance().getBoolean("LICENSE_SETUP")) {
			MessageDialog.openError(MiscUtil.getActiveShell() , "Not enabled", "Lock program not enabled in evaluation version.");
			return;
		}
		try {
			Database.getInstance().shutdown();
		} catch (SQLException e) {
			// A SQLException whose text contains "shutdown" is not logged; any other is logged,
			// and locking goes on in both cases.
			if (e.toString().indexOf("shutdown")==(-1)) {
				RCPLogger.error(e);
			} 
		}
		
		InVMMessenger.sendStringMessage("5", "t");
		
		boolean correct=false;
		// The loop ends only when startEncrypted succeeds; there is no cancel path.
		while (!correct) {
			String password=MiscUtil.askPassword(true);
			// A null answer simply prompts again.
			while (password==null) {
				password=MiscUtil.askPassword(true);
			}
			try {
				// Starts with the LICENSE_KEY preference and the typed password; a wrong password
				// throws and the outer loop asks again.
				Database.getInstance().startEncrypted(PreferenceStore.getInstance().getString("LICENSE_KEY"), password);
				// The refresh message goes out only after a successful start.
				InVMMessenger.sendStringMessage("2", "t");
				correct=true;
			} catch (DatabaseFailedToStartException e) {
				MessageDialog.openError(MiscUtil.getActiveShell(), "Password incorrect", "Password incorrect.");
			}
		}
	}
}
