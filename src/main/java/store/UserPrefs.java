package store;

/**
 * The viewer's account-side preferences.
 */
public class UserPrefs {
}
