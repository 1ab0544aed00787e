/*
 * Builds the account editing form: a two-column grid of labelled text fields for account name,
 * user name, password and a multi-line comment, plus a row of icon buttons that generate a
 * password or copy the user name or password to the clipboard. The constructor runs initialize,
 * which lays out the fields and then calls createComposite for the button row, so every widget
 * exists before any getter or setter is used. Callers fill the form either from an AccountBean
 * with setAccountBean or from stored preferences with setDefaults. They read the edited values
 * back through getAccountBean, which writes the widget text into that same bean.
 */
package com.allaren.dialogs;

import com.allaren.data.AccountBean;
import com.allaren.data.PreferenceStore;
import com.allaren.swt.ClipboardHelper;
import com.allaren.util.MiscUtil;
import com.allaren.util.Util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class AddAccountDialog extends Composite {
	/**
	 * Holds the bean last passed to setAccountBean, or the one getAccountBean created.
	 * getAccountBean writes the widget text into it, so a caller holding this object sees the
	 * edits.
	 */
	protected AccountBean accountBean = null;
	
	protected Label accountNameLabel = null;
	protected Text accountName = null;
	protected Label userNameLabel = null;
	protected Text userName = null;
	protected Label passwordLabel = null;
	protected Text password = null;
	protected Label spacerLabel3 = null;
	protected Label commentLabel = null;
	protected Text comment = null;
	protected Label spacerLabel5 = null;
	protected Label spacerLabel6 = null;
	protected Composite buttonComposite = null;
	protected Label spacerLabel13 = null;
	protected Label spacerLabel14 = null;
	protected Label spacerLabel17 = null;

	protected Button generatePasswordButton = null;
	protected Button copyUserNameButton = null;
	protected Button copyPasswordButton = null;

	/**
	 * Builds the icon button row in a child composite that sits in column two under the comment
	 * field. Each button's image is created here and released by that button's dispose listener,
	 * because SWT images are not freed along with the widget.
	 */
	protected void createComposite() {
		GridData buttonGridData = new GridData();
		buttonGridData.horizontalAlignment = GridData.FILL;
		buttonGridData.grabExcessVerticalSpace = false;
		buttonGridData.grabExcessHorizontalSpace = false;
		buttonGridData.verticalAlignment = GridData.FILL;
		GridLayout buttonLayout = new GridLayout();
		buttonLayout.numColumns = 6;
		GridData buttonCompositeGridData = new GridData();
		buttonCompositeGridData.grabExcessVerticalSpace = true;
		buttonCompositeGridData.verticalAlignment = GridData.FILL;
		buttonCompositeGridData.grabExcessHorizontalSpace = false;
		buttonCompositeGridData.horizontalAlignment = GridData.FILL;
		buttonComposite = new Composite(this, SWT.NONE);
		buttonComposite.setLayoutData(buttonCompositeGridData);
		buttonComposite.setLayout(buttonLayout);

		generatePasswordButton = new Button(buttonComposite, SWT.NONE);
		generatePasswordButton.setToolTipText("Generate password");
		generatePasswordButton.setLayoutData(buttonGridData);
		generatePasswordButton.setImage(MiscUtil.getImageDescriptor("icons/password_generate32.gif").createImage());
		generatePasswordButton.addDisposeListener(e -> generatePasswordButton.getImage().dispose());
		generatePasswordButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Reads the generator settings at click time, so a changed preference applies to
				// the next click. The generated value replaces whatever is in the password field.
				PreferenceStore prefs = PreferenceStore.getInstance();
				String pwd = Util.generatePassword(
						prefs.getInt("PASSWORD_GENERATOR_PASSWORD_LENGTH"),
						prefs.getBoolean("PASSWORD_GENERATOR_USE_09"),
						prefs.getBoolean("PASSWORD_GENERATOR_USE_AZ"),
						prefs.getBoolean("PASSWORD_GENERATOR_USE_az"),
						prefs.getString("PASSWORD_GENERATOR_USE_OTHER"));
				password.setText(pwd);
			}
		});
		copyUserNameButton = new Button(buttonComposite, SWT.NONE);
		copyUserNameButton.setToolTipText("Copy user name to clip board");
		copyUserNameButton.setLayoutData(buttonGridData);
		copyUserNameButton.setImage(MiscUtil.getImageDescriptor("icons/copy_username32.gif").createImage());
		copyUserNameButton.addDisposeListener(e -> copyUserNameButton.getImage().dispose());
		copyUserNameButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Copies the field's text as it is at click time, not as it was when the form was
				// filled.
				ClipboardHelper.getInstance().setText(userName.getText());
			}
		});
		copyPasswordButton = new Button(buttonComposite, SWT.NONE);
		copyPasswordButton.setToolTipText("Copy password to clip board");
		copyPasswordButton.setLayoutData(buttonGridData);
		copyPasswordButton.setImage(MiscUtil.getImageDescriptor("icons/copy_password32.gif").createImage());
		copyPasswordButton.addDisposeListener(e -> copyPasswordButton.getImage().dispose());
		copyPasswordButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				ClipboardHelper.getInstance().setText(password.getText());
			}
		});
	}

	public AddAccountDialog(Composite parent, int style) {
		super(parent, style);
		initialize();
	}
	
	/**
	 * The grid places children in creation order, so the order below fixes the layout. With two
	 * columns, the four label and field pairs fill rows one to four. The comment spans rows four
	 * to eight in column two, so the five spacer labels land in column one of rows five to nine,
	 * and the button composite from createComposite takes column two of row nine.
	 */
	protected void initialize() {
		GridData spacerGridData = new GridData();
		spacerGridData.horizontalAlignment = GridData.FILL;
		spacerGridData.verticalAlignment = GridData.CENTER;
		GridData commentGridData = new GridData();
		commentGridData.horizontalAlignment = GridData.FILL;
		commentGridData.grabExcessVerticalSpace = false;
		commentGridData.verticalSpan = 5;
		commentGridData.verticalAlignment = GridData.FILL;
		GridData passwordGridData = new GridData();
		passwordGridData.grabExcessHorizontalSpace = false;
		passwordGridData.verticalAlignment = GridData.CENTER;
		passwordGridData.horizontalAlignment = GridData.FILL;
		GridData passwordLabelGridData = new GridData();
		passwordLabelGridData.horizontalAlignment = GridData.FILL;
		passwordLabelGridData.verticalAlignment = GridData.CENTER;
		GridData userNameGridData = new GridData();
		userNameGridData.horizontalAlignment = GridData.FILL;
		userNameGridData.verticalAlignment = GridData.FILL;
		GridData userNameLabelGridData = new GridData();
		userNameLabelGridData.horizontalAlignment = GridData.FILL;
		userNameLabelGridData.verticalAlignment = GridData.FILL;
		GridData accountNameGridData = new GridData();
		accountNameGridData.grabExcessHorizontalSpace = true;
		accountNameGridData.verticalAlignment = GridData.CENTER;
		accountNameGridData.horizontalAlignment = GridData.FILL;
		accountNameLabel = new Label(this, SWT.NONE);
		accountNameLabel.setText("Account name\nor URL");
		accountNameLabel.setToolTipText("Account name or URL (max 512 characters).");
		accountName = new Text(this, SWT.BORDER);
		// The 512-character limit matches the tooltip; user name and password use the same limit,
		// and the comment allows 10240.
		accountName.setTextLimit(512);
		accountName.setLayoutData(accountNameGridData);
		userNameLabel = new Label(this, SWT.NONE);
		userNameLabel.setText("User name");
		userNameLabel.setLayoutData(userNameLabelGridData);
		userNameLabel.setToolTipText("User name (max 512 characters).");
		userName = new Text(this, SWT.BORDER);
		userName.setTextLimit(512);
		userName.setLayoutData(userNameGridData);
		passwordLabel = new Label(this, SWT.NONE);
		passwordLabel.setText("Password");
		passwordLabel.setToolTipText("Password (max 512 characters).");
		passwordLabel.setLayoutData(passwordLabelGridData);
		password = new Text(this, SWT.BORDER);
		password.setTextLimit(512);
		password.setLayoutData(passwordGridData);
		commentLabel = new Label(this, SWT.NONE);
		commentLabel.setText("Comment");
		commentLabel.setToolTipText("Comment for the account (max 10240 characters).");
		comment = new Text(this, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL | SWT.WRAP);
		comment.setTextLimit(10240);
		comment.setLayoutData(commentGridData);
		spacerLabel13 = new Label(this, SWT.NONE);
		spacerLabel3 = new Label(this, SWT.NONE);
		spacerLabel14 = new Label(this, SWT.NONE);
		spacerLabel5 = new Label(this, SWT.NONE);
		spacerLabel17 = new Label(this, SWT.NONE);
		createComposite();
		GridLayout dialogLayout = new GridLayout();
		dialogLayout.numColumns = 2;
		setLayout(dialogLayout);
		setSize(new Point(313,229));
	}

	public Text getAccountName() {
		return accountName;
	}
	/**
	 * Replaces only the reference used by the getters and by getAccountBean; the widget created in
	 * initialize stays in the composite. This applies to each of the Text setters below.
	 */
	public void setAccountName(Text accountName) {
		this.accountName = accountName;
	}
	public Text getComment() {
		return comment;
	}
	public void setComment(Text comment) {
		this.comment = comment;
	}
	public Text getPassword() {
		return password;
	}
	public void setPassword(Text password) {
		this.password = password;
	}
	public Text getUserName() {
		return userName;
	}
	public void setUserName(Text userName) {
		this.userName = userName;
	}
	/**
	 * When there is no bean yet, the first call creates one and leaves its last-modified time
	 * untouched; later calls stamp the current time in milliseconds. In both cases the four text
	 * fields are copied into the bean, so a second call, such as a retried finish, updates the
	 * same object.
	 */
	public AccountBean getAccountBean() {
		if (accountBean == null) {
			accountBean = new AccountBean();
		} else {
			accountBean.setLastModified(System.currentTimeMillis());
		}
		accountBean.setAccount(accountName.getText());
		accountBean.setUserName(userName.getText());
		accountBean.setPassword(password.getText());
		accountBean.setComment(comment.getText());
		return accountBean;
	}
	/**
	 * Keeps the bean so that getAccountBean updates it in place instead of creating a new one.
	 * Each bean getter must return non-null, because SWT Text.setText rejects null.
	 */
	public void setAccountBean(AccountBean accountBean) {
		this.accountBean = accountBean;

		accountName.setText(accountBean.getAccount());
		userName.setText(accountBean.getUserName());
		password.setText(accountBean.getPassword());
		comment.setText(accountBean.getComment());
	}
	/**
	 * Leaves the account name as it is and overwrites the other three fields with the stored
	 * defaults.
	 */
	public void setDefaults() {
		PreferenceStore prefStore = PreferenceStore.getInstance();
		userName.setText(prefStore.getString("ACCOUNT_DEFAULT_USER_NAME"));
		password.setText(prefStore.getString("ACCOUNT_DEFAULT_PASSWORD"));
		comment.setText(prefStore.getString("ACCOUNT_DEFAULT_COMMENT"));
	}
}
