// Written as the view-binding compiler generates it for res/layout/version_apk_dialog.xml (androidx.viewbinding is
// not on the classpath, so the class implements no ViewBinding interface and looks views up with findViewById).
package com.sy277.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.sy277.app.R;

/**
 * Same fields and ids as LayoutDialogUpdateBinding, but bound to the version_apk_dialog layout.
 */
public final class VersionApkDialogBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnUpdate;

  @NonNull
  public final TextView tvUpdateMessage;

  /**
   * Stores views already verified non-null by bind; it checks nothing itself.
   */
  private VersionApkDialogBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel, @NonNull Button btnUpdate, @NonNull TextView tvUpdateMessage) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnUpdate = btnUpdate;
    this.tvUpdateMessage = tvUpdateMessage;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VersionApkDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VersionApkDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; attaching happens explicitly
    // below.
    View root = inflater.inflate(R.layout.version_apk_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VersionApkDialogBinding bind(@NonNull View rootView) {
    int id;
    // bind checks only these three ids and the root type, not which layout the view came from, so
    // any matching hierarchy binds.
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_update;
      Button btnUpdate = rootView.findViewById(id);
      if (btnUpdate == null) {
        break missingId;
      }

      id = R.id.tv_update_message;
      TextView tvUpdateMessage = rootView.findViewById(id);
      if (tvUpdateMessage == null) {
        break missingId;
      }

      // Every field is non-null from here on, matching the @NonNull annotations.
      return new VersionApkDialogBinding((LinearLayout) rootView, btnCancel, btnUpdate, tvUpdateMessage);
    }
    // For a missing btn_update, the message ends with its id/btn_update resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views surface as NullPointerException, never as a null binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
