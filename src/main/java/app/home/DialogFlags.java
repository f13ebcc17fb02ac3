/*
 * Static show-state flags that the dialog flows set while their dialogs are up.
 */
package app.home;

/**
 * 首页弹窗与动态弹窗的显示状态标志
 */
public class DialogFlags {
    public static boolean homeDialogShowing = false;
    public static boolean dynamicDialogShowing = false;
    public static boolean extraDialogShowing = false;
}
