/*
 * Classifies activity class names by substring match against two fixed lists, one of excluded
 * screens and one of chat or call screens; a longer or package-qualified name that contains an
 * entry also matches.
 */
package app.media;

/**
 * 检查类名工具类
 */
public class ActivityNameChecker {

    public static boolean isExcludedActivity(String className) {
        String[] excludedActivities = {
                "LoginActivity",
                "PersonHomePage2",
                "ActivityCall",
                "ActivityBeautyByte",
                "AnswerActivity",
                "VipMemberCenterActivity",
                "AdvertiseActivity",
                "MyWebPageTransparent",
                "TopicDetailsActivity"
        };

        for (String excludedActivity : excludedActivities) {
            // A null className throws NullPointerException here. Two of these entries are also in
            // the chat-or-call list, so such names pass both checks.
            if (className.contains(excludedActivity)) {
                return true; // 如果类名中包含任何排除的活动，则返回 true
            }
        }

        return false; // 如果类名中不包含任何排除的活动，则返回 false
    }

    public static boolean isChatOrCallActivity(String className) {
        String[] chatOrCallActivities = {
                "ChatActivity",
                "AnswerActivity",
                "ActivityCall"
        };

        for (String activity : chatOrCallActivities) {
            if (className.contains(activity)) {
                return true;
            }
        }

        return false;
    }
}
