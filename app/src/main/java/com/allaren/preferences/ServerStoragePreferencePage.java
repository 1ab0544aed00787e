/*
 * Preference page for server storage. The "store on exit" checkbox is always added but starts
 * disabled. It is enabled only when the license verifies and Util reports valid server storage,
 * and only then are the last-stored time and the expiry date shown. The purchase link is added in
 * every case.
 */
package com.allaren.preferences;

import com.allaren.data.PreferenceStore;
import com.allaren.util.Util;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;

/**
 * The class extends GenericPreferencePage (which extends FieldEditorPreferencePage) 
 * 
 */

public class ServerStoragePreferencePage extends GenericPreferencePage {
	
	private BooleanFieldEditor storeOnExit;
	
	@Override
	protected void setPageDescription() {
		setDescription("Server storage preferences.");
	}

	@Override
	protected void createFieldEditors() {

		storeOnExit = new BooleanFieldEditor("STORAGE_SAVE_ON_EXIT", "Store accounts on program exit", getFieldEditorParent());
		addField(storeOnExit);
		// Disabled first so that every path except the valid-storage branch below leaves the
		// checkbox unusable.
		storeOnExit.setEnabled(false, getFieldEditorParent());
		
		final boolean isLicense = PreferenceStore.getInstance().verifyLicense();
		
		if (isLicense == true) {
		    
			final boolean valid = Util.isValidServerStorage();
			
		    // When this check fails, the page shows only the disabled checkbox and the link.
		    if (valid == true) {
		    	storeOnExit.setEnabled(valid, getFieldEditorParent());
		
		    	Label spacerLabel1 = new Label(getFieldEditorParent(), SWT.NONE);
		    	spacerLabel1.setText("");
		
		    	Label lastStoredLabel = new Label(getFieldEditorParent(), SWT.NONE);
		    	// Shows whatever text is stored under "STORAGE_LAST_STORED", without formatting.
		    	lastStoredLabel.setText("Last stored: " + PreferenceStore.getInstance().getString("STORAGE_LAST_STORED"));
		
		    	Label expiresLabel = new Label(getFieldEditorParent(), SWT.NONE);
		    	expiresLabel.setText("Expires: " + Util.getServerStorageExpireDate());
		
		    	Label spacerLabel2 = new Label(getFieldEditorParent(), SWT.NONE);
		    	spacerLabel2.setText("");
		    }
		}
		
		Link purchaseLink = new Link(getFieldEditorParent(), SWT.NONE);
		purchaseLink.setText("<a>Purchase Server Storage for one year</a>");

		purchaseLink.addSelectionListener(new SelectionAdapter() {
	    
			public void widgetSelected(SelectionEvent e) {
		      // Opens the purchase page with the platform's default handler for the link.
		      Program.launch("http://secure.emetrix.com/order/product.asp?PID=68936232&ID=Program");
		    }
	    });
	
	}
		
}
