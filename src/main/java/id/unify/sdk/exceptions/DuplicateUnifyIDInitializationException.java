/*
 * Checked exception for a duplicate initialization, with an optional message.
 */
package id.unify.sdk.exceptions;

public class DuplicateUnifyIDInitializationException extends Exception {
    public DuplicateUnifyIDInitializationException() {
    }

    public DuplicateUnifyIDInitializationException(String message) {
        super(message);
    }

}
