package zyxd.ycm.live.ui.activity;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltavel.baselibrary.bean.TLDCDynamicDetailRespond;
import com.jaltavel.baselibrary.bean.TLDCDynamicDetailUserInfo;

import java.util.List;

/**
 * Contract for filling in and handling clicks on the dynamic detail page. It declares no default
 * methods, so adding or changing a signature here breaks every implementing class until it is
 * updated. Most load methods take the whole TLDCDynamicDetailRespond. The avatar, name, age and
 * real-person badge methods take only a TLDCDynamicDetailUserInfo, so callers must pass that
 * object in separately. Parameter order is not uniform: clickLikeIcon puts the views before the
 * respond, while clickHello puts the respond before the view. Check each signature rather than
 * copying a neighbouring call.
 */
public interface DynamicDetailPageImpl {

    /**
     * 图片曝光
     * @param activity
     * @param respond
     */
    void loadPhoto(Activity activity, TLDCDynamicDetailRespond respond);

    /**
     * 视频曝光
     * @param activity
     * @param respond
     */
    void loadVideo(Activity activity, TLDCDynamicDetailRespond respond);

    /**
     * 地址 时间曝光
     * @param activity
     * @param respond
     */
    void loadAddress(Activity activity, TLDCDynamicDetailRespond respond);

    /**
     * 文本内容加载
     *
     * @param activity
     * @param detailRespond
     */
    void loadContent(Activity activity, TLDCDynamicDetailRespond detailRespond);

    /**
     * 控制顶部ICON对齐方式
     *
     * @param activity
     * @param detailRespond
     */
    void loadTopIcon(Activity activity, TLDCDynamicDetailRespond detailRespond);


    /**
     * 加载浏览次数
     *
     * @param activity
     * @param detailRespond
     */
    void loadReadCount(Activity activity, TLDCDynamicDetailRespond detailRespond);

    /**
     * 设置头像
     *
     * @param activity
     * @param userInfo
     */
    void loadIcon(Activity activity, TLDCDynamicDetailUserInfo userInfo);

    /**
     * 姓名
     *
     * @param activity
     * @param userInfo
     */
    void loadName(Activity activity, TLDCDynamicDetailUserInfo userInfo);

    /**
     * 年龄
     *
     * @param activity
     * @param userInfo
     */
    void loadAge(Activity activity, TLDCDynamicDetailUserInfo userInfo);

    /**
     * 写一封信
     *
     * @param activity
     * @param detailRespond
     */
    void loadHello(Activity activity, TLDCDynamicDetailRespond detailRespond);

    /**
     * 点赞
     *
     * @param activity
     * @param detailRespond
     */
    void loadLikeCount(Activity activity, TLDCDynamicDetailRespond detailRespond);

    /**
     * 发布时间
     *
     * @param activity
     * @param detailRespond
     */
    void loadPublicTime(Activity activity, TLDCDynamicDetailRespond detailRespond);

    /**
     * 家园详情评论
     *
     * @param activity
     * @param detailRespond
     */
    void loadComment(Activity activity, TLDCDynamicDetailRespond detailRespond);

    /**
     * 评论点赞
     *
     * @param detailRespond
     * @param likeView
     */
    void clickLikeIcon(ImageView likeView, TextView textView, TLDCDynamicDetailRespond detailRespond);


    /**
     * 展开全部
     *
     * @param textView
     * @param finalTextView
     */
    void clickReadAllContent(TextView textView, TextView finalTextView);

    /**
     * ai指定了话题，设置话题样式
     *
     * @param detailRespond
     */
    void loadTopic(Activity activity, TLDCDynamicDetailRespond detailRespond);


    /**
     * 删除动态
     *
     * @param activity
     * @param detailRespond
     */
    void deleteDynamic(Activity activity, TLDCDynamicDetailRespond detailRespond);

    /**
     * 针对性文本内容颜色
     *
     * @param textView
     * @param respond
     */
    void specialContentColor(TextView textView, TLDCDynamicDetailRespond respond);

    /**
     * 发布评论样式
     * @param layParent
     * @param respond
     */
    void loadCommentInput(View layParent, TextView textView, TLDCDynamicDetailRespond respond, int position);

    /**
     * 判断评论权限
     * @param activity
     * @param respond
     */
    void commentPermission(Activity activity, TLDCDynamicDetailRespond respond);

    /**
     * 发布评论
     * @param textView
     * @param respond
     */
    void commitComment(Activity activity, TextView textView, TLDCDynamicDetailRespond respond);

    /**
     * 点击评论内容
     * @param activity
     * @param respond
     */
    void clickComment(Activity activity,TLDCDynamicDetailRespond respond,int taskId,int selectPos);

    /**
     * 查看视频
     * @param layParent
     * @param url
     */
    void clickVideo(LinearLayout layParent, String url);

    /**
     * 点击图片
     * @param imageView
     * @param position
     */
    void clickPhoto(ImageView imageView, List<String> imgArr, int position);

    /**
     * 加载认证标志
     *
     * @param activity
     * @param userInfo
     */
    void loadRealPersonIcon(Activity activity, TLDCDynamicDetailUserInfo userInfo);

    /**
     * 点击打招呼
     *
     * @param imageView
     * @param respond
     */
    void clickHello(TLDCDynamicDetailRespond respond, ImageView imageView);

    /**
     * @param activity
     * @param respond  跳转个人主页
     */
    void clickToPersonaHome(Activity activity, TLDCDynamicDetailRespond respond);

    /**
     * 加载默认数据
     * @param activity
     * @param respond
     */
    void binderData(Activity activity, TLDCDynamicDetailRespond respond);
}
