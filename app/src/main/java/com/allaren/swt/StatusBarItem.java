/*
 * Provides one shared status-line contribution that shows a message in a label and also passes it
 * to the status line manager. getInstance(manager) must be called first to create the shared
 * instance; getInstance() then returns it, and returns null until that first call has happened.
 * fill builds the label and sizes it to the message text and font height at that moment.
 */
package com.allaren.swt;

import org.eclipse.jface.action.ContributionItem;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.action.StatusLineLayoutData;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;

public class StatusBarItem extends ContributionItem
{
    private String message = "";
    
    /**
     * Process-wide single instance created by the first getInstance(manager) call.
     */
    private static StatusBarItem statusBar = null;
    
    private IStatusLineManager statusLineMgr;
    
    private CLabel label;
    
    public void fill( Composite parent )
    { 
        label = new CLabel( parent , SWT.SHADOW_NONE );
        
        GC gc = new GC(parent);
        
        gc.setFont(parent.getFont());
        FontMetrics fm = gc.getFontMetrics();
        // The width comes from the message at fill time only; later text changes do not resize the
        // label.
        Point extent = gc.textExtent(message);
        int widthHint = extent.x ;
        int heightHint = fm.getHeight();
        
        // The GC holds a native graphics resource, so it is released as soon as the measurements
        // are taken.
        gc.dispose();
        
        
        StatusLineLayoutData statusLineLayoutData = new StatusLineLayoutData();
        statusLineLayoutData.widthHint = widthHint;
        statusLineLayoutData.heightHint = heightHint;
        
        label.setLayoutData(statusLineLayoutData);
        label.setText(message);       
    }
    
    private StatusBarItem(IStatusLineManager statusLineMgr)
    {
        this.statusLineMgr = statusLineMgr;
    }


    
    public static StatusBarItem getInstance( )
    { 
        return statusBar;    
    }

    /**
     * Only the first call's manager is kept; later calls with a different manager get the existing
     * instance unchanged.
     */
    public static StatusBarItem getInstance( IStatusLineManager statusLineMgr )
    { 
        
        if (statusBar == null )
        {
            statusBar = new StatusBarItem(statusLineMgr);    
        }
        
        return statusBar;
    }

    public void setText( String text )
    {
        message = text ;
        // Only the manager's message is updated; the label keeps the text it received in fill.
        statusLineMgr.setMessage(message);
    }

    public void appendText(String text)
    {
        // Changes only the stored text, which appears on the next fill or setText. Example:
        // "Saved" plus "3 items" becomes "Saved 3 items".
        message = message + " " + text;
    }
    
    public String getText()
    {
        return message;
    }
}
