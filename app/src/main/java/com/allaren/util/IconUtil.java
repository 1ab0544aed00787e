/*
 * Fetches a site's favicon for an account and caches it as a 16-pixel-wide ICO file in an
 * accountIcons folder under the install location, then loads it back as an SWT image. saveFavIcon
 * writes the file and getFavIcon reads it. Both build the file name the same way, by URL-encoding
 * the account name as UTF-8 and adding .ico, so the two must stay in step.
 */
package com.allaren.util;

import com.allaren.data.AccountBean;

import java.io.File;
import java.io.FileOutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;

public class IconUtil {
	
	/**
	 * Returns null when no cached file exists or its URL cannot be formed. A returned Image holds
	 * native resources that the caller must dispose.
	 */
	public static Image getFavIcon(AccountBean account) 
	{
	    File iconDir = new File(Platform.getInstallLocation().getURL().getPath(), "accountIcons");
	    // Encoding keeps any account name a legal file name; for example "my site" becomes
	    // "my+site.ico".
	    String fileName = URLEncoder.encode(account.getAccount(), StandardCharsets.UTF_8) + ".ico";
	    File imageFile = new File(iconDir, fileName);

	    if (imageFile.exists() )
	    {
	        try
	        {
	            ImageDescriptor imgDescriptor = ImageDescriptor.createFromURL(imageFile.toURL());
	            return imgDescriptor.createImage(false);
	        } 
	        catch ( MalformedURLException e )
	        {
	           RCPLogger.error(e);	            
	        }
	    }
	    
        return null;
	    
	}
	
	public static boolean saveFavIcon(AccountBean account ) {
	    URL url = account.getUrl();

	    if ( url != null )
	    {
    		try {
    	        // favicon.ico is resolved relative to the account URL, so a URL with a path takes
    	        // the icon from that path's folder. createImage(false) returns null on failure
    	        // instead of a placeholder image.
    	        ImageDescriptor imgDescriptor = ImageDescriptor.createFromURL( new URL(url, "favicon.ico"));
    	        Image img = imgDescriptor.createImage(false);
                
    	        if ( img != null )
    	        {
    	            ImageData imgData = img.getImageData();
    	            // Only the pixel data is needed from here on, so the native image is released
    	            // at once.
    	            img.dispose();
                    
                    // resize icon if required
                    if ( imgData.width != 16 )
                    {
                        // Scaling happens only when the width differs from 16; a 16-pixel-wide
                        // icon keeps its original height.
                        imgData = imgData.scaledTo(16, 16);
                    }
    	            
    	            ImageLoader imageLoader = new ImageLoader();
    	            imageLoader.data = new ImageData[]{imgData};
    	            
                    String fileName = URLEncoder.encode(account.getAccount(), StandardCharsets.UTF_8) + ".ico";
                    
                    File iconDir = new File(Platform.getInstallLocation().getURL().getPath(), "accountIcons");
                    // mkdir creates only the last folder, so the install location itself must
                    // already exist.
                    if ( ! iconDir.isDirectory() ) { iconDir.mkdir(); }
                    
                    File imageFile = new File( iconDir, fileName );
                    
    	            try (FileOutputStream fos = new FileOutputStream(imageFile)) {
    	                imageLoader.save(fos, SWT.IMAGE_ICO);
    	            }
    	            
    	            return true;
    	        }
    		} 
    		catch (Exception e)
    		{
    		    // Any download, decode or write failure is logged as a warning, and the method
    		    // falls through to return false.
    		    RCPLogger.warning("URL: " + url.toString() + "favicon.ico\n" + e.toString());
    		}           
	    }
	    
        return false;
	}

}
