package com.allaren.actions;

import com.allaren.data.Database;
import com.allaren.data.PreferenceStore;
import com.allaren.util.RCPLogger;
import com.allaren.util.Util;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.io.IOUtils;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;

/**
 * Open an export dialog box to ask for file name. If file name is ok it open it and writes
 * all accounts to that file, encrypted if so configured. If the dialog is canceled the
 * action returns immediately.
 * 
 *
 */
public class ExportAccountsAction extends ActionAdapter {
	public static final String ID="com.allaren.actions.ExportAccountsAction";
	

	
	public void run(IAction action) {
		FileDialog fd=new FileDialog(window.getShell(), SWT.SAVE);
		fd.setText("Export accounts");
		SimpleDateFormat df=new SimpleDateFormat("ddMMyyyy");
		String [] filterExt={"*.csv"};
		fd.setFilterExtensions(filterExt);
		fd.setFileName("accounts"+df.format(new Date())+".csv");
		String fileName=fd.open();
		if (fileName!=null) {
			BufferedOutputStream bos=null;
			try {
				boolean doEncrypt=PreferenceStore.getInstance().getBoolean("USER_INTERFACE_IMPORT_EXPORT_ENCRYPTED");
				bos=new BufferedOutputStream(new FileOutputStream(fileName));
				
				if (doEncrypt) {
					Util.encryptAccounts(bos);
				} else {
					byte [] data=Database.getInstance().getAccountsAsByteArray();
					bos.write(data);
				}
				
				bos.flush();
				bos.close();
				MessageDialog.openInformation(window.getShell(), "Export account", "Accounts exported to file "+fileName+".");
			} catch (IOException e) {
				RCPLogger.error(e);
				MessageDialog.openError(window.getShell(), "Export accounts", e.toString());
			} finally {
				IOUtils.closeQuietly(bos);
			}
		}
	}

}
