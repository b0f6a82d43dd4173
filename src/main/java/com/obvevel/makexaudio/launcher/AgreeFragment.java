/*
 * A fragment that only shows the activity_agree layout and has no logic of its own.
 */
package com.obvevel.makexaudio.launcher;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvevel.makexaudio.R;

public class AgreeFragment extends Fragment{
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so the layout params on its root are dropped
        // and the container decides the size.
        return inflater.inflate(R.layout.activity_agree, null);
    }
}
