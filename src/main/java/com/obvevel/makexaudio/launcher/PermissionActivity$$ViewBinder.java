/*
 * Generated view binding for PermissionActivity: bind looks up fifteen views by id, casts each one
 * to its field type and assigns it, and attaches click forwarding to the four clickable rows;
 * unbind nulls the same fifteen fields. If a view is missing or has the wrong type, bind throws
 * and names the field in the message.
 */
package com.obvevel.makexaudio.launcher;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obvevel.makexaudio.R;

public class PermissionActivity$$ViewBinder<T extends PermissionActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Reused holder for views that need both a field and a listener, so one lookup result is
        // both cast and given a click handler.
        View view;
        view = (View) finder.findRequiredView(source, R.id.ll_finish, "field 'llFinish' and method 'onViewClicked'");
        target.llFinish = (LinearLayout) finder.castView(view, R.id.ll_finish, "field 'llFinish'");
        // The debouncing listener drops rapid repeated clicks and forwards the rest to
        // onViewClicked, which tells the rows apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Plain labels get no listener, so each is looked up, cast and assigned in a single
        // expression.
        target.titleStr = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.title_str, "field 'titleStr'"), R.id.title_str, "field 'titleStr'");
        target.service = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.service, "field 'service'"), R.id.service, "field 'service'");
        target.permissionTitle2 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.permission_title2, "field 'permissionTitle2'"), R.id.permission_title2, "field 'permissionTitle2'");
        target.permissionContext2 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.permission_context2, "field 'permissionContext2'"), R.id.permission_context2, "field 'permissionContext2'");
        target.permissionTitle3 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.permission_title3, "field 'permissionTitle3'"), R.id.permission_title3, "field 'permissionTitle3'");
        target.permissionContext3 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.permission_context3, "field 'permissionContext3'"), R.id.permission_context3, "field 'permissionContext3'");
        // Rows 2, 3 and 5 follow the same pattern as ll_finish: one lookup, one cast and one
        // listener into onViewClicked.
        view = (View) finder.findRequiredView(source, R.id.permission_ll2, "field 'permissionLl2' and method 'onViewClicked'");
        target.permissionLl2 = (RelativeLayout) finder.castView(view, R.id.permission_ll2, "field 'permissionLl2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.permission_ll3, "field 'permissionLl3' and method 'onViewClicked'");
        target.permissionLl3 = (RelativeLayout) finder.castView(view, R.id.permission_ll3, "field 'permissionLl3'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Status labels that initView rewrites on every resume.
        target.permissionText2 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.permission_text2, "field 'permissionText2'"), R.id.permission_text2, "field 'permissionText2'");
        target.permissionText3 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.permission_text3, "field 'permissionText3'"), R.id.permission_text3, "field 'permissionText3'");
        target.permissionTitle5 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.permission_title5, "field 'permissionTitle5'"), R.id.permission_title5, "field 'permissionTitle5'");
        target.permissionText5 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.permission_text5, "field 'permissionText5'"), R.id.permission_text5, "field 'permissionText5'");
        target.permissionContext5 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.permission_context5, "field 'permissionContext5'"), R.id.permission_context5, "field 'permissionContext5'");
        view = (View) finder.findRequiredView(source, R.id.permission_ll5, "field 'permissionLl5' and method 'onViewClicked'");
        target.permissionLl5 = (RelativeLayout) finder.castView(view, R.id.permission_ll5, "field 'permissionLl5'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Clears only the field references; the click listeners set in bind stay attached to the
     * views.
     */
    @Override
    public void unbind(T target) {
        target.llFinish = null;
        target.titleStr = null;
        target.service = null;
        target.permissionTitle2 = null;
        target.permissionContext2 = null;
        target.permissionTitle3 = null;
        target.permissionContext3 = null;
        target.permissionLl2 = null;
        target.permissionLl3 = null;
        target.permissionText2 = null;
        target.permissionText3 = null;
        target.permissionTitle5 = null;
        target.permissionText5 = null;
        target.permissionContext5 = null;
        target.permissionLl5 = null;
    }
}
