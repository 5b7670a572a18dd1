/*
 * Builds a bar when made, holding a message text and an action text side by side. show adds the
 * bar to the top of the parent and dismiss removes it. Whether it is shown is read only from
 * whether the bar has a parent. A positive duration schedules dismiss on the bar itself once it is
 * shown.
 */
package com.pelnotia.architecture.android.base.ui.views.snackbar;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A snackbar shown at the top of a view's content: its message, and its action as the close
 * control.
 */
public class TSnackbar {

    private final ViewGroup parent;
    private final LinearLayout layout;
    private final TextView action;
    private final int duration;

    private TSnackbar(ViewGroup parent, String message, @Nullable String action, int duration) {
        this.parent = parent;
        this.duration = duration;
        layout = new LinearLayout(parent.getContext());
        layout.setBackgroundColor(Color.DKGRAY);
        TextView text = new TextView(parent.getContext());
        text.setTextColor(Color.WHITE);
        text.setText(message);
        this.action = new TextView(parent.getContext());
        this.action.setTextColor(Color.YELLOW);
        this.action.setText(action);
        // Width 0 with weight 1 gives the message all the width the action text leaves. A long
        // message then wraps instead of pushing the action off the bar.
        layout.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(this.action);
    }

    /**
     * @param view     a view whose content the snackbar covers: the view itself if it is a group,
     *                 else its parent.
     * @param duration milliseconds until it goes away by itself; 0 or less keeps it until dismissed.
     */
    @NonNull
    public static TSnackbar make(@NonNull View view, @NonNull String message, @Nullable String action, int duration) {
        // If the view is not a group, its parent is cast to ViewGroup. For a detached view the
        // parent is null, and the constructor then fails on parent.getContext().
        ViewGroup parent = view instanceof ViewGroup ? (ViewGroup) view : (ViewGroup) view.getParent();
        return new TSnackbar(parent, message, action, duration);
    }

    @NonNull
    public TSnackbar setCloseListener(@Nullable View.OnClickListener listener) {
        action.setOnClickListener(listener);
        return this;
    }

    public void show() {
        // Gravity.TOP in FrameLayout params places the bar at the top only when the parent is a
        // FrameLayout. Calling show while already shown adds a child that already has a parent,
        // which the platform rejects.
        parent.addView(layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        if (duration > 0) {
            // The delayed dismiss runs on the bar's own handler. If the bar was already removed by
            // then, removeView finds no such child and changes nothing.
            layout.postDelayed(this::dismiss, duration);
        }
    }

    public void dismiss() {
        parent.removeView(layout);
    }

    public boolean isShown() {
        return layout.getParent() != null;
    }
}
