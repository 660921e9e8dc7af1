/*
 * Resolves data binding classes for this module's 46 layouts. A static table turns each R.layout
 * id into a local case number, and getDataBinder uses that number to choose a binding class after
 * checking the root view's tag. getLayoutId runs the reverse path, from a tag string back to an
 * R.layout id. collectDependencies supplies three further mappers from other packages. The table
 * is filled once in a static initializer and only read afterward, so every method relies on it
 * being complete before any call.
 */
package com.galridex.learn.reader;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.civilstaphimachal.courses.R;

import java.util.ArrayList;
import java.util.List;

import app.databinding2.AddEditBookmarkFormBinding;
import app.databinding2.AddReviewBottomSheetBinding;
import app.databinding2.AddressFormBindingImpl;
import app.databinding2.AutoCompleteFieldBinding;
import app.databinding2.BecomeMemberBinding;
import app.databinding2.BillingDetailsBindingImpl;
import app.databinding2.BlockedUserItemBindingImpl;
import app.databinding2.BlockedUsersLayoutBinding;
import app.databinding2.BottomSheetPickPlanBinding;
import app.databinding2.ChaChingBinding;
import app.databinding2.ChapterProgressBinding;
import app.databinding2.ConfirmDialogBinding;
import app.databinding2.DeleteDialogBindingImpl;
import app.databinding2.DialogMarketingConsentBinding;
import app.databinding2.DownloadSettingsLayoutBinding;
import app.databinding2.EditTextFieldBindingImpl;
import app.databinding2.EmptyListBinding;
import app.databinding2.EmptyRelativeBinding;
import app.databinding2.FieldRadioGroupBindingImpl;
import app.databinding2.FieldUploadImageBinding;
import app.databinding2.FilterSheetBinding;
import app.databinding2.FontSettingsBindingImpl;
import app.databinding2.FrameContainerBinding;
import app.databinding2.IconTitleDialogBinding;
import app.databinding2.InputCardBinding;
import app.databinding2.ItemFieldDateBindingImpl;
import app.databinding2.LibraryBinding;
import app.databinding2.LoginDialogBinding;
import app.databinding2.MembershipPlansBindingImpl;
import app.databinding2.OnboardingBinding;
import app.databinding2.PhoneNumberFieldBinding;
import app.databinding2.PromoCodesBinding;
import app.databinding2.ProfileFormBinding;
import app.databinding2.RadioButtonBinding;
import app.databinding2.RadioButtonBinding2;
import app.databinding2.RatingDialogBindingImpl;
import app.databinding2.ReportBlockBinding;
import app.databinding2.ResumeCourseBindingImpl;
import app.databinding2.RetryStateLayoutBinding;
import app.databinding2.SettingsBinding;
import app.databinding2.SignUpBinding;
import app.databinding2.SignUpBindingImpl;
import app.databinding2.SingleTextItemBindingImpl;
import app.databinding2.StoreHomeBinding;
import app.databinding2.TitledFrameBinding;
import app.databinding2.TitledPickerBinding;

