/*
 * Static helpers for formatting dates, checking licence and storage status over HTTP, encrypting
 * the account database, wrapping data in zip, converting hex, generating passwords and escaping
 * separator characters. Encryption uses SoftaCrypt with a 16-byte key that makeKey derives from
 * the database password. encryptAccounts writes each account line as hex text, one per line, and
 * decrypt and decryptAccount turn a cipher stream back into text. zip and unzip write and read a
 * single entry. The server checks post URL-encoded form data through doPost and read back its
 * trimmed reply.
 */
package com.allaren.util;

import com.allaren.crypt.SoftaCrypt;
import com.allaren.data.Database;
import com.allaren.data.PreferenceStore;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.IOUtils;

@SuppressWarnings("unchecked")
public class Util 
{
    public static long mask = 0;
    
    /**
     * One shared formatter writes a two-digit day, a two-digit month and a four-digit year
     * separated by dots, in the default time zone.
     */
    private static SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");
    
    /**
     * Treats the value as milliseconds since the epoch and formats it with the shared formatter.
     */
    public static String formatDate(long milliseconds)
    {
        Date dt = new Date();
        dt.setTime(milliseconds);    
        
        return formatDate(dt);
    }
    
    /**
     * Returns the trimmed server reply. On an IOException it returns the exception text instead,
     * so callers get a non-date string rather than an exception.
     */
    public static String getServerStorageExpireDate()
    {        
        // Check if is valid serial
        String email = PreferenceStore.getInstance().getString( "LICENSE_EMAIL" );   //$NON-NLS-1$
        
        String expires="";
        try 
        {
            // If no email is stored, String.valueOf turns null into the text "null", which is
            // encoded and sent as is.
            expires = Util.doPost("http://storage.example/pwdstorage/passwordstorage20.php", "cmd=expires&email=" + URLEncoder.encode(String.valueOf(email), "UTF-8") );  //$NON-NLS-1$  //$NON-NLS-2$ //$NON-NLS-3$
            return expires.trim();
        }
        catch (IOException e) 
        {
            RCPLogger.error(e);
            return e.toString();
        }                        
    }

