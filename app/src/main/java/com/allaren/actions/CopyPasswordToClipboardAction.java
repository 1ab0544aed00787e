/*
 * Copies the password of the single selected account to the system clipboard, showing an error box
 * when no single account is selected.
 */
package com.allaren.actions;

import com.allaren.data.AccountBean;
import com.allaren.passwordmanager.views.TableSelectionListener;
import com.allaren.swt.ClipboardHelper;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.PlatformUI;

/**
 * It copies selected accounts' password to system clipboard. Only when one
 * single account is selected this function is enabled. 
 * 
 *
 */
public class CopyPasswordToClipboardAction extends ActionAdapter {
	
	public static final String ID="com.allaren.actions.CopyPasswordToClipboardAction";
	
	
	
	public void run(IAction action) {
		// The window may be unset if no init ran, and a shell is needed for the error box below.
		if (window==null) {
			init(PlatformUI.getWorkbench().getActiveWorkbenchWindow());
		}
		AccountBean account=TableSelectionListener.getInstance().getSelectedAccount();
		// A null from getSelectedAccount is treated as no single selection.
		if (account==null) {
			MessageDialog.openError(window.getShell(), "Can not copy", "No account or more than one account selected. Please choose one account.");
			return;
		}
		String txt=account.getPassword();
		// A missing or empty password returns silently and leaves the clipboard untouched.
		if ((txt==null) || (txt.equals(""))) {
			return;
		}
		
		ClipboardHelper.getInstance().setText(txt);
	}
}
