package com.allaren.actions;

import com.allaren.data.PreferenceStore;
import com.allaren.util.RuntimeVariables;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.PlatformUI;

/**
 * It enables edit the currently selected view, if it is not a default view.
 * 
 *
 */
public class EditCustomViewAction extends AddCustomViewAction {
	public static final String ID="com.allaren.actions.EditCustomViewAction";
	
	public void run(IAction action) {
		if (window==null) {
			init(PlatformUI.getWorkbench().getActiveWorkbenchWindow());
		}
		String viewName=PreferenceStore.getInstance().getString("SELECTED_VIEW");
		if (viewName.equals("All accounts")) {
			MessageDialog.openError(window.getShell(), "Can not edit", "Default view can not be edited.");
			return;
		}
		// marks the custom view wizard as editing the selected view
		RuntimeVariables.addBoolean(RuntimeVariables.EDIT_VIEW, true);
		super.run(action);
	}
}