    /**
     * @return true if server storage is valid or application is registered.
     */
    public static boolean isValidServerStorage()
    {        
        // Check if is valid serial
        boolean isLicense = PreferenceStore.getInstance().verifyLicense();

        String email = PreferenceStore.getInstance().getString( "LICENSE_EMAIL" );   //$NON-NLS-1$
        
        String isValid;
        try 
        {
            isValid = Util.doPost("http://storage.example/pwdstorage/passwordstorage20.php", "cmd=check&email=" + URLEncoder.encode(String.valueOf(email), "UTF-8") );             //$NON-NLS-1$  //$NON-NLS-2$ //$NON-NLS-3$
        }
        catch (IOException e) 
        {
            RCPLogger.error(e);
            // A network failure returns false even when the licence check above succeeded, because
            // the two results are only combined after the server replies.
            return false;
        }            

        boolean isValidStorage = false;
        // The reply must be exactly TRUE in upper case; doPost has already trimmed surrounding
        // whitespace.
        if ( isValid.equals("TRUE") ) //$NON-NLS-1$
        {
            isValidStorage = true;            
        }
        
        return (isLicense | isValidStorage);
    }

    
    /** 
     * Helper method. All parameters must be in URL-encoded 
     * form.
     * 
     * @param url to post to 
     * @param data to post
     * @return String with response from server after post.
     *
     * @throws IOException
     */
    public static String doPost(String url, String data) throws IOException 
    {
    //  Send data

        URL targetUrl = new URL(url);
        
        URLConnection conn = targetUrl.openConnection();
        // Enabling output makes the HTTP connection send the data as a POST body.
        conn.setDoOutput(true);
        
        // The writer uses the platform default charset, so data must already be ASCII through URL
        // encoding, as the javadoc requires.
        OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
        wr.write(data);
                
        // The body must be flushed before getInputStream, which completes the request and waits
        // for the reply.
        wr.flush();

        // Get the response
        BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));        
        String line;

        StringBuffer response = new StringBuffer();
        
        // Lines are joined again with '\n' and the result is trimmed, so a reply of "TRUE"
        // followed by a newline comes back as "TRUE".
        while ((line = rd.readLine()) != null) 
        {
            response.append(line);
            response.append('\n');
        }        
        
        // Both streams are closed only on this success path; an exception thrown while writing or
        // reading skips these calls.
        wr.close();
        rd.close();        
        
        return response.toString().trim();
    }    
    
    /**
     *  <p> Encrypts all Strings in the current Database containing
     *  one Account as String to the given OutputStream.
     *  </p>
     *
     *@param os
     *            OutputStream to which accounts are written
     *@throws IOException
     *@see com.allaren.data.AccountBean
     *@see com.allaren.data.Database
     */
    public static void encryptAccounts(OutputStream os) throws IOException {
      SoftaCrypt sc = new SoftaCrypt();

      sc.setAlgorithm(1);
            // The key is the 16-byte digest of the current database password, the same derivation
            // makeKey gives for any pass-phrase.
            sc.setKey(makeKey( Database.getInstance().getPassword() ) );
      // The serialized database is split into lines using the library's default encoding, giving
      // one account per line.
      List accountsLines = IOUtils.readLines(new ByteArrayInputStream(Database.getInstance()
          .getAccountsAsByteArray()));

      for (Iterator iterator = accountsLines.iterator(); iterator.hasNext(); ) 
      {
            String account = (String) iterator.next();
            // Each line is encrypted on its own, so each output record can be decrypted
            // independently with decryptAccount.
            byte[] ba = Util.encrypt(IOUtils.toInputStream(account), sc); 
            String enc = sc.toHexString( ba );
            IOUtils.write(enc, os );
            // Byte 10 is a newline and ends each hex record.
            os.write(10);
      }
    }

    /**
     *  Decrypts the given stream into a String.
     *
     *@param inputStream
     *            InputStream with encrypted data
     *@param sc
     *            SoftaCrypt object to use for decryption
     *@return String with decrypted data
     *@throws IOException
     */
    public static String decryptAccount(InputStream inputStream, SoftaCrypt sc) throws IOException
    {
      // Decrypts the whole stream into memory before converting it, so the result is limited by
      // available memory.
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      
      sc.decrypt( inputStream, baos );

      // TODO: this is VERY bad for unicode chars.
      return new String(baos.toByteArray());
    }
    
    public static String formatDate( Date date )
    {
        return formatter.format(date);        
    }
    
    public static void toFile( String fileName, byte[] data ) throws IOException
    {
        // try-with-resources closes the file on both success and failure.
        try ( FileOutputStream fos = new FileOutputStream( fileName ) )
        {
            for ( int i = 0; i < data.length; i++ )
            {
                fos.write(data[i]);
            }
        }
        catch ( IOException e )
        {
          RCPLogger.error(e);
          // The failure is logged and then rethrown, so callers still see the IOException.
          throw e;
        }        
        
    }  
    
    
    
    
    public static void zip( InputStream in, OutputStream out ) throws IOException
    {
        ZipOutputStream zos = new ZipOutputStream(out);
        // Every archive holds exactly one entry, named accounts; unzip relies on this by reading
        // only the first entry.
        ZipEntry entry = new ZipEntry("accounts");
        zos.putNextEntry(entry);
                
        int b = in.read();
        while ( b > -1 )
        {
            zos.write(b);
            b = in.read();
        }
        zos.closeEntry();
     
        // Closing the zip stream finishes the archive and also closes the given output stream.
        zos.close();
        
    }
    
    public static void unzip( InputStream in, OutputStream out ) throws IOException
    {
        ZipInputStream zis = new ZipInputStream(in);
        
        // Only the first entry is read and any further entries are ignored. With no entry at all,
        // read returns -1 at once and nothing is written.
        zis.getNextEntry();
        int b = zis.read();
        while ( b > -1 )
        {
            out.write(b);
            b = zis.read();
        }
        zis.closeEntry();
        // This closes the given input stream, but out stays open for the caller.
        zis.close();
        
    }
            
    public static String decrypt( InputStream inputStream, SoftaCrypt sc ) throws IOException
    {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      // Identical to decryptAccount: the plaintext bytes become a String using the platform
      // default charset.
      sc.decrypt( inputStream, baos );

      return new String(baos.toByteArray());
    }
        
    public static byte[] encrypt( InputStream inputStream, SoftaCrypt sc ) throws IOException
    {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      // Returns the raw cipher bytes; encryptAccounts converts them to hex itself.
      sc.encrypt( inputStream, baos );

      return baos.toByteArray();
    }    
   
    public static String toSha1( String data, SoftaCrypt sc ) throws IOException
    {
        // Returns the SHA-1 digest of the data as hex text built by SoftaCrypt.
        byte[] mdbytes = sc.sha1(IOUtils.toInputStream(data));
        return sc.toHexString(mdbytes);
    }
    
    
    public static void encrypt(InputStream in, OutputStream out) throws IOException
    {
        
    }
    
    public static void decrypt(InputStream in, OutputStream out) throws IOException
    {
    }    
    
    
    
    /**
     * Creates 16 bytes key from pass-phrase. key is sha1 digest from the
     * character encoding of passPhrase.
     * 
     * @param passPhrase
     *            String
     * @return byte[]
     * @throws IOException
     *            when no key can be made, e.g. without a pass-phrase
     */
    public static byte[] makeKey(String passPhrase) throws IOException {
      try
      {
            SoftaCrypt sc = new SoftaCrypt();      
          // The pass-phrase bytes use the platform default charset, so the same pass-phrase yields
          // the same key only under the same charset.
          byte[] key = sc.sha1(new ByteArrayInputStream(passPhrase.getBytes()));
          return sc.to16Bytes(key);
      } catch (Exception e) {
          // Any failure, including a null pass-phrase, is wrapped in an IOException that keeps the
          // original cause.
          throw new IOException("No key can be made from the pass-phrase.", e);
      }
    }

    
    /**
     * Reads two hex digits per byte; for example "0aff" gives the bytes 10 and -1, and an empty
     * string gives an empty array. An odd length throws StringIndexOutOfBoundsException, and
     * non-hex digits throw NumberFormatException.
     */
    public static byte[] hexStringToByteArray( String hexString )
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        while ( hexString.length() > 0 )
        {
            String value = hexString.substring(0, 2);

            // parseInt gives 0 to 255, and write keeps the low eight bits, so values above 127
            // become negative bytes.
            baos.write( Integer.parseInt(value, 16) );        
            hexString = hexString.substring(2);
        }                
    
        return baos.toByteArray();
    }        
    
    

	/**
	 * Generates a new password.
	 *  
	 * @return generated password
	 */
    public static String generatePassword(int length, boolean allowNumbers, boolean allowAZ, boolean allowaz, String otherChars) {
    
        Random timeRandom = new Random();
    
        long t = System.currentTimeMillis() << timeRandom.nextInt(32);
        @SuppressWarnings("unused")
        long seed = t ^ mask;
    
        String tString = Long.toString(t, 2);
        String mString = Long.toString(mask, 2);
    
        while (tString.length() < mString.length())
          tString = "0" + tString; //$NON-NLS-1$
    
        // Every character is drawn with SecureRandom, which makes the pick from the pool
        // unpredictable.
        Random rnd = new SecureRandom();
    
        StringBuffer pwd = new StringBuffer();
        StringBuffer allowedChars = new StringBuffer();
    
        // The pool is built by appending each allowed group in turn. Each pool entry is equally
        // likely to be chosen, so a character that appears twice doubles its chance.
        if (allowNumbers) 
            allowedChars.append("1234567890"); //$NON-NLS-1$
    
        if (allowAZ) 
            allowedChars.append("QWERTYUIOPLKJHGFDSAZXCVBNM"); //$NON-NLS-1$
    
        if (allowaz) 
            allowedChars.append("poiuytrewqasdfghjklmnbvcxz"); //$NON-NLS-1$
    
        // otherChars must not be null, because equals is called on it. Its characters are added
        // even when they repeat ones already in the pool; for example digits plus "1" give '1' two
        // chances out of eleven.
        if ( ! otherChars.equals("")) 
            allowedChars.append(otherChars); //$NON-NLS-1$
    
        int totalChars = allowedChars.length();
    
        // An empty pool, or a length of zero or less, returns an empty string.
        for (int i = 0; i < length && totalChars > 0; i++) {
          pwd.append(allowedChars.charAt(rnd.nextInt(totalChars)));
        }
    
        return pwd.toString();
    
    }
    
    private static void openBrowser( final String exe )
    {
        Thread t = new Thread("Browser launcher") {
            
            public void run() 
            {
                try 
                {
                    Runtime.getRuntime().exec( exe );               
                } 
                catch (IOException e) 
                {
                    RCPLogger.error(e);
                }                
            }
        
        };
        
        t.start();
        
    }
       

    /**
     * Substitutes ',' with 0x2c and '\r' with 0x0a and '\n' with 0x0d.
     * 
     * @param string
     * @return the modified string
     */
    public static String modifyString( String string )
    {
        // Commas are replaced first, then carriage returns, then line feeds. None of the
        // replacement texts contain these characters, so no replacement is changed by a later one.
        Pattern p = Pattern.compile(","); //$NON-NLS-1$
        Matcher m = p.matcher(string);
        string = m.replaceAll("0x2c"); //$NON-NLS-1$
        
        p = Pattern.compile("\r"); //$NON-NLS-1$
        m = p.matcher(string);
        string = m.replaceAll("0x0a"); //$NON-NLS-1$
       
        p = Pattern.compile("\n"); //$NON-NLS-1$
        m = p.matcher(string);
        string = m.replaceAll("0x0d"); //$NON-NLS-1$
       
        return string;
    }
    
    
    /**
     * Substitutes 0x2c with ',', 0x0a with '\r' and 0x0d with '\n'.
     * 
     * @param string
     * @return the modified string
     */
	public static String unModifyString(String string)
	{
		// Reverses modifyString in the same order, turning the three escape texts back into a
		// comma, a carriage return and a line feed.
		Pattern p = Pattern.compile("0x2c");
		Matcher m = p.matcher(string);
		string = m.replaceAll(",");
		p = Pattern.compile("0x0a");
		m = p.matcher(string);
		string = m.replaceAll("\r");
		p = Pattern.compile("0x0d");
		m = p.matcher(string);
		string = m.replaceAll("\n");
		return string;
	}
       
}
