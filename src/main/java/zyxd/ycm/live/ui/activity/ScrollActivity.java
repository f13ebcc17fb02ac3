/*
 * Shows a screen whose only behavior is inflating the laiyuecom_scroll_page_layout layout when
 * created.
 */
package zyxd.ycm.live.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.laiyue.hu.R;

public class ScrollActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.laiyuecom_scroll_page_layout);
    }
}
