/*
 * Shows a screenshot tips screen. Its only handled click, on the back icon, closes the activity.
 */
package com.raldator.scrollshota5;

import android.os.Bundle;
import android.view.View;

import com.raldator.scrollshota5.base.BaseActivity;

public class ScreenshotsTipActivity extends BaseActivity {
    @Override
    protected void initViews(Bundle savedInstanceState) {
        setupBackClick();
    }

    public void setupBackClick(){
        setOnClickListeners(new int[]{R.id.back_icon}, new ViewClickListener() {
            @Override
            public void onClick(View view) {
                // A click that isRapidClick reports as too quick is ignored before the switch
                // runs.
                if (isRapidClick()){
                    return;
                }
                // The listener is registered for back_icon only, so this single case covers every
                // click that reaches it.
                switch (view.getId()){
                    case R.id.back_icon:{
                        finish();
                    }break;
                }
            }
        });

    }



    @Override
    protected int getLayoutResId() {
        return R.layout.activity_screenshots_tip;
    }
}
