package com.allaren.dialogs;

import com.allaren.util.MiscUtil;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * Displays AskPasswordComposite.
 */

public class AskPasswordDialog extends Dialog
{
	// Dialog button IDs
	private int ids[] = {IDialogConstants.OK_ID, IDialogConstants.CANCEL_ID, IDialogConstants.ABORT_ID};

	// Password entry composite
	private AskPasswordComposite askPasswordComposite;

	// User entered password
	private String password;

	// Whether to display Exit button instead of Cancel
	private boolean exitButton = false;

	// Window icon, made once for all password dialogs
	private static Image icon;

	/**
	 * Constructor
	 *
	 * @param parentShell parent shell.
	 */

	public AskPasswordDialog(Shell parentShell)
	{
		// Defaults to a Cancel button rather than Quit program.
		this(parentShell, false);
	}


	/**
	 * Constructor
	 *
	 * @param parent parent shell.
	 * @param exitButton if true, displays "Quit program" instead of "Cancel" button.
	 */

	public AskPasswordDialog(Shell parent, boolean exitButton)
	{
		super(parent);
		this.exitButton = exitButton;

		// JFace keeps the default image for every window, so this icon also applies to windows
		// created afterwards.
		if (icon == null)
		{
			icon = MiscUtil.getImageDescriptor("icons/safe16_2.gif").createImage();
		}
		setDefaultImage(icon);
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

		// Kept as a field because buttonPressed reads the entered password from it.
		askPasswordComposite = new AskPasswordComposite(composite, SWT.NONE);
		return composite;
	}


	/**
	 * Creates two buttons (OK and either Cancel or Quit program).
	 *
	 * @param parent parent composite.
	 */

	protected void createButtonsForButtonBar(Composite parent)
	{
		// Create OK button
		createButton(parent, ids[0], "OK", true);

		// Create Quit program or Cancel button
		if (exitButton)
		{
			createButton(parent, ids[2], "Quit program", false);
		}
		else
		{
			createButton(parent, ids[1], "Cancel", false);
		}
	}


	/**
	 * Returns password entered by user.
	 * Returns null if user pressed Cancel button.
	 *
	 * @return password.
	 */

	public String getPassword()
	{
		return password;
	}


	/**
	 * Close requests from the window frame are ignored, so the dialog ends only through its
	 * buttons.
	 */
	protected void handleShellCloseEvent()
	{
		// ignore close requests
	}


	/**
	 * OK stores the entered password. Any other button clears it to null before the dialog closes.
	 * Quit program first closes the workbench and is then handled as Cancel.
	 */
	protected void buttonPressed(int buttonId)
	{
		if (buttonId == ids[2])
		{
			PlatformUI.getWorkbench().close();
			buttonId = IDialogConstants.CANCEL_ID; // treat as Cancel
		}

		if (buttonId == ids[0])
		{
			password = askPasswordComposite.getPassword();
		}
		else
		{
			password = null;
		}

		super.buttonPressed(buttonId);
	}
}
