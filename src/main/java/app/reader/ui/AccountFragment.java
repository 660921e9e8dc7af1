/*
 * Shows the user's account screen. It fills in name, phone, email, a picture or initials, and the
 * wallet balance, and it lists entries that each open another activity. onCreateView inflates the
 * layout, caches the views, sets localized labels and binds the fixed click handlers. onResume
 * then calls refreshProfile, which reads the shared AppPreferences session to fill or hide each
 * section and to turn the last entry into logout or login. When the wallet is enabled, a
 * WalletBalanceTask fetches the balance off the main thread into walletBalance. Its onPostExecute
 * displays that value, and openWalletTransactions passes it on. Two public static flags, checked
 * and cleared in onResume, ask for a wallet reload or a logout on the next resume.
 */
package app.reader.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.activity.MySubscriptionsActivity;
import com.galridex.reader.activity.MyWishListActivity;
import com.galridex.reader.activity.ProfileActivity;
import com.galridex.reader.activity.PurchaseHistoryActivity;
import com.galridex.reader.activity.RedeemCouponActivity;
import com.galridex.reader.activity.WalletTransactionsActivity;
import com.galridex.reader.fragments.ReferNEarnActivity;
import com.galridex.reader.home.activities.AffiliateActivity;
import com.galridex.reader.home.activities.SettingsActivity;
import com.galridex.reader.onboarding.activities.LoginActivity;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import imaging.ImageOptions;
import api.ApiClient;
import api.ApiResponse;
import app.util.AppPreferences;
import app.util.AppUtils;

/**
 * Views are cached in onCreateView, and refreshProfile works through getView(). Because of that,
 * refreshProfile may only run while the fragment's view exists, as it does from onResume.
 */
public class AccountFragment extends Fragment {

    private TextView nameText;
    private TextView phoneText;
    private TextView emailText;
    private TextView walletBalanceText;
    private ImageView profilePic;
    private TextView initialsText;
    private LinearLayoutCompat userLayout;
    private View affiliateDivider;
    public AppCompatTextView affiliateText;
    public AppCompatTextView logoutText;
    private LinearLayoutCompat referEarnLayout;
    public AppCompatTextView referEarnText;


    public AppCompatImageButton editButton;

    private ApplicationLevel appLevel;

    private AppPreferences session;

    /**
     * Holds the latest balance request so the next one can cancel it. A cancelled AsyncTask skips
     * onPostExecute, so an older request cannot overwrite the label after a newer one starts.
     */
    private WalletBalanceTask walletTask;

    /**
     * Being static, it is shared by every instance of the fragment. onResume clears it and reloads
     * the balance, but only when the session has the wallet enabled; otherwise it stays set.
     */
    public static boolean pendingWalletRefresh = false;
    /**
     * When set, the next onResume clears it and calls AppUtils.performLogout after the screen has
     * been refreshed.
     */
    public static boolean pendingAccountRefresh = false;

    public AppCompatTextView redeemCouponText;
    /**
     * Written by WalletBalanceTask on a background thread and read on the main thread. It stays 0
     * until a request parses a balance, and a failed request keeps the previous value.
     */
    private long walletBalance = 0;

    public AccountFragment() {
    }


