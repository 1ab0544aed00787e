/*
 * Shows the workbench About dialog by running the standard ActionFactory action for the stored
 * window.
 */
package com.allaren.actions;

import org.eclipse.jface.action.IAction;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Opens the about dialog.
 * 
 *
 */
public class AboutAction extends ActionAdapter {
	
	public void run(IAction action) {
		ActionFactory.ABOUT.create(window).run();
	}
}
