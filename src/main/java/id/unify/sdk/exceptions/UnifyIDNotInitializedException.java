/*
 * Checked exception for use before initialization, with an optional message.
 */
package id.unify.sdk.exceptions;

public class UnifyIDNotInitializedException extends Exception {

	public UnifyIDNotInitializedException() {
	}

	public UnifyIDNotInitializedException(String message) {
		super(message);
	}
}
