/*
 * Static helpers that send a store item either into the user's library or into the shopping cart,
 * then open checkout or login screens. addItem treats an item as free when its price or MRP string
 * is exactly "0". For a free item, a logged-in user gets an AddToLibraryTask plus a StartTrial
 * event, and a guest gets a login or sign-up dialog. A paid item goes into the shared
 * ShoppingCartDialog instance, is reported to several analytics sinks, and the dialog is shown.
 * showOverflowMenu leads into addItem, while openBilling rewrites the item's pricing from its
 * first variant before starting billing or login.
 */
package app.util;

import util.PreferenceHelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentActivity;

import com.civilstaphimachal.courses.R;
import com.segment.analytics.Analytics;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.activity.BillingDetailsActivity;
import com.galridex.reader.entities.BookEntity;
import com.galridex.reader.entities.ProductVariantOld;
import com.galridex.reader.entities.ShoppingCartOrderEntity;
import com.galridex.reader.entities.ValidityVariantOld;
import com.galridex.reader.onboarding.activities.LoginActivity;

import java.util.List;

import app.reader.ui.ShoppingCartDialog;

import com.facebook.appevents.AppEventsLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class CartHelper {

    /**
     * For a paid item the Context must also be a FragmentActivity, because the cart dialog is
     * shown through its fragment manager. bookEntityFlag only decides whether the guest login
     * intents carry the item's web URL.
     */
    public static void addItem(BookEntity item, Context activity, boolean bookEntityFlag) {
        if (item == null)
            return;
        boolean bookAlreadyPurchased = false;
        String source = "addCourse";
        ApplicationLevel application = ApplicationLevel.getInstance();
        // The free test uses string equality, so a price of "0.0" counts as paid. Either field is
        // enough: price "499" with MRP "0" still takes the free path.
        if (item.getPrice().equals("0") ||  item.getMrp().equals("0")) {

            if (PreferenceHelper.getInstance(activity).isLoggedIn()) {
                // Maps the product type to the task's source tag; a type not listed keeps the
                // default "addCourse".
                switch (item.getProductType()) {
                    case "eBooks":
                        source = "addBook";
                        break;
                    case "videos":
                        source = "addVideo";
                        break;
                    case "assessments":
                        source = "addAssessment";
                        break;
                    case "courses":
                        source = "addCourse";
                        break;
                    case "packages":
                        source = "addPackage";
                        break;

                }

                // The boolean passed to AddToLibraryTask is true when the session id is null or
                // empty.
                if (application.getSessionId() == null || application.getSessionId().isEmpty()) {
                    new AddToLibraryTask(activity, true, item, source).execute();
                } else {
                    new AddToLibraryTask(activity, false, item, source).execute();
                }

                // The org country code goes into the currency field of the trial event.
                String orgCountryCode = PreferenceHelper.getInstance(activity).getOrgCountryCode();
                trackStartTrial(activity, orgCountryCode, item.getBookId());

            } else {
                String title = "";

                // A product type not listed leaves the dialog title empty.
                switch (item.getProductType()) {
                    case "eBooks":
                        title = application.getLocalizedString(R.string.add_book_to_library, "add_book_to_library");
                        break;
                    case "videos":
                        title = application.getLocalizedString(R.string.add_video_to_library, "add_video_to_library");
                        break;
                    case "assessments":
                        title = application.getLocalizedString(R.string.add_test_to_library, "add_test_to_library");
                        break;
                    case "courses":
                        title = application.getLocalizedString(R.string.add_course_to_library, "add_course_to_library");
                        break;
                    case "packages":
                        title = application.getLocalizedString(R.string.add_package_to_library, "add_package_to_library");
                        break;

                }

                new AlertDialog.Builder(activity).
                        setTitle(title).setMessage(application.getLocalizedString(R.string.add_free_item_to_library_message, "add_free_item_to_library_message"))
                        .setCancelable(true).setNeutralButton(application.getLocalizedString(R.string.login, "login"),
                                (dialog1, which) -> {

                                    dialog1.dismiss();
                                    // Both buttons set AppUtils.isReady before launching login.
                                    // They pass the item id, source "course" and IS_CART_READY as
                                    // the string "false".
                                    AppUtils.isReady = true;
                                    Intent loginIntent = new Intent(activity, LoginActivity.class);
                                    loginIntent.putExtra("sourceId", item.getBookId());
                                    loginIntent.putExtra("source", "course");
                                    loginIntent.putExtra("IS_CART_READY", "false");
                                    loginIntent.putExtra("BOOK_ENTITY_FLAG", bookEntityFlag);
                                    if (bookEntityFlag) {
                                        loginIntent.putExtra("COURSE_WEB_URL", item.getWebUrlId());
                                    }
                                    activity.startActivity(loginIntent);
                                })
                        .setNegativeButton(application.getLocalizedString(R.string.sign_up, "sign_up"),
                                (dialog1, which) -> {

                                    dialog1.dismiss();
                                    AppUtils.isReady = true;
                                    Intent loginIntent = new Intent(activity, LoginActivity.class);
                                    loginIntent.putExtra("sourceId", item.getBookId());
                                    loginIntent.putExtra("source", "course");
                                    // Only the sign-up path adds IS_SIGN_UP, taken from
                                    // AppUtils.isAuthScreenNotLogin.
                                    loginIntent.putExtra("IS_SIGN_UP", AppUtils.isAuthScreenNotLogin(activity));
                                    loginIntent.putExtra("IS_CART_READY", "false");
                                    loginIntent.putExtra("BOOK_ENTITY_FLAG", bookEntityFlag);
                                    if (bookEntityFlag) {
                                        loginIntent.putExtra("COURSE_WEB_URL", item.getWebUrlId());
                                    }
                                    activity.startActivity(loginIntent);
                                })

                        .show();

            }

        } else {
            //paid items

            ShoppingCartDialog orderDialog = ShoppingCartDialog.getInstance();
            // The dialog is a shared instance. If it is already added, the call returns without
            // touching the cart.
            if (orderDialog.isAdded()) {
                return;
            }

            String orgId = PreferenceHelper.getInstance(activity).getOrgCountryCode();

            // Duplicates are found by comparing each order's item id with the book id. On a match
            // the item is not added again and no add-to-cart events are sent.
            if (!orderDialog.isCartEmpty()) {
                List<ShoppingCartOrderEntity> orders = orderDialog.getCartOrders();
                for (ShoppingCartOrderEntity order : orders) {
                    if (order.getItemId().equals(item.getBookId())) {
                        bookAlreadyPurchased = true;
                        break;
                    }

                }

                if (!bookAlreadyPurchased) {
                    orderDialog.addBookToCart(item);
                    // Tracking runs after addBookToCart and parses the price as a double. A
                    // non-numeric price therefore throws NumberFormatException with the item
                    // already in the cart and the dialog not shown.
                    trackAddToCart(activity, orgId, item);
                    trackAddToCartFb(activity, orgId, Double.parseDouble(item.getPrice()), item.getBookId());

                } else {
                    // For an item already in the cart, only items with pricing plan v2 refresh
                    // their entry.
                    if (item.isHasPricingPlanV2()) {
                        orderDialog.updateCartItem(item);
                    }
                }
            } else {
                orderDialog.addBookToCart(item);
                trackAddToCart(activity, orgId, item);
                trackAddToCartFb(activity, orgId, Double.parseDouble(item.getPrice()), item.getBookId());
            }

            // The cast throws ClassCastException when the context is not a FragmentActivity.
            orderDialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "Order Dialog Fragment");
        }

    }

    /**
     * Logs to App Events with the parsed price as the event value and the org country code as the
     * currency.
     */
    private static void trackAddToCartFb(Context activity, String orgId, double price, String itemId) {
        AppEventsLogger logger = AppEventsLogger.newLogger(activity);

        Bundle parameters = new Bundle();
        parameters.putString("fb_content_id", itemId);
        parameters.putString("fb_content_type", "Product");
        parameters.putString("fb_currency", orgId);
        logger.logEvent("fb_mobile_add_to_cart", price, parameters);
    }

    /**
     * Reports one cart line with quantity 1 to AnalyticsBridge, to AnalyticsLogger as
     * "add_to_cart", and to Segment when enabled. Segment receives the price as the raw string and
     * an empty utmSource.
     */
    private static void trackAddToCart(Context activity, String orgId, BookEntity item) {

        Bundle b = new Bundle();
        b.putString("item_id", item.getBookId());
        b.putString("item_name", item.getTitle());
        b.putString("item_category", item.getCategory());
        b.putDouble("price", Double.parseDouble(item.getPrice()));
        b.putString("currency", orgId);
        b.putInt("quantity", 1);

        Bundle[] bundles = {b};

        // The price is sent as the string of the parsed double, so "499" becomes "499.0".
        AnalyticsBridge.Companion.trackEvent(bundles, orgId, String.valueOf(Double.parseDouble(item.getPrice())), null, null, AnalyticsBridge.AnalyticsEvents.ADD_TO_CART.getValue());

        Bundle bundle = new Bundle();
        bundle.putString("currency", orgId);
        bundle.putParcelableArray("items", new Bundle[]{b});
        bundle.putDouble("value", Double.parseDouble(item.getPrice()));
        AnalyticsLogger.logEvent(activity, bundle, "add_to_cart");

        if (ApplicationLevel.getInstance().isSegmentEnabled()) {
            Analytics.with(activity).track("add_to_cart", new com.segment.analytics.Properties()
                    .putValue("courseId", item.getBookId())
                    .putValue("courseName", item.getTitle())
                    .putValue("value", item.getPrice())
                    .putValue("utmSource", ""));
        }


    }

    /**
     * Fires for a free item added by a logged-in user, always with value 0.0.
     */
    private static void trackStartTrial(Context activity, String orgId, String itemId) {
        AppEventsLogger logger = AppEventsLogger.newLogger(activity);

        Bundle parameters = new Bundle();
        parameters.putString("fb_content_id", itemId);
        parameters.putString("fb_content_type", "Product");
        parameters.putString("fb_currency", orgId);
        logger.logEvent("StartTrial", 0.0, parameters);

    }

    /**
     * Only the menu's first item is retitled, using the same "0" test as addItem. A free item gets
     * the add-to-cart wording; any other gets the buy label formatted with currencyCode and the
     * raw price string.
     */
    public static void showOverflowMenu(BookEntity bookEntity, Context context, boolean bookEntityFlag, View v, String currencyCode) {
        PopupMenu popupMenu = new PopupMenu(context, v, Gravity.CENTER);
        popupMenu.getMenuInflater().inflate(R.menu.overflow_menu_store, popupMenu.getMenu());

        ApplicationLevel application = ApplicationLevel.getInstance();
        if (bookEntity.getPrice().equals("0") || bookEntity.getMrp().equals("0"))
            popupMenu.getMenu().getItem(0).setTitle(application.getLocalizedString(R.string.add_to_cart, "add_to_cart"));
        else
            popupMenu.getMenu().getItem(0).setTitle(application.getLocalizedFormat(R.string.buy_button_lable, "buy_button_lable", currencyCode, bookEntity.getPrice()));
        popupMenu.show();
        popupMenu.setOnMenuItemClickListener(menuItem -> onMenuItemSelected(bookEntity, context, bookEntityFlag, menuItem));
    }

    /**
     * Only menu_store_buy acts: it calls addItem, then invalidateOptionsMenu on the context cast
     * to Activity. The method always returns false, reporting the click to PopupMenu as not
     * consumed.
     */
    private static boolean onMenuItemSelected(BookEntity bookEntity, Context context, boolean bookEntityFlag, MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.menu_store_buy) {
            addItem(bookEntity, context, bookEntityFlag);
            ((Activity) context).invalidateOptionsMenu();
        }
        return false;
    }

    /**
     * Shows the shared cart dialog under the same tag that addItem uses.
     */
    public static void showOrderDialog(AppCompatActivity activity) {
        ShoppingCartDialog.getInstance().show(activity.getSupportFragmentManager(), "Order Dialog Fragment");
    }

    /**
     * A logged-in user's entity gets its pricing from the first product variant and that variant's
     * first validity variant; both lists must be non-empty or get(0) throws. The entity then goes
     * to BillingDetailsActivity as the ITEM extra.
     */
    public static void openBilling(Context context, BookEntity bookEntity) {
        Intent i;
        if (PreferenceHelper.getInstance(context).isLoggedIn()) {

            ProductVariantOld productVariantOld = (ProductVariantOld) bookEntity.getProductVariants().get(0);
            ValidityVariantOld validityVariantOld = (ValidityVariantOld) productVariantOld.getValidityVariants().get(0);
            JSONObject jsonObject;
            try {
                // The book JSON gets numeric price and mrp, the pid and vid ids, and a description
                // such as "Course | 6 Months" for type "Course" with label "6 Months".
                jsonObject = new JSONObject(bookEntity.getBookJsonObject());
                jsonObject.put("price", Double.parseDouble(validityVariantOld.getPrice()));
                jsonObject.put("mrp", Double.parseDouble(validityVariantOld.getMrp()));
                jsonObject.put("pid", productVariantOld.getId());
                jsonObject.put("vid", validityVariantOld.getId());
                jsonObject.put("description", productVariantOld.getProductType() + " | " + validityVariantOld.getLabel());
            } catch (JSONException e) {
                // If parsing or a put fails, the entity's JSON becomes "{}" instead of keeping the
                // old value.
                jsonObject = new JSONObject();
                e.printStackTrace();
            }

            bookEntity.setPrice(validityVariantOld.getPrice());
            bookEntity.setMrp(validityVariantOld.getMrp());
            bookEntity.setDiscount(validityVariantOld.getDiscount());
            bookEntity.setBookJsonObject(jsonObject.toString());
            // Trial days are reset to 0 when the chosen validity has no free trial, so an earlier
            // trial setting is cleared.
            if (validityVariantOld.isFreeTrial()) {
                bookEntity.setFreeTrial(true);
                bookEntity.setTrialDays(validityVariantOld.getTrialDays());
            } else {
                bookEntity.setFreeTrial(false);
                bookEntity.setTrialDays(0);
            }

            bookEntity.setSetupFee((validityVariantOld.getSetupFee() != null) ? validityVariantOld.getSetupFee() : null);

            // A null price without tax leaves the entity's previous value in place.
            if (validityVariantOld.getPriceWithoutTax() != null) {
                bookEntity.setPriceWithoutTax(validityVariantOld.getPriceWithoutTax());
            }

            i = new Intent(context, BillingDetailsActivity.class);
            i.putExtra("ITEM", bookEntity);
        } else {
            Toast.makeText(context, ApplicationLevel.getInstance().getLocalizedString(R.string.login_alert_on_checkout, "login_alert_on_checkout"), Toast.LENGTH_LONG).show();
            i = new Intent(context, LoginActivity.class);
            i.putExtra("IS_CART_READY", "false");
            i.putExtra("sourceId", bookEntity.getBookId());
            i.putExtra("source", "course");
            // The guest path sets AppUtils.isReady like the addItem dialog, but adds no
            // BOOK_ENTITY_FLAG or IS_SIGN_UP extras.
            AppUtils.isReady = true;
        }
        context.startActivity(i);
    }
}
