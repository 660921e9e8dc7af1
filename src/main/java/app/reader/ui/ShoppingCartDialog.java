package app.reader.ui;

import imaging.ImageOptions;
import app.util.Analytics2;
import app.util.AnalyticsLogger;
import app.util.AppPreferences;
import app.util.AppUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.civilstaphimachal.courses.R;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.activity.BillingDetailsActivity;
import com.galridex.reader.entities.BookEntity;
import com.galridex.reader.entities.ShoppingCartOrderEntity;
import com.galridex.reader.home.activities.HomeActivity;
import com.galridex.reader.onboarding.activities.LoginActivity;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Objects;

/**
 * Full-screen cart dialog whose list, total and title are built from the cart kept in
 * AppPreferences; the adapter, updateTotal and removeItem all share the cartOrders field, and a
 * slide animation runs on open and before every dismiss.
 */
public class ShoppingCartDialog extends DialogFragment {

    private Activity activity;
    private Context context;
    private RequestManager imageLoader;
    /**
     * Loaded from AppPreferences in onCreateView and then changed only by removeItem, so additions
     * made through addBookToCart appear only when the view is created again.
     */
    private ArrayList<ShoppingCartOrderEntity> cartOrders = new ArrayList<>();
    private NumberFormat numberFormat;
    /**
     * Shared handle returned by getInstance; onAttach replaces it with whichever instance the
     * framework attaches, and onDestroy clears it only if it still points at the dying instance.
     */
    private static ShoppingCartDialog INSTANCE = null;
    private ApplicationLevel app;
    public CartAdapter cartAdapter;
    private LayoutInflater inflater;
    private String currencySymbol = "";
    private MaterialButton checkoutButton;
    private RelativeLayout mainLayout;
    private TextView titleView;

    /**
     * Needs mainLayout, so it is called at the end of onCreateView after the views are looked up.
     */
    private void slideIn() {
        Animation animation = AnimationUtils.loadAnimation(requireContext(), R.anim.slide_in);
        mainLayout.startAnimation(animation);
    }

    /**
     * Synchronized so concurrent first calls cannot create two instances; later calls return
     * whatever onAttach last stored.
     */
    public static synchronized ShoppingCartDialog getInstance() {
        if(INSTANCE == null) {
            INSTANCE = new ShoppingCartDialog();
        }
        return INSTANCE;
    }

    /**
     * Starts the exit animation first; the actual dismiss happens later in the animation listener,
     * so the next activity is launched while the dialog is still sliding out.
     */
    private void onCheckoutClicked(View view) {
        animateDismiss();
        if(AppPreferences.getInstance(ApplicationLevel.getInstance()).isLoggedIn()) {
            Intent intent = new Intent(getDialog().getOwnerActivity(),BillingDetailsActivity.class);
            startActivity(intent);
        }else {
            Toast.makeText(context,app.getLocalizedString(R.string.login_alert_on_checkout, "login_alert_on_checkout"),Toast.LENGTH_LONG).show();
            Intent intent=new Intent(context,LoginActivity.class);
            // When the cart has items, the first item's id is passed as sourceId with the source
            // fixed to "course"; an empty cart sends only the ready flag.
            intent.putExtra("IS_CART_READY","true");
            if(cartOrders.size() > 0){
                intent.putExtra("sourceId",cartOrders.get(0).getItemId());
                intent.putExtra("source","course");
            }

            AppUtils.isReady = true;
            context.startActivity(intent);
        }
    }

    private void onCloseClicked(View view) {
        animateDismiss();
    }

    /**
     * Reports one removed item twice, once through Analytics2 and once as a Firebase
     * REMOVE_FROM_CART event, both priced from the subtotal with quantity fixed at 1.
     */
    private void trackRemoveFromCart(ShoppingCartOrderEntity item) {
        if(item == null) return;
        // The country code from preferences is what both events send as the currency value.
        String currency = AppPreferences.getInstance(ApplicationLevel.getInstance()).getOrgCountryCode();

        Bundle gaItem = new Bundle();
        gaItem.putString(FirebaseAnalytics.Param.ITEM_ID, item.getItemId());
        gaItem.putString(FirebaseAnalytics.Param.ITEM_NAME, item.getItemName());
        gaItem.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, item.getCategory());
        // Double.parseDouble throws for a null or non-numeric subtotal, so the item must carry a
        // plain numeric string such as "499" or "499.5".
        gaItem.putDouble(FirebaseAnalytics.Param.PRICE, Double.parseDouble(item.getSubTotal()));
        gaItem.putString(FirebaseAnalytics.Param.CURRENCY, currency);
        gaItem.putInt(FirebaseAnalytics.Param.QUANTITY, 1);
        Bundle[] items = new Bundle[]{gaItem};

