/*
 * Runs a background job that fetches and stores a favicon for every account in the database and
 * reports progress per account. start() is the only way in: the private constructor marks the job
 * as user-visible and schedules it immediately, so creating the object is enough to run it.
 */
package com.allaren.swt;

import com.allaren.data.AccountBean;
import com.allaren.data.Database;
import com.allaren.util.IconUtil;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public class LoadFavIconsJob extends Job
{
    
    public static void start( ) {
        new LoadFavIconsJob("Load favicons");
    }
    
    private LoadFavIconsJob (String name) 
    {
        super (name);
        setUser(true);
        schedule();
    }

    
    /**
     * Runs on a job worker thread. The total work equals the account count, and each account names
     * the subtask and adds one unit. Cancellation is checked only after an icon is saved, so the
     * current account always finishes first. A false result from saveFavIcon is ignored, and the
     * job still ends with OK.
     */
    protected IStatus run (IProgressMonitor monitor) 
    {
        AccountBean[] accounts = Database.getInstance().getAccounts();
        monitor.beginTask( "Loading favicons",  accounts.length);
        
        for (AccountBean bean : accounts) 
        {
            monitor.subTask(bean.getAccount()) ;
            IconUtil.saveFavIcon(bean);
            monitor.worked(1) ;

            if (monitor.isCanceled()) {
                return Status.CANCEL_STATUS;
            }        
        }
        
        return Status.OK_STATUS;        
    }
        
    
}
