package com.allaren.data;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * One account. Text fields are never null, and a new bean is stamped with the current time.
 */
public class AccountBean {
	// -1 until the account is stored
	private int id = -1;
	private String account = "";
	private String userName = "";
	private String password = "";
	private String comment = "";
	private String category = "";
	private long createdTime = System.currentTimeMillis();
	private long lastModified = createdTime;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getAccount() {
		return account;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public long getCreatedTime() {
		return createdTime;
	}
	public void setCreatedTime(long createdTime) {
		this.createdTime = createdTime;
	}
	public long getLastModified() {
		return lastModified;
	}
	public void setLastModified(long lastModified) {
		this.lastModified = lastModified;
	}

	/**
	 * @return the account name as a URL, or null when it is none
	 */
	public URL getUrl() {
		try {
			return new URL(account);
		} catch (MalformedURLException e) {
			return null;
		}
	}
}
