package app.media;

/**
 * Which corners of an image are rounded (RoundedCornersTransformation). TOP_HOME_ICON is the
 * home icon, loaded with a placeholder for the user's gender.
 */
public enum BorderPosition {
    ALL, TOP, BOTTOM, LEFT, RIGHT, TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT, TOP_HOME_ICON
}
