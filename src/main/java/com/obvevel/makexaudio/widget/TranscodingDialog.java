/*
 * Builds a picker list when the dialog is created: each entry of FORMATS becomes a row bean shown
 * through TranFormatAdapter. A row tap moves the tick to that row and refreshes the list. The yes
 * button passes the ticked row's format name to its listener, and the no button just calls its own
 * listener.
 */
package com.obvevel.makexaudio.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obvevel.makexaudio.R;
import com.obvevel.makexaudio.adapter.TranFormatAdapter;
import com.obvevel.makexaudio.baen.TranscodBean;

import java.util.ArrayList;

/**
 * Lets the user pick the target format of a conversion. One row is ticked at a time (mp3 at
 * first); yes hands back the ticked format name. Neither button dismisses the dialog by itself.
 */
public class TranscodingDialog extends Dialog {
    /**
     * This order sets the row order and decides which format starts ticked, the first one.
     */
    private static final String[] FORMATS = {"mp3", "aac", "m4a", "flac", "wav", "wma"};
    /**
     * Filled only in onCreate, in FORMATS order, so a list position is also an index into FORMATS.
     */
    private ArrayList<TranscodBean> mList = new ArrayList<>();
    private TranFormatAdapter mAdapter;
    private onYesOnclickListener yesOnclickListener;
    private onNoOnclickListener noOnclickListener;

    public TranscodingDialog(Context context) {
        super(context, R.style.dialog_loading);
    }

    public void setYesOnclickListener(onYesOnclickListener onYesOnclickListener) {
        this.yesOnclickListener = onYesOnclickListener;
    }

    public void setNoOnclickListener(onNoOnclickListener onNoOnclickListener) {
        this.noOnclickListener = onNoOnclickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_transcoding);
        for (int i = 0; i < FORMATS.length; i++) {
            // i == 0 ticks the first format, so yes gives a result even when the user taps no row.
            mList.add(new TranscodBean(i == 0, FORMATS[i]));
        }
        ListView listView = findViewById(R.id.lv_format);
        mAdapter = new TranFormatAdapter(mList, getContext());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ticks only the tapped position and unticks all others, so tapping another row
                // moves the tick instead of adding a second one.
                for (int i = 0; i < mList.size(); i++) {
                    mList.get(i).setClick(i == position);
                }
                // Redraws the rows so the moved tick shows.
                mAdapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a yes listener the tap does nothing, and the dialog stays open either
                // way.
                if (yesOnclickListener == null) {
                    return;
                }
                // Scans every row; because the taps keep a single tick, the listener gets one
                // call, with that row's format name.
                for (TranscodBean bean : mList) {
                    if (bean.isClick()) {
                        yesOnclickListener.onYesClick(bean.getText());
                    }
                }
            }
        });
        findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
            }
        });
    }

    public interface onYesOnclickListener {
        void onYesClick(String format);
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }
}
