/*
 * Fills each page of the love-story entry carousel with a main image, two small images, text, a
 * title, progress and a page label. Each image is taken from BannerInitData's bitmap cache when
 * present and otherwise loaded through ImageLoader. An empty getJ() image switches to getI() and
 * shows the video badge. Every page shares one click listener, which is created the first time a
 * page is bound.
 */
package app.adapter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.laiyue.hu.R;
import com.youth.banner.adapter.BannerAdapter;
import com.jaltavel.baselibrary.bean.TLDCLoveStoryEnterInfoDetail;

import java.util.List;

import app.media.ActivityHolder;
import app.media.BorderPosition;
import app.media.ImageLoader;
import app.media.Logger;

import zyxd.ycm.live.data.BannerInitData;

/**
 * 爱情故事入口页面的适配器
 */
public class LoveStoryEnterAdapter extends BannerAdapter<TLDCLoveStoryEnterInfoDetail, LoveStoryEnterAdapter.LoveStoryEnterViewHolder> {


    public LoveStoryEnterAdapter(List<TLDCLoveStoryEnterInfoDetail> datas) {
        super(datas);
    }

    /**
     * 创建ViewHolder
     */
    @Override
    public LoveStoryEnterViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Inflates with the application context rather than the parent's context, with
        // attachToRoot false as RecyclerView requires.
        View view = LayoutInflater.from(ActivityHolder.getApplication()).inflate(R.layout.laiyuecom_love_story_enter_view, parent, false);
        LoveStoryEnterViewHolder vh = new LoveStoryEnterViewHolder(view);
        return vh;
    }

    /**
     * 绑定数据到ViewHolder上
     */
    @Override
    public void onBindView(LoveStoryEnterViewHolder holder, TLDCLoveStoryEnterInfoDetail data, int position, int size) {


        Logger.flowError("现在正在选中的 holder:" + position);
        // 图片地址
        String iconUrl = data.getJ();
        // Hidden on every bind so a recycled page does not keep the badge from a video entry.
        holder.videoIcon.setVisibility(View.GONE);// 隐藏视频标识ui

        // Example: an empty getJ() with getI() "u" loads "u" and shows the badge, while a
        // non-empty getJ() keeps the badge hidden.
        if (TextUtils.isEmpty(iconUrl)) {
            iconUrl = data.getI();
            holder.videoIcon.setVisibility(View.VISIBLE);// 展示视频标识ui
        }

        // All three cache lookups run first; a null result means the banner cache holds no bitmap
        // for that URL.
        Bitmap image = BannerInitData.getInstance().getLoveStoryImage(iconUrl);
        Bitmap image2 = BannerInitData.getInstance().getLoveStoryImage(data.getB());
        Bitmap image3 = BannerInitData.getInstance().getLoveStoryImage(data.getC());

        if (image != null) {// 优先读取banner产生的缓存
            Logger.printError("爱情故事入口 缓存1");
            holder.icon.setImageBitmap(image);
        } else {
            // An uncached main image loads with all four corners rounded at radius 10.
            ImageLoader.loadRounded(holder.icon, iconUrl, BorderPosition.ALL, 10);
        }
        if (image2 != null) {// 优先读取banner产生的缓存
            Logger.printError("爱情故事入口 缓存2");
            holder.iconSmall1.setImageBitmap(image2);
        } else {
            // The small images skip rounding and load through loadUrlRectAlt when they are not
            // cached.
            ImageLoader.loadUrlRectAlt(holder.iconSmall1, data.getB());
        }

        if (image3 != null) {// 优先读取banner产生的缓存
            Logger.printError("爱情故事入口 缓存3");
            holder.iconSmall2.setImageBitmap(image3);
        } else {
            ImageLoader.loadUrlRectAlt(holder.iconSmall2, data.getC());
        }

        // 文字
        holder.content.setText(data.getH());

        // 点击事件
        if (onItemClickListener == null) {
            // Built once on the first bind, then reused by every later page.
            onItemClickListener = v -> onLoveStoryClick(v);
        }

        holder.parent.setOnClickListener(onItemClickListener);// 爱情故事的点击事件
        // The tag holds position exactly as passed to onBindView, and the page text shows that
        // number plus one. For example, position 2 shows 第3页.
        holder.pageTag.setTag(position);// 作为唯一标识设置给轮播图页数的显示控件

        holder.pageTag.setText("第" + (position + 1) + "页");


        // 标题
        holder.title.setText(data.getO());
        // 进度
        holder.progress.setText(data.getG());


    }

    /**
     * Null until the first onBindView; after that the same instance is set on each page's parent.
     */
    private View.OnClickListener onItemClickListener;

    /**
     * 爱情故事的点击事件（轮播图中）
     */
    private static void onLoveStoryClick(View v) {

    }


    /**
     * 自定义的ViewHolder，持有每个Item的的所有界面元素
     */
    public static class LoveStoryEnterViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public ImageView iconSmall1;// 小图标1
        public ImageView iconSmall2;
        public TextView content;// 内容

        public FrameLayout parent;

        public ImageView videoIcon;// 视频标识

        public TextView pageTag;// 页码

        public TextView progress;// 进度

        public TextView title;// 标题

        /**
         * Views are looked up once here so that onBindView only sets values.
         */
        public LoveStoryEnterViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.loveStoryEnterIcon);
            iconSmall1 = view.findViewById(R.id.loveStoryEnterIconSmall1);
            iconSmall2 = view.findViewById(R.id.loveStoryEnterIconSmall2);
            content = view.findViewById(R.id.loveStoryEnterContent);
            parent = view.findViewById(R.id.loveStoryEnterParent);
            videoIcon = view.findViewById(R.id.loveStoryEnterVideoIcon);
            pageTag = view.findViewById(R.id.loveStoryPageTag);
            progress = view.findViewById(R.id.loveStoryEnterProgress);
            title = view.findViewById(R.id.loveStoryEnterTitle);

        }
    }
}
