/*
 * Reads accounts line by line from a stream and stores each one through the Database singleton
 * while reporting to an Eclipse progress monitor. A constructor supplies the stream, and run
 * consumes it and closes it in its finally block. When encryption applies, each line is hex text
 * that is decoded and decrypted with a key made from the database password before being split on
 * commas. At the end it sends an in-VM message and shows the imported count in an asynchronous
 * dialog.
 */
package com.allaren.actions;

import com.allaren.crypt.SoftaCrypt;
import com.allaren.data.AccountBean;
import com.allaren.data.Database;
import com.allaren.data.PreferenceStore;
import com.allaren.dialogs.AsyncMessageDialog;
import com.allaren.util.RCPLogger;
import com.allaren.util.Util;

import invm.InVMMessenger;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * This class imports accounts, optionally encrypted, from a stream and writes them to database.
 *  
 *
 */
public class ImportThread implements IRunnableWithProgress {
	/**
	 * Source of CSV lines; null when the file-name constructor could not open the file.
	 */
	private InputStream is;
	/**
	 * Keeps the open failure so run can report it through its normal error path.
	 */
	private FileNotFoundException openError;
	/**
	 * When true, lines are decrypted even if the encryption preference is off.
	 */
	private boolean forceEncrypt=false;
	
	/**
	 * An open failure is logged and deferred to run rather than thrown from the constructor.
	 */
	public ImportThread(String fileName){
		try {
			is=new FileInputStream(fileName);
		} catch (FileNotFoundException e) {
			RCPLogger.error(e);
			openError=e;
		}
	}
	
	public ImportThread(InputStream is) {
		this(is, false);
	}
	
	
	public ImportThread(InputStream is, boolean forceEncrypt) {
		this.is=is;
		this.forceEncrypt=forceEncrypt;
	}
	
	public void run(IProgressMonitor progressMonitor) {
		try {
			progressMonitor.beginTask("Importing accounts..", IProgressMonitor.UNKNOWN);
			// The deferred error is an IOException, so the catch below reports it in a dialog.
			if (openError!=null) {
				throw openError;
			}
			
			int totalAccountsImported=0;
			boolean canceled=false;
			boolean doEncrypt=PreferenceStore.getInstance().getBoolean("USER_INTERFACE_IMPORT_EXPORT_ENCRYPTED");
			Database database=Database.getInstance();
			SoftaCrypt sc=null;
			// A true forceEncrypt wins; otherwise the preference decides, so false with the
			// preference on still decrypts.
			doEncrypt=forceEncrypt?forceEncrypt:doEncrypt;
			if (doEncrypt) {
				sc=new SoftaCrypt();
				sc.setAlgorithm(1);
				// The key is built from the current database password via Util.makeKey.
				sc.setKey(Util.makeKey(Database.getInstance().getPassword()));
			}
			String line;
			// The whole stream is read into memory before any account is stored.
			List lines=IOUtils.readLines(is);
			for (Object object : lines) {
				line=(String)object;
				if (doEncrypt) {
					// Each encrypted line is hex text, turned back into bytes and decrypted into
					// one plain CSV line.
					byte [] arrayOfBytes=Util.hexStringToByteArray(line);
					line=Util.decryptAccount(new ByteArrayInputStream(arrayOfBytes), sc);
				}
				// A plain comma split with no quoting, so the text fields depend on
				// Util.unModifyString to restore their content.
				String [] fields=line.split(",");
				AccountBean accountBean=new AccountBean();
				String field;
				// For "a,b,c,d,100,200", indexes 4 and 5 become the created and modified times;
				// for "a,b,c,d,Web,100,200", index 4 is the category. Shorter lines set only the
				// fields present, and indexes past 6 are ignored.
				for (int i=0; i<fields.length; i++) {
					field=fields[i].trim();
					// six fields: no category column; seven fields: category before the timestamps
					switch(i) {
					case 0 : accountBean.setAccount(Util.unModifyString(field)); break;
					case 1 : accountBean.setUserName(Util.unModifyString(field)); break;
					case 2 : accountBean.setPassword(Util.unModifyString(field)); break;
					case 3 : accountBean.setComment(Util.unModifyString(field)); break;
					// Any count other than six, including five, makes index 4 the category.
					case 4 : if (fields.length==6) {
							accountBean.setCreatedTime(Long.parseLong(field)); 
						} else {
							accountBean.setCategory(field);
						}
						break;
					case 5 : if (fields.length==6)  {
							accountBean.setLastModified(Long.parseLong(field));
						} else {
							accountBean.setCreatedTime(Long.parseLong(field));
						}
						break;
					case 6 : {
						accountBean.setLastModified(Long.parseLong(field));
						break;
						}
					}
				}
				// Only accounts that storeAccount accepts are counted.
				if (database.storeAccount(accountBean)) {
					totalAccountsImported++;
				}
				// Cancellation is checked after storing, so the current line is kept before the
				// loop stops.
				if (progressMonitor.isCanceled()) {
					canceled=true;
					line=null;
					break;
				}
			}
			// Sent once after the loop, whether or not it was cancelled.
			InVMMessenger.sendStringMessage("2", "now");
			String dTitle="Import accounts";
			String msg=totalAccountsImported+" accounts imported.";
			if (canceled) {
				dTitle+=" canceled";
			}
			AsyncMessageDialog.show(dTitle, msg, AsyncMessageDialog.INFORMATION);
		} catch(IOException | NumberFormatException e) {
			RCPLogger.error(e);
			AsyncMessageDialog.show("Import accounts", "Error: "+e.toString(), AsyncMessageDialog.INFORMATION);
		} finally {
			// closeQuietly also accepts the null stream left by a failed open.
			IOUtils.closeQuietly(is);
			progressMonitor.done();
		}
	}

}
