/*
 * Runs the program's server storage against a StorageServer on a free local port. It is reached by
 * setting the http.proxyHost and http.proxyPort system properties, which Java's URL connections
 * use. The unpaid server must make the storage invalid and give no expiry date. The paid subclass
 * lets preShutdown store the accounts, which the test decrypts with the database password and
 * compares with the plain export. The properties are cleared and the server stopped after each
 * test.
 */
package com.allaren.passwordmanager.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.widgets.Label;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.allaren.crypt.SoftaCrypt;
import com.allaren.data.AccountBean;
import com.allaren.data.Database;
import com.allaren.data.PreferenceStore;
import com.allaren.passwordmanager.ApplicationWorkbenchAdvisor;
import com.allaren.passwordmanager.tests.harness.UI;
import com.allaren.stubs.storage.StorageServer;
import com.allaren.util.Util;

/** The program against the storage server's stand-in (stubs/storage), reached through the HTTP proxy setting. */
class ServerStorageTest {
	/** The stand-in with the billing check answering paid: test code only. */
	static class PaidStorageServer extends StorageServer {
		@Override
		protected boolean isPaid(String email) {
			return true;
		}
	}

	private StorageServer server;

	/**
	 * start(0) binds a free port and returns it, so the proxy port is known only once the server
	 * runs.
	 */
	private void start(StorageServer stub) throws IOException {
		server = stub;
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(stub.start(0)));
	}

	@AfterEach
	void stop() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		// server is null when a test started none.
		if (server != null)
			server.stop();
	}

	@Test
	void serverStorageIsNotValidWhileUnpaid() throws IOException {
		start(new StorageServer());
		assertFalse(Util.isValidServerStorage());
		assertEquals("", Util.getServerStorageExpireDate()); // an error's text if the stand-in was not reached
	}

	/** Storing is offered once licensed, so the accounts are in the database encrypted with its password. */
	@Test
	void storingOnExitStoresTheEncryptedAccounts() throws IOException {
		start(new PaidStorageServer());
		PreferenceStore preferences = PreferenceStore.getInstance();
		DataTest.shutdown();
		// The database is switched to encrypted mode, because its password is the key the stored
		// data is checked against.
		Database.getInstance().startEncrypted("not-a-licence-key", "right");
		AccountBean account = new AccountBean();
		account.setAccount("http://mail.example");
		account.setUserName("ann");
		account.setPassword("s3cret");
		account.setComment("stored on exit");
		Database.getInstance().storeAccount(account);
		try {
			preferences.setBoolean("STORAGE_SAVE_ON_EXIT", true);
			preferences.setString("LICENSE_EMAIL", "ann@mail.example");
			// Calls the shutdown hook directly. With save-on-exit on and a licence email set, it
			// posts the accounts, and the server keeps them under that email.
			new ApplicationWorkbenchAdvisor().preShutdown();

			String data = server.getStored("ann@mail.example");
			assertNotNull(data, "nothing stored for the email");
			SoftaCrypt sc = new SoftaCrypt();
			// Builds a SoftaCrypt keyed from the database password. Each line the server holds is
			// hex, decoded to bytes and decrypted as one account.
			sc.setAlgorithm(1);
			sc.setKey(Util.makeKey(Database.getInstance().getPassword()));
			List<String> decrypted = new ArrayList<>();
			for (String line : data.split("\n"))
				decrypted.add(Util.decryptAccount(new ByteArrayInputStream(Util.hexStringToByteArray(line)), sc));
			// The decrypted lines must equal the plain export, line for line and in the same
			// order.
			assertEquals(Arrays.asList(new String(Database.getInstance().getAccountsAsByteArray()).split("\n")), decrypted);
			// A successful store must record when it happened.
			assertFalse(preferences.getString("STORAGE_LAST_STORED").isEmpty());
		} finally {
			// Puts the preferences, the account and the plain database back, whether the test
			// passed or not.
			preferences.setBoolean("STORAGE_SAVE_ON_EXIT", false);
			preferences.setString("LICENSE_EMAIL", "");
			preferences.setString("STORAGE_LAST_STORED", "");
			Database.getInstance().deleteAccount(account);
			DataTest.shutdown();
			Database.getInstance().start();
		}
	}

	@Test
	void getAccountsFromServerIsNotAvailableInTheEvaluationVersion() throws Throwable {
		UI.ShellAction dialog = UI.whenShellOpens("Not available", 10000, shell -> {
			UI.find(shell, Label.class, l -> l.getText().equals("Server storage not available in evaluation version."));
			UI.press(UI.button(shell, "OK"));
		});
		// In the evaluation version this menu item must show the "Not available" dialog instead of
		// contacting a server.
		UI.clickMenu("File", "Get accounts from server");
		dialog.check();
	}
}
