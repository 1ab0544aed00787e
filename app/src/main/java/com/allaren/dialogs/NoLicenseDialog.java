package com.allaren.dialogs;

import com.allaren.util.MiscUtil;

import java.util.Random;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * This dialog displays eval version usage information.
 * It requests confirmation to continue using unregistered version.
 */

public class NoLicenseDialog extends Dialog
{
	// Button IDs
	private int ids[] = {IDialogConstants.OK_ID, IDialogConstants.CANCEL_ID, 16};

	// Index of continue button
	private int continueId = -1;

	// Index of default button
	private int defaultButtonId = -1;

	// Composite that contains most of the info displayed in the dialog
	private NoLicenseComposite noLicenseComposite;


	/**
	 * Constructor.
	 * 
	 * @param parentShell parent shell.
	 */

	public NoLicenseDialog(Shell parentShell)
	{
		super(parentShell);

		// Randomly pick continue button
		Random random = new Random();
		// continueId indexes both ids and the buttons, 0 to 2.
		continueId = random.nextInt(3);

		// The default button is never the continue button, so pressing Enter cannot pass the
		// dialog.
		do
		{
			defaultButtonId = random.nextInt(3);
		}
		while (defaultButtonId == continueId);

		setDefaultImage(MiscUtil.getImageDescriptor("icons/safe16_2.gif").createImage());
	}


	/**
	 * Sets dialog title.
	 * 
	 * @param newShell new shell.
	 */

	protected void configureShell(Shell newShell)
	{
		super.configureShell(newShell);
		newShell.setText("Acme Password Manager");
	}


	/**
	 * Creates dialog area (main panel).
	 * 
	 * @param parent parent composite.
	 * @return main panel.
	 */

	protected Control createDialogArea(Composite parent)
	{
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(1, false);
		composite.setLayout(layout);

		noLicenseComposite = new NoLicenseComposite(composite, SWT.NONE);
		// Buttons are labelled from 1, so index 0 reads "button 1".
		noLicenseComposite.setContinueLabelText("Press button " + (continueId + 1) + " to continue");
		return composite;
	}


	/**
	 * Creates 3 numbered buttons, one of which is the default button.
	 * 
	 * @param parent parent composite.
	 */

	protected void createButtonsForButtonBar(Composite parent)
	{
		for (int i = 0; i < ids.length; i++)
		{
			// Button i is labelled i + 1 to match the prompt; only defaultButtonId is the default.
			createButton(parent, ids[i], String.valueOf(i + 1), i == defaultButtonId);
		}
	}


	/**
	 * Ignores shell close requests.
	 * User cannot bypass the dialog box by pressing Alt+F4.
	 */

	protected void handleShellCloseEvent()
	{
		// ignore close requests
	}


	/**
	 * Handles a button selection within the button bar.
	 */

	protected void buttonPressed(int buttonId)
	{
		// The continue button maps to OK, and both other buttons map to Cancel, whatever their own
		// IDs.
		if (buttonId == ids[continueId])
		{
			buttonId = ids[0]; // ok id
		}
		else
		{
			buttonId = ids[1];
		}

		super.buttonPressed(buttonId);
	}


}
