/*
 * Shows a dialog with content text and sure and cancel buttons, all inflated from one layout; the
 * choice is reported to an OnSelectListener as 1 or 0. The three views are held through weak
 * references that init clears and rebuilds. getContentView exposes the content text so a caller
 * can set it before applySpecialStyles styles parts of it. Sure leaves dismissal to the listener
 * when one is set; cancel always dismisses and then finishes whatever ActivityUtils reports as the
 * current activity.
 */
package zyxd.ycm.live.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.laiyue.hu.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.callback.OnSelectListener;
import app.media.ActivityUtils;
import zyxd.ycm.live.bean.TextSpecialStyle;

/**
 * 带确认/取消按钮的选择弹窗
 */
public class SelectContentDialog extends Dialog {
    private OnSelectListener listener;
    /**
     * These are weak references, so get() can return null once nothing else holds the view, and
     * getContentView passes that null on.
     */
    private WeakReference<TextView> sureTextView;
    private WeakReference<TextView> cancelTextView;
    private WeakReference<TextView> contentTextView;


    public SelectContentDialog(Context context, OnSelectListener selectListener) {
        super(context, R.style.myVideoDialogThem);
        listener = selectListener;
        init(context);
    }

    private void init(Context ctx) {
        // Drops any earlier references; on the first call from the constructor they are all null.
        clearViews();
        View view = LayoutInflater.from(ctx).inflate(R.layout.laiyuecom_dialog_select_layout,null);
        TextView c = view.findViewById(R.id.selectContent);
        contentTextView = new WeakReference<>(c);

        TextView sure = view.findViewById(R.id.selectSure);
        sureTextView = new WeakReference<>(sure);
        sure.setOnClickListener(this::onSureClick);

        TextView cancel = view.findViewById(R.id.selectCancel);
        cancelTextView = new WeakReference<>(cancel);
        cancel.setOnClickListener(this::onCancelClick);

        setContentView(view);
    }


    private void onSureClick(@SuppressWarnings("unused") View v) {
        // With a listener set, the dialog stays open after sure, so the listener must dismiss it.
        // Without a listener, sure only dismisses.
        if (listener != null) {
            listener.onUpdate(1);
        } else {
            dismiss();
        }
    }

    private void onCancelClick(@SuppressWarnings("unused") View v) {
        if (listener != null) {
            listener.onUpdate(0);
        }
        dismiss();

        // Finishes whatever activity is current, which need not be the one behind this dialog's
        // context.
        Activity currentActivity = ActivityUtils.getCurrentActivity();
        if (currentActivity != null) {
            currentActivity.finish();
        }
    }

    private void clearViews() {
        // 清理 View 引用
        if (sureTextView != null) {
            sureTextView.clear();
            sureTextView = null;
        }
        if (cancelTextView != null) {
            cancelTextView.clear();
            cancelTextView = null;
        }
        if (contentTextView != null) {
            contentTextView.clear();
            contentTextView = null;
        }
    }
    public TextView getContentView(){
        return contentTextView != null ? contentTextView.get() : null;
    }
    public void applySpecialStyles(ArrayList<TextSpecialStyle> specialStyles) {
        if (specialStyles == null) {
            return;
        }

        TextView contentView = getContentView();
        if (contentView == null) {
            return;
        }

        // Styles apply to the text already shown, so the content must be set before this is
        // called.
        String fullText = ActivityUtils.getTextViewString(contentView);
        SpannableString spannableString = new SpannableString(fullText);

        for (TextSpecialStyle style : specialStyles) {
            String targetText = style.getContent();
            if (TextUtils.isEmpty(targetText)) {
                continue;
            }

            // Only the first occurrence of each target is styled. For example, in "read the terms
            // and terms" the target "terms" starts at 9 and ends at 9 + 5 = 14, and the second
            // "terms" stays plain.
            int start = fullText.indexOf(targetText);
            if (start < 0) {
                continue;
            }
            int end  =  start + targetText.length();

            // The span is used for its drawing hook, which applies color, underline, bold and size
            // over start to end.
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    if (!TextUtils.isEmpty(style.getColor())) {
                        // Color.parseColor throws IllegalArgumentException on an unrecognized
                        // color string, and that would surface while the text is drawn.
                        ds.setColor(Color.parseColor(style.getColor()));
                    }
                    ds.setUnderlineText(style.isUnderLine());
                    ds.setFakeBoldText(style.isBold());
                    if (style.getTextSize() > 0){
                        // The text size is given in dp and converted to pixels; zero or a negative
                        // value keeps the view's own size.
                        ds.setTextSize(ActivityUtils.dpToPx(style.getTextSize()));
                    }
                }
            };

            spannableString.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        contentView.setText(spannableString);
        // LinkMovementMethod lets the TextView route touches to its ClickableSpans.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
