/*
 * Holds string keys as static constants, with getters on a single shared instance. Public keys can
 * be read directly as fields. Private ones are read through the instance getters, and the item…
 * keys exist only as literals returned by getters.
 */
package app.util;

public final class StoreKeys {

    /**
     * The only instance, created when the class loads; the private constructor stops any other
     * from being made.
     */
    public static final StoreKeys instance = new StoreKeys();

    /** The same instance under the name Java callers of the former Kotlin object use. */
    public static final StoreKeys INSTANCE = instance;

    /**
     * For a public key, the constant and its matching getter give the same string, so callers can
     * use either.
     */
    public static final String storeOffersItem = "store_offers_item";

    public static final String storeHomeEntity = "store_home_entity";

    public static final String packageViewAll = "package_view_all";

    public static final String eventsObject = "events_object";

    public static final String storeCategoryEntity = "store_category_entity";

    public static final String subscriptionDetails = "subscription_details";

    /**
     * Other classes cannot read the private keys directly and must go through StoreKeys.instance
     * or INSTANCE, so StoreKeys.INSTANCE.getCurrencyCode() returns "currency_code".
     */
    private static final String recurPeriod = "recurPeriod";

    private static final String currencyCode = "currency_code";

    private static final String membershipId = "membership_id";

    private static final String isMembership = "is_membership";

    private static final String source = "source";

    private static final String variants = "variants";

    public static final String showCaption = "show_caption";

    public static final String showQuality = "show_quality";

    public static final String isMembershipNotification = "is_membership_notification";

    private static final String courseId = "courseId";

    private static final String packageId = "packageId";

    private static final String itemPurchasedType = "item_purchased_type";

    private static final String finalPrice = "final_price";

    private static final String amountSaved = "amount_saved";

    private static final String walletCoinsApplied = "wallet_coins_applied";

    private static final String promoCodeApplied = "promo_code_applied";

    private static final String planType = "plan_type";

    private static final String testimonialItem = "testimonial_item";

    private static final String hostItem = "host_item";

    private static final String filtersList = "filters_list";

    /**
     * These three upper-case keys have no getters and are read only as static fields.
     */
    public static final String searchQuery = "SEARCH_QUERY";

    public static final String isFromSearch = "IS_FROM_SEARCH";

    public static final String position = "POSITION";

    private StoreKeys() {

    }

    /**
     * Each getter is final and returns its constant, so changing a value here changes it for field
     * and getter callers alike.
     */
    public final String getStoreOffersItem() {
        return storeOffersItem;
    }

    public final String getStoreHomeEntity() {
        return storeHomeEntity;
    }

    public final String getPackageViewAll() {
        return packageViewAll;
    }

    public final String getEventsObject() {
        return eventsObject;
    }

    public final String getStoreCategoryEntity() {
        return storeCategoryEntity;
    }

    public final String getSubscriptionDetails() {
        return subscriptionDetails;
    }

    public final String getRecurPeriod() {
        return recurPeriod;
    }

    public final String getCurrencyCode() {
        return currencyCode;
    }

    public final String getMembershipId() {
        return membershipId;
    }

    public final String getIsMembership() {
        return isMembership;
    }

    public final String getSource() {
        return source;
    }

    public final String getShowCaption() {
        return showCaption;
    }

    public final String getShowQuality() {
        return showQuality;
    }

    public final String getIsMembershipNotification() {
        return isMembershipNotification;
    }

    public final String getCourseId() {
        return courseId;
    }

    public final String getPackageId() {
        return packageId;
    }

    public final String getItemPurchasedType() {
        return itemPurchasedType;
    }

    public final String getFinalPrice() {
        return finalPrice;
    }

    public final String getAmountSaved() {
        return amountSaved;
    }

    public final String getWalletCoinsApplied() {
        return walletCoinsApplied;
    }

    public final String getPromoCodeApplied() {
        return promoCodeApplied;
    }

    public final String getPlanType() {
        return planType;
    }

    public final String getTestimonialItem() {
        return testimonialItem;
    }

    public final String getHostItem() {
        return hostItem;
    }

    public final String getFiltersList() {
        return filtersList;
    }

    /** Extras RazorPayActivity reads for its payment-failure event. */
    public final String getItemIdKey() {
        // These keys are literals returned on each call rather than stored constants. Equal string
        // literals are interned in Java, so repeated calls return the same string object.
        return "item_id";
    }

    public final String getItemTitleKey() {
        return "item_title";
    }

    public final String getItemTypeKey() {
        return "item_type";
    }

    public final String getItemCategoryKey() {
        return "item_category";
    }

    public final String getItemPriceKey() {
        return "item_price";
    }

    public final String getItemDiscountKey() {
        return "item_discount";
    }

    public final String getIsBundleKey() {
        return "is_bundle";
    }

    public final String getIsFreeKey() {
        return "is_free";
    }

    public final String getSourceScreenKey() {
        return "source_screen";
    }
}
