package com.allaren.actions;

import org.eclipse.jface.action.Action;

/**
 * Wraps an ActionAdapter as a JFace Action.
 * 
 *
 */
public class ActionAdapter2 extends Action {
	private ActionAdapter action;
	
	public ActionAdapter2(ActionAdapter action) {
		this.action=action;
	}
	
	public void run() {
		action.run(this);
	}
	
}
