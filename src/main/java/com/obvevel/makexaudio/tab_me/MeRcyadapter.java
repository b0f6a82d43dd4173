/*
 * Feeds a list of HomeBean entries into a RecyclerView, one row per entry with its icon and title.
 * Row taps are reported by position to a single listener set through setOnitemclick. The list is
 * held by reference, so the row count follows whatever the caller's list holds.
 */
package com.obvevel.makexaudio.tab_me;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvevel.makexaudio.R;
import com.obvevel.makexaudio.baen.HomeBean;

import java.util.ArrayList;

public class MeRcyadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<HomeBean> arrayList;
    public Context context;

    public MeRcyadapter(ArrayList<HomeBean> arrayList, Context context) {
        this.arrayList = arrayList;
        this.context = context;
    }
    public onitemclick onitemclick;
    public void setOnitemclick(onitemclick onitemclick){
        this.onitemclick = onitemclick;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.me_rcy_function,null);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ItemHolder itemHolder = (ItemHolder) holder;
        // getImg must return a drawable resource id, as MeFragment supplies from R.mipmap.
        itemHolder.img.setImageResource(arrayList.get(position).getImg());
        itemHolder.tit.setText(arrayList.get(position).getTitle());
        // The tap calls onitemclick directly, so setOnitemclick must be called before any row can
        // be tapped; the position reported is the one captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onitemclick.onitem(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    private class ItemHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView tit;
        /**
         * Looks up the icon and title views once per holder, so binding only has to set their
         * content.
         */
        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img_mefunction_logo);
            tit = itemView.findViewById(R.id.tv_tv_mefunction_tit);

        }
    }

    public interface onitemclick{
        void onitem(int position);
    }
}