        // The value is sent as the string form of the parsed double, so a subtotal "499" arrives
        // as "499.0".
        Analytics2.AnalyticsEvents.trackRemoveFromCart(items,currency,String.valueOf(Double.parseDouble(item.getSubTotal())),null,null,Analytics2.EventContext.INSTANCE.getCurrent());

        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.CURRENCY, currency);
        params.putParcelableArray(FirebaseAnalytics.Param.ITEMS, items);
        params.putDouble(FirebaseAnalytics.Param.VALUE, Double.parseDouble(item.getSubTotal()));
        AnalyticsLogger.logEvent(context, params, FirebaseAnalytics.Event.REMOVE_FROM_CART);
    }

    /**
     * Parses and re-formats to exactly two decimals using the default locale's symbols, for
     * example "12.5" becomes "12.50", "3" becomes "3.00" and "1234.567" becomes "1234.57".
     */
    private String formatPrice(String numberStr) {
        double number = Double.parseDouble(numberStr);
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return decimalFormat.format(number);
    }

    /**
     * Copies the book's fields into a new cart entry and hands it to AppPreferences; neither
     * cartOrders nor the adapter is touched here.
     */
    public void addBookToCart(BookEntity book) {
        ShoppingCartOrderEntity shoppingCartOrderEntity = new ShoppingCartOrderEntity();

        shoppingCartOrderEntity.setItemJsonObject(book.getBookJsonObject());
        shoppingCartOrderEntity.setDiscount(book.getDiscount());
        shoppingCartOrderEntity.setImageSrc(book.getThumbnailUrl());
        shoppingCartOrderEntity.setItemName(book.getTitle());
        shoppingCartOrderEntity.setMrp(book.getMrp());
        shoppingCartOrderEntity.setPriceWithoutTax(book.getPriceWithoutTax());
        // The book's price becomes the cart subtotal, which updateTotal and the row price fall
        // back on when no price without tax is set.
        shoppingCartOrderEntity.setSubTotal(book.getPrice());
        shoppingCartOrderEntity.setItemId(book.getBookId());
        shoppingCartOrderEntity.setItemType(book.getCourseType());
        shoppingCartOrderEntity.setCategory(book.getCategory());
        shoppingCartOrderEntity.setHasPhysicalGoods(book.isHasPhysicalGoods());
        shoppingCartOrderEntity.setAllowReview(book.isAllowReview());
        shoppingCartOrderEntity.setTotalRatings(book.getTotalRatings());
        shoppingCartOrderEntity.setRating(book.getRating());
        shoppingCartOrderEntity.setCourseType(book.getCourseType());
        shoppingCartOrderEntity.setHidePackageRibbon(book.isHidePackageRibbon());
        // getCoursesPackage() must not return null here, or creating the entry fails.
        shoppingCartOrderEntity.setCourseCountInPackage(book.getCoursesPackage().size());
        shoppingCartOrderEntity.setPublisher(book.getPublisher());
        AppPreferences appPreferences = AppPreferences.getInstance(ApplicationLevel.getInstance());
        appPreferences.addToCart(shoppingCartOrderEntity);
    }

    public void clearCart() {
        AppPreferences.getInstance(ApplicationLevel.getInstance()).clearCart();
    }

    /**
     * Dismissal is deferred to onAnimationEnd so the reverse slide is visible; mainLayout must
     * already exist, so this can only run after onCreateView.
     */
    void animateDismiss() {
        Animation animation = AnimationUtils.loadAnimation(requireContext(), R.anim.reverse_slide_out);

        mainLayout.startAnimation(animation);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Reads the stored cart rather than the dialog's cartOrders field, so it works even when no
     * view has been created.
     */
    public ArrayList<ShoppingCartOrderEntity> getCartOrders() {
        return AppPreferences.getInstance(ApplicationLevel.getInstance()).getShoppingCart();
    }

    /**
     * Checks the stored cart, not the list shown in the dialog.
     */
    public boolean isCartEmpty() {
        ArrayList<ShoppingCartOrderEntity> cart = AppPreferences.getInstance(ApplicationLevel.getInstance()).getShoppingCart();
        return cart.size() == 0;
    }

    /**
     * Sums the price without tax for items that have one and the subtotal for the rest; for
     * example items priced "100" (without tax) and "50" (subtotal only) give 150 and the label pay
     * + symbol + "150.00".
     */
    void updateTotal() {
        String taxesLabelAddition = app.getLocalizedString(R.string.pay, "pay");
        String taxCaption = app.getLocalizedString(R.string.taxes, "taxes");

        double total = 0;
        boolean hasTax = false, hasNonTax = false;
        // hasTax and hasNonTax record which of the two prices each item contributed, deciding
        // whether the taxes caption is added below.
        for (ShoppingCartOrderEntity order: cartOrders) {
            if(order.getPriceWithoutTax() != null) {
                hasTax = true;
                total += Double.parseDouble(order.getPriceWithoutTax());
            }   else    {
                hasNonTax = true;
                total += Double.parseDouble(order.getSubTotal());
            }
        }

        // The taxes caption is only shown when every item is priced without tax
        if(hasNonTax || !hasTax) {
            // An empty cart also lands here, because hasTax stays false, so it shows the pay label
            // with "0.00" and no caption.
            checkoutButton.setText(taxesLabelAddition + currencySymbol + formatPrice(String.valueOf(total)));
        }   else    {
            checkoutButton.setText(taxesLabelAddition + currencySymbol + formatPrice(String.valueOf(total)) + taxCaption);
        }

    }

    /**
     * Refreshes the first stored entry whose id matches the book and stops; with no match nothing
     * is written.
     */
    public void updateCartItem(BookEntity BookEntity) {

        ArrayList<ShoppingCartOrderEntity> shoppingCartOrderEntity = AppPreferences.getInstance(ApplicationLevel.getInstance()).getShoppingCart();

        for (ShoppingCartOrderEntity shoppingCart : shoppingCartOrderEntity) {
            if (shoppingCart.getItemId().equals(BookEntity.getBookId())) {
                shoppingCart.setItemJsonObject(BookEntity.getBookJsonObject());
                shoppingCart.setDiscount(BookEntity.getDiscount());
                shoppingCart.setImageSrc(BookEntity.getThumbnailUrl());
                shoppingCart.setItemName(BookEntity.getTitle());
                shoppingCart.setMrp(BookEntity.getMrp());
                shoppingCart.setPriceWithoutTax(BookEntity.getPriceWithoutTax());
                shoppingCart.setSubTotal(BookEntity.getPrice());
                shoppingCart.setItemId(BookEntity.getBookId());
                // Item type, prices, name, image, discount, category, physical goods flag and
                // package count are refreshed from the book, while review, rating, course type,
                // ribbon and publisher values keep their stored values.
                shoppingCart.setItemType(BookEntity.getCourseType());
                shoppingCart.setCategory(BookEntity.getCategory());
                shoppingCart.setHasPhysicalGoods(BookEntity.isHasPhysicalGoods());
                shoppingCart.setAllowReview(shoppingCart.isAllowReview());
                shoppingCart.setTotalRatings(shoppingCart.getTotalRatings());
                shoppingCart.setRating(shoppingCart.getRating());
                shoppingCart.setCourseType(shoppingCart.getCourseType());
                shoppingCart.setHidePackageRibbon(shoppingCart.isHidePackageRibbon());
                shoppingCart.setCourseCountInPackage(BookEntity.getCoursesPackage().size());
                shoppingCart.setPublisher(shoppingCart.getPublisher());
                AppPreferences appPreferences = AppPreferences.getInstance(ApplicationLevel.getInstance());
                // The changed entry is written back through replaceInCart; the dialog's own
                // cartOrders list is not refreshed.
                appPreferences.replaceInCart(shoppingCart);
                break;
            }
        }
    }

    /**
     * Registers this instance as the shared one and prepares app and numberFormat, which
     * updateTotal and the adapter use later.
     */
    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        INSTANCE = this;
        this.activity = activity;
        app = ApplicationLevel.getInstance();
        numberFormat = NumberFormat.getInstance();
    }

    /**
     * Builds a bare, transparent, full-screen window so only the inflated layout with its own
     * background is visible.
     */
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    /**
     * Order matters here: inflater and context are set before the adapter can build rows, and
     * checkoutButton and mainLayout are looked up before updateTotal and slideIn use them.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = LayoutInflater.from(activity);
        View v = this.inflater.inflate(R.layout.shoppinng_cart_fragment, container, false);

        context = activity;

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touches outside the content are ignored, so the dialog closes only through the close
        // button, checkout or emptying the cart.
        getDialog().setCanceledOnTouchOutside(false);

        cartOrders = AppPreferences.getInstance(ApplicationLevel.getInstance()).getShoppingCart();

        getResources().getString(R.string.packageName);
        // The stored currency code is used as the symbol text, falling back to the string resource
        // only when it is empty.
        currencySymbol = AppPreferences.getInstance(ApplicationLevel.getInstance()).getOrgCurrencyCode();
        if(currencySymbol.isEmpty()) {
            currencySymbol = context.getResources().getString(R.string.currency_symbol);
        }
        imageLoader = Glide.with(context);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);

        ImageButton closeButton = v.findViewById(R.id.ib_close);
        mainLayout = v.findViewById(R.id.rl_main);
        ListView cartListView = v.findViewById(R.id.shopping_cart_orders_listview);
        checkoutButton = v.findViewById(R.id.btn_checkout);
        titleView = v.findViewById(R.id.txt_title);
        // This checkout caption is replaced moments later by updateTotal with the payable amount.
        checkoutButton.setText(ApplicationLevel.getInstance().getLocalizedString(R.string.checkout, "checkout"));
        cartAdapter = new CartAdapter();
        cartListView.setAdapter(cartAdapter);
        // The title is formatted with the item count and is rebuilt by removeItem after every
        // removal.
        titleView.setText(app.getLocalizedFormat(R.string.checkout_label, "checkout_label", cartOrders.size()));

        checkoutButton.setOnClickListener(this::onCheckoutClicked);
        closeButton.setOnClickListener(this::onCloseClicked);
        updateTotal();
        slideIn();

        return v;
    }

    /**
     * Clears the shared handle only when it still refers to this instance, so a newer dialog
     * registered by onAttach is not dropped.
     */
    public void onDestroy() {
        super.onDestroy();
        if (INSTANCE == this) {
            INSTANCE = null;
        }
    }


    /**
     * Reads the outer cartOrders list directly, so callers must call notifyDataSetChanged after
     * changing it; row ids are simply positions.
     */
    public class CartAdapter extends BaseAdapter {

        @Override
        public ShoppingCartOrderEntity getItem(int position) {
            return cartOrders.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return cartOrders.size();
        }

        @SuppressLint("SetTextI18n")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Reuses the holder stored in the row's tag so each view lookup happens once per
            // inflated row.
            CartItemHolder cartItemHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_shopping_cart, null);

                cartItemHolder = new CartItemHolder(convertView);

                convertView.setTag(cartItemHolder);
            } else {
                cartItemHolder = (CartItemHolder) convertView.getTag();
            }

            ShoppingCartOrderEntity order = cartOrders.get(position);

            cartItemHolder.titleView.setText(order.getItemName());

            // Package items show a ribbon with their course count unless told to hide it, and
            // never show a publisher; other items show the publisher through the localized
            // instructor label.
            if (order.getCourseType() != null && order.getCourseType().equalsIgnoreCase("package")) {
                if (order.isHidePackageRibbon()) {
                    cartItemHolder.packageLabel.setVisibility(View.GONE);

                } else {

                    cartItemHolder.packageLabel.setVisibility(View.VISIBLE);
                    cartItemHolder.packageLabel.setText(" " + order.getCourseCountInPackage());
                }
                cartItemHolder.publisherView.setVisibility(View.GONE);

            } else {
                cartItemHolder.packageLabel.setVisibility(View.GONE);
                cartItemHolder.publisherView.setVisibility(View.VISIBLE);
                cartItemHolder.publisherView.setText(app.getLocalizedFormat(R.string.instructor_label, "instructor_label", order.getPublisher()));
                cartItemHolder.publisherView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                cartItemHolder.publisherView.setCompoundDrawablePadding(0);
            }

            Number discountNumber;
            try {
                discountNumber = numberFormat.parse(order.getDiscount());
                double discount = Objects.requireNonNull(discountNumber).doubleValue();
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Price strings are compared literally with "0", so a subtotal of "0.00" does not
            // blank the price; otherwise items with a tax-free price read symbol + amount + " +
            // taxes", for example "499" becomes symbol + "499.00 + taxes".
            if(order.getPriceWithoutTax() != null) {
                if(order.getSubTotal().equals("0") || order.getMrp().equals("0")) {
                    cartItemHolder.priceView.setText("");
                    cartItemHolder.priceView.setPaintFlags(cartItemHolder.priceView.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                } else
                    cartItemHolder.priceView.setText(currencySymbol + formatPrice(order.getPriceWithoutTax()) + " + taxes");
            }   else   {
                if(order.getSubTotal().equals("0") || order.getMrp().equals("0"))
                    cartItemHolder.priceView.setText("");
                else
                    cartItemHolder.priceView.setText(currencySymbol + formatPrice(order.getSubTotal()));
                cartItemHolder.priceView.setPaintFlags(cartItemHolder.priceView.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            }

            // The listener captures this row's order and position at bind time;
            // notifyDataSetChanged after a removal rebinds rows so positions stay current.
            cartItemHolder.deleteButton.setOnClickListener(view -> removeItem(order, position, view));

            // The same cover drawable stands in while loading, on error and for a null source, so
            // recycled rows never keep a previous item's image.
            imageLoader.load(order.getImageSrc())
                    .placeholder(R.drawable.bg_course_cover)
                    .error(R.drawable.bg_course_cover)
                    .fallback(R.drawable.bg_course_cover)
                    .transition(ImageOptions.defaultOptions())
                    .into(cartItemHolder.thumbnailView);
            return convertView;
        }

        /**
         * Removes by position from both the store and the local list; the order argument is used
         * only for the analytics event.
         */
        private void removeItem(ShoppingCartOrderEntity order, int position, View view) {
            trackRemoveFromCart(order);

            AppPreferences appPreferences = AppPreferences.getInstance(ApplicationLevel.getInstance());
            appPreferences.removeFromCart(cartOrders.get(position));
            cartOrders.remove(position);
            // Refreshing the list and total before the empty check keeps the dialog consistent
            // while it slides out.
            notifyDataSetChanged();
            updateTotal();
            // Removing the last item closes the dialog through the exit animation.
            if(cartOrders.size() == 0)  {
                animateDismiss();
            }
            titleView.setText(app.getLocalizedFormat(R.string.checkout_label, "checkout_label", cartOrders.size()));
        }


        /**
         * Holds the row's views once per inflated row so getView can rebind without repeated
         * lookups.
         */
        class CartItemHolder {

            private final TextView priceView;
            private final AppCompatImageButton deleteButton;
            private final TextView publisherView;
            private final TextView titleView;
            private final TextView packageLabel;
            private final ImageView thumbnailView;

            CartItemHolder(View v) {

                priceView = v.findViewById(R.id.item_mrp);
                deleteButton = v.findViewById(R.id.ib_delete);
                publisherView = v.findViewById(R.id.course_item_publisher);
                titleView = v.findViewById(R.id.course_item_title);
                packageLabel = v.findViewById(R.id.package_label);
                thumbnailView = v.findViewById(R.id.course_item_thumnail);
            }
        }
    }

    /**
     * When the host is HomeActivity, its cart summary is refreshed after every dismissal,
     * whichever way the dialog closed.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if(requireActivity() instanceof HomeActivity) {
            ((HomeActivity)requireActivity()).updateCartSummary();
        }
    }

    /**
     * Applies the full-screen size again each time the fragment starts, in addition to the sizing
     * done in onCreateDialog.
     */
    @Override
    public void onStart()
    {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
