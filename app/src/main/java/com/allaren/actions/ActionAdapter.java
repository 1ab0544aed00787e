/*
 * Base for the actions here: it serves as a workbench window, object and view action delegate at
 * once, so subclasses only implement run. The init overloads record whichever window or view the
 * workbench supplies, while selection and active-part callbacks are ignored.
 */
package com.allaren.actions;

import org.eclipse.jface.action.ContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

public abstract class ActionAdapter extends ContributionItem implements
		IWorkbenchWindowActionDelegate, IObjectActionDelegate, IViewActionDelegate {
	/**
	 * Stays null until init(IWorkbenchWindow) runs; several subclasses call init with the active
	 * window themselves when it is still null.
	 */
	protected IWorkbenchWindow window=null;
	protected IViewPart view=null;

	
	public void dispose() {
		super.dispose();
	}

	
	public void init(IWorkbenchWindow window) {
		this.window=window;
	}

	
	public void init(IViewPart view) {
		this.view=view;
	}

	
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	}
	

	abstract public void run(IAction action);


	
	public void selectionChanged(IAction action, ISelection selection) {
	}


}
