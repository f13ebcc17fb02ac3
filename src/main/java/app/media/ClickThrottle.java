package app.media;

public class ClickThrottle {
    private static long lastClickTime = 0;

    /**
     * 判断方法调用是否在短时间内频繁调用
     *
     * @param timeInterval 时间间隔（毫秒）
     * @return 如果是在短时间内频繁调用则返回 true，否则返回 false
     */
    public static boolean isWithinInterval(long timeInterval) {
        long currentTime = System.currentTimeMillis();

        if (currentTime - lastClickTime < timeInterval) {
            return true; // 如果当前时间与上次调用间隔小于指定时间间隔，说明是短时间内频繁的调用

        } else {
            lastClickTime = currentTime; // 更新上次调用时间为当前时间
            return false; // 不是短时间内频繁的调用
        }
    }

    /**
     * 判断方法调用是否在短时间内频繁调用，默认限制时间为 800 毫秒
     *
     * @return 如果是在短时间内频繁调用则返回 true，否则返回 false
     */
    public static boolean isRapidClick() {
        // 设置默认的限制时间为 800 毫秒
        long timeInterval = 800;
        return isWithinInterval(timeInterval);
    }
}
