/*
 * Pages through a fixed list of ImageViews in a ViewPager. instantiateItem adds the page's view to
 * the container and returns that view as the page key. isViewFromObject matches the key by
 * identity, and destroyItem removes the same view.
 */
package com.obvevel.makexaudio.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

public class VpAdapter extends PagerAdapter {
    private ArrayList<ImageView> mImageViews;

    public VpAdapter(ArrayList<ImageView> mImageViews) {
        this.mImageViews = mImageViews;
    }

    @Override
    public int getCount() {
        return mImageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mImageViews.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view can have only one parent, so each ImageView must be removed by destroyItem before
        // it is added again.
        container.addView(mImageViews.get(position));
        return mImageViews.get(position);
    }
}
