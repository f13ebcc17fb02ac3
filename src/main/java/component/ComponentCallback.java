package component;

/**
 * What the login page gives the one-key login store (SharedStore) while the carrier's login page
 * is open; the store drops it when that page closes.
 */
public interface ComponentCallback {
}
