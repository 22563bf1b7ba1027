/*
 * Content for one card: drawable resources for its background and icon plus title and body text,
 * all four required by the constructor with both strings marked non-null.
 */
package com.raldator.scrollshota5.bean;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

public class ProBean {
    @DrawableRes
    public int cardBg;
    @DrawableRes
    public int cardIcon;
    public String title;
    public String content;

    public ProBean(@DrawableRes int cardBg, @DrawableRes int cardIcon, @NonNull String title, @NonNull String content) {
        this.cardBg = cardBg;
        this.cardIcon = cardIcon;
        this.title = title;
        this.content = content;
    }
}
