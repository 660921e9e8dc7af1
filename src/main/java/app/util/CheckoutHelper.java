/*
 * Handles a buy or add-to-library action on a catalogue item. It first checks that the
 * organisation has a payment gateway or a non-KYC wallet, then rejects recurring items whose
 * gateway does not match the supported list. After that it either starts checkout or asks a
 * logged-out user to log in or sign up. startCheckout copies the item into a
 * ShoppingCartOrderEntity and opens one of two checkout screens, chosen by the org's checkoutV2
 * flag. The login and sign-up paths set AppUtils.isReady and pass the item id as sourceId with
 * source "course".
 */
package app.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.activity.OrderDetailsActivity;
import com.galridex.reader.activity.SingleClickCheckoutActivity;
import com.galridex.reader.entities.BookEntity;
import com.galridex.reader.entities.ShoppingCartOrderEntity;
import com.galridex.reader.onboarding.activities.LoginActivity;

public class CheckoutHelper {

    /**
     * Dismisses the prompt and opens LoginActivity. IS_CART_READY is sent as the string "false",
     * not as a boolean.
     */
    private static void openLogin(Context context, boolean BOOK_ENTITY_FLAG, BookEntity entity, DialogInterface dialog, int which2) {
        dialog.dismiss();
        AppUtils.isReady = true;
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("IS_CART_READY", "false");
        intent.putExtra("BOOK_ENTITY_FLAG", BOOK_ENTITY_FLAG);
        intent.putExtra("sourceId", entity.getBookId());
        intent.putExtra("source", "course");
        context.startActivity(intent);
    }

    /**
     * Same as openLogin, but also adds IS_SIGN_UP set to true.
     */
    private static void openSignUp(Context context, BookEntity entity, boolean BOOK_ENTITY_FLAG, DialogInterface dialog, int which2) {
        dialog.dismiss();
        AppUtils.isReady = true;
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("IS_SIGN_UP", true);
        intent.putExtra("sourceId", entity.getBookId());
        intent.putExtra("source", "course");
        intent.putExtra("IS_CART_READY", "false");
        intent.putExtra("BOOK_ENTITY_FLAG", BOOK_ENTITY_FLAG);
        context.startActivity(intent);
    }

    /**
     * Copies display, price and id fields from the item. The free-trial, trial-days and setup-fee
     * fields are copied only for recurring checkout v2 items.
     */
    static void startCheckout(Context context, BookEntity entity) {
        AppPreferences appPreferences = AppPreferences.getInstance(context);
        boolean isCheckoutV2 = appPreferences.getOrgBoolean("checkoutV2", false);
        ShoppingCartOrderEntity shoppingCartOrderEntity = new ShoppingCartOrderEntity();
        shoppingCartOrderEntity.setItemJsonObject(entity.getBookJsonObject());
        shoppingCartOrderEntity.setDiscount(entity.getDiscount());
        shoppingCartOrderEntity.setItemName(entity.getTitle());
        shoppingCartOrderEntity.setMrp(entity.getMrp());
        shoppingCartOrderEntity.setPriceWithoutTax(entity.getPriceWithoutTax());
        shoppingCartOrderEntity.setSubTotal(entity.getPrice());
        shoppingCartOrderEntity.setItemId(entity.getBookId());
        shoppingCartOrderEntity.setItemType(entity.getProductType());
        shoppingCartOrderEntity.setCourseType(entity.getCourseType());
        shoppingCartOrderEntity.setThumbnailUrl(entity.getThumbnailUrl());
        shoppingCartOrderEntity.setPublisher(entity.getPublisher());
        shoppingCartOrderEntity.setTitle(entity.getTitle());
        shoppingCartOrderEntity.setCategory(entity.getCategory());
        shoppingCartOrderEntity.setHasPhysicalGoods(entity.isHasPhysicalGoods());
        if (entity.isRecurringCheckoutV2()) {
            shoppingCartOrderEntity.setFreeTrial(entity.isFreeTrial());
            shoppingCartOrderEntity.setTrialDays(entity.getTrialDays());
            shoppingCartOrderEntity.setSetupFee(entity.getSetupFee());
            shoppingCartOrderEntity.setRecurringCheckoutV2(true);
        }
        Intent intent = null;
        // Checkout v2 opens OrderDetailsActivity and logs a checkout-start event. The event marks
        // the item as a package when courseType is "package", and as "recurring" or one-time
        // ("otp"). The other path opens SingleClickCheckoutActivity without logging.
        if (isCheckoutV2) {
            intent = new Intent(context, OrderDetailsActivity.class);
            intent.putExtra("ITEM", shoppingCartOrderEntity);
            // A price that is not numeric skips only the analytics call; the checkout screen still
            // opens.
            try {
                Analytics2.AnalyticsBridge.logCheckoutStarted(entity.getBookId(), entity.getCourseType().equals("package"), entity.getCourseType().equals("package") ? entity.getBookId() : null, Double.parseDouble(entity.getPrice()), shoppingCartOrderEntity.isRecurringCheckoutV2() ? "recurring" : "otp", appPreferences.getOrgCountryCode(), null, entity.getProductVariants().size() > 1, appPreferences.isWallet(), null, null);
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            }
        } else {
            intent = new Intent(context, SingleClickCheckoutActivity.class);
            intent.putExtra("ITEM", shoppingCartOrderEntity);
        }
        context.startActivity(intent);
    }

