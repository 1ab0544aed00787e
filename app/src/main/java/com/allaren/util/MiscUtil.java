/*
 * Static UI helpers: a blocking password prompt, the active workbench shell, images from the
 * application bundle, and opening account URLs either in a shared internal browser editor or in a
 * new external browser. openURL creates the internal browser on its first call and keeps it in a
 * static field, so later accounts open in the same editor.
 */
package com.allaren.util;

import com.allaren.data.AccountBean;
import com.allaren.dialogs.AskPasswordDialog;

import java.net.URL;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.browser.IWebBrowser;
import org.eclipse.ui.browser.IWorkbenchBrowserSupport;

public class MiscUtil 
{
    
    /**
     * Created lazily by openURL and reused for every later account.
     */
    private static IWebBrowser browser = null;  
    
    public static String askPassword( )
    {
        return askPassword( false );
    }

    /**
     * @param addExitButton add exit button
     * 
     * @return the password that was typed by user
     */
    public static String askPassword( boolean addExitButton ) 
    {
        AskPasswordDialog askPassword ;

        // Only the exit-button variant parents the dialog to the active workbench shell. The other
        // variant passes a null parent, so it does not depend on an open workbench window.
        if ( addExitButton )
        {
          askPassword = new AskPasswordDialog(MiscUtil.getActiveShell(), addExitButton);           
        }
        else
        {
          askPassword = new AskPasswordDialog(null, addExitButton);                    
        }                

        askPassword.setBlockOnOpen(true);

        // setBlockOnOpen(true) makes open() wait until the dialog closes and then return its
        // return code.
        int returnCode = askPassword.open();
        
        // Any close other than OK, such as cancel or the exit button, yields null, so callers must
        // treat null as no password.
        if ( returnCode != Window.OK )
        {
            return null;
        }
        
        return askPassword.getPassword();
    }   
    
    /**
     * @return the active shell for Workbench Window
     */
    public static Shell getActiveShell( )
    {
        return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
    }
    
    /**
     * @param imageName
     * @return the ImageDescriptor
     */
    public static ImageDescriptor getImageDescriptor( String imageName )
    {
            // The image path is looked up as an entry inside the application's own bundle rather
            // than on the file system.
            URL url = Platform.getBundle("com.allaren.passwordmanager").getEntry(imageName) ;
            
            return ImageDescriptor.createFromURL(url);            
    }    
    
    public static void openURL(AccountBean accountBean) {
        
        try {
            
            // The browser's style flags combine a status line, navigation and location bars, and
            // opening as an editor; the id stays fixed across calls.
            if ( browser == null )
            {
                String id = "accountPage"; 
                String name = "Browser"; 
                String tooltip = "Browser"; 
                IWorkbenchBrowserSupport browserSupport = PlatformUI.getWorkbench().getBrowserSupport();
                
                browser = browserSupport.createBrowser ( IWorkbenchBrowserSupport.STATUS |
                                                             IWorkbenchBrowserSupport.NAVIGATION_BAR |
                                                             IWorkbenchBrowserSupport.LOCATION_BAR |
                                                                   IWorkbenchBrowserSupport.AS_EDITOR, 
                                                                     id, name, tooltip);                
            }
            
            URL url = accountBean.getUrl();

            
            // An account with no URL gets an error dialog naming the account instead of a page.
            // The browser has still been created by this point.
            if ( url == null ) 
            {
                MessageDialog.openError(MiscUtil.getActiveShell(), "Can not open URL", "Invalid URL: " + accountBean.getAccount() );  //$NON-NLS-1$ //$NON-NLS-2$
                return;
            }
            
            // Because the browser is shared, each call replaces the page shown in the same editor.
            browser.openURL(url);            
            
        } catch (Exception e) {
          // Any failure while creating the browser or opening the page is logged and not rethrown.
          RCPLogger.error(e);
        }
        
    }
    
    
    /**
     * Each call creates a fresh external browser, using the given string as both name and tooltip.
     */
    public static void openURLAsExternal( String url ) {
        
        try {
                        
            String id = "webSite" ;  //$NON-NLS-1$
            String name = url ;
            String tooltip = url ;
            IWorkbenchBrowserSupport browserSupport = PlatformUI.getWorkbench().getBrowserSupport();
                
            IWebBrowser externalBrowser = browserSupport.createBrowser ( IWorkbenchBrowserSupport.AS_EXTERNAL, 
                                                               id, name, tooltip);                                        
            
            // A string that is not a valid URL makes new URL throw MalformedURLException, which
            // the catch below prints and logs.
            externalBrowser.openURL(new URL(url));
            
        } 
        catch (Exception e) 
        {
            e.printStackTrace();
            RCPLogger.error(e);
        }
        
    }
}
