package exception;

/** The member has fewer points than the item costs. */
public class InsufficientPointsException extends Exception {
    /**
     * Keeps only the message; no cause is attached.
     */
    public InsufficientPointsException(String message) {
        super(message);
    }
}
