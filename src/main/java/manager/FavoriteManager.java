package manager;

/**
 * The viewer's favourite channels.
 */
public class FavoriteManager {
}
