/*
 * Quits the workbench by running the standard quit action created for the stored window.
 */
package com.allaren.actions;

import org.eclipse.jface.action.IAction;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Exits the program.
 *  
 *
 */
public class ExitAction extends ActionAdapter {
	public void run(IAction action) {
		ActionFactory.QUIT.create(window).run();
	}
}
