package com.allaren.data;

/**
 * The database could not be started, for example because the password is wrong.
 */
public class DatabaseFailedToStartException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public DatabaseFailedToStartException(Throwable cause) {
		super(cause);
	}
}
