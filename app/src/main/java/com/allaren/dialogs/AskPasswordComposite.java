/*
 * Lays out a two-row column: the header composite is created first and the password composite
 * second, so the header sits on top. The header uses its own three-column grid and the password
 * row a two-column grid, and both are built inside the constructor. Each CLabel icon image is made
 * while building and released by that label's dispose listener. Callers read the typed text
 * through getPassword while the widget exists.
 */
package com.allaren.dialogs;

import com.allaren.util.MiscUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Password prompt: a header with icon, title and notice above a masked password field.
 */
public class AskPasswordComposite extends Composite {
	private Composite headerComposite = null;
	private CLabel iconLabel = null;
	private CLabel titleLabel = null;
	private Label spacerLabel = null;
	private CLabel copyrightLabel = null;
	private Composite passwordComposite = null;
	private Label passwordLabel = null;
	private Text passwordText = null;

	public AskPasswordComposite(Composite parent, int style) {
		super(parent, style);
		initialize();
	}

	private void initialize() {
		// The default GridLayout has one column, so the header sits above the password row.
		this.setLayout(new GridLayout());
		createHeaderComposite();
		createPasswordComposite();
		// Sets an initial size of 260 by 107 pixels; a parent layout may still resize the
		// composite.
		setSize(new Point(260, 107));
	}

	private void createHeaderComposite() {
		GridData headerCompositeGridData = new GridData();
		headerCompositeGridData.horizontalAlignment = GridData.FILL;
		// Only the header grabs extra width, so it widens the single column, and the password row
		// below fills that same width.
		headerCompositeGridData.grabExcessHorizontalSpace = true;
		headerCompositeGridData.verticalAlignment = GridData.CENTER;
		GridData copyrightGridData = new GridData();
		copyrightGridData.horizontalAlignment = GridData.FILL;
		copyrightGridData.verticalAlignment = GridData.CENTER;
		GridData titleGridData = new GridData();
		titleGridData.horizontalAlignment = GridData.FILL;
		titleGridData.grabExcessHorizontalSpace = true;
		titleGridData.verticalAlignment = GridData.CENTER;
		GridData iconGridData = new GridData();
		iconGridData.horizontalAlignment = GridData.FILL;
		// Spanning rows 1 and 2 keeps column 1 taken on row 2, so the notice label lands in column
		// 2, directly under the title.
		iconGridData.verticalSpan = 2;
		iconGridData.verticalAlignment = GridData.FILL;
		GridLayout headerLayout = new GridLayout();
		headerLayout.makeColumnsEqualWidth = false;
		headerLayout.numColumns = 3;
		headerComposite = new Composite(this, SWT.NONE);
		headerComposite.setLayout(headerLayout);
		headerComposite.setLayoutData(headerCompositeGridData);
		iconLabel = new CLabel(headerComposite, SWT.NONE);
		iconLabel.setImage(MiscUtil.getImageDescriptor("icons/safe32_2.gif").createImage());
		// SWT does not dispose an image set on a widget, so this listener frees the image created
		// above when the label goes away.
		iconLabel.addDisposeListener(e -> iconLabel.getImage().dispose());
		iconLabel.setText("");
		iconLabel.setLayoutData(iconGridData);
		titleLabel = new CLabel(headerComposite, SWT.NONE);
		titleLabel.setText("Acme Password Manager v2.0.1");
		titleLabel.setLayoutData(titleGridData);
		// Fills column 3 of row 1 so that the next label wraps to row 2.
		spacerLabel = new Label(headerComposite, SWT.NONE);
		copyrightLabel = new CLabel(headerComposite, SWT.NONE);
		copyrightLabel.setText("Copyright (c) 2005-2006 Acme");
		copyrightLabel.setLayoutData(copyrightGridData);
	}

	private void createPasswordComposite() {
		GridData passwordCompositeGridData = new GridData();
		passwordCompositeGridData.horizontalAlignment = GridData.FILL;
		// FILL without grabbing lets this row stretch to the column width that the header sets.
		passwordCompositeGridData.grabExcessHorizontalSpace = false;
		passwordCompositeGridData.verticalAlignment = GridData.FILL;
		GridData passwordTextGridData = new GridData();
		passwordTextGridData.horizontalAlignment = GridData.FILL;
		// The field takes all width left after the label in column 2, so it grows when the prompt
		// is widened.
		passwordTextGridData.grabExcessHorizontalSpace = true;
		passwordTextGridData.grabExcessVerticalSpace = true;
		passwordTextGridData.verticalAlignment = GridData.CENTER;
		GridLayout passwordLayout = new GridLayout();
		passwordLayout.numColumns = 2;
		passwordComposite = new Composite(this, SWT.NONE);
		passwordComposite.setLayout(passwordLayout);
		passwordComposite.setLayoutData(passwordCompositeGridData);
		passwordLabel = new Label(passwordComposite, SWT.NONE);
		passwordLabel.setText("Password");
		passwordText = new Text(passwordComposite, SWT.BORDER);
		// Only the display is masked; getPassword still returns the real characters.
		passwordText.setEchoChar('*');
		passwordText.setLayoutData(passwordTextGridData);
	}

	/**
	 * Returns the text exactly as typed, untrimmed and possibly empty.
	 */
	public String getPassword() {
		// Calling this after the composite is disposed makes SWT throw an SWTException, so read
		// the password before closing the prompt.
		return passwordText.getText();
	}
}
