/*
 * A checked exception that holds no message, cause or data.
 */
package exception;

public class SourceExhaustedException extends Exception {
}
