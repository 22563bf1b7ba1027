// Stand-in for Banner-androidx's page holder (com.ms.banner.holder.BannerViewHolder, named
// com.ms.banner.c.a in the app's build): makes the view of one banner page. Written from the app's
// call sites.
package com.ms.banner.c;

import android.content.Context;
import android.view.View;

public interface a<T> {
    View a(Context context, int position, T data);
}
