/*
 * Binds the views of the widget_tool_timer layout to typed fields. Callers either inflate the
 * layout, which ends in bind, or give bind a root that is already inflated. bind checks each
 * required child in turn and creates the object only when none is missing. The first absent ID
 * becomes a NullPointerException. widgetTimerRoot and the private rootView are the same
 * RelativeLayout.
 */
package com.fh.tpl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fh.tpl.R;

public final class WidgetToolTimerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout widgetTimerBody;

  @NonNull
  public final TextView widgetTimerBtnAction;

  @NonNull
  public final TextView widgetTimerBtnReset;

  @NonNull
  public final ImageView widgetTimerRingImage;

  @NonNull
  public final RelativeLayout widgetTimerRoot;

  @NonNull
  public final TextView widgetTimerTime;

  @NonNull
  public final TextView widgetTimerTitle;

  private WidgetToolTimerBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout widgetTimerBody, @NonNull TextView widgetTimerBtnAction,
      @NonNull TextView widgetTimerBtnReset, @NonNull ImageView widgetTimerRingImage,
      @NonNull RelativeLayout widgetTimerRoot, @NonNull TextView widgetTimerTime,
      @NonNull TextView widgetTimerTitle) {
    this.rootView = rootView;
    this.widgetTimerBody = widgetTimerBody;
    this.widgetTimerBtnAction = widgetTimerBtnAction;
    this.widgetTimerBtnReset = widgetTimerBtnReset;
    this.widgetTimerRingImage = widgetTimerRingImage;
    this.widgetTimerRoot = widgetTimerRoot;
    this.widgetTimerTime = widgetTimerTime;
    this.widgetTimerTitle = widgetTimerTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetToolTimerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the view is created detached and without parent-based layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetToolTimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate always passes false here and performs the attach itself, so bind always sees the
    // layout's own root. If it passed true, the inflater would return the parent instead. When
    // attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.widget_tool_timer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetToolTimerBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so the code after the labelled block can report
    // exactly which view was missing.
    int id;
    missingId: {
      id = R.id.widget_timer_body;
      LinearLayout widgetTimerBody = ViewBindings.findChildViewById(rootView, id);
      if (widgetTimerBody == null) {
        break missingId;
      }

      id = R.id.widget_timer_btn_action;
      TextView widgetTimerBtnAction = ViewBindings.findChildViewById(rootView, id);
      if (widgetTimerBtnAction == null) {
        break missingId;
      }

      id = R.id.widget_timer_btn_reset;
      TextView widgetTimerBtnReset = ViewBindings.findChildViewById(rootView, id);
      if (widgetTimerBtnReset == null) {
        break missingId;
      }

      id = R.id.widget_timer_ring_image;
      ImageView widgetTimerRingImage = ViewBindings.findChildViewById(rootView, id);
      if (widgetTimerRingImage == null) {
        break missingId;
      }

      // widgetTimerRoot needs no search since it is the root, cast to RelativeLayout. If the
      // layout's top element is another type, the cast throws ClassCastException.
      RelativeLayout widgetTimerRoot = (RelativeLayout) rootView;

      id = R.id.widget_timer_time;
      TextView widgetTimerTime = ViewBindings.findChildViewById(rootView, id);
      if (widgetTimerTime == null) {
        break missingId;
      }

      id = R.id.widget_timer_title;
      TextView widgetTimerTitle = ViewBindings.findChildViewById(rootView, id);
      if (widgetTimerTitle == null) {
        break missingId;
      }

      return new WidgetToolTimerBinding((RelativeLayout) rootView, widgetTimerBody,
          widgetTimerBtnAction, widgetTimerBtnReset, widgetTimerRingImage, widgetTimerRoot,
          widgetTimerTime, widgetTimerTitle);
    }
    // Runs only when a lookup broke out early. For example, a missing widget_timer_time makes id
    // that resource, and getResourceName turns it into its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
