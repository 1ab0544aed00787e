/*
 * Opens the add-account wizard modally over the active window's shell and sends an in-VM string
 * message only when the user finishes with OK.
 */
package com.allaren.actions;

import com.allaren.dialogs.AddAccountWizard;
import com.allaren.swt.MyWizardDialog;

import invm.InVMMessenger;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.PlatformUI;

/**
 * Opens a wizard to add a new account.
 * 
 *
 */
public class AddAccountAction extends ActionAdapter {
	
	public static final String ID="com.allaren.actions.AddAccountAction";
	
	public void run(IAction action) {
		AddAccountWizard wizard=new AddAccountWizard();
		MyWizardDialog wizardDialog=new MyWizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
		// Blocking makes open() return only after the dialog closes, so retStatus is the user's
		// final choice.
		wizardDialog.setBlockOnOpen(true);
		int retStatus=wizardDialog.open();
		if (retStatus==Window.OK) {
			InVMMessenger.sendStringMessage("2", "t");
		}
	}
}
