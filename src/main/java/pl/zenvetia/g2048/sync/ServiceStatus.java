/*
 * Pairs a billing response code with a message that has the code appended, so both getMessage and
 * toString show the code. Only code 0 counts as success; any other value, negative included, is a
 * failure.
 */
package pl.zenvetia.g2048.sync;

/**
 * Result of a billing operation: the response code (0 is success) and a message.
 */
public class ServiceStatus {
    private final int response;
    private final String message;

    public ServiceStatus(int response, String message) {
        this.response = response;
        // For example, (3, "Billing unavailable") stores "Billing unavailable (response: 3)".
        this.message = message + " (response: " + response + ")";
    }

    public boolean isSuccess() {
        return response == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    public int getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "ServiceStatus: " + message;
    }
}
