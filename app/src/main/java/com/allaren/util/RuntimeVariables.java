package com.allaren.util;

import java.util.Hashtable;
import java.util.Map;

public class RuntimeVariables 
{
    /**
     * Constant key that indicates if the view is currently 
     * in edit mode.
     */
    public static final String EDIT_VIEW = "1";  //$NON-NLS-1$
    
    /**
     * Constant key that indicates if the application is currently 
     * shutting down.
     */
    public static final String SHUTDOWN = "2";  //$NON-NLS-1$
    
    private static Map<String,Boolean> booleanVars = new Hashtable<String,Boolean>();
    
    public static void addBoolean( String key, boolean value )
    {
        booleanVars.put(key, new Boolean(value));
    }
    
    /**
     * @param key
     * @return the boolean for key or false if key doesn't exist
     */
    public static boolean getBoolean( String key )
    {
        if ( booleanVars.containsKey(key) ) 
        {
            return booleanVars.get(key).booleanValue();            
        }
        
        return false;
    }
    
    /**
     * Removes the key
     * 
     * @param key
     */
    public static void removeBoolean( String key )
    {
        booleanVars.remove(key);        
    }

}
