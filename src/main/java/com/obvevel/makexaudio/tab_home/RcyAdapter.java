/*
 * Binds a list of HomeBean entries to rows inflated from home_rcy, filling each row's title,
 * subtitle and image from its entry. Row clicks are forwarded by position to the listener given
 * through setOnitemclick. The click handler calls onitemclick with no null check, so
 * setOnitemclick must be called before any row can be tapped. The list is kept by reference, so
 * callers that change it must notify the adapter themselves.
 */
package com.obvevel.makexaudio.tab_home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvevel.makexaudio.R;
import com.obvevel.makexaudio.baen.HomeBean;

import java.util.ArrayList;

public class RcyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<HomeBean> arrayList;
    public Context context;
    public onitemclick onitemclick;
    public RcyAdapter(ArrayList<HomeBean> arrayList, Context context){
        this.arrayList=arrayList;
        this.context=context;
    }
    public void setOnitemclick(onitemclick onitemclick){
        this.onitemclick=onitemclick;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.home_rcy, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
         ItemHolder vh = (ItemHolder) holder;
         vh.tv_title.setText(arrayList.get(position).getTitle());
         // getImg is treated as a drawable resource id, not as a URL or path.
         vh.img_loge.setImageResource(arrayList.get(position).getImg());
        vh.tv_subtitle.setText(arrayList.get(position).getSubtitle());
        // A new listener is set on every bind, capturing the position this row was bound with, so
        // a recycled row reports its latest position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onitemclick.onitem(position);
            }
        });
    }


    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Looks up the row's views once per inflation, so binding only sets their contents.
     */
    private class ItemHolder extends RecyclerView.ViewHolder{
        ImageView img_loge;
        ImageView img_sublog;
        TextView tv_title;
        TextView tv_subtitle;
        public ItemHolder(View itemView) {
            super(itemView);
            img_loge=itemView.findViewById(R.id.img_rcy_loge);
            img_sublog=itemView.findViewById(R.id.img_rcy_sublog);
            tv_title=itemView.findViewById(R.id.tv_rcy_name);
            tv_subtitle=itemView.findViewById(R.id.tv_rcy_subtit);
        }
    }
    /**
     * Receives the adapter position of the tapped row.
     */
    public interface onitemclick{
        void onitem(int position);
    }
}
