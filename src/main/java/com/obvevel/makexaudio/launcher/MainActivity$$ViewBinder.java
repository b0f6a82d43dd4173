/*
 * Wires MainActivity's navigationBar field to the R.id.navigationBar view on bind and sets it back
 * to null on unbind; if the view is missing or has the wrong type, bind throws with the field
 * description.
 */
package com.obvevel.makexaudio.launcher;

import android.view.View;

import butterknife.ButterKnife;

import com.obvevel.makexaudio.R;
import com.next.easynavigation.view.EasyNavigationBar;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.navigationBar = (EasyNavigationBar) finder.castView((View) finder.findRequiredView(source, R.id.navigationBar, "field 'navigationBar'"), R.id.navigationBar, "field 'navigationBar'");
    }

    @Override
    public void unbind(T target) {
        target.navigationBar = null;
    }
}
