// Stand-in for Banner-androidx's page holder: makes the view of one banner page. Written from the
// app's call sites.
package com.ms.banner.holder;

import android.content.Context;
import android.view.View;

public interface BannerViewHolder<T> {
    View createView(Context context, int position, T data);
}
