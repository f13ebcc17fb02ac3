/*
 * Keeps the one PersonaHomeHelper currently registered. setPage replaces any earlier helper
 * without resetting it; release resets the held helper and drops the reference.
 */
package app.chat3;

/**
 * 保存当前的 PersonaHomeHelper 引用，便于统一释放。
 */
public class PageHolder {

    /**
     * volatile, with the check repeated inside the lock, so racing first calls create only one
     * instance.
     */
    private static volatile PageHolder instance;

    public static PageHolder getInstance() {
        if (instance == null) {
            synchronized (PageHolder.class) {
                if (instance == null) {
                    instance = new PageHolder();
                }
            }
        }
        return instance;
    }

    private PageHolder() {
    }

    /**
     * 当前保存的页面帮助类
     */
    private PersonaHomeHelper page;

    public PersonaHomeHelper getPage() {
        return page;
    }

    public void setPage(PersonaHomeHelper page) {
        this.page = page;
    }

    /**
     * 重置当前保存的页面并清空引用
     */
    public void release() {
        if (page != null) {
            page.resetState();
            page = null;

        }
    }
}