    /**
     * Passes its arguments unchanged to handleAddToLibrary.
     */
    public static void addItem(BookEntity entity, Context context, boolean BOOK_ENTITY_FLAG) {
        handleAddToLibrary(entity, context, BOOK_ENTITY_FLAG);
    }

    /**
     * A null entity does nothing and shows nothing.
     */
    public static void handleAddToLibrary(BookEntity entity, Context context, boolean bookEntityFlag) {
        if (entity != null) {
            AppPreferences preferences = AppPreferences.getInstance(context);
            String pgString = preferences.getOrgPaymentGateway();
            ApplicationLevel app =  ApplicationLevel.getInstance();
            boolean isNonKycWallet = preferences.getOrgBoolean("nonKycWallet", false);
            // The flow continues if a gateway string is configured or the nonKycWallet org flag is
            // set. With neither, an error dialog reports the missing gateway.
            if ((pgString != null && !pgString.isEmpty()) || isNonKycWallet) {
                // This is a substring test, so a single gateway such as "stripe" passes, and an
                // empty string also passes the check.
                if (entity.isRecurringCheckoutV2() && (pgString == null || !"razorpay,stripe".contains(pgString))) {
                    // The recurring-gateway error names the org's support address, or
                    // SupportContact.supportEmail when the org value is empty.
                    String supportEmail = preferences.getOrgString("supportEmailBCC");
                    if (supportEmail.isEmpty()) supportEmail = SupportContact.supportEmail;
                    AppUtils.showAlertDialog(context, app.getLocalizedString(R.string.error, "error"), app.getLocalizedFormat(R.string.recurring_pg_missing, "recurring_pg_missing", supportEmail));
                } else {
                    // Logged-in users go straight to checkout. Logged-out users also go to
                    // checkout when the gateway string is contained in this list, by the same
                    // substring test, so "cashfree" passes; anyone else is asked to log in or sign
                    // up.
                    if (preferences.isLoggedIn() || (pgString != null && "instamojo,razorpay,stripe,cashfree,inicis".contains(pgString))) {
                        startCheckout(context,entity);
                    } else {
                        new AlertDialog.Builder(context)
                                .setTitle(ApplicationLevel.getInstance().getLocalizedString(R.string.add_course_to_library, "add_course_to_library"))
                                .setMessage(ApplicationLevel.getInstance().getLocalizedString(R.string.add_free_item_to_library_message, "add_free_item_to_library_message"))
                                .setCancelable(true)
                                .setNeutralButton(app.getLocalizedString(R.string.login, "login"), (dialog, which1) -> openLogin(context, bookEntityFlag, entity, dialog, which1))
                                .setNegativeButton(app.getLocalizedString(R.string.sign_up, "sign_up"), (dialog, which) -> openSignUp(context, entity, bookEntityFlag, dialog, which)).show();
                    }
                }
            } else {
                AppUtils.showAlertDialog(context, app.getLocalizedString(R.string.error, "error"), app.getLocalizedString(R.string.pgmissing, "pgmissing"));
            }
        }
    }

}
