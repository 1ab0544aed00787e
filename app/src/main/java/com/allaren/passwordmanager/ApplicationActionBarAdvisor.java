/*
 * Builds the main window's bars: a menu bar holding only the additions group for contributed
 * menus, and the shared status bar item in the status line.
 */
package com.allaren.passwordmanager;

import com.allaren.swt.StatusBarItem;

import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;

/**
 * The menus and the toolbar come from the action set in plugin.xml.
 */
public class ApplicationActionBarAdvisor extends ActionBarAdvisor {

	public ApplicationActionBarAdvisor(IActionBarConfigurer configurer) {
		super(configurer);
	}

	protected void fillMenuBar(IMenuManager menuBar) {
		menuBar.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
	}

	protected void fillStatusLine(IStatusLineManager statusLine) {
		// AccountTableView writes the account count and the Locked text through
		// StatusBarItem.getInstance().
		statusLine.add(StatusBarItem.getInstance(statusLine));
	}
}
