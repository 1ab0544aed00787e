/*
 * Standalone window that shows the evaluation notice panel, followed by three spacer rows and a
 * prompt above a row of three buttons. Each call to show builds a new top-level shell and makes it
 * visible and active, and isVisible reports that shell's state. The window is made with new
 * Shell() rather than from the parent passed to the constructor.
 */
package com.allaren.dialogs;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * This class displays evaluation version information
 * together with a prompt and 3 buttons.
 */

public class NoLicenseShell extends Dialog
{
	private Shell shell = null;
	private NoLicenseComposite noLicenseDialog = null;
	private Composite buttonComposite = null;
	private Label promptLabel = null;
	private Button firstButton = null;
	private Button secondButton = null;
	private Button thirdButton = null;
	private Label spacerLabel1 = null;
	private Label spacerLabel2 = null;
	private Label spacerLabel3 = null;

	public NoLicenseShell()
	{
		// With no parent given, a new Shell is made to serve as the parent.
		this(new Shell());
	}

	public NoLicenseShell(Shell parent)
	{
		super(parent);
	}


	private void createSShell()
	{
		shell = new Shell();
		shell.setText("Shell");
		GridLayout layout = new GridLayout();
		shell.setLayout(layout);
		createNoLicenseDialog();
		shell.setSize(new Point(367, 214));
	}


	public void show()
	{
		createSShell();
		shell.setVisible(true);
		shell.setActive();
	}


	/**
	 * shell is created only in show, so show must have been called before this.
	 */
	public boolean isVisible()
	{
		return shell.isVisible();
	}


	private void createNoLicenseDialog()
	{
		GridData dialogData = new GridData();
		dialogData.horizontalAlignment = GridData.FILL;
		dialogData.grabExcessHorizontalSpace = true;
		dialogData.grabExcessVerticalSpace = true;
		dialogData.verticalAlignment = GridData.FILL;
		
		noLicenseDialog = new NoLicenseComposite(shell, SWT.NONE);
		// Replaces the single-column grid that NoLicenseComposite set for itself with another
		// single-column grid, so the added rows still stack below its own content.
		noLicenseDialog.setLayout(new GridLayout());
		noLicenseDialog.setLayoutData(dialogData);

		// These spacers go below the panel's prompt line, because they are added after the panel's
		// own children.
		spacerLabel1 = new Label(noLicenseDialog, SWT.NONE);

		spacerLabel2 = new Label(noLicenseDialog, SWT.NONE);

		spacerLabel3 = new Label(noLicenseDialog, SWT.NONE);

		createComposite1();
	}


	private void createComposite1()
	{
		GridData thirdButtonData = new GridData();
		thirdButtonData.horizontalAlignment = GridData.FILL;
		thirdButtonData.grabExcessHorizontalSpace = true;
		thirdButtonData.verticalAlignment = GridData.FILL;
		
		GridData secondButtonData = new GridData();
		secondButtonData.horizontalAlignment = GridData.FILL;
		secondButtonData.verticalAlignment = GridData.CENTER;
		
		GridData firstButtonData = new GridData();
		firstButtonData.horizontalAlignment = GridData.FILL;
		firstButtonData.verticalAlignment = GridData.FILL;
		
		GridData promptData = new GridData();
		promptData.horizontalAlignment = GridData.FILL;
		// The prompt spans all three columns and takes the first row alone, which leaves the next
		// row to the three buttons.
		promptData.horizontalSpan = 3;
		promptData.verticalAlignment = GridData.CENTER;
		
		GridLayout buttonLayout = new GridLayout();
		// Equal columns give the three buttons the same width.
		buttonLayout.makeColumnsEqualWidth = true;
		buttonLayout.numColumns = 3;
		
		GridData buttonCompositeData = new GridData();
		buttonCompositeData.horizontalAlignment = GridData.FILL;
		buttonCompositeData.grabExcessHorizontalSpace = true;
		buttonCompositeData.verticalAlignment = GridData.FILL;
		
		buttonComposite = new Composite(noLicenseDialog, SWT.NONE);
		buttonComposite.setLayoutData(buttonCompositeData);
		buttonComposite.setLayout(buttonLayout);

		promptLabel = new Label(buttonComposite, SWT.CENTER);
		promptLabel.setText("Press button to contiue");
		promptLabel.setLayoutData(promptData);

		firstButton = new Button(buttonComposite, SWT.NONE);
		firstButton.setLayoutData(firstButtonData);

		secondButton = new Button(buttonComposite, SWT.NONE);
		secondButton.setLayoutData(secondButtonData);

		thirdButton = new Button(buttonComposite, SWT.NONE);
		thirdButton.setLayoutData(thirdButtonData);
	}
}
