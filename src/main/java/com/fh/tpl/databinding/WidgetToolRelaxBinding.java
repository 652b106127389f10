/*
 * Gives typed access to the views of the widget_tool_relax layout. inflate creates the layout and
 * always hands the root to bind, or a caller can pass an already inflated root straight to bind.
 * bind looks up every required child by ID and builds the instance only if all of them exist.
 * Otherwise it throws, naming the first ID it could not find. The private rootView and the public
 * widgetRelaxRoot both hold the same RelativeLayout, so getRoot and that field return one object.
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

public final class WidgetToolRelaxBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout widgetRelaxBody;

  @NonNull
  public final TextView widgetRelaxChip10;

  @NonNull
  public final TextView widgetRelaxChip3;

  @NonNull
  public final TextView widgetRelaxChip5;

  @NonNull
  public final ImageView widgetRelaxPlay;

  @NonNull
  public final RelativeLayout widgetRelaxRoot;

  @NonNull
  public final TextView widgetRelaxStatus;

  @NonNull
  public final TextView widgetRelaxTitle;

  private WidgetToolRelaxBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout widgetRelaxBody, @NonNull TextView widgetRelaxChip10,
      @NonNull TextView widgetRelaxChip3, @NonNull TextView widgetRelaxChip5,
      @NonNull ImageView widgetRelaxPlay, @NonNull RelativeLayout widgetRelaxRoot,
      @NonNull TextView widgetRelaxStatus, @NonNull TextView widgetRelaxTitle) {
    this.rootView = rootView;
    this.widgetRelaxBody = widgetRelaxBody;
    this.widgetRelaxChip10 = widgetRelaxChip10;
    this.widgetRelaxChip3 = widgetRelaxChip3;
    this.widgetRelaxChip5 = widgetRelaxChip5;
    this.widgetRelaxPlay = widgetRelaxPlay;
    this.widgetRelaxRoot = widgetRelaxRoot;
    this.widgetRelaxStatus = widgetRelaxStatus;
    this.widgetRelaxTitle = widgetRelaxTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetToolRelaxBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is neither attached nor given layout params from
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetToolRelaxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached and then added by hand only when asked. Parent is
    // still passed so the root's layout params are built for it. A true attachToParent therefore
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.widget_tool_relax, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetToolRelaxBinding bind(@NonNull View rootView) {
    // id is set before each lookup so that after a break it still holds the lookup that failed.
    // For example, if the body is found but widget_relax_chip_10 is not, the exception names
    // widget_relax_chip_10 and the later IDs are never checked.
    int id;
    missingId: {
      id = R.id.widget_relax_body;
      LinearLayout widgetRelaxBody = ViewBindings.findChildViewById(rootView, id);
      if (widgetRelaxBody == null) {
        break missingId;
      }

      id = R.id.widget_relax_chip_10;
      TextView widgetRelaxChip10 = ViewBindings.findChildViewById(rootView, id);
      if (widgetRelaxChip10 == null) {
        break missingId;
      }

      id = R.id.widget_relax_chip_3;
      TextView widgetRelaxChip3 = ViewBindings.findChildViewById(rootView, id);
      if (widgetRelaxChip3 == null) {
        break missingId;
      }

      id = R.id.widget_relax_chip_5;
      TextView widgetRelaxChip5 = ViewBindings.findChildViewById(rootView, id);
      if (widgetRelaxChip5 == null) {
        break missingId;
      }

      id = R.id.widget_relax_play;
      ImageView widgetRelaxPlay = ViewBindings.findChildViewById(rootView, id);
      if (widgetRelaxPlay == null) {
        break missingId;
      }

      // The root gets no lookup because it is rootView itself, cast to RelativeLayout. The cast
      // throws ClassCastException if the layout's top view is another type.
      RelativeLayout widgetRelaxRoot = (RelativeLayout) rootView;

      id = R.id.widget_relax_status;
      TextView widgetRelaxStatus = ViewBindings.findChildViewById(rootView, id);
      if (widgetRelaxStatus == null) {
        break missingId;
      }

      id = R.id.widget_relax_title;
      TextView widgetRelaxTitle = ViewBindings.findChildViewById(rootView, id);
      if (widgetRelaxTitle == null) {
        break missingId;
      }

      return new WidgetToolRelaxBinding((RelativeLayout) rootView, widgetRelaxBody,
          widgetRelaxChip10, widgetRelaxChip3, widgetRelaxChip5, widgetRelaxPlay, widgetRelaxRoot,
          widgetRelaxStatus, widgetRelaxTitle);
    }
    // Reached only through a break. getResourceName turns the int ID into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
