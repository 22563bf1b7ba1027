package com.raldator.scrollshota5.view.picker;

import android.net.Uri;

import java.util.ArrayList;

/**
 * Receives the content Uris of the photos shown in the picker's grid, in grid order.
 */
public interface UriLoadCallback {
    void onUrisLoaded(ArrayList<Uri> mediaUris);

    void onLoadCancelled();
}
