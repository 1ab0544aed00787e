/*
 * Orders AccountBean rows in a JFace table by a single field, picked at construction from the int
 * constants declared here. compare casts both elements to AccountBean and compares text fields
 * with the default-locale Collator. The two time fields are compared through their String.valueOf
 * form, so the collator sees them as text. NONE and any unlisted value report every pair as equal.
 */
package com.allaren.swt;

import com.allaren.data.AccountBean;

import java.text.Collator;

import org.eclipse.jface.viewers.Viewer;

public class AccountSorter extends AbstractInvertableTableSorter
{
    public static final int  ACCOUNT_NAME = 0;
    public static final int  USER_NAME = 1;
    public static final int  COMMENT = 2;
    public static final int  CREATED_TIME = 3;
    public static final int  LAST_MODIFIED_TIME = 4;
    public static final int  NONE = 5;
    public static final int  PASSWORD = 6;

    /**
     * Holds one of the constants above. It is only set in the constructor, so the sort field of an
     * instance never changes.
     */
    private int sortField = 0; 
    
    public AccountSorter (int sortField) 
    {
        this.sortField = sortField;
    }

    public int compare(Viewer viewer, Object e1, Object e2) 
    {
        
        // Both elements must be AccountBean instances; anything else fails here with
        // ClassCastException.
        AccountBean a1 = (AccountBean)e1;
        AccountBean a2 = (AccountBean)e2;
        
        switch (this.sortField )
        {
            case ACCOUNT_NAME :
                return Collator.getInstance().compare(a1.getAccount(),a2.getAccount());
				
            case USER_NAME :
                return Collator.getInstance().compare(a1.getUserName(),a2.getUserName());
                
            case COMMENT :
                return Collator.getInstance().compare(a1.getComment(),a2.getComment());
            
            case LAST_MODIFIED_TIME :
                return Collator.getInstance().compare(String.valueOf(a1.getLastModified()),String.valueOf(a2.getLastModified()));
            
            case CREATED_TIME :
                return Collator.getInstance().compare(String.valueOf(a1.getCreatedTime()),String.valueOf(a2.getCreatedTime()));
                
            case NONE :
                return 0;

            case PASSWORD :
                return Collator.getInstance().compare(a1.getPassword(),a2.getPassword());
                
            default: return 0;
        }


    }    


}
