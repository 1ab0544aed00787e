/*
 * Opens the edit-account wizard modally when exactly one account is selected, and sends an in-VM
 * string message when it ends with OK.
 */
package com.allaren.actions;

import com.allaren.data.AccountBean;
import com.allaren.dialogs.EditAccountWizard;
import com.allaren.passwordmanager.views.TableSelectionListener;
import com.allaren.swt.MyWizardDialog;

import invm.InVMMessenger;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.PlatformUI;

/**
 * Open the Edit account dialog if and only if one account is selected.
 * Otherwise an error box is opened. 
 * 
 *
 */
public class EditAccountAction extends ActionAdapter {
	public static final String ID="com.allaren.actions.EditAccountAction";
	

	

	public void run(IAction action) {
		// Makes sure a shell exists for the error box when no init ran.
		if (window==null) {
			init(PlatformUI.getWorkbench().getActiveWorkbenchWindow());
		}
		AccountBean account=TableSelectionListener.getInstance().getSelectedAccount();
		// A null from getSelectedAccount stops here with an error, so the wizard never opens
		// without a single selection.
		if (account==null) {
			MessageDialog.openError(window.getShell(), "Can not edit account", "No selected account or more than one selected account. Please choose one account for editing/viewing.");
			return;
		}
		EditAccountWizard wizard=new EditAccountWizard();
		// The dialog is parented on the active workbench window's shell, not on the stored window.
		MyWizardDialog wizardDialog=new MyWizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
		wizardDialog.setBlockOnOpen(true);
		int retStatus=wizardDialog.open();
		// Any result other than OK, such as cancel, sends nothing.
		if (retStatus==Window.OK) {
			InVMMessenger.sendStringMessage("2", "t");
		}
	}
}
