/*
 * Builds the form for defining a named view: text patterns for account name, user name and
 * comment, plus an "Advanced users" group that holds a free SQL condition. The getters return
 * field values trimmed, except the view name, which is returned as typed. The SQL text carries a
 * leading SQL marker: getSQL adds it and setSQL removes it. This lets a stored SQL value be told
 * apart from a field-based clause and loaded back into the text area.
 */
package com.allaren.dialogs;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class AddCustomViewDialog extends Composite {

	private Label accountNameLabel = null;
	private Text accountText = null;
	private Label userNameLabel = null;
	private Text userNameText = null;
	private Label commentLabel = null;
	private Text comment = null;
	private Label spacerLabel1 = null;
	private Label spacerLabel2 = null;
	private Label spacerLabel3 = null;
	private Label spacerLabel4 = null;
	private Label viewNameLabel = null;
	private Text viewNameText = null;
	private Group group = null;
	private Text sqlTextArea = null;
	private Label sqlHintLabel = null;
	private Label timeStampLabel = null;
	private Label spacerLabel5 = null;
	private Label spacerLabel6 = null;

	public AddCustomViewDialog(Composite parent, int style) {
		super(parent, style);
		initialize();
	}

	/**
	 * The grid places children in creation order. With two columns, view name, account and user
	 * name fill rows one to three, and the comment label sits in row four while the comment spans
	 * rows four to eight in column two. Spacers one to four therefore fill column one of rows five
	 * to eight, spacers five and six take row nine, and the group from createGroup spans both
	 * columns of row ten.
	 */
	private void initialize() {
		GridData viewNameLabelGridData = new GridData();
		viewNameLabelGridData.horizontalAlignment = GridData.FILL;
		viewNameLabelGridData.verticalAlignment = GridData.FILL;
		GridData viewNameTextGridData = new GridData();
		viewNameTextGridData.horizontalAlignment = GridData.FILL;
		viewNameTextGridData.verticalAlignment = GridData.FILL;
		viewNameLabel = new Label(this, SWT.NONE);
		viewNameLabel.setText("View name");
		viewNameLabel.setLayoutData(viewNameLabelGridData);
		GridData commentGridData = new GridData();
		commentGridData.horizontalAlignment = GridData.FILL;
		commentGridData.horizontalSpan = 1;
		commentGridData.verticalSpan = 5;
		commentGridData.grabExcessVerticalSpace = false;
		commentGridData.verticalAlignment = GridData.FILL;
		GridData userNameGridData = new GridData();
		userNameGridData.grabExcessHorizontalSpace = false;
		userNameGridData.verticalAlignment = GridData.CENTER;
		userNameGridData.horizontalAlignment = GridData.FILL;
		GridData userNameLabelGridData = new GridData();
		userNameLabelGridData.horizontalAlignment = GridData.FILL;
		userNameLabelGridData.verticalAlignment = GridData.FILL;
		GridData accountNameLabelGridData = new GridData();
		accountNameLabelGridData.horizontalAlignment = GridData.FILL;
		accountNameLabelGridData.verticalAlignment = GridData.FILL;
		GridData accountGridData = new GridData();
		accountGridData.horizontalAlignment = GridData.FILL;
		accountGridData.grabExcessHorizontalSpace = true;
		accountGridData.verticalAlignment = GridData.CENTER;
		GridLayout dialogLayout = new GridLayout();
		dialogLayout.numColumns = 2;
		viewNameText = new Text(this, SWT.BORDER);
		viewNameText.setLayoutData(viewNameTextGridData);
		accountNameLabel = new Label(this, SWT.NONE);
		accountNameLabel.setText("Account name\nor URL");
		accountNameLabel.setLayoutData(accountNameLabelGridData);
		accountText = new Text(this, SWT.BORDER);
		accountText.setLayoutData(accountGridData);
		userNameLabel = new Label(this, SWT.NONE);
		userNameLabel.setText("User name");
		userNameLabel.setLayoutData(userNameLabelGridData);
		userNameText = new Text(this, SWT.BORDER);
		userNameText.setLayoutData(userNameGridData);
		commentLabel = new Label(this, SWT.NONE);
		commentLabel.setText("Comment");
		comment = new Text(this, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL | SWT.WRAP);
		comment.setLayoutData(commentGridData);
		spacerLabel1 = new Label(this, SWT.NONE);
		spacerLabel1.setText("");
		spacerLabel2 = new Label(this, SWT.NONE);
		spacerLabel3 = new Label(this, SWT.NONE);
		spacerLabel3.setText("");
		spacerLabel4 = new Label(this, SWT.NONE);
		this.setLayout(dialogLayout);
		spacerLabel5 = new Label(this, SWT.NONE);
		spacerLabel5.setText("");
		spacerLabel6 = new Label(this, SWT.NONE);
		createGroup();
		setSize(new Point(382,346));
	}

	/**
	 * Not trimmed, unlike the other getters, so the wizard treats surrounding spaces as part of
	 * the name.
	 */
	public String getViewName() {
		return viewNameText.getText();
	}

	public String getAccountName() {
		return accountText.getText().trim();
	}
	
	public String getUserName() {
		return userNameText.getText().trim();
	}
	
	public String getComment() {
		return comment.getText().trim();
	}

	public void setViewName(String viewName) {
		viewNameText.setText(viewName);
	}

	public void setAccountName(String accountName) {
		accountText.setText(accountName);
	}
	
	public void setUserName(String userName) {
		userNameText.setText(userName);
	}
	
	public void setComment(String commentText) {
		comment.setText(commentText);
	}

	/**
	 * Always adds the marker, so an empty or whitespace-only text area gives exactly "SQL" once
	 * the page trims it. The page reads that value as meaning no SQL was entered.
	 */
	public String getSQL() {
		StringBuilder retval = new StringBuilder("SQL");
		retval.append(sqlTextArea.getText());
		return retval.toString();
	}

	/**
	 * Strips one leading marker so a stored value round-trips. setSQL("SQLx = 1") shows "x = 1",
	 * and getSQL then returns "SQLx = 1" again; text without the marker is shown as is.
	 */
	public void setSQL(String sql) {
		if (sql.startsWith("SQL")) {
			sql = sql.substring("SQL".length());
		}
		sqlTextArea.setText(sql);
	}
	
	/**
	 * This method initializes group
	 *
	 */
	private void createGroup() {
		// Lays out a single-column group spanning both dialog columns. The hint label shows the
		// select statement whose where clause the user types, the SQL area sits below it, and a
		// closing label gives the time stamp format.
		GridData timeStampGridData = new GridData();
		timeStampGridData.horizontalAlignment = GridData.FILL;
		timeStampGridData.verticalAlignment = GridData.CENTER;
		GridData sqlHintGridData = new GridData();
		sqlHintGridData.grabExcessHorizontalSpace = true;
		sqlHintGridData.horizontalAlignment = GridData.FILL;
		sqlHintGridData.verticalAlignment = GridData.CENTER;
		sqlHintGridData.grabExcessVerticalSpace = true;
		sqlHintGridData.horizontalSpan = 1;
		GridData sqlTextGridData = new GridData();
		sqlTextGridData.horizontalAlignment = GridData.FILL;
		sqlTextGridData.grabExcessHorizontalSpace = true;
		sqlTextGridData.grabExcessVerticalSpace = true;
		sqlTextGridData.horizontalSpan = 1;
		sqlTextGridData.verticalSpan = 16;
		sqlTextGridData.verticalAlignment = GridData.FILL;
		GridLayout groupLayout = new GridLayout();
		groupLayout.numColumns = 1;
		GridData groupGridData = new GridData();
		groupGridData.horizontalAlignment = GridData.FILL;
		groupGridData.grabExcessHorizontalSpace = true;
		groupGridData.horizontalSpan = 2;
		groupGridData.grabExcessVerticalSpace = false;
		groupGridData.verticalAlignment = GridData.FILL;
		group = new Group(this, SWT.NONE);
		group.setText("Advanced users");
		group.setLayout(groupLayout);
		group.setLayoutData(groupGridData);
		sqlHintLabel = new Label(group, SWT.NONE);
		sqlHintLabel.setText("SQL: select account_name,user_name,password,comment,\ncreated_time,last_modified from accounts where");
		sqlHintLabel.setLayoutData(sqlHintGridData);
		sqlTextArea = new Text(group, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL | SWT.WRAP);
		sqlTextArea.setLayoutData(sqlTextGridData);
		timeStampLabel = new Label(group, SWT.NONE);
		timeStampLabel.setText("Format for time stamp fields  is 'YYYY-MM-DD HH:mm:SS.sss'");
		timeStampLabel.setLayoutData(timeStampGridData);
	}

}
