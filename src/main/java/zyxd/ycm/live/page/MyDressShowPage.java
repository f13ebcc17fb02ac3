/*
 * Shows the dress display screen. After the layout is set, DressShowHelper wires back navigation,
 * the icon tab, the message tab and dress update listening, in that order.
 */
package zyxd.ycm.live.page;

import android.os.Bundle;

import com.laiyue.hu.R;

import app.chat3.DressShowHelper;

import zyxd.ycm.live.base.BasePage;

public class MyDressShowPage extends BasePage {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.laiyuecom_dress_show_layout);
        DressShowHelper.getInstance().initBack(this);
        DressShowHelper.getInstance().bindIconTab(this);
        DressShowHelper.getInstance().bindMsgTab(this);
        DressShowHelper.getInstance().listenDressUpdates(this);
    }
}
