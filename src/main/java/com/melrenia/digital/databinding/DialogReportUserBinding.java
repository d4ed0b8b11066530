/*
 * Binds the dialog_report_user layout to typed fields, using the same fourteen ids, types and
 * lookup order as DialogReportMessageBinding but a different layout resource. inflate produces the
 * root view and hands it to bind. bind walks the ids one by one and constructs the binding only
 * once all are present. A missing view halts the walk and surfaces as a NullPointerException
 * naming its id, and a root that is not a ConstraintLayout fails at the cast. Fields are final and
 * set once by the private constructor.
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

public final class DialogReportUserBinding implements ViewBinding {
  /**
   * Private; getRoot is its accessor, and its declared type matches the cast made in bind.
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

  @NonNull
  public final RadioGroup reportOptions;

  @NonNull
  public final AppCompatRadioButton reportOther;

  /**
   * Required like every other field: bind fails if the layout lacks this id, whatever the view's
   * visibility, since lookup by id does not depend on visibility.
   */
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
   * Only bind calls this, after each argument has been checked against null.
   */
  private DialogReportUserBinding(@NonNull ConstraintLayout rootView,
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
  public static DialogReportUserBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the caller takes the detached root from getRoot and attaches it
    // wherever it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReportUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams here. With attach false the inflater returns the layout's
    // own root, not parent, so bind receives the right view.
    View root = inflater.inflate(R.layout.dialog_report_user, parent, false);
    // A true attachToParent with a null parent fails at addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReportUserBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id before searching, so every break leaves id naming the view that was not
    // found. Because the success path returns inside the block, falling through happens only on
    // failure.
    missingId: {
      id = R.id.btn_cancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      MaterialButton btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      // findChildViewById returns a generic type, so a view found under this id but of another
      // class fails with ClassCastException at this assignment rather than yielding null.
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

      // Runs only when all fourteen lookups returned non-null; the cast of rootView is the last
      // check before construction.
      return new DialogReportUserBinding((ConstraintLayout) rootView, btnCancel, btnOk,
          optionNoSelected, reportBullying, reportContainer, reportExplicitContent, reportFakeInfo,
          reportOptions, reportOther, reportOtherDescription, reportSpam, reportViolence, tvMessage,
          tvTitle);
    }
    // The error text ends with the full resource name, e.g. "com.melrenia.digital:id/report_spam".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing keeps the @NonNull contract on bind's return value, so callers never see null from
    // bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
