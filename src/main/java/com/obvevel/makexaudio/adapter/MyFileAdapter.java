/*
 * Lists User records in a RecyclerView, showing the file name, a date string from
 * FileUtils.getDateTime, the duration and the size in KB. setText turns on a name filter: a
 * matching row gets its matched text colored, and a row that does not match collapses to zero
 * size. flag records whether any bound row matched, and is reported to OnShowClickListener when
 * the last position binds. With no filter, every bind reports true. Row taps and delete taps go to
 * OnItemClickListener with the row position.
 */
package com.obvevel.makexaudio.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbetro.filepicker.util.FileUtils;
import com.obvevel.makexaudio.R;
import com.obvevel.makexaudio.baen.User;
import com.obvevel.makexaudio.utils.FileSizeUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

public class MyFileAdapter extends RecyclerView.Adapter<MyFileAdapter.ViewHoler> {
    private ArrayList<User> mDatas;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    private String text;
    private OnShowClickListener mShowClickListener;

    public MyFileAdapter(ArrayList<User> mDatas, Context mContext) {
        this.mDatas = mDatas;
        this.mContext = mContext;
    }

    /**
     * Sets the filter and rebinds. Passing false for flag lets the report at the last row tell
     * whether any row matched; passing true always reports true.
     */
    public void setText(String text, boolean flag) {
        this.text = text;
        this.flag = flag;
        notifyDataSetChanged();
    }

    /**
     * Replaces the list reference and rebinds all rows.
     */
    public void updateData(ArrayList<User> mDatas) {
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    @Override
    public ViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHoler(LayoutInflater.from(mContext).inflate(R.layout.itme_file, parent, false));
    }

    /**
     * Set to true by any row whose name contains text. Binding never sets it back to false.
     */
    private boolean flag;

    @Override
    public void onBindViewHolder(final ViewHoler holer, final int position) {
        // With an empty list nothing is bound, so no show report is sent.
        if (mDatas == null || mDatas.size() < 1) {
            return;
        }
        // Holders are not reused, so a row collapsed to zero size is not recycled into a row that
        // should show.
        holer.setIsRecyclable(false);
        if (text != null && !text.isEmpty()) {
            // indexOf is case-sensitive. For example, text "ab" in "cab.mp3" gives start 1, so
            // characters 1 to 3 are colored.
            int start = mDatas.get(position).getFile_name().indexOf(text);
            if (start != -1) {
                flag = true;
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(mDatas.get(position).getFile_name());
                spannableStringBuilder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.themcolor)), start, start + text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holer.mTextName.setText(spannableStringBuilder);
            } else {
                setVisibility(false, holer.itemView);
            }
            // The match result is reported only when the last position binds.
            if (mDatas.size() - 1 == position) {
                if (mShowClickListener != null) {
                    mShowClickListener.onShowClick(flag);
                }
            }
        } else {
            holer.mTextName.setText(mDatas.get(position).getFile_name());
            if (mShowClickListener != null) {
                // With no filter, every bind reports true.
                mShowClickListener.onShowClick(true);
            }
        }
        holer.mTextName.setSelected(true);
        String end_time = cal(mDatas.get(position).getFile_duration());
        String dateTime = FileUtils.getDateTime(mDatas.get(position).getFile_path());
        holer.mTvDuration.setText(dateTime);
        holer.mTextTime.setText("时长:" + end_time);
        File file = new File(mDatas.get(position).getFile_path());
        String path = file.getPath();
        double kb = FileSizeUtils.getFileOrFilesSize(path, 2);
        holer.mTvSize.setText("大小:" + kb + "KB");
        holer.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // position is the index from this row's last bind.
                    mOnItemClickListener.onItemClick(position, mDatas.get(position).getFile_path());
                }
            }
        });
        holer.mTvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onDelete(position);
                }
            }
        });
    }

    /**
     * Same millisecond-to-UTC formatting without milliseconds; for example, 3723004 gives
     * 01:02:03. It also wraps at 24 hours.
     */
    public String cal(long end) {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return simpleDateFormat.format(end);
    }

    /**
     * Builds fresh LayoutParams on each call, so any margins from the item layout are replaced.
     */
    public void setVisibility(boolean flag, View view) {
        // Hidden rows collapse to zero size so they take no space in the list
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (flag) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            view.setVisibility(View.VISIBLE);
        } else {
            layoutParams.height = 0;
            layoutParams.width = 0;
            view.setVisibility(View.GONE);
        }

        view.setLayoutParams(layoutParams);
    }


    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * The field names do not match what is shown: mTvDuration shows the date, mTextTime the
     * duration, and mTvSize, bound to tv_time, the size.
     */
    public class ViewHoler extends RecyclerView.ViewHolder {
        private TextView mTextName;
        private TextView mTextTime;
        private TextView mTvDuration;
        private TextView mTvSize;
        private LinearLayout mTvDelete;

        public ViewHoler(View itemView) {
            super(itemView);
            mTextName = itemView.findViewById(R.id.tv_fileName);
            mTextTime = itemView.findViewById(R.id.tv_createTime);
            mTvDuration = itemView.findViewById(R.id.tv_duration);
            mTvSize = itemView.findViewById(R.id.tv_time);
            mTvDelete = itemView.findViewById(R.id.lin_delete);
        }
    }

    /**
     * Both callbacks get the position from the row's last bind; onItemClick also gets the file
     * path.
     */
    public interface OnItemClickListener {
        void onDelete(int i);

        void onItemClick(int i, String s);

    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.mOnItemClickListener = l;
    }

    /**
     * Receives true when the list should be treated as having results.
     */
    public interface OnShowClickListener {
        void onShowClick(boolean boo);
    }

    public void setShowClickListener(OnShowClickListener showClickListener) {
        mShowClickListener = showClickListener;
    }
}
