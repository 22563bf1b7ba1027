// Stand-in for the maker's SDK base activity (not served): the layout, ButterKnife binding and
// start-up hooks of every screen, a swipe-back switch and a permission-result listener.
package com.raldator.zh.bafenyilib.base;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

public abstract class BFYBaseActivity extends AppCompatActivity {

    /** Hears permission results besides the fragments, which get them through super. */
    public PermissionsListener permissionsLinsten;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the subclass can hook in before the window is made.
        onPrepareCreate();
        super.onCreate(savedInstanceState);
        setContentView(getBaseLayout());
        ButterKnife.bind(this);
        initBaseView(savedInstanceState);
        initAnylayerShow();
    }

    protected abstract int getBaseLayout();

    protected abstract void initBaseView(Bundle savedInstanceState);

    protected void onPrepareCreate() {
    }

    protected void initAnylayerShow() {
    }

    private final SwipeBackLayout swipeBackLayout = new SwipeBackLayout();

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionsLinsten != null) {
            permissionsLinsten.onResult(requestCode, permissions, grantResults);
        }
    }

    public interface PermissionsListener {
        void onResult(int requestCode, String[] permissions, int[] grantResults);
    }

    /** Holds the swipe-back switch; this host has no swipe-back gesture. */
    public static class SwipeBackLayout {
        private boolean enableGesture = true;

        public void setEnableGesture(boolean enable) {
            enableGesture = enable;
        }
    }
}
