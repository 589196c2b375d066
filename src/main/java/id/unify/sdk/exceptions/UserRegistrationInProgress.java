/*
 * Checked exception for a registration still in progress, with an optional message.
 */
package id.unify.sdk.exceptions;

public class UserRegistrationInProgress extends Exception {

	public UserRegistrationInProgress() {
	}

	public UserRegistrationInProgress(String message) {
		super(message);
	}
}
