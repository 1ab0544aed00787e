/*
 * Turns the search form's entries into a where-clause string and saves it as the stored "Find
 * results" view. It then announces that view through InVMMessenger, but only after both
 * preferences are written.
 */
package com.allaren.dialogs;

import com.allaren.data.PreferenceStore;
import com.allaren.passwordmanager.Constants;

import invm.InVMMessenger;

import java.util.Map;
import java.util.Set;

import org.eclipse.jface.wizard.Wizard;

public class FindAccountWizard extends Wizard implements Constants
{
	private FindAccountWizardPage page;

	public FindAccountWizard()
	{
		setWindowTitle("Find accounts");
	}

	public boolean performFinish()
	{
		Map<String, String> searchParams = page.getSearchParams();
		StringBuffer viewWhereClause = new StringBuffer();

		Set<String> keys = searchParams.keySet();
		String keyArray[] = keys.toArray(new String[searchParams.size()]);

		for (int i = 0; i < keyArray.length; i++)
		{
			String key = keyArray[i];
			String value = searchParams.get(key);

			// Blank fields add no condition; if all three are blank, the stored clause is empty.
			if (value == null || value.equals("")) continue;

			// A separator is added only after an earlier condition was written. For example,
			// user_name "bob" and comment "it's" give user_name like '%bob%' and comment like
			// '%it''s%', in the Hashtable's iteration order.
			if (i > 0 && !viewWhereClause.toString().equals(""))
			{
				viewWhereClause.append(" and ");
			}

			viewWhereClause.append(key);
			viewWhereClause.append(" like ");
			viewWhereClause.append("'%");
			// escape quotes so the value stays inside the SQL literal
			viewWhereClause.append(value.replace("'", "''"));
			viewWhereClause.append("%'");
		}

		PreferenceStore prefs = PreferenceStore.getInstance();
		String views = prefs.getString("VIEWS");

		// Wrapping the pipe-separated list in pipes matches only the whole name. For example,
		// All|Find results becomes |All|Find results|, which contains it, while an empty list
		// becomes |Find results|.
		if (("|" + views + "|").indexOf("|Find results|") == -1)
		{
			views += "|" + "Find results";
			prefs.setString("VIEWS", views);
		}

		prefs.setString("Find results", viewWhereClause.toString());

		InVMMessenger.sendStringMessage("4", "Find results");

		return true;
	}

	public void addPages()
	{
		page = new FindAccountWizardPage("findAccount");
		addPage(page);
	}
}
