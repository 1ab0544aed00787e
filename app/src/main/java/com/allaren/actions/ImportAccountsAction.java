/*
 * Lets the user pick a .csv file and imports its accounts through ImportThread under a busy
 * cursor. ImportThread reads, stores and reports the accounts itself and closes the stream, so
 * this action only opens the file and reports failures that escape the run.
 */
package com.allaren.actions;

import com.allaren.util.RCPLogger;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.ui.PlatformUI;

/**
 * Imports accounts from comma separated value(.csv) format file.
 *
 *
 */
public class ImportAccountsAction extends ActionAdapter {
	
	
	public static final String ID="com.allaren.actions.ImportAccountsAction";
	
	public void run(IAction action) {
		FileDialog fd=new FileDialog(window.getShell(), SWT.OPEN);
		fd.setText("Import accounts");
		String [] filterExt={"*.csv"};
		fd.setFilterExtensions(filterExt);
		String fileName=fd.open();
		// A null name means the dialog was cancelled, and nothing is imported.
		if (fileName!=null) {
			try {
				BufferedInputStream bis=new BufferedInputStream(new FileInputStream(fileName));
				// Encryption is not forced here, so ImportThread follows the import/export
				// encryption preference.
				PlatformUI.getWorkbench().getProgressService().busyCursorWhile(new ImportThread(bis));
			} catch (InvocationTargetException e) {
				RCPLogger.error(e);
				MessageDialog.openError(window.getShell(), "Import accounts", e.getCause().toString());
			} catch (InterruptedException e) {
				RCPLogger.error(e);
			} catch (FileNotFoundException e) {
				RCPLogger.error(e);
				MessageDialog.openError(window.getShell(), "Import accounts", e.toString());
			}
		}
	}
}
