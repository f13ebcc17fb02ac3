/*
 * A dialog with a text area and a single button. The button runs the callback when one is set, and
 * otherwise asks DialogManager to dismiss the dialog. setSpecialStyles restyles chosen substrings
 * of the text that is already in the view, using a ClickableSpan per substring. LinkMovementMethod
 * is set so that the spans receive touches.
 */
package zyxd.ycm.live.ui.view;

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
import com.jaltavel.baselibrary.callback.Callback;

import app.helper.DialogManager;

import java.lang.ref.WeakReference;
import java.util.List;

import app.media.ActivityUtils;

import zyxd.ycm.live.bean.TextSpecialStyle;

public class IKnowDialog extends Dialog {

    private Callback callback;
    /**
     * Held weakly, so getContentView can return null once the view is gone. Callers must check for
     * that.
     */
    private WeakReference<TextView> contentViewRef;

    public IKnowDialog(Context context) {
        super(context, R.style.myVideoDialogThem);
        initContent(context);
    }

    /**
     * The layout is inflated without a parent, and setContentView then makes it the dialog's
     * content.
     */
    private void initContent(Context context) {
        View contentView = LayoutInflater
                .from(context)
                .inflate(R.layout.laiyuecom_dialog_iknow_layout, null);

        TextView contentTV = contentView.findViewById(R.id.iKnowContent);
        if (contentViewRef != null) {
            contentViewRef.clear();
            contentViewRef = null;
        }
        contentViewRef = new WeakReference<>(contentTV);

        contentView.findViewById(R.id.iKnowButton)
                .setOnClickListener(this::onButtonClick);
        setContentView(contentView);
    }

    /**
     * A set callback takes over dismissal, so the dialog stays open unless the callback closes it.
     */
    private void onButtonClick(View v) {
        if (callback != null) {
            callback.callback();
        } else {
            DialogManager.getInstance().dismissSafely(this);
        }
    }

    public TextView getContentView() {
        if (contentViewRef != null) {
            return contentViewRef.get();
        }
        return null;
    }

    /**
     * Reads the text already in the view, so the text must be set before this call. The view's
     * text is then replaced with the styled version.
     */
    public void setSpecialStyles(List<TextSpecialStyle> textSpecialStyles) {
        if (textSpecialStyles == null) {
            return;
        }
        TextView contentView = getContentView();
        if (contentView == null) {
            return;
        }

        final String text = ActivityUtils.getTextViewString(contentView);
        SpannableString ss = new SpannableString(text);

        for (TextSpecialStyle style : textSpecialStyles) {

            final String content = style.getContent();

            if (TextUtils.isEmpty(content)) {
                continue;
            }

            // Only the first match is styled. For example, in "Read the terms and the terms apply"
            // the content "terms" covers 9 to 14, and the second "terms" stays plain.
            int startIndex = text.indexOf(content);
            if (startIndex < 0) {
                continue;
            }
            ss.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {

                    if (!TextUtils.isEmpty(style.getColor())) {
                        // Color.parseColor throws on a malformed color string, and nothing here
                        // catches that.
                        ds.setColor(Color.parseColor(style.getColor()));
                    }

                    ds.setUnderlineText(style.isUnderLine());
                    ds.setFakeBoldText(style.isBold());

                    if (style.getTextSize() > 0) {
                        // The style size is in dp and is converted to pixels for the paint.
                        ds.setTextSize(ActivityUtils.dpToPx(style.getTextSize()));
                    }
                }

                @Override
                public void onClick(View view) {

                }
            }, startIndex, startIndex + content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        contentView.setText(ss);
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
