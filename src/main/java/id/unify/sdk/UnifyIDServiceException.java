/*
 * Exception that keeps its message in its own field, readable through getErrorMessage, plus a
 * status code that stays 0 unless given or set.
 */
package id.unify.sdk;

class UnifyIDServiceException extends UnifyIDInternalException {
    private String errorMessage;
    private int statusCode;

    public UnifyIDServiceException(String message) {
        super();
        errorMessage = message;
    }

    public UnifyIDServiceException(String message, Exception e) {
        // The cause goes to the superclass with a null message.
        super(null, e);
        errorMessage = message;
    }

    public UnifyIDServiceException(int statusCode, String message) {
        super();
        errorMessage = message;
        this.statusCode = statusCode;
    }

    public void setStatusCode(int code){
        statusCode = code;
    }

    public int getResponseStatusCode(){
        return statusCode;
    }

    public String getErrorMessage(){
        return errorMessage;
    }
}
