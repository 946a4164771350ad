package com.com.mdd.ddkj.owner.activityS.version_2;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.com.mdd.ddkj.owner.R;

import de.greenrobot.event.EventBus;

/**
 * 主界面: 底部标签栏 (2 发现)
 */
public class MainActivity_V2 extends FragmentActivity {

    private View tab_bar;
    private int currentIndex = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_v2_layout);
        tab_bar = findViewById(R.id.tab_bar);
        EventBus.getDefault().register(this);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_content, new FindFragment_three()).commit();
        }
    }

    public void onEventMainThread(HideToolEventBus event) {
        tab_bar.setVisibility(event.isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        // 网页里打开了链接时, 返回键先让网页后退
        if (tab_bar.getVisibility() != View.VISIBLE) {
            EventBus.getDefault().post(new DoCountData(currentIndex));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
