/*
 * A checked exception with no message, cause or fields.
 */
package exception;

public class UnplayableException extends Exception {
}
