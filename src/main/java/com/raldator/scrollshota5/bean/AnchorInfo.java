/*
 * Records a view's on-screen position and size so it can be parcelled and later turned into
 * FrameLayout params that place another view over the same spot. newInstance is the only way to
 * build one from a view. The Parcel constructor restores the four ints in the order writeToParcel
 * wrote them.
 */
package com.raldator.scrollshota5.bean;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.raldator.scrollshota5.util.DisplayUtil;

public class AnchorInfo implements Parcelable {
    public static final Creator<AnchorInfo> CREATOR = new Creator<AnchorInfo>() {
        @Override
        public AnchorInfo createFromParcel(Parcel in) {
            return new AnchorInfo(in);
        }

        @Override
        public AnchorInfo[] newArray(int size) {
            return new AnchorInfo[size];
        }
    };
    public int width;
    public int height;
    public int top;
    public int left;

    private AnchorInfo() {
    }

    public static AnchorInfo newInstance(View view) {
        AnchorInfo info = new AnchorInfo();
        int[] position = new int[2];
        // Fills position with x then y, measured from the screen's top-left corner.
        view.getLocationOnScreen(position);
        info.left = position[0];
        info.top = position[1];
        info.width = view.getWidth();
        info.height = view.getHeight();
        return info;
    }

    public FrameLayout.LayoutParams genInitLayoutParams() {
        FrameLayout.LayoutParams initParams = new FrameLayout.LayoutParams(width, height);
        initParams.leftMargin = left;
        // On KitKat and above, top is used unchanged; below it, the status bar height from
        // DisplayUtil is subtracted, e.g. top 300 with a 60 px bar gives a top margin of 240.
        initParams.topMargin = DisplayUtil.getSdkVersion() >= Build.VERSION_CODES.KITKAT
                ? top : top - DisplayUtil.statusBarHeight;
        return initParams;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // Written as left, top, width, height; the Parcel constructor must read in the same order.
        dest.writeInt(this.left);
        dest.writeInt(this.top);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
    }

    protected AnchorInfo(@NonNull Parcel in) {
        this.left = in.readInt();
        this.top = in.readInt();
        this.width = in.readInt();
        this.height = in.readInt();
    }
}
