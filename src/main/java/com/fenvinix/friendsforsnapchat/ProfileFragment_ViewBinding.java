/*
 * Binds the profile screen's views to fields of a ProfileFragment and routes clicks on the avatar,
 * the country view and the submit button to the fragment's onImageClick, onCountryClick and
 * onSubmitClick. The constructor looks up every view by id in the given root and throws if one is
 * missing or has the wrong type, so the layout must contain all of them. It keeps the three
 * clicked views so unbind can detach their listeners. unbind may run only once; after it, the
 * fragment's view fields are null.
 */
package com.fenvinix.friendsforsnapchat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.rey.material.widget.Button;

public class ProfileFragment_ViewBinding<T extends ProfileFragment> implements Unbinder {
  /**
   * Held until unbind; a null here marks the bindings as already cleared.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the listener, which captures the target.
   */
  private View roundedImageClickView;

  private View countryClickView;

  private View submitClickView;

  @UiThread
  public ProfileFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A view that is both a field and a click target is found once and then cast, so one lookup
    // serves both; the description string is what appears in the error if the id is missing.
    view = Utils.findRequiredView(source, R.id.roundedImageView, "field 'roundedImageView' and method 'onImageClick'");
    target.roundedImageView = Utils.castView(view, R.id.roundedImageView, "field 'roundedImageView'", RoundedImageView.class);
    roundedImageClickView = view;
    // ButterKnife's debouncing listener ignores a click that arrives before clicks are re-enabled
    // on the main thread, so a fast double tap calls onImageClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageClick();
      }
    });
    target.nameEditText = Utils.findRequiredViewAsType(source, R.id.nameEdittext, "field 'nameEditText'", MaterialEditText.class);
    target.whatsAppIdEdittext = Utils.findRequiredViewAsType(source, R.id.whatsAppIdEdittext, "field 'whatsAppIdEdittext'", MaterialEditText.class);
    target.ageEdittext = Utils.findRequiredViewAsType(source, R.id.ageEdittext, "field 'ageEdittext'", MaterialEditText.class);
    view = Utils.findRequiredView(source, R.id.countryView, "field 'countryView' and method 'onCountryClick'");
    target.countryView = Utils.castView(view, R.id.countryView, "field 'countryView'", TextView.class);
    countryClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCountryClick();
      }
    });
    target.flagImageView = Utils.findRequiredViewAsType(source, R.id.flagImageView, "field 'flagImageView'", ImageView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.maleRadioGroup = Utils.findRequiredViewAsType(source, R.id.maleRadioGroup, "field 'maleRadioGroup'", RadioButton.class);
    target.femaleRadioGroup = Utils.findRequiredViewAsType(source, R.id.femaleRadioGroup, "field 'femaleRadioGroup'", RadioButton.class);
    target.allRadioGroup = Utils.findRequiredViewAsType(source, R.id.allRadioGroup, "field 'allRadioGroup'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.submitButton, "field 'submitButton' and method 'onSubmitClick'");
    target.submitButton = Utils.castView(view, R.id.submitButton, "field 'submitButton'", Button.class);
    submitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of calling setOnClickListener on click views that were
    // already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.roundedImageView = null;
    target.nameEditText = null;
    target.whatsAppIdEdittext = null;
    target.ageEdittext = null;
    target.countryView = null;
    target.flagImageView = null;
    target.radioGroup = null;
    target.maleRadioGroup = null;
    target.femaleRadioGroup = null;
    target.allRadioGroup = null;
    target.submitButton = null;

    // Removing the listeners drops their references to the target, so the views no longer keep the
    // fragment reachable.
    roundedImageClickView.setOnClickListener(null);
    roundedImageClickView = null;
    countryClickView.setOnClickListener(null);
    countryClickView = null;
    submitClickView.setOnClickListener(null);
    submitClickView = null;

    this.target = null;
  }
}
