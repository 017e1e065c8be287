/*
 * Binds SplashScreenActivity's image field to the view with id iv_map, failing with the field's
 * name if that view is missing or is not an ImageView.
 */
package com.minolio.rtochallancharko.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minolio.rto_echallan.R;

public class SplashScreenActivity_ViewBinding implements Unbinder {
  public SplashScreenActivity_ViewBinding(SplashScreenActivity target, View source) {
    target.ivMap = Utils.findRequiredViewAsType(source, R.id.iv_map, "field 'ivMap'", ImageView.class);
  }

  @Override
  public void unbind() {
  }
}
