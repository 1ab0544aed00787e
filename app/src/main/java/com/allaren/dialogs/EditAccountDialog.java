/*
 * Reuses the account form from AddAccountDialog for editing. initialize fills the inherited fields
 * from the account selected in the table. createComposite adds a button to the inherited button
 * panel that opens that account's URL.
 */
package com.allaren.dialogs;

import com.allaren.passwordmanager.views.TableSelectionListener;
import com.allaren.util.MiscUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class EditAccountDialog extends AddAccountDialog
{
	protected Button urlButton;
	
	public EditAccountDialog(Composite parent, int style)
	{
		super(parent, style);
	}


	/**
	 * Runs the parent setup first, then reads the current table selection; when nothing is
	 * selected, the fields keep whatever the parent set.
	 */
	protected void initialize()
	{
		super.initialize();
		
		accountBean = TableSelectionListener.getInstance().getSelectedAccount();
		
		if (accountBean != null)
		{
			accountName.setText(accountBean.getAccount());
			password.setText(accountBean.getPassword());
			userName.setText(accountBean.getUserName());
			comment.setText(accountBean.getComment());
		}
	}


	protected void createComposite()
	{
		super.createComposite();
		
		GridData urlButtonData = new GridData();
		urlButtonData.horizontalAlignment = GridData.FILL;
		urlButtonData.grabExcessVerticalSpace = false;
		urlButtonData.grabExcessHorizontalSpace = false;
		urlButtonData.verticalAlignment = GridData.FILL;
		
		urlButton = new Button(buttonComposite, SWT.NONE);
		urlButton.setToolTipText("Open account URL");
		urlButton.setLayoutData(urlButtonData);
		urlButton.setImage(MiscUtil.getImageDescriptor("icons/window_earth32.gif").createImage());
		// createImage allocates a new image for this button, so it is freed when the button is
		// disposed.
		urlButton.addDisposeListener(e -> urlButton.getImage().dispose());
		urlButton.addSelectionListener(new SelectionAdapter()
			{
				public void widgetSelected(SelectionEvent e)
				{
					// Reads accountBean when the button is clicked, not when the listener is made.
					MiscUtil.openURL(accountBean);
				}
			}
		);
	}
}
