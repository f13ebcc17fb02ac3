package lk;

/**
 * Asks the login page to close itself.
 */
public class CloseViewEvent {
}
