/*
 * Preference page for the license email and key, with an Initialize button that converts the
 * account store to an encrypted database. After the license is verified and a password is
 * obtained, the accounts are read, the current database is shut down, an encrypted one is started
 * from the key and password, and MigrateDb copies the accounts into it. The old database directory
 * is then deleted, topic "2" is broadcast and "LICENSE_SETUP" is set, which disables the button
 * the next time the page is built.
 */
package com.allaren.preferences;

import com.allaren.data.AccountBean;
import com.allaren.data.Database;
import com.allaren.data.PreferenceStore;
import com.allaren.util.MiscUtil;
import com.allaren.util.RCPLogger;

import invm.InVMMessenger;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;

import org.apache.commons.io.FileUtils;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.ui.PlatformUI;

/**
 * The class extends GenericPreferencePage (which extends FieldEditorPreferencePage) 
 * 
 */


public class LicensePreferencePage extends GenericPreferencePage implements SelectionListener {

	private StringFieldEditor licenseEmail;
	private StringFieldEditor licenseKey;

	@Override
	protected void setPageDescription() {
		setDescription("License information. Enter email and license key and press Initialize.");		
	}

	@Override
	protected void createFieldEditors() {
		
		// These editors store their values only through performOk in GenericPreferencePage, but
		// Initialize reads them straight from the editors, so it works before OK is pressed.
		licenseEmail = new StringFieldEditor("LICENSE_EMAIL", "Email", getFieldEditorParent());
		addField(licenseEmail);

		licenseKey = new StringFieldEditor("LICENSE_KEY", "License key", getFieldEditorParent());
		addField(licenseKey);
		
		final Button initializeButton = new Button(getFieldEditorParent(), SWT.NONE);
		initializeButton.setText("Initialize");
		initializeButton.setToolTipText("Initialize password protection and encryption");
		initializeButton.addSelectionListener(this);
		
		// Read once when the page is built, so setting the flag during Initialize leaves this
		// page's button enabled until the page is opened again.
		final boolean licenseSetup = PreferenceStore.getInstance().getBoolean("LICENSE_SETUP");
		
		if (licenseSetup) {
			
			initializeButton.setEnabled(false);
			
			final Label protectedLabel = new Label(getFieldEditorParent(), SWT.NONE);
			protectedLabel.setText("Program protected and accounts encrypted.");
			
		} else {
			
			// Each branch adds exactly one label, so the spacers and the link below fall into the
			// same grid cells in both cases.
			final Label emptyLabel = new Label(getFieldEditorParent(), SWT.NONE);
			emptyLabel.setText("");
			
		}
		
		final Label spacerLabel1 = new Label(getFieldEditorParent(), SWT.NONE);
		spacerLabel1.setText("");
		final Label spacerLabel2 = new Label(getFieldEditorParent(), SWT.NONE);
		spacerLabel2.setText("");

		final Link purchaseLink = new Link(getFieldEditorParent(), SWT.NONE);
		purchaseLink.setText("<a>Purchase license</a>");

		purchaseLink.addSelectionListener(new SelectionAdapter() {
		    
			public void widgetSelected(final SelectionEvent e) {
		      // Opens the purchase page with the platform's default handler for the link.
		      Program.launch("http://secure.emetrix.com/order/product.asp?PID=61999058&DID=55433226&ID=Program");
		    }
		    
		});
				
	}

	public void widgetSelected(SelectionEvent e) {
		
		final String licKey = licenseKey.getStringValue();
		
		if (PreferenceStore.getInstance().verifyLicense(licenseEmail.getStringValue(), licKey) == true) {
			
			//ask for a password until one is given, then confirm that it is remembered

			String password = MiscUtil.askPassword();
			
			// A null result counts as no password, so the user is prompted again until a password
			// is entered.
			while (password == null) {
	        	MessageDialog.openError(MiscUtil.getActiveShell(), "Enter password", "Please enter password.");
				password = MiscUtil.askPassword();
			}
		
			// Each "No" answer asks for a password again and replaces the one held.
			while (MessageDialog.openQuestion(MiscUtil.getActiveShell(), "Password", "Do you remember your password?\nForgotten passwords can not regained.") == false) {
				password = MiscUtil.askPassword();
			}
			
			//get current db accounts
			final Database database = Database.getInstance();
			// The accounts are read before the shutdown below, because after it only the new
			// encrypted database is available.
			final AccountBean[] accountBeans = database.getAccounts();
			
			for (final AccountBean accountBean : accountBeans) {
				// The ids are set to -1 so the copied accounts carry no id from the old database.
				accountBean.setId(-1);
			}
				
			//shutdown current database
			try {
				database.shutdownDb();
			} catch (SQLException e1) {
				// An SQLException whose text contains "shutdown" is taken as the normal result of
				// shutting down, and the flow goes on. Any other error is shown and ends the
				// method before the encrypted database is started.
				if (e1.toString().indexOf("shutdown") == -1) {
					RCPLogger.error(e1);
					MessageDialog.openError(MiscUtil.getActiveShell(), e1.getMessage(), e1.toString());
					return;
				}
			}
			
			//start new encrypted database
			database.startEncrypted(licKey, password);
			
			//run db migration
			try {
				// Runs the migration with a busy cursor. Exceptions it raises are only logged, and
				// the steps below still run.
				PlatformUI.getWorkbench().getProgressService().busyCursorWhile(new MigrateDb(accountBeans));
			} catch (InvocationTargetException e1) {
				RCPLogger.error(e1);
			} catch (InterruptedException e1) {
				RCPLogger.error(e1);
			}
			
			//remove old db
			try {
				// If the delete fails, the method returns before topic "2" is sent and before
				// "LICENSE_SETUP" is set.
				FileUtils.deleteDirectory(new File(Platform.getInstallLocation().getURL().getPath(), "passwordmanagerdb"));
			} catch (IOException e1) {
				RCPLogger.error(e1);
				MessageDialog.openError(MiscUtil.getActiveShell(), e1.getMessage(), e1.toString());
				return;
			}
			
			InVMMessenger.sendStringMessage("2", "t");
						
			MessageDialog.openInformation(MiscUtil.getActiveShell(), "Initialized", "Keyward Vault is now secure. Your license key and password are used to protect the program and accounts.");
			
			PreferenceStore.getInstance().setBoolean("LICENSE_SETUP", true);
			
			PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell().setText("Keyward Vault");
			
		} else {
			
			MessageDialog.openError(MiscUtil.getActiveShell(), "Invalid license", "Invalid license. Please enter a correct license.");
			
		}

	}
	
	public void widgetDefaultSelected(SelectionEvent e) {
		//ignore
	}
}
