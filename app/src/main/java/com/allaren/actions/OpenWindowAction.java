/*
 * Restores the window's shell: it makes it visible, un-minimizes it, then gives it focus.
 */
package com.allaren.actions;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.widgets.Shell;

/**
 * Opens up program window.
 * 
 *
 */
public class OpenWindowAction extends ActionAdapter {
	public void run(IAction action) {
		Shell shell=window.getShell();
		shell.setVisible(true);
		shell.setMinimized(false);
		shell.setActive();
	}
}
