/*
 * Copies each given account into the current Database one at a time and reports one unit of
 * progress per account against a total of accounts.length. LicensePreferencePage runs it once the
 * encrypted database has been started.
 */
package com.allaren.preferences;

import com.allaren.data.AccountBean;
import com.allaren.data.Database;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * The class migrates accounts to a new encrypted database.
 * 
 * Used on PlatformUI.getWorkbench().getProgressService()
 * 
 */

public class MigrateDb implements IRunnableWithProgress {
	
	private AccountBean[] accounts;

	public MigrateDb(final AccountBean[] accounts) {
		this.accounts = accounts;
	}

	public void run(final IProgressMonitor monitor) {
		
		monitor.beginTask("Migrating accounts..", accounts.length);
		
		for (final AccountBean account : accounts) {
			
			Database.getInstance().storeAccount(account, true);
			monitor.worked(1);
		}
		
		monitor.done();
	}
	
}
