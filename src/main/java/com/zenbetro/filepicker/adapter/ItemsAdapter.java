/*
 * Lists files in a RecyclerView, one row per Person whose title is a file path. Each row shows the
 * name, date, parent folder and an icon picked by extension, and a description of duration and
 * size is filled in off the main thread. Depending on SelectOptions type, a tap either toggles a
 * selection capped at three entries, reporting each change to a listener, or returns the tapped
 * file as the Activity's result. Audio rows play through MusicPlayer one at a time, tracked by
 * playingPosition and the last reported progress. A Filter narrows the shown rows by title, while
 * mDatas keeps the full list.
 */
package com.zenbetro.filepicker.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenbetro.filepicker.R;
import com.zenbetro.filepicker.SelectOptions;
import com.zenbetro.filepicker.activity.VideoShowActivity;
import com.zenbetro.filepicker.bean.Person;
import com.zenbetro.filepicker.model.EssFile;
import com.zenbetro.filepicker.util.FileSizeUtil;
import com.zenbetro.filepicker.util.FileUtils;
import com.zenbetro.filepicker.util.MusicPlayer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class ItemsAdapter extends RecyclerView.Adapter<ItemsAdapter.MyViewHolder> implements Filterable {
    /**
     * Rows are bound from this list; it is either the same object as mDatas or a filtered subset
     * holding the same Person objects.
     */
    public List<Person> mFilterList = new ArrayList<>();
    /**
     * Full list; the filter searches it and getSelectCount counts checked entries in it.
     */
    private List<Person> mDatas = new ArrayList<>();
    private int playingPosition = -1;

    private onClickItemListEner mOnClickItemListEner;
    /**
     * Receives each textPath from a bind's worker thread and writes the finished description into
     * the row's info view on the Handler's own thread, where touching views is allowed.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            textPath textPath = (textPath) msg.obj;
            // A row rebound to another file since has another textPath as its tag.
            if (textPath.tv.getTag() == textPath) {
                textPath.tv.setText(textPath.path);
            }
        }
    };
    private Context mContext;

    /**
     * Last progress reported by MusicPlayer, kept so that rebinding the playing row can restore
     * its bar.
     */
    private int current = 0;
    private int duration = 0;

    /**
     * Both lists start as the same object, so a checked flag set through mFilterList is seen by
     * getSelectCount through mDatas.
     */
    public ItemsAdapter(Context context, List<Person> source) {
        mDatas = source;
        mFilterList = source;
        mContext = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_file_list, viewGroup, false));
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the Person's hashCode in the full list.
        return mDatas.get(position).hashCode();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        if (mFilterList == null) {
            return;
        }
        // The Person title is used as a full file path.
        final File file = new File(mFilterList.get(position).getTitle());
        holder.title.setText(file.getName());
        holder.time.setText(FileUtils.getDateTime(file.getAbsolutePath()));
        // A new textPath is made per bind and set as the tag before the thread starts, so the
        // handler can tell whether the row still belongs to this bind.
        final textPath textPath = new textPath(holder.info, file.getAbsolutePath());
        holder.info.setTag(textPath);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                // Duration comes back in milliseconds and is cut to whole seconds before
                // formatting, e.g. 125000 ms gives 125 s and "00:02:05". The result overwrites
                // path in the same object, so the handler receives the description rather than the
                // path.
                textPath.path = String.format(mContext.getString(R.string.file_desc), secondToTime(getVoiceLin(textPath.path) / 1000), FileSizeUtil.getAutoFileOrFilesSize(new File(textPath.path)));
                msg.obj = textPath;
                handler.sendMessage(msg);
            }
        }).start();
        // Holders are reused, so the select icon is set on every bind to match the checked flag.
        if (mFilterList.get(position).isChecked() == false) {
            mFilterList.get(position).setChecked(false);
            holder.mIvSelect.setImageResource(R.mipmap.ic_bgm_no_select);
        } else {
            mFilterList.get(position).setChecked(true);
            holder.mIvSelect.setImageResource(R.mipmap.ic_bgm_seelct);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Types "2" and "3" make a tap toggle the selection; any other type returns the
                // tapped file at once.
                if (SelectOptions.getInstance().type.equals("2") || SelectOptions.getInstance().type.equals("3")) {
                    if (mFilterList.get(position).isChecked()) {
                        mFilterList.get(position).setChecked(false);
                        holder.mIvSelect.setImageResource(R.mipmap.ic_bgm_no_select);
                        if (mOnClickItemListEner != null) {
                            // Code 1 reports a deselect, code 2 a select, each with the file path.
                            mOnClickItemListEner.onClickItem(1, mFilterList.get(position).getTitle());
                        }
                    } else {
                        // The cap counts checked entries over mDatas; with three already checked,
                        // a toast is shown and nothing changes.
                        if (getSelectCount() != 3) {
                            mFilterList.get(position).setChecked(true);
                            holder.mIvSelect.setImageResource(R.mipmap.ic_bgm_seelct);
                            if (mOnClickItemListEner != null) {
                                mOnClickItemListEner.onClickItem(2, mFilterList.get(position).getTitle());
                            }
                        } else {
                            Toast.makeText(mContext, "最多支持三个音频", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // The single path is wrapped in an EssFile list under "extra_result_selection"
                    // before the screen finishes with RESULT_OK; mContext must be an Activity here
                    // or the cast throws.
                    ArrayList<EssFile> list = new ArrayList<>();
                    list.add(new EssFile(mFilterList.get(position).getTitle()));
                    Intent intent = new Intent();
                    intent.putParcelableArrayListExtra("extra_result_selection", list);
                    ((Activity) mContext).setResult(Activity.RESULT_OK, intent);
                    ((Activity) mContext).finish();
                }

            }
        });

        // Lowercasing lets "MP3" and "mp3" map to the same code.
        String extension = FileUtils.getExtension(mFilterList.get(position).getTitle()).toLowerCase();
        holder.file_path.setText(file.getParent());
        // These codes only feed the switch below, where several share one icon; "ext" gets 27,
        // which has no case there, so it falls to default like an unknown extension.
        int fileType = -1;
        switch (extension) {
            case "apk":
                fileType = 0;
                break;
            case "amr":
                fileType = 14;
                break;

            case "wav":
                fileType = 15;
                break;
            case "aac":
                fileType = 16;
                break;
            case "flac":
                fileType = 17;
                break;
            case "mp3":
                fileType = 18;
                break;
            case "mp4":
                fileType = 19;
                break;
            case "f4v":
                fileType = 20;
                break;
            case "png":
                fileType = 9;
                break;
            case "jpg":
                fileType = 7;
                break;
            case "jpeg":
                fileType = 8;
                break;
            case "gif":
                fileType = 6;
                break;
            case "avi":
                fileType = 1;
                break;
            case "doc":
                fileType = 2;
                break;
            case "docx":
                fileType = 3;
                break;
            case "exe":
                fileType = 4;
                break;
            case "flv":
                fileType = 5;
                break;
            case "m4a":
                fileType = 10;
                break;
            case "pcm":
                fileType = 11;
                break;
            case "silk":
                fileType = 12;
                break;
            case "speex":
                fileType = 13;
                break;
            case "pdf":
                fileType = 21;
                break;
            case "ppt":
                fileType = 22;
                break;
            case "pptx":
                fileType = 23;
                break;
            case "xls":
                fileType = 24;
                break;
            case "xlsx":
                fileType = 25;
                break;
            case "zip":
                fileType = 26;
                break;
            case "ext":
                fileType = 27;
                break;
            default:
                fileType = -1;
                break;
        }
        // A recycled holder may come from a video or audio row, so what those rows change is undone.
        holder.image.setVisibility(View.VISIBLE);
        holder.video_father.setVisibility(View.GONE);
        holder.image.clearColorFilter();
        holder.image.setOnClickListener(null);
        holder.image.setClickable(false);
        holder.mProgressBar.setVisibility(View.INVISIBLE);
        switch (fileType) {
            case 0:
                holder.image.setImageResource(R.mipmap.apk);
                break;
            case 1:
                holder.image.setImageResource(R.mipmap.avi);
                break;
            case 2:
            case 3:
                holder.image.setImageResource(R.mipmap.doc);
                break;
            case 4:
                holder.image.setImageResource(R.mipmap.exe);
                break;
            case 5:
                holder.image.setImageResource(R.mipmap.flv);
                break;
            case 6:
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.mipmap.gif);
                // Glide draws the image file itself as the thumbnail, showing the placeholder
                // until it loads.
                Glide.with(mContext).load(file).apply(options).into(holder.image);
                break;
            case 9:
            case 7:
            case 8:
                RequestOptions options2 = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.mipmap.png);
                Glide.with(mContext).load(file).apply(options2).into(holder.image);
                break;
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
                //播放声音
                holder.image.setImageResource(R.mipmap.pause_white_file);//播放按钮
                // Audio rows tint the icon with the theme colour; the reset above clears it again
                // when the holder is reused for another type.
                holder.image.setColorFilter(mContext.getResources().getColor(R.color.themcolor));
                holder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // playingPosition is the playing row's position, or -1 when nothing plays.
                        // Tapping the playing row stops it. Tapping another row stops playback,
                        // starts the new row, and rebinds every row so the old one goes back to
                        // its idle icon.
                        if (playingPosition == position) {
                            playingPosition = -1;
                            MusicPlayer.stop();
                            holder.mProgressBar.setVisibility(View.INVISIBLE);
                            holder.image.setImageResource(R.mipmap.pause_white_file);//播放按钮

                        } else {
                            playingPosition = position;
                            MusicPlayer.stop();
                            Play(position, holder);
                            notifyDataSetChanged();
                        }

                    }
                });
                // On rebind the playing row shows the playing icon and a bar restored from the
                // stored duration and current; all other audio rows get an empty, hidden bar.
                if (playingPosition == position) {
                    holder.mProgressBar.setVisibility(View.VISIBLE);
                    holder.image.setImageResource(R.mipmap.start_white_file);
                    holder.mProgressBar.setMax(duration);
                    holder.mProgressBar.setProgress(current);
                } else {
                    holder.mProgressBar.setProgress(0);
                    holder.mProgressBar.setVisibility(View.INVISIBLE);
                    holder.image.setImageResource(R.mipmap.pause_white_file);//播放按钮
                }

                break;
            case 19:
            case 20:
                // Video rows hide the plain icon and show video_father, with a frame loaded by
                // Glide; a tap opens VideoShowActivity with the absolute path under "path".
                holder.image.setColorFilter(mContext.getResources().getColor(R.color.themcolor));
                holder.image.setVisibility(View.GONE);
                holder.video_father.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(file).into(holder.ivVideo);
                holder.ivVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, VideoShowActivity.class);
                        intent.putExtra("path", file.getAbsolutePath());
                        mContext.startActivity(intent);
                    }
                });
                break;

            case 21:
                holder.image.setImageResource(R.mipmap.pdf);
                break;
            case 22:
            case 23:
                holder.image.setImageResource(R.mipmap.ppt);
                break;
            case 24:
            case 25:
                holder.image.setImageResource(R.mipmap.xls);
                break;
            case 26:
                holder.image.setImageResource(R.mipmap.zip);
                break;
            default:
                // Extensions with no icon of their own land here, and the disk check picks between
                // the folder and the generic file icon.
                if (new File(mFilterList.get(position).getTitle()).isDirectory()) {
                    holder.image.setImageResource(R.mipmap.folder);
                } else {
                    holder.image.setImageResource(R.mipmap.documents);
                }
        }

    }

    /**
     * Checked entries are counted over the full list, so selections hidden by a filter still count
     * toward the cap of three.
     */
    private int getSelectCount() {
        int count = 0;
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).isChecked()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Playback starts only when playingPosition already equals position. Otherwise the row is
     * reset to idle.
     */
    private void Play(final int position, final MyViewHolder holder) {
        if (playingPosition == position) {
            holder.image.setImageResource(R.mipmap.start_white_file);
            holder.mProgressBar.setVisibility(View.VISIBLE);
            // Playback starts on the row's file path, and the listeners below are registered on
            // MusicPlayer after play is called.
            MusicPlayer.play(mContext, mFilterList.get(position).getTitle(), 0);
            MusicPlayer.setOnCompletionListener(new MusicPlayer.onCompletionListener() {
                @Override
                public void onCompletion() {
                    // The completion callback is posted to the row's view so the UI changes and
                    // the reset of playingPosition run on the main thread.
                    holder.image.post(new Runnable() {
                        @Override
                        public void run() {
                            holder.mProgressBar.setVisibility(View.INVISIBLE);
                            playingPosition = -1;
                            holder.image.setImageResource(R.mipmap.pause_white_file);//播放按钮
                        }
                    });
                }
            });
            // Each progress update moves this holder's bar and stores the values in the adapter,
            // which the bind step reads when the playing row is rebound.
            MusicPlayer.setOnPregressListener(new MusicPlayer.onPregressListener() {
                @Override
                public void onPregress(int duration, int current) {
                    holder.mProgressBar.setMax(duration);
                    holder.mProgressBar.setProgress(current);
                    ItemsAdapter.this.current = current;
                    ItemsAdapter.this.duration = duration;
                }
            });
        } else {
            holder.mProgressBar.setVisibility(View.INVISIBLE);
            holder.image.setImageResource(R.mipmap.pause_white_file);//播放按钮
        }
    }

    /**
     * Formats a millisecond count as HH:mm:ss in GMT, so 3725000 gives "01:02:05"; HH wraps at 24
     * hours, so 90000000 (25 hours) gives "01:00:00".
     */
    public String cal(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return formatter.format(time);
    }

    /**
     * 获取音频的时长
     */
    public static long getVoiceLin(String path) {
        // The result is in milliseconds; it stays 0 when the metadata has no duration or when any
        // step throws, so unreadable files show "00:00:00".
        long inttime = 0;
        try {
            System.out.println("===========" + path);
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(path);
            String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            mmr.release();
            if (!TextUtils.isEmpty(duration)) {
                inttime = Long.parseLong(duration);
            }
        } catch (Exception e) {
        }
        return inttime;
    }


    /**
     * Splits seconds into days, hours, minutes and seconds, adding a day field only when there is
     * at least one day. For example, 90061 gives day 1, then 3661 left gives hour 1, then 61 left
     * gives minute 1 and second 1, so "01:01:01:01". 3725 gives "01:02:05".
     */
    public String secondToTime(long s) {
        String times = "";
        long day = s / (60 * 60 * 24);
        long hours = (s - (day * 60 * 60 * 24)) / (60 * 60);
        long min = (s - (day * 60 * 60 * 24) - hours * 60 * 60) / 60;
        long second = (s - (day * 60 * 60 * 24) - hours * 60 * 60 - min * 60) % 60;

        if (day > 0) {
            times = String.format("%02d", day) + ":" + String.format("%02d", hours) + ":" + String.format("%02d", min) + ":" + String.format("%02d", second);
        } else {
            times = String.format("%02d", hours) + ":" + String.format("%02d", min) + ":" + String.format("%02d", second);
        }
        return times;
    }


    /**
     * Both lists are replaced by the same new source, so any active filter is dropped until the
     * filter runs again.
     */
    public void upAdapter(List<Person> source) {
        mDatas = source;
        mFilterList = source;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, which matches the null guard in onBindViewHolder.
        if (mFilterList == null)
            return 0;
        return mFilterList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Matching is a case-insensitive substring test on the whole path, so folder names
                // match too, e.g. "music" matches "/sdcard/Music/a.mp3". An empty query restores
                // the full list.
                String charString = charSequence.toString();
                // Runs on the filter's worker thread, so mFilterList is left to publishResults.
                List<Person> filterList;
                if (charString.isEmpty()) {
                    filterList = mDatas;
                } else {
                    List<Person> filteredList = new ArrayList<>();
                    for (Person row : mDatas) {
                        if (row.getTitle().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }

                    filterList = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filterList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Filter calls this on the main thread, so swapping the bound list and refreshing
                // here is in step with binding.
                mFilterList = (ArrayList<Person>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public void setOnClickItemListEner(onClickItemListEner mOnClickItemListEner) {
        this.mOnClickItemListEner = mOnClickItemListEner;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView time;
        private TextView info;
        private View riv;
        private View cb;
        private ImageView image;
        private ImageView mIvSelect;
        private ProgressBar mProgressBar;
        private ImageView ivVideo;
        private RelativeLayout video_father;
        private TextView file_path;

        /**
         * Whether the select icon shows is decided once per holder from the SelectOptions type;
         * the checkbox and right-hand icon are always hidden.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            info = itemView.findViewById(R.id.tv_item_file_list_desc);
            title = itemView.findViewById(R.id.tv_item_file_list);
            time = itemView.findViewById(R.id.tv_item_file_time);
            mIvSelect = itemView.findViewById(R.id.iv_select);
            if (SelectOptions.getInstance().type.equals("2") || SelectOptions.getInstance().type.equals("3")) {
                mIvSelect.setVisibility(View.VISIBLE);
            } else {
                mIvSelect.setVisibility(View.GONE);
            }
            image = itemView.findViewById(R.id.iv_item_file_select_left);
            cb = itemView.findViewById(R.id.checkbox_item_file_list);
            riv = itemView.findViewById(R.id.iv_item_file_select_right);
            cb.setVisibility(View.GONE);
            riv.setVisibility(View.GONE);
            mProgressBar = itemView.findViewById(R.id.progress);
            ivVideo = itemView.findViewById(R.id.iv_item_video);
            video_father = itemView.findViewById(R.id.video_father);
            file_path = itemView.findViewById(R.id.file_path);
        }
    }

    /**
     * Codes passed from the row tap: 1 when an entry is unchecked, 2 when it is checked.
     */
    public interface onClickItemListEner {
        void onClickItem(int type, String FilePath);
    }

    /**
     * Serves both as the info view's tag and as the message payload. path starts as the file path
     * and is replaced by the finished description before the message is sent.
     */
    class textPath {
        public textPath(TextView tv, String path) {
            this.tv = tv;
            this.path = path;
        }

        TextView tv;
        String path;
    }
}
