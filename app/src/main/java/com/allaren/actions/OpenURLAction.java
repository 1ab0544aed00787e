/*
 * Opens the URL of the single selected account by passing that account to MiscUtil.openURL, with
 * an error box when no single account is selected.
 */
package com.allaren.actions;

import com.allaren.data.AccountBean;
import com.allaren.passwordmanager.views.TableSelectionListener;
import com.allaren.util.MiscUtil;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.PlatformUI;

/**
 * Opens up a URL in default web browser. Only when single account
 * is selected.
 * 
 *
 */
public class OpenURLAction extends ActionAdapter {
	public static final String ID="com.allaren.actions.OpenURLAction";
	
	public void run(IAction action) {
		// Makes sure a shell exists for the error box when no init ran.
		if (window==null) {
			init(PlatformUI.getWorkbench().getActiveWorkbenchWindow());
		}
		AccountBean account=TableSelectionListener.getInstance().getSelectedAccount();
		// A null from getSelectedAccount is treated as no single selection.
		if (account==null) {
			MessageDialog.openError(window.getShell(), "Can not open URL", "No selected account or more than one selected account.");
			return;
		}
		// The whole account is passed, and MiscUtil.openURL decides what to open from it.
		MiscUtil.openURL(account);
	}
}
