/*
 * Wizard page that hosts the FindAccountDialog form; getSearchParams maps column names to the
 * form's text for FindAccountWizard.
 */
package com.allaren.dialogs;

import com.allaren.util.MiscUtil;

import java.util.Hashtable;
import java.util.Map;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public class FindAccountWizardPage extends WizardPage
{
	private FindAccountDialog dialog;

	public FindAccountWizardPage(String pageName)
	{
		super(pageName);
		setTitle("Find accounts");
		setDescription("Find accounts by account name, user name or comment.");
		setImageDescriptor(MiscUtil.getImageDescriptor("icons/id_card_find32.gif"));
	}
	
	
	/**
	 * The keys are used as column names in the clause that FindAccountWizard builds. All three
	 * keys are always present, with empty strings for blank fields. createControl must have run
	 * first.
	 */
	public Map<String, String> getSearchParams()
	{
		Map<String, String> searchParams = new Hashtable<String, String>();

		searchParams.put("account_name", dialog.getAccountName());
		searchParams.put("user_name", dialog.getUserName());
		searchParams.put("comment", dialog.getComment());

		return searchParams;
	}


	public void createControl(Composite parent)
	{
		dialog = new FindAccountDialog(parent, SWT.NONE);
		setControl(dialog);
	}
}
