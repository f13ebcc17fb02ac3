package zyxd.ycm.live.data;

/**
 * Read side of the home tab data.
 */
public interface HomeTopIndexDataImpl {
    /** Whether the home list offers the age filter. */
    boolean showScreenAge();
}
