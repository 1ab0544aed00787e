/*
 * Opens the workbench preferences dialog through the standard action created for the stored
 * window.
 */
package com.allaren.actions;

import org.eclipse.jface.action.IAction;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Open preferences dialog.
 * 
 *
 */
public class PreferencesAction extends ActionAdapter {
	@Override
	public void run(IAction action) {
		ActionFactory.PREFERENCES.create(window).run();
	}
}
