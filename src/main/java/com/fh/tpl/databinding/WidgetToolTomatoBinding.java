/*
 * Turns the widget_tool_tomato layout into a set of typed view references. Each inflate overload
 * creates the layout and passes its root to bind. bind can also be called alone on a root inflated
 * elsewhere. bind fetches each child by ID in a fixed order and either returns a complete binding
 * or throws for the first missing view. The root RelativeLayout appears both as the private
 * rootView and as widgetTomatoRoot.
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

public final class WidgetToolTomatoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView widgetTomatoArt;

  @NonNull
  public final LinearLayout widgetTomatoBody;

  @NonNull
  public final TextView widgetTomatoBtnAction;

  @NonNull
  public final TextView widgetTomatoBtnReset;

  @NonNull
  public final RelativeLayout widgetTomatoRoot;

  @NonNull
  public final TextView widgetTomatoSubtitle;

  @NonNull
  public final TextView widgetTomatoTime;

  @NonNull
  public final TextView widgetTomatoTitle;

  private WidgetToolTomatoBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView widgetTomatoArt, @NonNull LinearLayout widgetTomatoBody,
      @NonNull TextView widgetTomatoBtnAction, @NonNull TextView widgetTomatoBtnReset,
      @NonNull RelativeLayout widgetTomatoRoot, @NonNull TextView widgetTomatoSubtitle,
      @NonNull TextView widgetTomatoTime, @NonNull TextView widgetTomatoTitle) {
    this.rootView = rootView;
    this.widgetTomatoArt = widgetTomatoArt;
    this.widgetTomatoBody = widgetTomatoBody;
    this.widgetTomatoBtnAction = widgetTomatoBtnAction;
    this.widgetTomatoBtnReset = widgetTomatoBtnReset;
    this.widgetTomatoRoot = widgetTomatoRoot;
    this.widgetTomatoSubtitle = widgetTomatoSubtitle;
    this.widgetTomatoTime = widgetTomatoTime;
    this.widgetTomatoTitle = widgetTomatoTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetToolTomatoBinding inflate(@NonNull LayoutInflater inflater) {
    // A shortcut for a detached view with no parent, so the root's own layout params are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetToolTomatoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params here. Attaching is done separately so the value
    // returned is the inflated root, which bind needs. A true attachToParent with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.widget_tool_tomato, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetToolTomatoBinding bind(@NonNull View rootView) {
    // The lookups run art, body, action, reset, subtitle, time, title. Because id is reassigned
    // before each one, after a break it names the first view absent in that order. For example, if
    // both the art and the title are missing, only the art ID is reported.
    int id;
    missingId: {
      id = R.id.widget_tomato_art;
      ImageView widgetTomatoArt = ViewBindings.findChildViewById(rootView, id);
      if (widgetTomatoArt == null) {
        break missingId;
      }

      id = R.id.widget_tomato_body;
      LinearLayout widgetTomatoBody = ViewBindings.findChildViewById(rootView, id);
      if (widgetTomatoBody == null) {
        break missingId;
      }

      id = R.id.widget_tomato_btn_action;
      TextView widgetTomatoBtnAction = ViewBindings.findChildViewById(rootView, id);
      if (widgetTomatoBtnAction == null) {
        break missingId;
      }

      id = R.id.widget_tomato_btn_reset;
      TextView widgetTomatoBtnReset = ViewBindings.findChildViewById(rootView, id);
      if (widgetTomatoBtnReset == null) {
        break missingId;
      }

      // The root is not searched for. It is the passed view cast to RelativeLayout, and the cast
      // throws ClassCastException on any other root type.
      RelativeLayout widgetTomatoRoot = (RelativeLayout) rootView;

      id = R.id.widget_tomato_subtitle;
      TextView widgetTomatoSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (widgetTomatoSubtitle == null) {
        break missingId;
      }

      id = R.id.widget_tomato_time;
      TextView widgetTomatoTime = ViewBindings.findChildViewById(rootView, id);
      if (widgetTomatoTime == null) {
        break missingId;
      }

      id = R.id.widget_tomato_title;
      TextView widgetTomatoTitle = ViewBindings.findChildViewById(rootView, id);
      if (widgetTomatoTitle == null) {
        break missingId;
      }

      return new WidgetToolTomatoBinding((RelativeLayout) rootView, widgetTomatoArt,
          widgetTomatoBody, widgetTomatoBtnAction, widgetTomatoBtnReset, widgetTomatoRoot,
          widgetTomatoSubtitle, widgetTomatoTime, widgetTomatoTitle);
    }
    // Only a break reaches this point. getResourceName turns the failing int ID into its
    // package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
