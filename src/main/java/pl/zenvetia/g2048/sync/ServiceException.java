/*
 * All four constructors lead to the last one, so the message always comes from the status.
 * getError returns that same status object, whether it was passed in or built.
 */
package pl.zenvetia.g2048.sync;

/**
 * Exception carrying a {@link ServiceStatus} that describes the error.
 */
public class ServiceException extends Exception {
	
    final ServiceStatus error;

    public ServiceException(int code, String message) {
        this(new ServiceStatus(code, message));
    }

    public ServiceException(int code, String message, Exception e) {
        this(new ServiceStatus(code, message), e);
    }

    public ServiceException(ServiceStatus error) {
        this(error, null);
    }

    public ServiceException(ServiceStatus error, Exception cause) {
        super(error.getMessage(), cause);
        this.error = error;
    }

    public ServiceStatus getError() {
    	return error;
    }
    
}
