/*
 * Shows one row per JointBean, each with a name, start, selected and end times, a play toggle, a
 * delete button and a two-thumb range bar. The type field holds the position now playing, or -1
 * for none. Tapping play sets type and rebinds every row, and the bind of the chosen row starts
 * MusicPlayer between the bean's start and over times and feeds progress to that row's bar.
 * Dragging the bar writes the new times back into the beans of the list given to the constructor.
 * Delete asks for confirmation in a dialog, then calls the owner's listener.
 */
package com.obvevel.makexaudio.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvevel.makexaudio.R;
import com.obvevel.makexaudio.baen.JointBean;
import com.obvevel.makexaudio.launcher.BaseActivity;
import com.obvevel.makexaudio.utils.MusicPlayer;
import com.obvevel.makexaudio.widget.DoubleSlideSeekBar;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

public class Audio_Joint_Adapter extends RecyclerView.Adapter<Audio_Joint_Adapter.ViewHolder> {
    /**
     * The same list the caller passed in; the range listener edits its beans in place, so the
     * caller sees the new times.
     */
    private ArrayList<JointBean> mData;
    private Context mContext;
    private onItemDeleteListener mOnItemDeleteListener;
    /**
     * Position of the row that is playing, or -1. Only one row plays at a time, because choosing a
     * row stops the player and rebinds all rows.
     */
    private int type = -1;

