/*
 * Stand-in for com.youth.banner.loader.ImageLoader (banner 1.4.x): the app's loader draws one
 * banner item into the ImageView the Banner made for it.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
