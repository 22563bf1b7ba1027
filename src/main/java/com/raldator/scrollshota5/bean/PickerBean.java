/*
 * Serializable picker payload that keeps picture URIs as strings and converts them to and from Uri
 * lists on demand.
 */
package com.raldator.scrollshota5.bean;

import android.net.Uri;

import com.raldator.scrollshota5.view.picker.FileChooseInterceptor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PickerBean implements Serializable {
    public List<String> pictures;
    public FileChooseInterceptor fileChooseInterceptor;

    /**
     * Builds a new list on each call; pictures must be set first, since iterating a null list
     * throws.
     */
    public ArrayList<Uri> getImageUri() {
        ArrayList<Uri> imageUri = new ArrayList<>();
        for (String picture : pictures) {
            imageUri.add(Uri.parse(picture));
        }
        return imageUri;
    }

    /**
     * Replaces pictures with a fresh list, so a second call discards the first.
     */
    public void setImageUri(ArrayList<Uri> list) {
        pictures = new ArrayList<>();
        for (Uri uri : list) {
            pictures.add(uri.toString());
        }
    }
}