    public Audio_Joint_Adapter(ArrayList<JointBean> mData, Context mContext) {
        this.mData = mData;
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so layout_* attributes on the root of item_joint are not
        // applied.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_joint, null));
    }


    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Rows are numbered from 1; for example, position 0 with name "a.mp3" shows "1.a.mp3".
        holder.mTvName.setText((position + 1) + "." + mData.get(position).getName());
        // The time goes in as the first MessageFormat argument, on a new line inside a
        // semi-transparent black font tag, and Html.fromHtml turns that markup into styled text.
        holder.mStartTime.setText(Html.fromHtml(MessageFormat.format(mContext.getString(R.string.start), "<br/><font color=#B3000000>" + cal(mData.get(position).getStartTime()) + "</font>")));
        holder.mSelectedTime.setText(Html.fromHtml(MessageFormat.format(mContext.getString(R.string.selected), "<br/><font color=#B3000000>" + cal(mData.get(position).getSelectTime()) + "</font>")));
        holder.mOverTime.setText(Html.fromHtml(MessageFormat.format(mContext.getString(R.string.over), "<br/><font color=#B3000000>" + cal(mData.get(position).getOverTime()) + "</font>")));
        holder.mIvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops a second dialog from opening while one is showing; both dialog buttons set
                // the guard back to true.
                if (isgettanchuang) {
                    isgettanchuang = false;
                    ((BaseActivity) mContext).showInfoDialog2("确认删除当前的音频", "取消", "确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            isgettanchuang = true;
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            isgettanchuang = true;
                            if (mOnItemDeleteListener != null) {
                                // position was captured at bind time. If an item still sits at
                                // that index after onDelete, this row's bar is reset to that
                                // item's duration and its low thumb is reset.
                                mOnItemDeleteListener.onDelete(position);
                                if (position < mData.size()) {
                                    holder.mDsSeekBar.setBigRange(mData.get(position).getDuration());
                                    holder.mDsSeekBar.setLow();
                                }
                            }
                        }
                    });

                }
            }
        });

        // Binding the chosen row is what starts playback: endProgress takes the over time, and
        // play2 starts the file at the bean's start time at half volume.
        if (type == position) {
            holder.mIvPlay.setImageResource(R.mipmap.start_white);
            MusicPlayer.endProgress = mData.get(position).getOverTime();
            MusicPlayer.play2(mContext, mData.get(position).getPath(), mData.get(position).getStartTime());
            MusicPlayer.getMediaPlayer().setAudioStreamType(AudioManager.STREAM_MUSIC);
            MusicPlayer.getMediaPlayer().setVolume(0.5f, 0.5f);
            MusicPlayer.resetFlag(true);
            MusicPlayer.handler.post(MusicPlayer.run);
            MusicPlayer.setOnCompletionListener(new MusicPlayer.onCompletionListener() {
                @Override
                public void onCompletion() {
                    // Posted to the view so the icon change and rebind run on the UI thread.
                    // Setting type back to -1 then rebinding shows the pause icon on every row.
                    holder.mIvPlay.post(new Runnable() {
                        @Override
                        public void run() {
                            holder.mIvPlay.setImageResource(R.mipmap.pause_white);
                            type = -1;
                            notifyDataSetChanged();
                        }
                    });
                }
            });
            MusicPlayer.setProgressListener(new MusicPlayer.OnProgressListener() {
                @Override
                public void onProgress(long progress) {
                    // Moves this row's bar marker to the reported playback position.
                    holder.mDsSeekBar.onPlanTimetoX(progress);
                }
            });
        } else {
            holder.mIvPlay.setImageResource(R.mipmap.pause_white);
        }
        holder.mIvPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the playing row stops it and only swaps its icon. Tapping another row
                // stops the player and rebinds, so that row's bind starts the new playback.
                if (type == position) {
                    type = -1;
                    MusicPlayer.stop();
                    holder.mIvPlay.setImageResource(R.mipmap.pause_white);
                } else {
                    type = position;
                    MusicPlayer.stop();
                    notifyDataSetChanged();
                }
            }
        });
        // One shared touch listener for all rows keeps the list from scrolling while a thumb is
        // dragged.
        holder.mDsSeekBar.setOnTouchListener(onTouchListener);
        // The bar's full range is the item's duration, in the same milliseconds that cal formats.
        holder.mDsSeekBar.setBigRange(mData.get(position).getDuration());
        holder.mDsSeekBar.setOnRangeListener(new DoubleSlideSeekBar.onRangeListener() {
            @Override
            public void onRange(float a, float b) {
                holder.mStartTime.setText(Html.fromHtml(MessageFormat.format(mContext.getString(R.string.start), "<br/><font color=#B3000000>" + cal((long) a) + "</font>")));
                holder.mOverTime.setText(Html.fromHtml(MessageFormat.format(mContext.getString(R.string.over), "<br/><font color=#B3000000>" + cal((long) b) + "</font>")));
                holder.mSelectedTime.setText(Html.fromHtml(MessageFormat.format(mContext.getString(R.string.selected), "<br/><font color=#B3000000>" + cal((long) (b - a)) + "</font>")));
                mData.get(position).setStartTime((int) a);
                mData.get(position).setSelectTime((int) (b - a));
                mData.get(position).setOverTime((int) b);
            }

            @Override
            public void onFlag(boolean boo) {
                // Refreshes the selected label from the stored times only when the range is not
                // empty.
                if (mData.get(position).getStartTime() != mData.get(position).getOverTime()) {
                    holder.mSelectedTime.setText(Html.fromHtml(MessageFormat.format(mContext.getString(R.string.selected), "<br/><font color=#B3000000>" + cal((mData.get(position).getOverTime() - mData.get(position).getStartTime())) + "</font>")));

                }
            }
        });

    }


    /**
     * The listener gets the row's bind-time position; removing the item is left to it.
     */
    public void setOnItemDeleteListener(onItemDeleteListener mOnItemDeleteListener) {
        this.mOnItemDeleteListener = mOnItemDeleteListener;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvName;
        private ImageView mIvCancel;
        private TextView mStartTime;
        private TextView mSelectedTime;
        private TextView mOverTime;
        private ImageView mIvPlay;
        private DoubleSlideSeekBar mDsSeekBar;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tv_fileName);
            mIvCancel = itemView.findViewById(R.id.iv_jointCancel);
            mStartTime = itemView.findViewById(R.id.start_time);
            mSelectedTime = itemView.findViewById(R.id.selected_time);
            mOverTime = itemView.findViewById(R.id.over_time);
            mIvPlay = itemView.findViewById(R.id.iv_play);
            mDsSeekBar = itemView.findViewById(R.id.ds_seekbar);
        }
    }

    public interface onItemDeleteListener {
        void onDelete(int i);
    }

    /**
     * Treats the value as milliseconds and formats it in UTC so no zone offset shifts it. For
     * example, 3723004 gives 01:02:03.004. HH is hour of day, so values of 24 hours or more wrap
     * back to 00.
     */
    public String cal(long end) {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss.SSS");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return simpleDateFormat.format(end);
    }

    /**
     * On press, the parent is told not to intercept, so a thumb drag is not taken as a list
     * scroll. On ACTION_UP, interception is allowed again. Returning false leaves the event to the
     * bar itself.
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
            } else if (MotionEvent.ACTION_UP == motionEvent.getAction()) {
                view.getParent().requestDisallowInterceptTouchEvent(false);
            }
            return false;
        }
    };
    /**
     * True when no delete confirmation dialog is open.
     */
    private boolean isgettanchuang = true;

}
