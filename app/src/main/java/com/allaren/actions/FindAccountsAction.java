/*
 * Opens the account search wizard modally over the active window's shell and sends an in-VM string
 * message only when it ends with OK.
 */
package com.allaren.actions;

import com.allaren.dialogs.FindAccountWizard;
import com.allaren.swt.MyWizardDialog;

import invm.InVMMessenger;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.PlatformUI;

/**
 * Opens a wizard to search for accounts.
 * 
 *
 */
public class FindAccountsAction extends ActionAdapter {
	
	public static final String ID="com.allaren.actions.FindAccountsAction";
	
	public void run(IAction action) {
		FindAccountWizard wizard=new FindAccountWizard();
		MyWizardDialog wizardDialog=new MyWizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
		// Blocking makes open() return after the dialog closes, so retStatus holds the user's
		// final choice.
		wizardDialog.setBlockOnOpen(true);
		int retStatus=wizardDialog.open();
		if (retStatus==Window.OK) {
			InVMMessenger.sendStringMessage("2", "t");
		}
	}
}
