/*
 * Holds one lazily created, process-wide holder for the ChatUpManager in use; release resets that
 * manager and forgets it, so a caller must set a new one.
 */
package app.home;

public class ChatUpController {
    private String tag = "今日缘分弹框-manager-";
    private ChatUpManager current;

    private static volatile ChatUpController instance;

    /**
     * Double-checked locking on the class, with instance declared volatile, so concurrent first
     * callers build only one controller.
     */
    public static ChatUpController getInstance() {
        if (instance == null) {
            synchronized (ChatUpController.class) {
                if (instance == null) {
                    instance = new ChatUpController();
                }
            }
        }
        return instance;
    }

    //移除弹窗
    public void release() {
        if (current != null) {
            //重置数据
            current.reset();
            current = null;
        }

    }
    public ChatUpManager getCurrent() {
        return current;
    }

    public void setCurrent(ChatUpManager current) {
        this.current = current;
    }
}
