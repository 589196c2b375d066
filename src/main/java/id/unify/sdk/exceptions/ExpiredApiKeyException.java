/*
 * Checked exception that carries the expiration time of a key and sets no message or cause.
 */
package id.unify.sdk.exceptions;

import java.util.Date;

public class ExpiredApiKeyException extends Exception  {
	private Date expirationTime;

	public ExpiredApiKeyException(Date expiredAt) {
		this.expirationTime = expiredAt;
	}

	public Date getExpirationTime() {
		return expirationTime;
	}
}
