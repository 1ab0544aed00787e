/*
 * Hides the window's shell only when the USER_INTERFACE_ENABLE_SYSTRAY preference is true;
 * otherwise nothing happens.
 */
package com.allaren.actions;

import com.allaren.data.PreferenceStore;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.widgets.Shell;

/**
 * Hides the program window.
 * 
 *
 */
public class HideWindowAction extends ActionAdapter {
	
	public void run(IAction action) {
		if (PreferenceStore.getInstance().getBoolean("USER_INTERFACE_ENABLE_SYSTRAY")) {
			Shell shell=window.getShell();
			shell.setVisible(false);
		}
	}
}
