/*
 * A checked exception that carries no message, cause or data.
 */
package exception;

public class ChannelNotFoundException extends Exception {
}
