/*
 * Keeps the accounts in one accounts table of an embedded Derby database, reached through a single
 * shared connection. start or startEncrypted must run first. Both go through open, which builds
 * the JDBC URL, creates the database and table on first use, and stores the connection that the
 * account methods use. storeAccount, deleteAccount and getAccounts map AccountBean fields to
 * columns by position. SQL errors in those methods are logged rather than thrown, so callers see
 * false, no effect or a shorter array.
 */
package com.allaren.data;

import com.allaren.crypt.SoftaCrypt;
import com.allaren.util.RCPLogger;
import com.allaren.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.Platform;

/**
 * The accounts, in an embedded Derby database in the install location: plain in the folder
 * passwordmanagerdb, encrypted in passwordmanagerdb_encrypted.
 */
public class Database {
	/**
	 * getAccounts reads result columns by position 1 to 8, so this order must match the setters
	 * there.
	 */
	private static final String COLUMNS = "id,account_name,user_name,password,comment,category,created_time,last_modified";

	/**
	 * Created lazily by getInstance; because the one connection lives in this instance, all
	 * callers share it.
	 */
	private static Database instance = null;

	private Connection connection;
	private String url;
	/**
	 * Set only after the encrypted database has opened, so a failed startEncrypted leaves this
	 * unchanged.
	 */
	private String password;

	public static synchronized Database getInstance() {
		if (instance == null) {
			instance = new Database();
		}
		return instance;
	}

	public void start() {
		open("passwordmanagerdb", "");
		password = null;
	}

	/**
	 * @throws DatabaseFailedToStartException when the password does not open the database
	 */
	public void startEncrypted(String licenseKey, String password) {
		try {
			// The boot password is computed by Util.toSha1 from the license key and the password
			// joined, so the same password with another license key gives a different boot
			// password. On the first run, create=true makes a new encrypted database with this
			// boot password.
			String bootPassword = Util.toSha1(licenseKey + password, new SoftaCrypt());
			open("passwordmanagerdb_encrypted", ";dataEncryption=true;bootPassword=" + bootPassword);
		} catch (IOException e) {
			throw new DatabaseFailedToStartException(e);
		}
		this.password = password;
	}

	private void open(String folder, String attributes) {
		// The database folder sits under the install location, giving a URL such as
		// jdbc:derby:/opt/app/passwordmanagerdb.
		url = "jdbc:derby:" + new File(Platform.getInstallLocation().getURL().getPath(), folder).getPath();
		try {
			// Loads the embedded driver so DriverManager can match it to the jdbc:derby: URL.
			Class.forName("org.apache.derby.jdbc.EmbeddedDriver");
			// create=true creates the database on first use and simply connects after that; the
			// extra attributes come last, which is where the encrypted case adds dataEncryption
			// and bootPassword.
			connection = DriverManager.getConnection(url + ";create=true" + attributes);
			// Derby stores unquoted names in upper case, hence ACCOUNTS; the table is created only
			// when it is missing.
			if (!connection.getMetaData().getTables(null, null, "ACCOUNTS", null).next()) {
				try (Statement statement = connection.createStatement()) {
					// id is generated by Derby, which is why inserts leave it out and read it back
					// from the generated keys.
					statement.execute("create table accounts (id int generated always as identity primary key,"
							+ " account_name varchar(512), user_name varchar(512), password varchar(512),"
							+ " comment varchar(10240), category varchar(512), created_time timestamp, last_modified timestamp)");
				}
			}
		} catch (SQLException | ClassNotFoundException e) {
			throw new DatabaseFailedToStartException(e);
		}
	}

	/**
	 * @return the password of the encrypted database, null for the plain one
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * Derby ends a shutdown with an SQLException that says "shutdown".
	 */
	public void shutdown() throws SQLException {
		shutdownDb();
	}

	public void shutdownDb() throws SQLException {
		// The connection is dropped here, so the account methods need start or startEncrypted to
		// run again before further use.
		connection = null;
		// shutdown=true on this database's URL, without the create or boot attributes, stops only
		// this database.
		DriverManager.getConnection(url + ";shutdown=true");
	}

