/*
 * Downloads the stored accounts from a storage server over HTTP POST and imports them. A first
 * request checks that storage is active for the licensed email, and a second fetches the data,
 * which is handed to ImportThread with decryption forced under a busy cursor.
 */
package com.allaren.actions;

import com.allaren.data.PreferenceStore;
import com.allaren.util.MiscUtil;
import com.allaren.util.RCPLogger;
import com.allaren.util.Util;

import org.apache.commons.io.IOUtils;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.PlatformUI;

/**
 * Gets encrypted accounts from the storage server for the licensed email.
 * Server is using HTTP POST.
 * 
 *
 */
public class GetAccountsFromServer extends ActionAdapter {
	public static final String ID="com.allaren.actions.GetAccountsFromServer";

	
	public void run(IAction action) {
		// Without the LICENSE_SETUP flag the action stops before any network call.
		if (!PreferenceStore.getInstance().getBoolean("LICENSE_SETUP")) {
			MessageDialog.openError(MiscUtil.getActiveShell(), "Not available", "Server storage not available in evaluation version.");
			return;
		}
		try {
			String email=PreferenceStore.getInstance().getString("LICENSE_EMAIL");
			String response=Util.doPost("http://www.vendor.example/pwdstorage/passwordstorage20.php", "cmd=check&email="+email);
			// The check reply must equal "TRUE" exactly; any other text, including different case
			// or trailing whitespace, is treated as not purchased.
			if (!response.equals("TRUE")) {
				MessageDialog.openError(MiscUtil.getActiveShell(), "Unavailable", "Server Storage not purchased or expired.");
				return;
			}
			
			String vector=Util.doPost("http://www.vendor.example/pwdstorage/passwordstorage20.php", "cmd=get&email="+email);
			
			// Passing true forces ImportThread to decrypt each line whatever the encryption
			// preference says.
			PlatformUI.getWorkbench().getProgressService().busyCursorWhile(new ImportThread(IOUtils.toInputStream(vector), true));
		} catch (Exception e) {
			RCPLogger.error(e);
			MessageDialog.openError(MiscUtil.getActiveShell(), "Get from server failed", e.toString());
		}
	}
}
