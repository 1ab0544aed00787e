/*
 * Deletes every selected account after the user confirms, then notifies through an in-VM message
 * and reports how many were deleted. The selection comes from the shared TableSelectionListener,
 * and each account is removed one by one through the Database singleton.
 */
package com.allaren.actions;

import com.allaren.data.AccountBean;
import com.allaren.data.Database;
import com.allaren.passwordmanager.views.TableSelectionListener;

import invm.InVMMessenger;

import java.util.List;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.PlatformUI;

/**
 * Deletes an account if user selects OK in confirmation messagebox.
 * It certainly can delete multiple accounts also.
 * 
 *
 */
public class DeleteAccountAction extends ActionAdapter {
	public static final String ID="com.allaren.actions.DeleteAccountAction";
	
	
	
	public void run(IAction action) {
		// Makes sure a shell exists for the dialogs when no init ran.
		if (window==null) {
			init(PlatformUI.getWorkbench().getActiveWorkbenchWindow());
		}
		List<AccountBean> accounts=TableSelectionListener.getInstance().getSelectedAccounts();
		// Only a null list is rejected here; the shown code does not check for an empty one.
		if (accounts==null) {
			MessageDialog.openError(window.getShell(), "Can not delete accounts", "Please choose one accounts for delete.");
			return;
		}
		// The count is taken before deleting, so the summary reports the selection size, e.g. 3
		// selected gives "3 accounts deleted.".
		int totalAccounts=accounts.size();
		// openConfirm is true only for OK; cancelling deletes nothing and sends no message.
		if (MessageDialog.openConfirm(window.getShell(), "Delete accounts", "Are you sure to delete selected accounts?")) {
			Database db=Database.getInstance();
			for (AccountBean account : accounts) {
				db.deleteAccount(account);
			}
			// Sent once after the whole loop, not per account.
			InVMMessenger.sendStringMessage("2", "t");
			MessageDialog.openInformation(window.getShell(), "Accounts deleted", totalAccounts+" accounts deleted.");
		}
	}
}