	public boolean storeAccount(AccountBean account) {
		// An id of -1, the bean's default, means the account was never stored, so it is inserted;
		// any other id updates that row.
		return storeAccount(account, account.getId() == -1);
	}

	/**
	 * @param asNew inserts the account as a new row, else updates its row
	 */
	public boolean storeAccount(AccountBean account, boolean asNew) {
		String sql = asNew
				? "insert into accounts (account_name,user_name,password,comment,category,created_time,last_modified) values (?,?,?,?,?,?,?)"
				: "update accounts set account_name=?,user_name=?,password=?,comment=?,category=?,created_time=?,last_modified=? where id=?";
		// Generated keys are requested for both statements but only read after an insert.
		try (PreparedStatement statement = connection.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
			statement.setString(1, account.getAccount());
			statement.setString(2, account.getUserName());
			statement.setString(3, account.getPassword());
			statement.setString(4, account.getComment());
			statement.setString(5, account.getCategory());
			statement.setTimestamp(6, new Timestamp(account.getCreatedTime()));
			statement.setTimestamp(7, new Timestamp(account.getLastModified()));
			// The update's where id=? is the eighth parameter; the insert has only seven.
			if (!asNew) {
				statement.setInt(8, account.getId());
			}
			statement.executeUpdate();
			if (asNew) {
				// The new identity value is copied into the bean, so storing the same bean again
				// updates its row instead of inserting a second one.
				ResultSet keys = statement.getGeneratedKeys();
				keys.next();
				account.setId(keys.getInt(1));
			}
			return true;
		} catch (SQLException e) {
			RCPLogger.error(e);
			return false;
		}
	}

	public void deleteAccount(AccountBean account) {
		try (PreparedStatement statement = connection.prepareStatement("delete from accounts where id=?")) {
			statement.setInt(1, account.getId());
			statement.executeUpdate();
		} catch (SQLException e) {
			RCPLogger.error(e);
		}
	}

	public AccountBean[] getAccounts() {
		return getAccounts("");
	}

	/**
	 * @param whereClause a view's clause, as stored (a typed one starts with the marker "SQL");
	 *            empty for all accounts
	 */
	public AccountBean[] getAccounts(String whereClause) {
		// The SQL marker is stripped from a typed clause; for example, "SQLcategory='Mail'"
		// becomes "category='Mail'".
		String clause = whereClause.startsWith("SQL") ? whereClause.substring(3) : whereClause;
		// A clause that is empty or only spaces selects every account.
		String sql = "select " + COLUMNS + " from accounts" + (clause.trim().isEmpty() ? "" : " where " + clause);
		List<AccountBean> accounts = new ArrayList<AccountBean>();
		try (Statement statement = connection.createStatement(); ResultSet rs = statement.executeQuery(sql)) {
			while (rs.next()) {
				AccountBean account = new AccountBean();
				account.setId(rs.getInt(1));
				account.setAccount(rs.getString(2));
				account.setUserName(rs.getString(3));
				account.setPassword(rs.getString(4));
				account.setComment(rs.getString(5));
				account.setCategory(rs.getString(6));
				// storeAccount always writes both timestamps, so rows it stored have non-null
				// values here.
				account.setCreatedTime(rs.getTimestamp(7).getTime());
				account.setLastModified(rs.getTimestamp(8).getTime());
				accounts.add(account);
			}
		} catch (SQLException e) {
			// On an SQL error, the accounts read so far are still returned, and there may be none.
			RCPLogger.error(e);
		}
		return accounts.toArray(new AccountBean[accounts.size()]);
	}

	/**
	 * @return the export format: a line an account, its fields separated by ','
	 */
	public byte[] getAccountsAsByteArray() {
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		for (AccountBean account : getAccounts()) {
			// The four text fields go through Util.modifyString; category is not exported, and
			// both times are written as milliseconds.
			String line = Util.modifyString(account.getAccount()) + "," + Util.modifyString(account.getUserName()) + ","
					+ Util.modifyString(account.getPassword()) + "," + Util.modifyString(account.getComment()) + ","
					+ account.getCreatedTime() + "," + account.getLastModified() + "\n";
			// getBytes without arguments uses the platform default charset.
			data.writeBytes(line.getBytes());
		}
		return data.toByteArray();
	}
}
