/*
 * Builds the secretary system-message screen inside an existing activity. setupBackView sets up
 * the title bar, whose back action finishes the activity. showMessages takes the list from
 * SecretaryMessageManager and inflates one item per message into system_content_container. Each
 * item gets a relative time, a title and content, clickable highlight keywords that open a web
 * page or a user profile, and an optional image that opens its jump url when tapped. Everything
 * the methods need comes in through arguments; the only stored state is the singleton instance.
 */
package app.chat3;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.laiyue.hu.R;
import com.jaltavel.baselibrary.bean.TLDCSystemSecretaryRes;

import java.util.Date;
import java.util.List;
import java.util.Map;

import app.callback.BackCallback;

import app.media.BorderPosition;
import app.media.DateUtils;
import app.media.DebugLog;
import app.media.ImageLoader;
import app.media.ActivityUtils;
import app.media.ToastUtil;

import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.MFGT;

// 系统消息专用小秘书，这个是用来处理UI的
public class SecretaryMessageView {
    /**
     * Created lazily by getInstance; it holds no other state.
     */
    private static SecretaryMessageView instance;

    /**
     * 获取单例实例
     */
    public static SecretaryMessageView getInstance() {
        // Creates the instance on the first call, while the field is still null, and afterwards
        // returns the stored one.
        if (instance == null) {
            synchronized (SecretaryMessageView.class) {
                instance = new SecretaryMessageView();
            }
        }
        return instance;
    }

    /**
     * 私有构造函数，防止外部实例化
     */
    private SecretaryMessageView() {
    }

    /**
     * The title, 0 and false are passed straight to AppUtil.initBackView; the back action is
     * routed to closeActivity.
     */
    public void setupBackView(Activity activity) {
        // 设置标题栏和返回按钮
        AppUtil.initBackView(activity, "系统小秘书", 0, false, backCallback -> {
            // 关闭页面
            closeActivity(activity, backCallback);
        });
    }

    /**
     * Each call appends new item views and does not remove existing children from the container.
     */
    public void showMessages(Activity activity) {
        List<TLDCSystemSecretaryRes> messages = SecretaryMessageManager.getInstance().getMessages();
        // A null or empty list only shows a toast, and the container is left untouched.
        if (messages == null || messages.size() == 0) {
            ToastUtil.showMessage("暂无消息~");
            return;
        }
        // The activity's layout must already contain system_content_container.
        LinearLayout container = activity.findViewById(R.id.system_content_container);
        for (TLDCSystemSecretaryRes message : messages) {
            View itemView = activity.getLayoutInflater().inflate(R.layout.laiyuecom_secretary_info_item, null);
            // 时间需要格式化了
            // 你的时间戳（秒）
            long timestamp = message.getTimeStamp();
            // 转换为毫秒
            long timestampMillis = timestamp * 1000L;
            // 将时间戳转换为Date对象
            Date date = new Date(timestampMillis);
            // 调用智能相对时间格式化方法
            String relativeTime = DateUtils.formatRelativeTime(date);
            // 给时间设置
            TextView systemTime = itemView.findViewById(R.id.systemTime);
            // The timestamp is in seconds, so it is multiplied by 1000 before formatting; for
            // example, 90 becomes 90000 ms.
            systemTime.setText(relativeTime);
            // 文本
            String msgTitle = message.getMsgTitle();
            TextView systemTitle = itemView.findViewById(R.id.systemTitle);
            systemTitle.setText(msgTitle);
            // 文本
            String msgContent = message.getMsgContent();
            TextView textView = itemView.findViewById(R.id.systemContent);
            // Plain content is set first; highlightText may later replace it with a spannable
            // built from the same string.
            textView.setText(msgContent);
            // 将View添加到容器里面
            container.addView(itemView);
            // 处理文本里的高亮数据
            List<String> highlightText = message.getHighlightText();
            Map<String, String> map = message.getHighlightTextMap();
            // Highlighting runs only when both the keyword list and the link map are non-empty;
            // otherwise the text stays plain.
            if (highlightText != null && highlightText.size() > 0 && map != null && map.size() > 0) {
                highlightText(activity, textView, msgContent, highlightText, map);
            }
            // 处理图片处理一下
            bindImage(activity, itemView, message);
        }
    }

    /**
     * Finishes only an activity that is not already finishing; any exception is printed, not
     * rethrown.
     */
    private static void closeActivity(Activity act, BackCallback backCallback) {
        try {
            if (act != null && !act.isFinishing()) {
                act.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each non-empty keyword gets a click span over its first match in content. For example, in
     * "see rules here" the keyword "rules" covers positions 4 to 9. Keywords not found in the
     * content are skipped.
     */
    public void highlightText(Activity activity, TextView textView, String content, List<String> highlightText, Map<String, String> map) {
        SpannableString spannableString = new SpannableString(content);
        for (String s : highlightText) {
            if (TextUtils.isEmpty(s)) {
                continue;
            }
            String keyword = s;
            // indexOf finds only the first occurrence, so later repeats of the same keyword stay
            // plain text.
            int start = content.indexOf(keyword);
            // 正文中找不到该高亮词时跳过
            if (start < 0) {
                continue;
            }
            int end = start + keyword.length();
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    // 实现点击后的逻辑
                    DebugLog.flowError("点击高亮文本内容:" + keyword);
                    // The link is looked up when the keyword is clicked, so a keyword with no map
                    // entry or an empty value does nothing.
                    String href = map.get(keyword);
                    if (TextUtils.isEmpty(href)) {
                        return;
                    }
                    // 跳转网页
                    if (href.contains("http")) {
                        AppUtil.jumpToMyWebPage(activity, href, "", false);
                    } else {
                        // 进入用户详情
                        MFGT.INSTANCE.gotoUserInfoActivity(activity, AppUtil.toLong(href));
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(Color.parseColor("#0BB6FF")); // 设置文字颜色
                    ds.setUnderlineText(false); // 去掉下划线
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // 必须处理这一步，不然Clickable无用
        textView.setText(spannableString);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The image view is made visible only when the message has an image url; otherwise it keeps
     * its state from the layout.
     */
    public void bindImage(Activity activity, View view, TLDCSystemSecretaryRes message) {
        String imgUrl1 = message.getImgUrl();
        if (TextUtils.isEmpty(imgUrl1)) {
            return;
        }
        ImageView imageView = view.findViewById(R.id.systemPic);
        imageView.setVisibility(View.VISIBLE);
        // 给图片url
        int i = ActivityUtils.getGenderCode();
        // A gender code of 0 uses loadRounded, and any other value uses loadByCornerType, both
        // with all corners and 8.
        if (i == 0) {
            ImageLoader.loadRounded(imageView, imgUrl1, BorderPosition.ALL, 8);
        } else {
            ImageLoader.loadByCornerType(imageView, imgUrl1, BorderPosition.ALL, 8);
        }
        // The click reads the message's jump url when tapped, not when the image is bound.
        imageView.setOnClickListener(v -> {
            // 跳转
            jumpToImageUrl(message, activity, v);
        });
    }

    private static void jumpToImageUrl(TLDCSystemSecretaryRes message, Activity context, View view) {
        String imgJumpUrl1 = message.getImgJumpUrl();
        // A message with no jump url leaves the image clickable but with no action.
        if (TextUtils.isEmpty(imgJumpUrl1)) {
            return;
        }
        AppUtil.jumpToMyWebPage(context, imgJumpUrl1, "", false);
    }
}
