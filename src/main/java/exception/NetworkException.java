/*
 * A checked exception with no message, cause or extra fields.
 */
package exception;

public class NetworkException extends Exception {
}
