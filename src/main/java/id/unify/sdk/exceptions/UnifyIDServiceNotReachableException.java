/*
 * Checked exception for an unreachable service that wraps an underlying cause or takes a message.
 */
package id.unify.sdk.exceptions;

public class UnifyIDServiceNotReachableException extends Exception {
	public UnifyIDServiceNotReachableException() {}
	public UnifyIDServiceNotReachableException(Throwable cause) {
		super(cause);
	}
	public UnifyIDServiceNotReachableException(String message){
		super(message);
	}
}
