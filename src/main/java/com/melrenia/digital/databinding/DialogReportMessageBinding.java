/*
 * Exposes the views of the dialog_report_message layout as typed, non-null fields, so callers skip
 * repeated id lookups. Both inflate overloads inflate that layout and pass its root to bind. bind
 * resolves fourteen child views in a fixed order and constructs the binding only after every one
 * is found. The first absent view ends the lookups and raises a NullPointerException, so a partly
 * filled binding is never returned. Each field is assigned once in the private constructor, which
 * only bind calls.
 */
package com.melrenia.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.melrenia.digital.R;

public final class DialogReportMessageBinding implements ViewBinding {
  /**
   * Top view of the inflated layout, kept private and exposed through getRoot; bind casts it to
   * ConstraintLayout before storing it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnOk;

  @NonNull
  public final TextView optionNoSelected;

  @NonNull
  public final AppCompatRadioButton reportBullying;

  @NonNull
  public final FrameLayout reportContainer;

  @NonNull
  public final AppCompatRadioButton reportExplicitContent;

  @NonNull
  public final AppCompatRadioButton reportFakeInfo;

  /**
   * The six radio-button fields are looked up independently of this group, so any grouping of them
   * under it comes from the layout, not from this class.
   */
  @NonNull
  public final RadioGroup reportOptions;

  @NonNull
  public final AppCompatRadioButton reportOther;

  @NonNull
  public final EditText reportOtherDescription;

  @NonNull
  public final AppCompatRadioButton reportSpam;

  @NonNull
  public final AppCompatRadioButton reportViolence;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so bind is the only way to build an instance, and bind passes only views it has
   * already found to be non-null.
   */
  private DialogReportMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnCancel, @NonNull MaterialButton btnOk,
      @NonNull TextView optionNoSelected, @NonNull AppCompatRadioButton reportBullying,
      @NonNull FrameLayout reportContainer,
      @NonNull AppCompatRadioButton reportExplicitContent,
      @NonNull AppCompatRadioButton reportFakeInfo, @NonNull RadioGroup reportOptions,
      @NonNull AppCompatRadioButton reportOther, @NonNull EditText reportOtherDescription,
      @NonNull AppCompatRadioButton reportSpam, @NonNull AppCompatRadioButton reportViolence,
      @NonNull TextView tvMessage, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.optionNoSelected = optionNoSelected;
    this.reportBullying = reportBullying;
    this.reportContainer = reportContainer;
    this.reportExplicitContent = reportExplicitContent;
    this.reportFakeInfo = reportFakeInfo;
    this.reportOptions = reportOptions;
    this.reportOther = reportOther;
    this.reportOtherDescription = reportOtherDescription;
    this.reportSpam = reportSpam;
    this.reportViolence = reportViolence;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReportMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReportMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build LayoutParams for parent from the
    // XML. It still returns the inflated root rather than parent, and that root is the view bind
    // needs.
    View root = inflater.inflate(R.layout.dialog_report_message, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise addView throws a
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReportMessageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The success path returns from inside this labeled block, so the code after it runs only when
    // a lookup breaks out, and id then still holds the identifier just tried.
    missingId: {
      // Lookup order decides which id the error names: if both btn_ok and tvTitle were absent, the
      // btn_ok check runs first and the message names btn_ok.
      id = R.id.btn_cancel;
      // findChildViewById searches the descendants of the view it is given, not that view itself,
      // so an id placed on the root would not satisfy this lookup.
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      MaterialButton btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.option_no_selected;
      TextView optionNoSelected = ViewBindings.findChildViewById(rootView, id);
      if (optionNoSelected == null) {
        break missingId;
      }

      id = R.id.report_bullying;
      AppCompatRadioButton reportBullying = ViewBindings.findChildViewById(rootView, id);
      if (reportBullying == null) {
        break missingId;
      }

      id = R.id.report_container;
      FrameLayout reportContainer = ViewBindings.findChildViewById(rootView, id);
      if (reportContainer == null) {
        break missingId;
      }

      id = R.id.report_explicit_content;
      AppCompatRadioButton reportExplicitContent = ViewBindings.findChildViewById(rootView, id);
      if (reportExplicitContent == null) {
        break missingId;
      }

      id = R.id.report_fake_info;
      AppCompatRadioButton reportFakeInfo = ViewBindings.findChildViewById(rootView, id);
      if (reportFakeInfo == null) {
        break missingId;
      }

      id = R.id.report_options;
      RadioGroup reportOptions = ViewBindings.findChildViewById(rootView, id);
      if (reportOptions == null) {
        break missingId;
      }

      id = R.id.report_other;
      AppCompatRadioButton reportOther = ViewBindings.findChildViewById(rootView, id);
      if (reportOther == null) {
        break missingId;
      }

      id = R.id.report_other_description;
      EditText reportOtherDescription = ViewBindings.findChildViewById(rootView, id);
      if (reportOtherDescription == null) {
        break missingId;
      }

      id = R.id.report_spam;
      AppCompatRadioButton reportSpam = ViewBindings.findChildViewById(rootView, id);
      if (reportSpam == null) {
        break missingId;
      }

      id = R.id.report_violence;
      AppCompatRadioButton reportViolence = ViewBindings.findChildViewById(rootView, id);
      if (reportViolence == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type fails here
      // with ClassCastException, after all fourteen lookups have passed.
      return new DialogReportMessageBinding((ConstraintLayout) rootView, btnCancel, btnOk,
          optionNoSelected, reportBullying, reportContainer, reportExplicitContent, reportFakeInfo,
          reportOptions, reportOther, reportOtherDescription, reportSpam, reportViolence, tvMessage,
          tvTitle);
    }
    // getResourceName returns "package:type/entry", for example "com.melrenia.digital:id/btn_ok", so
    // the message names the absent id.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view is ever reported, because the block stops at the first null and
    // later ids are never tried.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
