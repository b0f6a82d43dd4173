/*
 * Loads each banner slide's image with Glide and makes the slide clickable. A click opens
 * InWebActivity with the link as the "url" extra when the slide's link starts with "http". A link
 * of "#" returns early, and any other link falls through with no action.
 */
package com.obvevel.makexaudio.tab_home;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obvevel.makexaudio.launcher.InWebActivity;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(final Context context, Object path, ImageView imageView) {
          // path 是轮播图的数据项
          BannerBean.DataDTO.ItemsDTO item=(BannerBean.DataDTO.ItemsDTO)path;
          Glide.with(context).load(item.getImgUrl()).into(imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Log.e("ban",item.getLink().toString());
                if (item.getLink().equals("#")){
                    return;
                }else {
                    if (item.getLink().startsWith("http")){
                                String url=item.getLink();
                                Log.e("webview", "webview");
                                // A failure to start the web activity is caught and logged rather
                                // than propagated out of the click handler.
                                try {
                                    context.startActivity(new Intent(context,InWebActivity.class)
                                            .putExtra("url",url));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e("webview",e.getMessage());
                                }
                    }
                }
            }
        });
    }

}
