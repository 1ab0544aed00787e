/*
 * Writes status entries to the platform log of the application's bundle and sets up log4j from a
 * properties file under the install location. On first run, initLog4j generates a default config
 * with a WARN-level file appender writing to a log file in the install folder. It then loads
 * whatever the file contains, so edits to the file take effect on the next call. The log, error
 * and warning methods each wrap their text in a Status with code 0.
 */
package com.allaren.util;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

import org.apache.log4j.PropertyConfigurator;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

public class RCPLogger {

    /**
     * This level is used only when a new config file is generated; an existing file keeps its own
     * level.
     */
    private static String logLevel = "WARN";
    private static String pluginId = "com.allaren.passwordmanager";
    /**
     * Resolved when the class loads, so the bundle must already be available at that point.
     */
    private static ILog logger = Platform.getLog(Platform.getBundle("com.allaren.passwordmanager"));
    
    
    public static void initLog4j( ) {
        String path = Platform.getInstallLocation().getURL().getPath();
        // Paths are joined by plain concatenation, so the install path must end with a separator.
        String log4jConfigFile = path + "config/log4j.properties";
        
        // Create log4j.properties if it doesn't exist
        File f = new File( log4jConfigFile );
        if ( ! f.exists() )
        {
            File configDir = new File( path + "config" );
            // mkdir creates only the config folder itself, not missing parent folders.
            if ( ! configDir.exists() ) { configDir.mkdir(); } 
        
            try {
                // Creating the PrintWriter creates the file, or empties it if it already exists.
                PrintWriter pw = new PrintWriter(f);
                
                pw.println("log4j.rootLogger=" + logLevel + ", file"); //$NON-NLS-1$ //$NON-NLS-2$ 
                pw.println("log4j.appender.file=org.apache.log4j.FileAppender"); //$NON-NLS-1$ 
                pw.print("log4j.appender.file.File="); //$NON-NLS-1$ 
                pw.println(path + "passwordmanager.log"); //$NON-NLS-1$ 
                pw.println("log4j.appender.file.Append=true"); //$NON-NLS-1$ 
                pw.println("log4j.appender.file.layout=org.apache.log4j.PatternLayout"); //$NON-NLS-1$ 
                // Each log line contains a timestamp, the level padded to five characters, the
                // thread, and the source file and line; the message follows on the next line.
                pw.println("log4j.appender.file.layout.ConversionPattern=%d - %5p [%t] (%F:%L)%n %m%n"); //$NON-NLS-1$ 
                
                pw.close();
            } catch (IOException e) {
                // A write failure goes to the platform log, and configure below still runs against
                // the same path.
                RCPLogger.error(e);
            }        
        }

        PropertyConfigurator.configure(log4jConfigFile);        
    }
    

    
    public static void log(String message ) {
        
        Status status = new Status(IStatus.INFO, pluginId, 0, message,null);
        logger.log(status);
        
    }
    
    public static void error(Throwable t ) {
        
        // The text is the throwable's toString(), meaning its class and message; the stack trace
        // travels with the attached throwable.
        Status status = new Status(IStatus.ERROR, pluginId, 0, t.toString(),t);
        logger.log(status);
        
    }
    
    public static void error(String message, Throwable t ) {
        
        Status status = new Status(IStatus.ERROR, pluginId, 0, message + "\n" + t.toString(),t);
        logger.log(status);
        
    }

    
    public static void error(String message ) 
    {
        // A newline is appended to the message, and no throwable is attached.
        Status status = new Status(IStatus.ERROR, pluginId, 0, message + "\n",null);
        logger.log(status);
    }

    public static void warning(Throwable t ) {
        
        Status status = new Status(IStatus.WARNING, pluginId, 0, t.toString(),t);
        logger.log(status);
        
    }

    public static void warning(String message ) 
    {
        Status status = new Status(IStatus.WARNING, pluginId, 0, message + "\n",null);
        logger.log(status);
    }

    
}