/**
 * Every lookup goes through layoutIds: a layout not in the table yields 0 from getLayoutId and
 * null from both getDataBinder overloads, never an exception.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Keys are R.layout resource ids and values are dense case numbers 1 to 46. SparseIntArray.get
   * returns 0 for a missing key, which is why no layout is numbered 0 and callers test for a value
   * above 0. The initial capacity of 46 equals the number of put calls, so filling it needs no
   * regrowth.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(46);

  static {
    // Each number here must match the case with the same number in getDataBinder. If only one side
    // were renumbered, a layout would reach a case expecting another layout's tag string, and
    // every inflation of it would throw IllegalArgumentException.
    layoutIds.put(R.layout.activity_billing_details_new, 1);
        layoutIds.put(R.layout.activity_blocked_users, 2);
        layoutIds.put(R.layout.activity_create_new_account, 3);
        layoutIds.put(R.layout.activity_custom_fields, 4);
        layoutIds.put(R.layout.activity_email_phone_login, 5);
        layoutIds.put(R.layout.activity_report_block, 6);
        layoutIds.put(R.layout.add_review_bottom_sheet, 7);
        layoutIds.put(R.layout.bottomsheet_add_remove_bookmark, 8);
        layoutIds.put(R.layout.bottomsheet_certificate_locked, 9);
        layoutIds.put(R.layout.bottomsheet_chapter_locked, 10);
        layoutIds.put(R.layout.bottomsheet_course_review, 11);
        layoutIds.put(R.layout.bottomsheet_download_confirmation, 12);
        layoutIds.put(R.layout.bottomsheet_library_filter, 13);
        layoutIds.put(R.layout.bottomsheet_pick_plan, 14);
        layoutIds.put(R.layout.dialog_code_applied, 15);
        layoutIds.put(R.layout.dialog_login_required, 16);
        layoutIds.put(R.layout.dialog_marketing_consent, 17);
        layoutIds.put(R.layout.dialog_membership, 18);
        layoutIds.put(R.layout.dialog_report_block, 19);
        layoutIds.put(R.layout.download_quality_bottom_sheet, 20);
        layoutIds.put(R.layout.fragment_already_enrolled, 21);
        layoutIds.put(R.layout.fragment_billing_details, 22);
        layoutIds.put(R.layout.fragment_billing_details_checkout_v2, 23);
        layoutIds.put(R.layout.fragment_community, 24);
        layoutIds.put(R.layout.fragment_community_locked, 25);
        layoutIds.put(R.layout.fragment_drawer, 26);
        layoutIds.put(R.layout.fragment_library, 27);
        layoutIds.put(R.layout.fragment_payment_details, 28);
        layoutIds.put(R.layout.fragment_payment_failed, 29);
        layoutIds.put(R.layout.fragment_promo_codes, 30);
        layoutIds.put(R.layout.fragment_store_old, 31);
        layoutIds.put(R.layout.fragment_webinar_search, 32);
        layoutIds.put(R.layout.item_blocked_user, 33);
        layoutIds.put(R.layout.item_field_date, 34);
        layoutIds.put(R.layout.item_field_input_layout, 35);
        layoutIds.put(R.layout.item_field_input_layout_billing_details, 36);
        layoutIds.put(R.layout.item_field_list_picker, 37);
        layoutIds.put(R.layout.item_field_list_picker_billing_details, 38);
        layoutIds.put(R.layout.item_field_phone_number, 39);
        layoutIds.put(R.layout.item_field_radio_button, 40);
        layoutIds.put(R.layout.item_field_radio_button_billing_details, 41);
        layoutIds.put(R.layout.item_field_radio_group, 42);
        layoutIds.put(R.layout.item_field_upload_image, 43);
        layoutIds.put(R.layout.item_membership_checklist, 44);
        layoutIds.put(R.layout.layout_progress_light, 45);
        // A new layout needs a new distinct number here and a matching case in getDataBinder;
        // without the case, its lookup would pass the table check but reach no branch and return
        // null.
        layoutIds.put(R.layout.reader_setting_layout_new, 46);
      }

  /**
   * Builds a fresh list on each call, with capacity 3 equal to the number of add calls. The first
   * entry is the data binding library's own base-adapters mapper, and the other two come from the
   * two named packages.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.community.DataBinderMapperImpl());
    result.add(new paytm.assist.easypay.easypay.appinvoke.DataBinderMapperImpl());
    return result;
  }

  /**
   * Turns a layout id and its inflated root view into the matching binding instance. The view's
   * tag must equal "layout/<name>_0" for the layout named by layoutId, so a view inflated from a
   * different layout is never handed to this layout's binding class.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent mBindingComponent, View view,
      int layoutId) {
    // Example: R.layout.fragment_library maps to 27, so the switch reaches case 27. A layout
    // outside this module maps to 0 and falls through to the final return null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for layouts this module owns, so views of other layouts are never
      // required to carry one.
      final Object tag = view.getTag();
      // A missing tag is reported with a plain RuntimeException, distinct from the
      // IllegalArgumentException thrown for a tag that is present but different.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case has the same shape: an exact string comparison against one expected tag,
      // returning a new binding on a match and throwing on any other value, so no case falls
      // through to the next.
      switch(localizedLayoutId) {
        case  1:  {
          // equals is called on the string constant, so a tag that is not a String, or a String
          // with another name or suffix, simply fails the match instead of causing an error in the
          // comparison.
          if ("layout/activity_billing_details_new_0".equals(tag)) {
            // The binding class is fixed per case and is not derived from the layout name; here
            // activity_billing_details_new yields FrameContainerBinding. Each construction passes
            // the caller's component through unchanged.
            return new FrameContainerBinding(mBindingComponent, view);
          }
          // The message embeds the received tag, so a mismatched inflation shows which layout
          // string the view actually carried.
          throw new IllegalArgumentException("The tag for activity_billing_details_new is invalid. Received: " + tag);
        }
        case  2:  {
          if ("layout/activity_blocked_users_0".equals(tag)) {
            return new BlockedUsersLayoutBinding(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_blocked_users is invalid. Received: " + tag);
        }
        case  3:  {
          // SignUpBindingImpl here and SignUpBinding in case 5 are separate classes bound to two
          // different layouts, so each case must keep its own.
          if ("layout/activity_create_new_account_0".equals(tag)) {
            return new SignUpBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_create_new_account is invalid. Received: " + tag);
        }
        case  4:  {
          if ("layout/activity_custom_fields_0".equals(tag)) {
            return new OnboardingBinding(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_custom_fields is invalid. Received: " + tag);
        }
        case  5:  {
          if ("layout/activity_email_phone_login_0".equals(tag)) {
            return new SignUpBinding(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_email_phone_login is invalid. Received: " + tag);
        }
        case  6:  {
          if ("layout/activity_report_block_0".equals(tag)) {
            return new ReportBlockBinding(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_report_block is invalid. Received: " + tag);
        }
        case  7:  {
          if ("layout/add_review_bottom_sheet_0".equals(tag)) {
            return new AddReviewBottomSheetBinding(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for add_review_bottom_sheet is invalid. Received: " + tag);
        }
        case  8:  {
          if ("layout/bottomsheet_add_remove_bookmark_0".equals(tag)) {
            return new AddEditBookmarkFormBinding(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for bottomsheet_add_remove_bookmark is invalid. Received: " + tag);
        }
        case  9:  {
          if ("layout/bottomsheet_certificate_locked_0".equals(tag)) {
            return new ResumeCourseBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for bottomsheet_certificate_locked is invalid. Received: " + tag);
        }
        case  10:  {
          if ("layout/bottomsheet_chapter_locked_0".equals(tag)) {
            return new ChapterProgressBinding(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for bottomsheet_chapter_locked is invalid. Received: " + tag);
        }
        case  11:  {
          if ("layout/bottomsheet_course_review_0".equals(tag)) {
            return new RatingDialogBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for bottomsheet_course_review is invalid. Received: " + tag);
        }
        case  12:  {
          if ("layout/bottomsheet_download_confirmation_0".equals(tag)) {
            return new DeleteDialogBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for bottomsheet_download_confirmation is invalid. Received: " + tag);
        }
        case  13:  {
          if ("layout/bottomsheet_library_filter_0".equals(tag)) {
            return new FilterSheetBinding(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for bottomsheet_library_filter is invalid. Received: " + tag);
        }
        case  14:  {
          if ("layout/bottomsheet_pick_plan_0".equals(tag)) {
            return new BottomSheetPickPlanBinding(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for bottomsheet_pick_plan is invalid. Received: " + tag);
        }
        case  15:  {
          if ("layout/dialog_code_applied_0".equals(tag)) {
            return new ChaChingBinding(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_code_applied is invalid. Received: " + tag);
        }
        case  16:  {
          if ("layout/dialog_login_required_0".equals(tag)) {
            return new LoginDialogBinding(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_login_required is invalid. Received: " + tag);
        }
        case  17:  {
          if ("layout/dialog_marketing_consent_0".equals(tag)) {
            return new DialogMarketingConsentBinding(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_marketing_consent is invalid. Received: " + tag);
        }
        case  18:  {
          if ("layout/dialog_membership_0".equals(tag)) {
            return new MembershipPlansBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_membership is invalid. Received: " + tag);
        }
        case  19:  {
          if ("layout/dialog_report_block_0".equals(tag)) {
            return new IconTitleDialogBinding(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_report_block is invalid. Received: " + tag);
        }
        case  20:  {
          if ("layout/download_quality_bottom_sheet_0".equals(tag)) {
            return new DownloadSettingsLayoutBinding(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for download_quality_bottom_sheet is invalid. Received: " + tag);
        }
        case  21:  {
          if ("layout/fragment_already_enrolled_0".equals(tag)) {
            return new ConfirmDialogBinding(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_already_enrolled is invalid. Received: " + tag);
        }
        case  22:  {
          if ("layout/fragment_billing_details_0".equals(tag)) {
            return new AddressFormBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_billing_details is invalid. Received: " + tag);
        }
        case  23:  {
          if ("layout/fragment_billing_details_checkout_v2_0".equals(tag)) {
            return new ProfileFormBinding(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_billing_details_checkout_v2 is invalid. Received: " + tag);
        }
        case  24:  {
          if ("layout/fragment_community_0".equals(tag)) {
            return new TitledFrameBinding(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_community is invalid. Received: " + tag);
        }
        case  25:  {
          if ("layout/fragment_community_locked_0".equals(tag)) {
            return new BecomeMemberBinding(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_community_locked is invalid. Received: " + tag);
        }
        case  26:  {
          if ("layout/fragment_drawer_0".equals(tag)) {
            return new SettingsBinding(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_drawer is invalid. Received: " + tag);
        }
        case  27:  {
          if ("layout/fragment_library_0".equals(tag)) {
            return new LibraryBinding(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_library is invalid. Received: " + tag);
        }
        case  28:  {
          if ("layout/fragment_payment_details_0".equals(tag)) {
            return new BillingDetailsBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_payment_details is invalid. Received: " + tag);
        }
        case  29:  {
          if ("layout/fragment_payment_failed_0".equals(tag)) {
            return new RetryStateLayoutBinding(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_payment_failed is invalid. Received: " + tag);
        }
        case  30:  {
          if ("layout/fragment_promo_codes_0".equals(tag)) {
            return new PromoCodesBinding(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_promo_codes is invalid. Received: " + tag);
        }
        case  31:  {
          if ("layout/fragment_store_old_0".equals(tag)) {
            return new StoreHomeBinding(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_store_old is invalid. Received: " + tag);
        }
        case  32:  {
          if ("layout/fragment_webinar_search_0".equals(tag)) {
            return new EmptyListBinding(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_webinar_search is invalid. Received: " + tag);
        }
        case  33:  {
          if ("layout/item_blocked_user_0".equals(tag)) {
            return new BlockedUserItemBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_blocked_user is invalid. Received: " + tag);
        }
        case  34:  {
          if ("layout/item_field_date_0".equals(tag)) {
            return new ItemFieldDateBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_field_date is invalid. Received: " + tag);
        }
        case  35:  {
          if ("layout/item_field_input_layout_0".equals(tag)) {
            return new EditTextFieldBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_field_input_layout is invalid. Received: " + tag);
        }
        case  36:  {
          if ("layout/item_field_input_layout_billing_details_0".equals(tag)) {
            return new InputCardBinding(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_field_input_layout_billing_details is invalid. Received: " + tag);
        }
        case  37:  {
          if ("layout/item_field_list_picker_0".equals(tag)) {
            return new TitledPickerBinding(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_field_list_picker is invalid. Received: " + tag);
        }
        case  38:  {
          if ("layout/item_field_list_picker_billing_details_0".equals(tag)) {
            return new AutoCompleteFieldBinding(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_field_list_picker_billing_details is invalid. Received: " + tag);
        }
        case  39:  {
          if ("layout/item_field_phone_number_0".equals(tag)) {
            return new PhoneNumberFieldBinding(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_field_phone_number is invalid. Received: " + tag);
        }
        case  40:  {
          // RadioButtonBinding2 serves item_field_radio_button, while the plain RadioButtonBinding
          // serves the billing-details variant in case 41.
          if ("layout/item_field_radio_button_0".equals(tag)) {
            return new RadioButtonBinding2(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_field_radio_button is invalid. Received: " + tag);
        }
        case  41:  {
          if ("layout/item_field_radio_button_billing_details_0".equals(tag)) {
            return new RadioButtonBinding(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_field_radio_button_billing_details is invalid. Received: " + tag);
        }
        case  42:  {
          if ("layout/item_field_radio_group_0".equals(tag)) {
            return new FieldRadioGroupBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_field_radio_group is invalid. Received: " + tag);
        }
        case  43:  {
          if ("layout/item_field_upload_image_0".equals(tag)) {
            return new FieldUploadImageBinding(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_field_upload_image is invalid. Received: " + tag);
        }
        case  44:  {
          if ("layout/item_membership_checklist_0".equals(tag)) {
            return new SingleTextItemBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_membership_checklist is invalid. Received: " + tag);
        }
        case  45:  {
          if ("layout/layout_progress_light_0".equals(tag)) {
            return new EmptyRelativeBinding(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_progress_light is invalid. Received: " + tag);
        }
        case  46:  {
          if ("layout/reader_setting_layout_new_0".equals(tag)) {
            return new FontSettingsBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for reader_setting_layout_new is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutIds has no entry for layoutId. The table holds only the values 1 to
    // 46, and each of those cases either returns or throws.
    return null;
  }

  /**
   * Multi-root variant: it never constructs a binding. For every input it returns null, except
   * that a layout of this module whose first view has no tag throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent mBindingComponent, View[] views,
      int layoutId) {
    // Checked first so that views[0] below is never read from a null or empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    // This is the same table lookup as in the single-view overload, and it decides whether the tag
    // check applies at all.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root's tag is inspected; the remaining views are not examined.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * The layout id for a root tag "layout/<name>_0" of one of this module's layouts, 0 for any other tag.
   */
  @Override
  public int getLayoutId(String tag) {
    // Both markers are required before slicing. "layout/" is 7 characters and "_0" is 2, and its
    // '/' cannot double as the '_' of the suffix. Any tag passing this test is therefore at least
    // 9 characters long, and the substring below never has its start past its end.
    if (tag == null || !tag.startsWith("layout/") || !tag.endsWith("_0")) {
      return 0;
    }
    try {
      // Example: "layout/fragment_library_0" has length 25, so substring(7, 23) gives
      // "fragment_library". Its static R.layout field is then read by reflection with
      // getInt(null), because the field belongs to no instance.
      int id = R.layout.class.getField(tag.substring(7, tag.length() - 2)).getInt(null);
      // A name can resolve to an R.layout field that is not in this module's table. The table
      // check limits the result to the 46 layouts that getDataBinder can handle.
      return layoutIds.get(id) > 0 ? id : 0;
    } catch (ReflectiveOperationException e) {
      // Reached when no field of that name exists, including the empty name produced by
      // "layout/_0", so unknown tags give 0 rather than an exception.
      return 0;
    }
  }

  /** No layout declares variables, so BR holds only _all (0). */
  @Override
  public String convertBrIdToString(int localId) {
    // Id 0 is the only one mapped; every other id, including negative ones, returns null rather
    // than a name.
    return localId == 0 ? "_all" : null;
  }
}
