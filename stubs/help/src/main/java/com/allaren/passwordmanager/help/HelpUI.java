// Stand-in for Eclipse's help system (org.eclipse.help.ui/base/webapp), which can't be had on
// Java 17 from Maven Central.
package com.allaren.passwordmanager.help;

import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.Platform;
import org.eclipse.help.HelpSystem;
import org.eclipse.help.IContext;
import org.eclipse.help.IToc;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.browser.IWorkbenchBrowserSupport;
import org.eclipse.ui.help.AbstractHelpUI;

/**
 * The workbench's help UI (extension point org.eclipse.ui.helpSupport): shows the pages of the
 * tables of contents (org.eclipse.help.toc) in the workbench's browser support.
 */
public class HelpUI extends AbstractHelpUI {
	public static final String BROWSER_ID = "com.allaren.passwordmanager.help";

	/** Shows the page of the first table of contents (its attribute topic). */
	@Override
	public void displayHelp() {
		IToc[] tocs = HelpSystem.getTocs();
		if (tocs.length > 0) {
			displayHelpResource(tocs[0].getTopic(null).getHref());
		}
	}

	/** Shows a page given as "/bundle.id/path/page.html" (as in a table of contents) or a URL. */
	@Override
	public void displayHelpResource(String href) {
		try {
			URL url;
			if (href.startsWith("/")) {
				int slash = href.indexOf('/', 1);
				URL entry = Platform.getBundle(href.substring(1, slash)).getEntry(href.substring(slash + 1));
				url = FileLocator.toFileURL(entry);
			} else {
				url = new URL(href);
			}
			PlatformUI.getWorkbench().getBrowserSupport().createBrowser(IWorkbenchBrowserSupport.AS_EDITOR
					| IWorkbenchBrowserSupport.NAVIGATION_BAR | IWorkbenchBrowserSupport.STATUS, BROWSER_ID, "Help",
					url.toString()).openURL(url);
		} catch (Exception e) {
			ILog.of(getClass()).error("Can not show help page " + href, e);
		}
	}

	@Override
	public void displayContext(IContext context, int x, int y) {
		displayHelp();
	}

	@Override
	public boolean isContextHelpDisplayed() {
		return false;
	}
}
