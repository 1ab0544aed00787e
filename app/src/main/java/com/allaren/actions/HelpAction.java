/*
 * Opens the workbench help contents through the standard action created for the stored window.
 */
package com.allaren.actions;

import org.eclipse.jface.action.IAction;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Opens up help dialog.
 * 
 *
 */
public class HelpAction extends ActionAdapter {
	@Override
	public void run(IAction action) {
		ActionFactory.HELP_CONTENTS.create(window).run();
	}
}
