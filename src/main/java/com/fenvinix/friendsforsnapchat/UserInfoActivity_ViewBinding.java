/*
 * Extends the base activity binding to attach UserInfoActivity's nine view fields and to route
 * clicks on the avatar and the chat button to onImageClick and onWhatsAppClick. The base
 * constructor runs first. Then each view here is found by id in source, and the lookup throws if a
 * view is missing or has the wrong type. unbind calls the base unbind, nulls these fields and
 * detaches both listeners, so the views stop referencing the activity.
 */
package com.fenvinix.friendsforsnapchat;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;

public class UserInfoActivity_ViewBinding<T extends UserInfoActivity> extends BaseActivity_ViewBinding<T> {
  private View imageClickView;

  private View chatClickView;

  @UiThread
  public UserInfoActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    target.filterImageView = Utils.findRequiredViewAsType(source, R.id.filterImageView, "field 'filterImageView'", ImageView.class);
    target.wallImageView = Utils.findRequiredViewAsType(source, R.id.wallImageView, "field 'wallImageView'", ImageView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.nameTextView, "field 'nameTextView'", TextView.class);
    target.ageTextView = Utils.findRequiredViewAsType(source, R.id.ageTextView, "field 'ageTextView'", TextView.class);
    target.whatsAppIdTextView = Utils.findRequiredViewAsType(source, R.id.whatsAppIdTextView, "field 'whatsAppIdTextView'", TextView.class);
    target.countryView = Utils.findRequiredViewAsType(source, R.id.countryView, "field 'countryView'", TextView.class);
    target.flagImageView = Utils.findRequiredViewAsType(source, R.id.flagImageView, "field 'flagImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.roundedImageView, "field 'roundedImageView' and method 'onImageClick'");
    target.roundedImageView = Utils.castView(view, R.id.roundedImageView, "field 'roundedImageView'", RoundedImageView.class);
    imageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageClick();
      }
    });
    target.sexTextView = Utils.findRequiredViewAsType(source, R.id.sexTextView, "field 'sexTextView'", TextView.class);
    // The chat button has no field, only a click handler, so the view is kept only in
    // chatClickView for unbind.
    view = Utils.findRequiredView(source, R.id.chatButton, "method 'onWhatsAppClick'");
    chatClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWhatsAppClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Read before super.unbind() so that this method still has the target after the base call,
    // whatever the base does with its own reference.
    T target = this.target;

    super.unbind();

    target.filterImageView = null;
    target.wallImageView = null;
    target.nameTextView = null;
    target.ageTextView = null;
    target.whatsAppIdTextView = null;
    target.countryView = null;
    target.flagImageView = null;
    target.roundedImageView = null;
    target.sexTextView = null;

    // Clearing the listeners releases the target that each of them captures.
    imageClickView.setOnClickListener(null);
    imageClickView = null;
    chatClickView.setOnClickListener(null);
    chatClickView = null;

  }
}
