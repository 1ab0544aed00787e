/*
 * Search form with three inputs (account name or URL, user name, comment), laid out as label and
 * field pairs in a two-column grid. The getters return the raw field text, which
 * FindAccountWizardPage turns into search parameters.
 */
package com.allaren.dialogs;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class FindAccountDialog extends Composite
{
	private Label accountLabel = null;
	private Text accountText = null;
	private Label userNameLabel = null;
	private Text userNameText = null;
	private Label commentLabel = null;
	private Text comment = null;
	private Label spacerLabel1 = null;
	private Label spacerLabel2 = null;
	private Label spacerLabel3 = null;
	private Label spacerLabel4 = null;

	public FindAccountDialog(Composite parent, int style)
	{
		super(parent, style);
		initialize();
	}


	private void initialize()
	{
		GridData commentData = new GridData();
		commentData.horizontalAlignment = GridData.FILL;
		commentData.horizontalSpan = 1;
		// The comment field covers five rows of the second column: its own row and four more below
		// it.
		commentData.verticalSpan = 5;
		commentData.grabExcessVerticalSpace = false;
		commentData.verticalAlignment = GridData.FILL;
		
		GridData userNameTextData = new GridData();
		userNameTextData.grabExcessHorizontalSpace = false;
		userNameTextData.verticalAlignment = GridData.CENTER;
		userNameTextData.horizontalAlignment = GridData.FILL;
		
		GridData userNameLabelData = new GridData();
		userNameLabelData.horizontalAlignment = GridData.FILL;
		userNameLabelData.verticalAlignment = GridData.FILL;
		
		GridData accountLabelData = new GridData();
		accountLabelData.horizontalAlignment = GridData.FILL;
		accountLabelData.verticalAlignment = GridData.FILL;

		GridData accountTextData = new GridData();
		accountTextData.horizontalAlignment = GridData.FILL;
		accountTextData.grabExcessHorizontalSpace = true;
		accountTextData.verticalAlignment = GridData.CENTER;

		// Children fill the two columns in creation order, so each label is made just before its
		// field.
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		
		accountLabel = new Label(this, SWT.NONE);
		accountLabel.setText("Account name\nor URL");
		accountLabel.setLayoutData(accountLabelData);
		
		accountText = new Text(this, SWT.BORDER);
		accountText.setLayoutData(accountTextData);
		
		userNameLabel = new Label(this, SWT.NONE);
		userNameLabel.setText("User name");
		userNameLabel.setLayoutData(userNameLabelData);
		
		userNameText = new Text(this, SWT.BORDER);
		userNameText.setLayoutData(userNameTextData);
		
		commentLabel = new Label(this, SWT.NONE);
		commentLabel.setText("Comment");
		
		comment = new Text(this, SWT.MULTI | SWT.WRAP | SWT.V_SCROLL | SWT.BORDER);
		comment.setLayoutData(commentData);
		
		// The four spacer labels fill column one in the four rows beside the comment field, which
		// keeps the grid aligned below the Comment label.
		spacerLabel1 = new Label(this, SWT.NONE);
		spacerLabel1.setText("");
		
		spacerLabel2 = new Label(this, SWT.NONE);
		
		spacerLabel3 = new Label(this, SWT.NONE);
		spacerLabel3.setText("");
		
		spacerLabel4 = new Label(this, SWT.NONE);
		
		// Setting the layout after the children is fine, because the grid arranges them only when
		// a layout pass runs.
		this.setLayout(layout);
		// 300 by 159 pixels is only an initial size, which the parent's layout may change.
		this.setSize(new Point(300, 159));
	}
	
	
	/**
	 * Returns the current text, or an empty string when the field is blank; FindAccountWizard
	 * skips empty values.
	 */
	public String getAccountName()
	{
		return accountText.getText();
	}
	
	
	public String getUserName()
	{
		return userNameText.getText();
	}
	
	
	public String getComment()
	{
		return comment.getText();
	}	


}
