// Written as the view-binding compiler generates it for res/layout/layout_dialog_download.xml (androidx.viewbinding is
// not on the classpath, so the class implements no ViewBinding interface and looks views up with findViewById).
package com.sy277.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.sy277.app.R;

/**
 * Holds the dialog root and its five child views, looked up once so callers use the fields instead
 * of repeating findViewById.
 */
public final class LayoutDialogDownloadBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancel;

  @NonNull
  public final TextView count;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView textSize;

  @NonNull
  public final TextView tvNetSpeed;

  /**
   * Private: instances come only from bind, which checks every view before calling this.
   */
  private LayoutDialogDownloadBinding(@NonNull LinearLayout rootView, @NonNull Button cancel, @NonNull TextView count, @NonNull ProgressBar progress, @NonNull TextView textSize, @NonNull TextView tvNetSpeed) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.count = count;
    this.progress = progress;
    this.textSize = textSize;
    this.tvNetSpeed = tvNetSpeed;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from its layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false still builds layout params for that parent type.
    // Returning the root unattached lets bind run on it.
    View root = inflater.inflate(R.layout.layout_dialog_download, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogDownloadBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its id before looking up the view, so breaking out leaves id naming the
    // first missing one. The success path returns inside the block.
    missingId: {
      id = R.id.cancel;
      Button cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.count;
      TextView count = rootView.findViewById(id);
      if (count == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.text_size;
      TextView textSize = rootView.findViewById(id);
      if (textSize == null) {
        break missingId;
      }

      id = R.id.tv_net_speed;
      TextView tvNetSpeed = rootView.findViewById(id);
      if (tvNetSpeed == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root; any other root type throws ClassCastException.
      return new LayoutDialogDownloadBinding((LinearLayout) rootView, cancel, count, progress, textSize, tvNetSpeed);
    }
    // getResourceName turns the id into its package:id/name form, so the message names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
