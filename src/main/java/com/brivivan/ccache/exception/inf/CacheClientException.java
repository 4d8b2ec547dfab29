/*
 * Abstract checked exception that every cache client error here extends; its constructors pass
 * straight through to Exception, and getMessage adds a fixed prefix.
 */
package com.brivivan.ccache.exception.inf;

/**
 * 类型用途：Cache客户端异常信息基类<br/>
 */
public abstract class CacheClientException extends Exception {

	private static final long serialVersionUID = 1L;

	public CacheClientException() {
		super();
	}

	public CacheClientException(String ems) {
		super(ems);
	}

	public CacheClientException(String ems, Throwable e) {
		super(ems, e);
	}

	public CacheClientException(Throwable e) {
		super(e);
	}

	@Override
	public String getMessage() {
		// With only a cause, super.getMessage() is the cause's toString(); with no arguments it is
		// null, so the result is the prefix followed by the text null.
		String errorMsg = super.getMessage();
		return new StringBuilder("CacheException[异常信息]: ").append(errorMsg)
				.toString();
	}

	@Override
	public void printStackTrace() {
		super.printStackTrace();
	}
}
