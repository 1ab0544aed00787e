/*
 * Wizard page that hosts an EditAccountDialog form and hands its account bean to the wizard on
 * Finish.
 */
package com.allaren.dialogs;

import com.allaren.data.AccountBean;
import com.allaren.util.MiscUtil;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public class EditAccountWizardPage extends WizardPage
{
	private EditAccountDialog dialog;

	public EditAccountWizardPage(String pageName)
	{
		super(pageName);
		setTitle("Edit account");
		setDescription("Edit account information.");
		
		setImageDescriptor(MiscUtil.getImageDescriptor("icons/id_card_edit32.gif"));
	}
	
	
	/**
	 * dialog is set only in createControl, so this must not be called before the page control
	 * exists.
	 */
	public AccountBean getAccountBean()
	{
		return dialog.getAccountBean();
	}


	public void createControl(Composite parent)
	{
		// The form is built inside parent and registered as the page control.
		dialog = new EditAccountDialog(parent, SWT.NONE);
		setControl(dialog);
	}
}