    public static AccountFragment newInstance() {
        AccountFragment fragment = new AccountFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private void openProfile(View v) {
        Intent intent = new Intent(requireActivity(), ProfileActivity.class);
        intent.putExtra("IS_ZOOM", true);
        startActivity(intent);
    }

    private void openAffiliate(View v) {
        Intent intent = new Intent(requireActivity(), AffiliateActivity.class);
        startActivity(intent);
    }

    private void openRedeemCoupon(View v) {
        startActivity(new Intent(getActivity(), RedeemCouponActivity.class));
    }

    private void openSettings(View v) {
        Intent intent = new Intent(getActivity(), SettingsActivity.class);
        getActivity().startActivity(intent);
    }

    /**
     * The balance goes out as a long extra. If no request has finished yet, it is 0.
     */
    private void openWalletTransactions(View v) {
        Intent walletTransIntent = new Intent(getActivity(), WalletTransactionsActivity.class);
        walletTransIntent.putExtra("USER_CREDITS", walletBalance);
        getActivity().startActivity(walletTransIntent);
    }

    private void openSubscriptions(View v) {
        Intent subscriptionsIntent = new Intent(getActivity(), MySubscriptionsActivity.class);
        getActivity().startActivity(subscriptionsIntent);
    }

    private void openReferEarn(View v) {
        Intent subscriptionsIntent = new Intent(getActivity(), ReferNEarnActivity.class);
        getActivity().startActivity(subscriptionsIntent);
    }

    private void openPurchaseHistory(View v) {
        Intent subscriptionsIntent = new Intent(getActivity(), PurchaseHistoryActivity.class);
        getActivity().startActivity(subscriptionsIntent);
    }

    private void openWishList(View v) {
        Intent subscriptionsIntent = new Intent(getActivity(), MyWishListActivity.class);
        getActivity().startActivity(subscriptionsIntent);
    }

    private static void onProfilePicClick(View v) {
    }

    /**
     * Installed as the entry's click handler only while a user is logged in. The confirmation and
     * the sign-out itself happen inside AppUtils.confirmLogout.
     */
    private void logout(View v) {
        AppUtils.confirmLogout(requireActivity());
    }

    /**
     * Installed as the same entry's handler while no user is logged in. IS_CART_READY is passed as
     * the string "false", not as a boolean.
     */
    private void openLogin(View v) {
        Intent intent = new Intent(requireActivity(), LoginActivity.class);
        intent.putExtra("IS_CART_READY", "false");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("IS_CART_READY", "false");
        requireActivity().startActivity(intent);
    }

    /**
     * Runs only for a logged-in user and does nothing otherwise. It first shows the entry and its
     * divider, then hides both in either of two cases. The first is affiliates allowed, role
     * "student" and isAffiliate false. The second applies when that allowed-student test fails and
     * the role is not "affiliate".
     */
    void updateAffiliateVisibility() {
        if (session.isLoggedIn()) {
            affiliateText.setVisibility(View.VISIBLE);
            affiliateDivider.setVisibility(View.VISIBLE);

            // Example: with affiliates allowed, a student with isAffiliate true keeps the entry.
            // With affiliates not allowed, a user whose role is "affiliate" also keeps it. Any
            // other role loses it in both cases.
            if (session.isAffiliateAllowed() && session.getUserJsonValue("role").equals("student")) {
                if (!session.getUserBoolean("isAffiliate")) {
                    affiliateText.setVisibility(View.GONE);
                    affiliateDivider.setVisibility(View.GONE);
                }
            } else if (!session.getUserJsonValue("role").equals("affiliate")) {
                affiliateText.setVisibility(View.GONE);
                affiliateDivider.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fields that are empty are hidden, and shown again once they have a value.
     */
    void refreshProfile() {
        // Re-reads the session on every call, so values saved by other screens appear on the next
        // resume.
        session = AppPreferences.getInstance(requireContext());

        if (session.getUserJsonValue("fname").length() > 0) {
            nameText.setText(session.getUserJsonValue("fname"));
            nameText.setVisibility(View.VISIBLE);
        } else {
            nameText.setVisibility(View.GONE);
        }

        if (session.getUserJsonValue("phone").length() > 0) {
            phoneText.setText(session.getUserJsonValue("phone"));
            phoneText.setVisibility(View.VISIBLE);
        } else {
            phoneText.setVisibility(View.GONE);
        }


        if (session.getUserEmail().length() > 0) {
            emailText.setText(session.getUserEmail());
            emailText.setVisibility(View.VISIBLE);
        } else {
            emailText.setVisibility(View.GONE);
        }


        // With no profilePicVersion stored, the image view is hidden and initials taken from fname
        // are shown in its place.
        if (session.getUserJsonValue("profilePicVersion").isEmpty()){
            profilePic.setVisibility(View.GONE);
            initialsText.setVisibility(View.VISIBLE);

            try {
                String name = session.getUserJsonValue("fname");
                // Initials come from the first two space-separated words. "ab cd ef" gives "ac",
                // and a single word "ab" gives "a".
                String nameArray[] = name.split(" ");

                if (nameArray.length == 1) {
                    String initials = "" + nameArray[0].charAt(0);
                    initialsText.setText(initials);
                } else {
                    String initials = "" + nameArray[0].charAt(0) + nameArray[1].charAt(0);
                    initialsText.setText(initials);
                }
            }catch(Exception ex){
                initialsText.setText("NA");
                ex.printStackTrace();
            }
        }
        else{
            profilePic.setVisibility(View.VISIBLE);
            initialsText.setVisibility(View.GONE);

            // The version is sent as a query value, so a new version yields a new URL. Glide then
            // fetches the new image instead of reusing one it cached for the old URL.
            String imageURL = "https://profile-server.example/readerapi/profile/" + appLevel.getUserId() + "/thumb?&v=" + session.getUserJsonValue("profilePicVersion");

            // Glide.with needs a live activity. When the fragment is detached, the view keeps
            // whatever it last showed.
            if (getActivity() != null) {
                Glide.with(getActivity()).load(imageURL).transition(ImageOptions.defaultTransition()).placeholder(R.drawable.avatar).into(profilePic);
            }
        }

        // Each call cancels any balance request still running and starts a fresh one.
        if (session.isWallet()) {
            getView().findViewById(R.id.rl_wallet).setVisibility(View.VISIBLE);

            if (walletTask != null) {
                walletTask.cancel(true);
            }

            walletTask = new WalletBalanceTask();
            walletTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } else {
            getView().findViewById(R.id.rl_wallet).setVisibility(View.GONE);
        }

        // accessCodeSupport and wishlistSupport default to true. These entries stay visible unless
        // the session stores false for them.
        if (!session.getUserBoolean("accessCodeSupport", true)) {
            redeemCouponText.setVisibility(View.GONE);
            getView().findViewById(R.id.divider_redeem_access_code).setVisibility(View.GONE);
        } else {
            redeemCouponText.setVisibility(View.VISIBLE);
            getView().findViewById(R.id.divider_redeem_access_code).setVisibility(View.VISIBLE);
        }

        if (!session.getUserBoolean("wishlistSupport", true)) {
            getView().findViewById(R.id.ll_wishlist).setVisibility(View.GONE);
        } else {
            getView().findViewById(R.id.ll_wishlist).setVisibility(View.VISIBLE);
        }

        updateAffiliateVisibility();

        // Refer-and-earn needs both the feature flag and a logged-in user.
        if (session.isReferralMarketing() && session.isLoggedIn()) {
            referEarnLayout.setVisibility(View.VISIBLE);
        } else {
            referEarnLayout.setVisibility(View.GONE);
        }

        // The last entry acts as logout or login. Its label, icon and click handler are switched
        // together, and the user block and edit button show only when logged in.
        if (session.isLoggedIn()) {
            logoutText.setText(appLevel.getLocalizedString(R.string.logout, "logout"));
            logoutText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_logout_new, 0, R.drawable.ic_arrow_right_new, 0);
            logoutText.setOnClickListener(this::logout);
            userLayout.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.VISIBLE);
        } else {
            logoutText.setText(appLevel.getLocalizedString(R.string.login, "login"));
            logoutText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_login_new, 0, R.drawable.ic_arrow_right_new, 0);
            logoutText.setOnClickListener(this::openLogin);
            userLayout.setVisibility(View.GONE);
            editButton.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account, container, false);

        // Must be set before the localized labels below, which all read through it.
        appLevel = ApplicationLevel.getInstance();

        profilePic = view.findViewById(R.id.my_profile_pic);
        referEarnLayout = view.findViewById(R.id.ll_refer_n_earn);
        nameText = view.findViewById(R.id.my_profile_name);
        initialsText = view.findViewById(R.id.txt_initials);
        emailText = view.findViewById(R.id.my_profile_email);
        phoneText = view.findViewById(R.id.my_profile_phone);
        walletBalanceText = view.findViewById(R.id.my_wallet_balance);
        // The title id comes from another package's R class. The inflated layout must contain a
        // view with that id, or setText below throws.
        var title = (AppCompatTextView) view.findViewById(com.razorpay.R.id.title);
        affiliateDivider = view.findViewById(R.id.divider_affiliate);
        userLayout = view.findViewById(R.id.ll_user);
        affiliateText = view.findViewById(R.id.txt_affiliate);
        editButton = view.findViewById(R.id.ib_edit);
        logoutText = view.findViewById(R.id.txt_logout);

        //Set sections
        TextView walletText = view.findViewById(R.id.my_wallet_view);
        TextView settingsText = view.findViewById(R.id.txt_settings);
        TextView subscriptionText = view.findViewById(R.id.subscription_view);
        referEarnText = view.findViewById(R.id.refer_and_earn_view);
        redeemCouponText = view.findViewById(R.id.redeem_coupon_view);
        TextView purchaseHistoryText = view.findViewById(R.id.purchase_history_view);
        TextView wishListText = view.findViewById(R.id.wishlist_container);
        RelativeLayout languageLayout = view.findViewById(R.id.language_view);
        AppCompatSpinner languageSpinner = view.findViewById(R.id.language_spinner);

        // Assigned here so that onResume can read it before refreshProfile assigns it again.
        session = AppPreferences.getInstance(getActivity());
        title.setText(appLevel.getLocalizedString(R.string.profile, "profile"));
        affiliateText.setText(appLevel.getLocalizedString(R.string.affiliate_dashboard, "affiliate_dashboard"));
        settingsText.setText(appLevel.getLocalizedString(R.string.settings, "settings"));
        logoutText.setText(appLevel.getLocalizedString(R.string.logout, "logout"));
        walletText.setText(appLevel.getLocalizedString(R.string.wallet, "wallet"));
        subscriptionText.setText(appLevel.getLocalizedString(R.string.subscriptions, "subscriptions"));
        wishListText.setText(appLevel.getLocalizedString(R.string.wishlist, "wishlist"));
        redeemCouponText.setText(appLevel.getLocalizedString(R.string.redeem_access_code, "redeem_access_code"));
        referEarnText.setText(appLevel.getLocalizedString(R.string.referearn, "referearn"));
        purchaseHistoryText.setText(appLevel.getLocalizedString(R.string.purchasehistory, "purchasehistory"));

        // These handlers never change. logoutText's handler is set in refreshProfile instead,
        // because it depends on login state.
        editButton.setOnClickListener(this::openProfile);
        affiliateText.setOnClickListener(this::openAffiliate);
        redeemCouponText.setOnClickListener(this::openRedeemCoupon);
        settingsText.setOnClickListener(this::openSettings);
        walletText.setOnClickListener(this::openWalletTransactions);
        subscriptionText.setOnClickListener(this::openSubscriptions);
        referEarnText.setOnClickListener(this::openReferEarn);
        purchaseHistoryText.setOnClickListener(this::openPurchaseHistory);
        wishListText.setOnClickListener(this::openWishList);
        profilePic.setOnClickListener(AccountFragment::onProfilePicClick);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // refreshProfile, called below, writes these again and also hides the empty ones.
        nameText.setText(session.getUserJsonValue("fname"));
        phoneText.setText(session.getUserJsonValue("phone"));
        emailText.setText(session.getUserEmail());

        // The flag is cleared only when the wallet is enabled. refreshProfile below also cancels
        // and restarts the wallet task whenever the wallet is enabled.
        if (pendingWalletRefresh && session.isWallet()) {
            pendingWalletRefresh = false;

            if (walletTask != null) {
                walletTask.cancel(true);
            }

            walletTask = new WalletBalanceTask();
            walletTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        refreshProfile();

        // Runs after refreshProfile, so the screen is updated before the logout starts.
        if (pendingAccountRefresh) {
            pendingAccountRefresh = false;
            AppUtils.performLogout(requireActivity());
        }
    }

    // Wallet balance task
    public class WalletBalanceTask extends AsyncTask<Void, String, String> {
        @Override
        protected String doInBackground(Void... arg0) {
            // This default is kept when httpGet throws. The status check below then decides
            // whether any body is parsed.
            ApiResponse res = new ApiResponse("", AppUtils.retryCount);

            Map<String, String> params = new HashMap<>();
            // Asks for a single transaction from offset 0 and takes its balance field as the
            // wallet balance.
            params.put("limit", String.valueOf(1));
            params.put("skip", "0");

            try {
                res = ApiClient.httpGet("users/wallet/transactions/get", params);
            } catch (IllegalStateException | IOException e) {
                e.printStackTrace();
            }

            if (res.getStatusCode() == 200) {
                try {
                    JSONObject resObj = new JSONObject(res.getBody());
                    JSONArray dataArray = resObj.getJSONArray("data");
                    // An empty data array throws JSONException here, which leaves walletBalance
                    // unchanged.
                    JSONObject creditObject = dataArray.getJSONObject(0);

                    // optLong falls back to 0 when balance is missing or not a number.
                    walletBalance = creditObject.optLong("balance", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Returns "true" on every path. The label is therefore always shown, carrying whatever
            // walletBalance holds at that point.
            return "true";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Skips the UI update once the fragment is detached from its activity.
            if (getActivity() == null) {
                return;
            }

            if (result.equals("true")) {
                // The localized format receives the numeric balance and the session's alias for
                // credits.
                walletBalanceText.setText(appLevel.getLocalizedFormat(R.string.my_credits_label, "my_credits_label", walletBalance, session.getCreditsAlias()));
                walletBalanceText.setVisibility(View.VISIBLE);
            }
        }
    }
}
