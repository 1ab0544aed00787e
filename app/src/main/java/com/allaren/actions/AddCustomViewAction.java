/*
 * Opens the custom-view wizard modally over the active window's shell and sends an in-VM string
 * message only when it ends with OK.
 */
package com.allaren.actions;

import com.allaren.dialogs.AddCustomViewWizard;
import com.allaren.swt.MyWizardDialog;

import invm.InVMMessenger;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.PlatformUI;

/**
 * Opens a wizard to create a new custom view.
 * 
 *
 */
public class AddCustomViewAction extends ActionAdapter {
	public static final String ID="com.allaren.actions.AddCustomViewAction";
	
	public void run(IAction action) {
		AddCustomViewWizard wizard=new AddCustomViewWizard();
		MyWizardDialog wizardDialog=new MyWizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
		// With blocking on, open() returns after the wizard closes; subclasses that call super.run
		// rely on this finishing before they return.
		wizardDialog.setBlockOnOpen(true);
		int retStatus=wizardDialog.open();
		if (retStatus==Window.OK) {
			InVMMessenger.sendStringMessage("2", "t");
		}
	}
}
