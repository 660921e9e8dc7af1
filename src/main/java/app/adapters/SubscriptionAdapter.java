/*
 * Shows a paged list of subscriptions in a RecyclerView and lets the user act on each one through
 * a popup menu. Binding a row fills in the title, dates, plan and a coloured status badge, loads
 * the cover with Glide, and on the last row may ask the listener to load more. The menu's label
 * and the action code sent back depend on whether the subscription is memv1 and on its status.
 * Renewing a memv1 subscription opens MembershipPlanSheet instead of calling the listener. The
 * adapter works on the list passed to its constructor, so clearItems empties the caller's list
 * too.
 */
package app.adapters;

import app.util.AppPreferences;

import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.entities.SubscriptionEntity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import app.fragments.MembershipPlanSheet;
import imaging.ImageOptions;

public class SubscriptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

     /**
      * This field is static, so all instances share it. This class only ever sets it to true, so
      * once a next page has been requested, no further request is made until code elsewhere resets
      * it.
      */
     public static boolean isRefreshNeeded = false;
     private final AppCompatActivity activity;
     private final ArrayList<SubscriptionEntity> subscriptions;
     private final SubscriptionListener listener;
     private final ApplicationLevel appLevel;
     private RequestManager imageLoader;


    public SubscriptionAdapter(AppCompatActivity activity, SubscriptionListener listener,
                               ArrayList<SubscriptionEntity> subscriptions) {
        this.activity = activity;
        this.listener = listener;
        this.subscriptions = subscriptions;
        appLevel = ApplicationLevel.getInstance();
        imageLoader = Glide.with(activity);
    }

    private boolean isLastPosition(int pos) {
        return subscriptions.size() - 1 == pos;
    }

    /**
     * Asks for more only once the list has reached the listener's page size plus 12 items. With a
     * page size of 20, a list of 25 returns early, while a list of 32 sets the flag and calls
     * setLoading(true).
     */
    private void requestNextPage() {
        if (subscriptions.size() < listener.getPageSize() + 12) {
            return;
        }
        isRefreshNeeded = true;
        listener.setLoading(true);
    }

    @Override
    public int getItemCount() {
        return subscriptions.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((SubscriptionViewHolder) holder).bind(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.subscription_item, parent, false);
        return new SubscriptionViewHolder(view);
    }

    private class SubscriptionViewHolder extends RecyclerView.ViewHolder {
        private final AppCompatTextView titleView, startDateView, nextBillingView, planView, statusView;
        private final AppCompatImageView menuButton, coverView;

        public SubscriptionViewHolder(View v) {
            super(v);
            titleView = v.findViewById(R.id.course_title);
            startDateView = v.findViewById(R.id.subscription_start_date);
            nextBillingView = v.findViewById(R.id.next_billing_date);
            planView = v.findViewById(R.id.subscription_plan);
            statusView = v.findViewById(R.id.status);
            menuButton = v.findViewById(R.id.stop_subscription_icon);
            coverView = v.findViewById(R.id.cover);
        }

        public void bind(int pos) {
            // Binding the last row is the paging trigger, and the static flag stops a rebind of
            // that row from requesting again.
            if (isLastPosition(pos) && !isRefreshNeeded)
                requestNextPage();

            final SubscriptionEntity subscription = subscriptions.get(pos);

            titleView.setText(subscription.getTitle());
            startDateView.setText(subscription.getDate());
            planView.setText(appLevel.getLocalizedFormat(R.string.plan, "plan", subscription.getPlan()));
            nextBillingView.setText(appLevel.getLocalizedFormat(R.string.next_billin_date, "next_billin_date", subscription.getNextBillingDate()));
            // Status strings are compared ignoring case. Only "Running" and "Schedule for
            // cancellation" get their own badge; every other status is shown as inactive.
            if (subscription.getStatus().equalsIgnoreCase("Running")) {
                statusView.setText(appLevel.getLocalizedString(R.string.active, "active"));
                statusView.setBackgroundResource(R.drawable.bg_rounded_end_light_green);
            } else if (subscription.getStatus().equalsIgnoreCase("Schedule for cancellation")) {
                statusView.setText(appLevel.getLocalizedString(R.string.schedule_for_cancellation, "schedule_for_cancellation"));
                statusView.setBackgroundResource(R.drawable.bg_rounded_end_gray);
            } else {
                statusView.setText(appLevel.getLocalizedString(R.string.inactive, "inactive"));
                statusView.setBackgroundResource(R.drawable.bg_expired);
            }
            imageLoader.load(subscription.getThumbnailUrl())
                    .placeholder(R.drawable.membership_cover)
                    .transition(ImageOptions.defaultOptions())
                    .into(coverView);
            // The click listener is replaced on every bind, so a recycled row's menu always acts
            // on the subscription currently shown.
            menuButton.setOnClickListener(v -> showMenu(subscription, v));
        }

        private void showMenu(SubscriptionEntity subscription, View v) {
            PopupMenu popup = new PopupMenu(activity, v);
            popup.getMenuInflater().inflate(R.menu.my_subscription_menu, popup.getMenu());
            MenuItem actionStopSub = popup.getMenu().findItem(R.id.action_subscription);
            // "0" cancels, "1" renews, "2" revokes a scheduled cancellation, "" for any other status
            String action = "2";
            if (subscription.isMemv1()) {
                if (subscription.getStatus().equalsIgnoreCase("Running")) {
                    actionStopSub.setTitle(appLevel.getLocalizedString(R.string.cancel_membership, "cancel_membership"));
                    action = "0";
                } else if (subscription.getStatus().equalsIgnoreCase("Stopped")) {
                    actionStopSub.setTitle(appLevel.getLocalizedString(R.string.renew_membership, "renew_membership"));
                    action = "1";
                } else if (subscription.getStatus().equalsIgnoreCase("Schedule for cancellation")) {
                    actionStopSub.setTitle(appLevel.getLocalizedString(R.string.revoke_cancellation, "revoke_cancellation"));
                } else {
                    action = "";
                }

            } else {
                if (subscription.getStatus().equalsIgnoreCase("Running")) {
                    actionStopSub.setTitle(appLevel.getLocalizedString(R.string.cancel_subscription, "cancel_subscription"));
                    action = "0";
                } else if (subscription.getStatus().equalsIgnoreCase("Stopped")) {
                    actionStopSub.setTitle(appLevel.getLocalizedString(R.string.renew_subscription, "renew_subscription"));
                    action = "1";
                } else if (subscription.getStatus().equalsIgnoreCase("Schedule for cancellation")) {
                    actionStopSub.setTitle(appLevel.getLocalizedString(R.string.revoke_cancellation, "revoke_cancellation"));
                } else {
                    action = "";
                }
            }
            // Copied into an effectively final local because the lambda cannot capture action,
            // which is reassigned above.
            String finalAction = action;
            popup.setOnMenuItemClickListener(item -> onMenuItemClick(finalAction, subscription, item));
            // Force the popup menu to show item icons
            try {
                // Reads PopupMenu's private field named "d" by reflection and calls
                // setForceShowIcon(true) on the object it holds. If the field or method is not
                // found, the exception is swallowed and the menu opens without icons.
                Field field = PopupMenu.class.getDeclaredField("d");
                field.setAccessible(true);
                Object menuPopupHelper = field.get(popup);
                Method setForceIcons = menuPopupHelper.getClass().getDeclaredMethod("setForceShowIcon", boolean.class);
                setForceIcons.invoke(menuPopupHelper, true);
            } catch (Exception e) {

            }

            popup.show();

        }

        private boolean onMenuItemClick(String action, SubscriptionEntity subscription, MenuItem item) {
            // Renew ("1") never reaches the listener. It opens the plan sheet only for a memv1
            // subscription when AppPreferences allows course purchases, and otherwise does
            // nothing. Every other code, including the empty one for unknown statuses, is passed
            // to onActionSelected.
            if (action.equalsIgnoreCase("1")) {
                if (subscription.isMemv1() && AppPreferences.getInstance(appLevel).canPurchaseCourses()) {
                    MembershipPlanSheet membershipPlanSheet = MembershipPlanSheet.Companion.newInstance("home_screen", null);
                    membershipPlanSheet.show(activity.getSupportFragmentManager(), membershipPlanSheet.getTag());

                }
            } else
                listener.onActionSelected(subscription, action);
            // Returning false tells PopupMenu the click was not consumed.
            return false;
        }
    }

    public void clearItems() {
        subscriptions.clear();
        notifyDataSetChanged();
    }


    /**
     * Implemented by the screen hosting the list. getPageSize feeds the paging threshold,
     * setLoading(true) is the signal to fetch more, and onActionSelected receives the codes "0",
     * "2" or "" from the menu.
     */
    public interface SubscriptionListener {
        void onActionSelected(SubscriptionEntity data, String type);

        int getPageSize();

        void setLoading(boolean isLoading);
    }
}
