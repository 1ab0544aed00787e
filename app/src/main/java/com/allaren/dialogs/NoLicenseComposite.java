package com.allaren.dialogs;

import com.allaren.util.MiscUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;

/**
 * This composite displays evaluation version information with purchase and web site links.
 */

public class NoLicenseComposite extends Composite
{
	private boolean doContinue = false;
	private CLabel licenseLabel = null;
	private Label continueLabel = null;

	private Composite linksComposite = null;
	private Link purchaseLink = null;
	private Link webSiteLink = null;
	private Composite headerComposite = null;
	private CLabel iconLabel = null;
	private Label spacerLabel = null;
	private CLabel copyrightLabel = null;

	private CLabel titleLabel = null;
	private Label footerSpacer = null;

	public NoLicenseComposite(Composite parent, int style)
	{
		super(parent, style);
		initialize();
	}


	/**
	 * Creation order sets the row order, because the default GridLayout has a single column:
	 * header first, then license text, links, spacer and prompt.
	 */
	private void initialize()
	{
		createComposite1();
		
		GridData continueLabelData = new GridData();
		continueLabelData.horizontalAlignment = GridData.FILL;
		continueLabelData.verticalAlignment = GridData.FILL;
		
		GridData licenseLabelData = new GridData();
		licenseLabelData.horizontalAlignment = GridData.FILL;
		licenseLabelData.verticalAlignment = GridData.CENTER;
		
		GridLayout layout = new GridLayout();
		this.setLayout(layout);

		licenseLabel = new CLabel(this, SWT.NONE);
		licenseLabel.setText(
				"This evaluation version does not have password" + "\n" +
				"protection or account encryption." + "\n" +
				"Please purchase a license to get full version.");
		licenseLabel.setLayoutData(licenseLabelData);

		createComposite2();

		// Empty label with no text, which adds a gap row between the links and the prompt.
		footerSpacer = new Label(this, SWT.NONE);

		continueLabel = new Label(this, SWT.CENTER);
		// Placeholder that the owner replaces; for example, NoLicenseDialog sets "Press button 2
		// to continue" when it picks index 1.
		continueLabel.setText("Label set by dialog");
		continueLabel.setLayoutData(continueLabelData);

		this.setSize(new Point(259, 195));
	}


	/**
	 * Replaces the prompt line text. continueLabel exists from the constructor on, so this works
	 * at any time after construction.
	 */
	public void setContinueLabelText(String text)
	{
		continueLabel.setText(text);
	}


	private void createComposite()
	{
		GridData layoutData = new GridData();
		layoutData.horizontalSpan = 3;
		layoutData.verticalAlignment = GridData.CENTER;
		layoutData.horizontalAlignment = GridData.FILL;
	}


	public boolean isDoContinue()
	{
		return doContinue;
	}


	private void createComposite2()
	{
		GridData webSiteLinkData = new GridData();
		webSiteLinkData.horizontalAlignment = GridData.FILL;
		webSiteLinkData.grabExcessHorizontalSpace = false;
		webSiteLinkData.verticalAlignment = GridData.CENTER;
		
		GridLayout linksLayout = new GridLayout();
		linksLayout.numColumns = 2;
		// Two equal-width columns put Purchase and Web site side by side at the same width.
		linksLayout.makeColumnsEqualWidth = true;
		
		GridData linksCompositeData = new GridData();
		// CENTER without grabbing space keeps the link pair at its preferred width in the middle
		// of the panel.
		linksCompositeData.horizontalAlignment = GridData.CENTER;
		linksCompositeData.grabExcessHorizontalSpace = false;
		linksCompositeData.grabExcessVerticalSpace = false;
		linksCompositeData.verticalAlignment = GridData.FILL;
		
		linksComposite = new Composite(this, SWT.NONE);
		linksComposite.setLayoutData(linksCompositeData);
		linksComposite.setLayout(linksLayout);

		purchaseLink = new Link(linksComposite, SWT.NONE);
		purchaseLink.setText("<a>Purchase</a>");
		purchaseLink.addSelectionListener(new SelectionAdapter()
			{
				public void widgetSelected(SelectionEvent e)
				{
					// Program.launch hands the address to the program the system associates with
					// it, usually the web browser.
					Program.launch("http://secure.emetrix.com/order/product.asp?PID=PRODUCT_ID&DID=DISTRIBUTOR_ID&ID=Program");
				}
			}
		);

		webSiteLink = new Link(linksComposite, SWT.NONE);
		webSiteLink.setText("<a>Web site</a>");
		webSiteLink.setLayoutData(webSiteLinkData);
		webSiteLink.addSelectionListener(new SelectionAdapter()
			{
				public void widgetSelected(SelectionEvent e)
				{
					Program.launch("http://www.acme.example/software/passwordmanager/");
				}
			}
		);
	}


	private void createComposite1()
	{
		GridData copyrightData = new GridData();
		copyrightData.horizontalAlignment = GridData.FILL;
		copyrightData.verticalAlignment = GridData.CENTER;
		
		GridData titleData = new GridData();
		titleData.grabExcessHorizontalSpace = true;
		titleData.verticalAlignment = GridData.CENTER;
		titleData.horizontalAlignment = GridData.FILL;
		
		GridData iconData = new GridData();
		iconData.verticalSpan = 2;
		iconData.verticalAlignment = GridData.FILL;
		iconData.horizontalAlignment = GridData.FILL;
		
		GridLayout headerLayout = new GridLayout();
		headerLayout.numColumns = 3;
		headerLayout.makeColumnsEqualWidth = false;
		
		GridData headerCompositeData = new GridData();
		headerCompositeData.horizontalAlignment = GridData.FILL;
		headerCompositeData.grabExcessHorizontalSpace = true;
		headerCompositeData.grabExcessVerticalSpace = false;
		headerCompositeData.verticalAlignment = GridData.CENTER;
		
		headerComposite = new Composite(this, SWT.NONE);
		headerComposite.setLayoutData(headerCompositeData);
		headerComposite.setLayout(headerLayout);

		iconLabel = new CLabel(headerComposite, SWT.NONE);
		iconLabel.setText("");
		iconLabel.setLayoutData(iconData);
		iconLabel.setImage(MiscUtil.getImageDescriptor("icons/safe32_2.gif").createImage());

		titleLabel = new CLabel(headerComposite, SWT.NONE);
		titleLabel.setText("Acme Password Manager v2.0.1");
		titleLabel.setLayoutData(titleData);

		spacerLabel = new Label(headerComposite, SWT.NONE);

		copyrightLabel = new CLabel(headerComposite, SWT.NONE);
		copyrightLabel.setText("Copyright (c) 2005-2006 Acme");
		copyrightLabel.setLayoutData(copyrightData);
	}
}
