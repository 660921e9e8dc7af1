/*
 * View binding for the settings screen: a RelativeLayout root with language, password,
 * blocked-accounts, delete-account, policy, terms and version rows, plus two dividers. inflate
 * builds the view tree and hands it to bind. bind looks up thirteen child ids in a fixed order,
 * wraps the two divider views in RootViewOnlyBinding, and throws with the resource name of the
 * first id it cannot find. Once every lookup succeeds, the private constructor stores each view in
 * a public final field.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.civilstaphimachal.courses.R;

public final class SettingsBinding2 implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;
    /**
     * The dividers are held as RootViewOnlyBinding objects made by that class's bind method, not
     * as raw views.
     */
    @NonNull
    public final RootViewOnlyBinding deleteDivider;
    @NonNull
    public final RootViewOnlyBinding changePasswordDivider;
    @NonNull
    public final AppCompatImageView languageIcon;
    /**
     * The spinner is exposed exactly as found; this binding sets no adapter or listener on it.
     */
    @NonNull
    public final AppCompatSpinner languageSpinner;
    @NonNull
    public final LinearLayoutCompat blockedAccountsLayout;
    @NonNull
    public final LinearLayoutCompat changePasswordLayout;
    @NonNull
    public final RelativeLayout languageLayout;
    @NonNull
    public final AppCompatTextView blockedAccountsText;
    @NonNull
    public final AppCompatTextView changePasswordText;
    @NonNull
    public final AppCompatTextView deleteAccountText;
    @NonNull
    public final AppCompatTextView privacyPolicyText;
    @NonNull
    public final AppCompatTextView termsText;
    @NonNull
    public final AppCompatTextView versionText;

    /**
     * Parameters follow the order in which bind finds the views, and are stored unchanged; bind is
     * the only caller and has already checked every view for null.
     */
    private SettingsBinding2(@NonNull RelativeLayout root,
          @NonNull app.databinding2.RootViewOnlyBinding deleteDivider,
          @NonNull app.databinding2.RootViewOnlyBinding changePasswordDivider,
          @NonNull androidx.appcompat.widget.AppCompatImageView ivLang,
          @NonNull androidx.appcompat.widget.AppCompatSpinner languageSpinner,
          @NonNull androidx.appcompat.widget.LinearLayoutCompat llBlockedAccounts,
          @NonNull androidx.appcompat.widget.LinearLayoutCompat llChangePpassword,
          @NonNull android.widget.RelativeLayout rlLanguage,
          @NonNull androidx.appcompat.widget.AppCompatTextView txtBlockedAccounts,
          @NonNull androidx.appcompat.widget.AppCompatTextView txtChangePassword,
          @NonNull androidx.appcompat.widget.AppCompatTextView txtDeleteAccount,
          @NonNull androidx.appcompat.widget.AppCompatTextView txtPrivacyPolicy,
          @NonNull androidx.appcompat.widget.AppCompatTextView txtTermsAndConditions,
          @NonNull androidx.appcompat.widget.AppCompatTextView txtVersion) {
        this.rootView = root;
        this.deleteDivider = deleteDivider;
        this.changePasswordDivider = changePasswordDivider;
        this.languageIcon = ivLang;
        this.languageSpinner = languageSpinner;
        this.blockedAccountsLayout = llBlockedAccounts;
        this.changePasswordLayout = llChangePpassword;
        this.languageLayout = rlLanguage;
        this.blockedAccountsText = txtBlockedAccounts;
        this.changePasswordText = txtChangePassword;
        this.deleteAccountText = txtDeleteAccount;
        this.privacyPolicyText = txtPrivacyPolicy;
        this.termsText = txtTermsAndConditions;
        this.versionText = txtVersion;
    }

    @Override
    @NonNull
    public android.widget.RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SettingsBinding2 inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment, so no layout params are generated for the
        // root and the caller must add it to a container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SettingsBinding2 inflate(@NonNull LayoutInflater inflater,
          @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only to generate layout params for the root; attaching happens in
        // the next step, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attachment, so if a view is missing, the root has already been added
        // to parent when the exception is thrown.
        return bind(root);
    }

    @NonNull
    public static SettingsBinding2 bind(@NonNull View rootView) {
        int id;
        // Every lookup assigns id first, so a break leaves the id of the first view not found. For
        // example, if delete_divider and divider_change_password exist but iv_lang does not, id
        // ends as R.id.iv_lang and no later id is searched.
        missingId: {
            id = R.id.delete_divider;
            View deleteDivider = ViewBindings.findChildViewById(rootView, id);
            if (deleteDivider == null) {
                break missingId;
            }
            // The divider is wrapped right away, before the next lookup; if a later lookup fails,
            // this wrapper is discarded along with the other partial results.
            RootViewOnlyBinding binding_deleteDivider = RootViewOnlyBinding.bind(deleteDivider);

            id = R.id.divider_change_password;
            View changePasswordDivider = ViewBindings.findChildViewById(rootView, id);
            if (changePasswordDivider == null) {
                break missingId;
            }
            RootViewOnlyBinding binding_changePasswordDivider = RootViewOnlyBinding.bind(changePasswordDivider);

            id = R.id.iv_lang;
            AppCompatImageView ivLang = ViewBindings.findChildViewById(rootView, id);
            if (ivLang == null) {
                break missingId;
            }

            id = R.id.language_spinner;
            // ViewBindings.findChildViewById searches the views beneath rootView and returns null
            // for a missing id; its generic result is cast to the declared class, so a view of
            // another class fails with ClassCastException rather than returning null.
            AppCompatSpinner languageSpinner = ViewBindings.findChildViewById(rootView, id);
            if (languageSpinner == null) {
                break missingId;
            }

            id = R.id.ll_blocked_accounts;
            LinearLayoutCompat llBlockedAccounts = ViewBindings.findChildViewById(rootView, id);
            if (llBlockedAccounts == null) {
                break missingId;
            }

            id = R.id.ll_change_ppassword;
            LinearLayoutCompat llChangePpassword = ViewBindings.findChildViewById(rootView, id);
            if (llChangePpassword == null) {
                break missingId;
            }

            id = R.id.rl_language;
            RelativeLayout rlLanguage = ViewBindings.findChildViewById(rootView, id);
            if (rlLanguage == null) {
                break missingId;
            }

            id = R.id.txt_blocked_accounts;
            AppCompatTextView txtBlockedAccounts = ViewBindings.findChildViewById(rootView, id);
            if (txtBlockedAccounts == null) {
                break missingId;
            }

            id = R.id.txt_change_password;
            AppCompatTextView txtChangePassword = ViewBindings.findChildViewById(rootView, id);
            if (txtChangePassword == null) {
                break missingId;
            }

            id = R.id.txt_delete_account;
            AppCompatTextView txtDeleteAccount = ViewBindings.findChildViewById(rootView, id);
            if (txtDeleteAccount == null) {
                break missingId;
            }

            id = R.id.txt_privacy_policy;
            AppCompatTextView txtPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
            if (txtPrivacyPolicy == null) {
                break missingId;
            }

            id = R.id.txt_terms_and_conditions;
            AppCompatTextView txtTermsAndConditions = ViewBindings.findChildViewById(rootView, id);
            if (txtTermsAndConditions == null) {
                break missingId;
            }

            id = R.id.txt_version;
            AppCompatTextView txtVersion = ViewBindings.findChildViewById(rootView, id);
            if (txtVersion == null) {
                break missingId;
            }

            // All thirteen views are present at this point; the root cast needs a RelativeLayout
            // root and otherwise throws ClassCastException.
            return new SettingsBinding2((RelativeLayout) rootView, binding_deleteDivider,
                binding_changePasswordDivider, ivLang, languageSpinner, llBlockedAccounts, llChangePpassword,
                rlLanguage, txtBlockedAccounts, txtChangePassword, txtDeleteAccount, txtPrivacyPolicy,
                txtTermsAndConditions, txtVersion);
        }
        // Reached only by a break; getResourceName turns the id into its full resource name for
        // the message, and the failure surfaces as a NullPointerException, which is the type
        // callers would have to catch.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
