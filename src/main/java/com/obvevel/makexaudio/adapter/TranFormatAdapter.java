/*
 * Feeds a list of TranscodBean rows to an AdapterView, one row per item, showing its text and a
 * checkbox image. The image is the selected drawable when isClick is true and the normal one
 * otherwise. getView inflates a new row on every call instead of reusing convertView. The item id
 * is the position.
 */
package com.obvevel.makexaudio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvevel.makexaudio.R;
import com.obvevel.makexaudio.baen.TranscodBean;

import java.util.ArrayList;

public class TranFormatAdapter extends BaseAdapter {
    private ArrayList<TranscodBean> mList;
    private Context mContext;

    public TranFormatAdapter(ArrayList<TranscodBean> mList, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = View.inflate(mContext, R.layout.item_tranformat, null);
        ImageView img = view.findViewById(R.id.icon_checkbox);
        // Reads the check state at bind time, so a change to isClick shows only after the view
        // asks for rows again.
        if (!mList.get(position).isClick()) {
            img.setImageResource(R.drawable.pay_checkmark_normal);
        } else {
            img.setImageResource(R.drawable.xuanzhong);
        }
        TextView format = view.findViewById(R.id.format);
        format.setText(mList.get(position).getText());
        return view;
    }

}
