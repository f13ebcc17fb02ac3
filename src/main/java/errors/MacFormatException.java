package errors;

/**
 * A MAC address string that is not of the form xx:xx:xx:xx:xx:xx.
 */
public class MacFormatException extends IllegalArgumentException {

    public MacFormatException(String where, String mac) {
        super(where + ": bad MAC address \"" + mac + "\"");
    }
}
