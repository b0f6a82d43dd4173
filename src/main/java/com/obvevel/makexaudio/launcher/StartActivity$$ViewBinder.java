/*
 * Wires the views of StartActivity's layout into its fields by resource id, and clears them again
 * on unbind, so the activity can use them directly after ButterKnife.bind(this). Each lookup goes
 * through findRequiredView, which throws when the id is absent from the inflated layout, and then
 * through castView, which checks the view's type against the field.
 */
package com.obvevel.makexaudio.launcher;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvevel.makexaudio.R;

public class StartActivity$$ViewBinder<T extends StartActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.skip_view, "field 'skipView'");
        target.skipView = finder.<TextView>castView(view, R.id.skip_view, "field 'skipView'");
        view = finder.findRequiredView(source, R.id.container, "field 'container'");
        target.container = finder.<RelativeLayout>castView(view, R.id.container, "field 'container'");
        view = finder.findRequiredView(source, R.id.bottom_logo, "field 'bottomLogo'");
        target.bottomLogo = finder.<LinearLayout>castView(view, R.id.bottom_logo, "field 'bottomLogo'");
        view = finder.findRequiredView(source, R.id.activity_main, "field 'activity_main'");
        target.activity_main = finder.<RelativeLayout>castView(view, R.id.activity_main, "field 'activity_main'");
    }

    /**
     * Nulls every bound field so the target no longer holds references to its views after
     * unbinding.
     */
    @Override public void unbind(T target) {
        target.skipView = null;
        target.container = null;
        target.bottomLogo = null;
        target.activity_main = null;
    }
}
