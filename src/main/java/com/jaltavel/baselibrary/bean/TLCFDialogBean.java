/*
 * Holds the settings for one custom dialog: a layout resource, the ids of its title, content,
 * close, cancel and confirm views, the texts to show in them, theme choices, and the Dialog once
 * it is set. Callers fill the fields through the setters, matching the ids to the layout they
 * chose, and read them back through the getters. The only logic is in getTheme, which resolves the
 * three theme settings into one style resource.
 */
package com.jaltavel.baselibrary.bean;

import android.app.Dialog;

import com.jaltavel.baselibrary.R;

/**
 * 使用的时候，更具layoutId给字段赋值
 */
public class TLCFDialogBean {

    /**
     * Four distinct action codes, 0 to 3, for close, cancel, confirm and dismiss; this class
     * declares them but does not read them itself.
     */
    public static final int CLOSE = 0;
    public static final int CANCEL = 1;
    public static final int CONFIRM = 2;
    public static final int DISMISS = 3;

    /**
     * Layout resource for the dialog; it stays 0 until setLayoutId is called, as do all the view
     * id fields below.
     */
    private int layoutId;

    /**
     * Boxed Boolean, so unlike the primitive flags it can hold null if setCancelable is passed
     * null; it starts as true.
     */
    private Boolean cancelable = true;//是否可以点击返回
    private boolean themeLight=false;//浅色
    private boolean themeDark=false;//黑色
    /**
     * Explicit style resource, which getTheme consults only when neither themeDark nor themeLight
     * is set; 0 means none was chosen.
     */
    private int theme;
    private boolean clickConfirmDismiss=true;//点击确认之后是否取消

    //各部分资源ID
    private int contentId;//content内容的id
    private int titleId;//标题的id
    private int closeId;//关闭key的id
    private int cancelId;//取消key的id
    private int confirmId;//确定key的id

    //文字部分
    private String contentDesc;
    private String titleDesc;//标题的内容
    private String cancelDesc;//取消的内容
    private String confirmDesc;//确定的内容


    /**
     * The Dialog is stored and returned exactly as given, and it is null until setDialog is
     * called.
     */
    private Dialog dialog;

    /**
     * Resolves the style in a fixed priority: themeDark wins over themeLight, which wins over
     * theme, and a theme of 0 falls back to the light style. With both flags true the result is
     * theme_dialog2; with both flags false and theme 0 it is theme_dialog.
     */
    public int getTheme() {
        if(themeDark){
            return R.style.theme_dialog2;
        }
        if( themeLight){
            return R.style.theme_dialog;
        }
        if(theme==0){
            return R.style.theme_dialog;
        }else{
            return theme;
        }
    }

    public String getCancelDesc() {
        return cancelDesc;
    }

    public int getCancelId() {
        return cancelId;
    }

    public Boolean getCancelable() {
        return cancelable;
    }

    public int getCloseId() {
        return closeId;
    }

    public String getConfirmDesc() {
        return confirmDesc;
    }

    public int getConfirmId() {
        return confirmId;
    }


    public String getContentDesc() {
        return contentDesc;
    }

    public int getContentId() {
        return contentId;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public String getTitleDesc() {
        return titleDesc;
    }

    public int getTitleId() {
        return titleId;
    }

    public boolean isClickConfirmDismiss() {
        return clickConfirmDismiss;
    }

    public void setCancelDesc(String cancelDesc) {
        this.cancelDesc = cancelDesc;
    }

    public void setCancelId(int cancelId) {
        this.cancelId = cancelId;
    }

    public void setCancelable(Boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setClickConfirmDismiss(boolean clickConfirmDismiss) {
        this.clickConfirmDismiss = clickConfirmDismiss;
    }

    public void setCloseId(int closeId) {
        this.closeId = closeId;
    }

    public void setConfirmDesc(String confirmDesc) {
        this.confirmDesc = confirmDesc;
    }

    public void setConfirmId(int confirmId) {
        this.confirmId = confirmId;
    }

    public void setContentDesc(String contentDesc) {
        this.contentDesc = contentDesc;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    public void setThemeDark(boolean themeDark) {
        this.themeDark = themeDark;
    }

    public void setThemeLight(boolean themeLight) {
        this.themeLight = themeLight;
    }

    public void setTitleDesc(String titleDesc) {
        this.titleDesc = titleDesc;
    }

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }
}
