/*
 * Concrete binding for item_message. It finds each id-bearing view once through the library's
 * mapBindings and the id-to-slot table, then passes the views in a fixed order to the
 * ItemMessageBinding constructor. The layout declares no variables or observable fields, so the
 * only state is dirtyFlags, which invalidateAll raises and executeBindings clears without touching
 * any view. Construction ends with invalidateAll, so a new binding reports pending bindings until
 * its first pass.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.community.utils.FlowLayout;
import com.google.android.material.card.MaterialCardView;

public class ItemMessageBindingImpl extends ItemMessageBinding {
  /**
   * Static table shared by all instances and filled once in the static block. Each entry maps a
   * view id to its index in the bindings array, from 1 to 50, with no entry for slot 0.
   */
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // view id -> slot in the bindings array
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(app.resources.ViewIds.rl_header, 1);
    sViewsWithIds.put(app.resources.ViewIds.txt_date_header, 2);
    sViewsWithIds.put(app.resources.ViewIds.ll_main, 3);
    sViewsWithIds.put(app.resources.ViewIds.new_messages, 4);
    sViewsWithIds.put(app.resources.ViewIds.rl_message, 5);
    sViewsWithIds.put(app.resources.ViewIds.un_read_message_layout, 6);
    sViewsWithIds.put(app.resources.ViewIds.ic_unread, 7);
    sViewsWithIds.put(app.resources.ViewIds.view_mention, 8);
    sViewsWithIds.put(app.resources.ViewIds.tv_mention_title, 9);
    sViewsWithIds.put(app.resources.ViewIds.txt_channel, 10);
    sViewsWithIds.put(app.resources.ViewIds.txt_entity, 11);
    sViewsWithIds.put(app.resources.ViewIds.card_user, 12);
    sViewsWithIds.put(app.resources.ViewIds.iv_user, 13);
    sViewsWithIds.put(app.resources.ViewIds.txt_initials, 14);
    sViewsWithIds.put(app.resources.ViewIds.ll_message, 15);
    // Trace: the view with id txt_name lands in slot 16. The private constructor casts
    // bindings[16] to AppCompatTextView and passes it as txtName, and the base stores it in
    // nameText.
    sViewsWithIds.put(app.resources.ViewIds.txt_name, 16);
    sViewsWithIds.put(app.resources.ViewIds.creator_badge, 17);
    sViewsWithIds.put(app.resources.ViewIds.txt_time, 18);
    sViewsWithIds.put(app.resources.ViewIds.txt_message, 19);
    sViewsWithIds.put(app.resources.ViewIds.iv_chat_image, 20);
    sViewsWithIds.put(app.resources.ViewIds.card_image_attachments, 21);
    sViewsWithIds.put(app.resources.ViewIds.rv_image_attachments, 22);
    // Slot 23 reaches the base as rvFiles and ends up in the filesList field.
    sViewsWithIds.put(app.resources.ViewIds.rv_files, 23);
    sViewsWithIds.put(app.resources.ViewIds.flow_reactions, 24);
    sViewsWithIds.put(app.resources.ViewIds.card_link, 25);
    sViewsWithIds.put(app.resources.ViewIds.txt_site_title, 26);
    sViewsWithIds.put(app.resources.ViewIds.iv_link_cover, 27);
    sViewsWithIds.put(app.resources.ViewIds.txt_site_description, 28);
    sViewsWithIds.put(app.resources.ViewIds.iv_site_icon, 29);
    sViewsWithIds.put(app.resources.ViewIds.txt_site_name, 30);
    sViewsWithIds.put(app.resources.ViewIds.rv_replies_small, 31);
    sViewsWithIds.put(app.resources.ViewIds.txt_replies, 32);
    sViewsWithIds.put(app.resources.ViewIds.txt_disable_replies_dot, 33);
    sViewsWithIds.put(app.resources.ViewIds.txt_disable_replies2, 34);
    sViewsWithIds.put(app.resources.ViewIds.card_join_now, 35);
    sViewsWithIds.put(app.resources.ViewIds.txt_disable_replies, 36);
    sViewsWithIds.put(app.resources.ViewIds.ll_welcome_message, 37);
    sViewsWithIds.put(app.resources.ViewIds.tv_welcome_title, 38);
    sViewsWithIds.put(app.resources.ViewIds.btn_notification, 39);
    sViewsWithIds.put(app.resources.ViewIds.welcome_message_1, 40);
    sViewsWithIds.put(app.resources.ViewIds.tv_welcome_message_1, 41);
    sViewsWithIds.put(app.resources.ViewIds.welcome_message_2, 42);
    sViewsWithIds.put(app.resources.ViewIds.tv_welcome_message_2, 43);
    sViewsWithIds.put(app.resources.ViewIds.welcome_message_3, 44);
    sViewsWithIds.put(app.resources.ViewIds.tv_welcome_message_3, 45);
    sViewsWithIds.put(app.resources.ViewIds.txt_unblock, 46);
    sViewsWithIds.put(app.resources.ViewIds.ll_welcome, 47);
    sViewsWithIds.put(app.resources.ViewIds.txt_channel_emoji, 48);
    sViewsWithIds.put(app.resources.ViewIds.txt_channel_title, 49);
    sViewsWithIds.put(app.resources.ViewIds.rv_onboarding, 50);
  }

  /**
   * Held only so its tag can be cleared during construction; no other method reads it.
   */
  @NonNull
  private final LinearLayoutCompat rootLayout;

  /**
   * Starts at -1, so hasPendingBindings is true even before invalidateAll runs. After that it
   * holds 1 after invalidateAll and 0 after executeBindings, always changed under this instance's
   * lock.
   */
  private long dirtyFlags = -1;

  public ItemMessageBindingImpl(@NonNull androidx.databinding.DataBindingComponent _bindingComponent, @NonNull View _root) {
    // 51 is the largest slot, 50, plus one for the root in slot 0. The null argument means no
    // included layouts are mapped.
    this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 51, null, sViewsWithIds));
  }

  private ItemMessageBindingImpl(androidx.databinding.DataBindingComponent _bindingComponent, View _root, Object[] bindings) {
    // The 0 means no observable fields are tracked. Each slot is cast to the type its parameter
    // demands, so a view of another class at that id makes the cast throw ClassCastException
    // during construction.
    super(_bindingComponent, _root, 0
        , (AppCompatButton) bindings[39]
        , (MaterialCardView) bindings[21]
        , (MaterialCardView) bindings[35]
        , (MaterialCardView) bindings[25]
        , (MaterialCardView) bindings[12]
        , (AppCompatImageView) bindings[17]
        , (FlowLayout) bindings[24]
        , (FrameLayout) bindings[7]
        , (AppCompatImageView) bindings[20]
        , (AppCompatImageView) bindings[27]
        , (AppCompatImageView) bindings[29]
        , (AppCompatImageView) bindings[13]
        , (LinearLayoutCompat) bindings[3]
        , (LinearLayoutCompat) bindings[15]
        , (LinearLayoutCompat) bindings[47]
        , (LinearLayoutCompat) bindings[37]
        , (LinearLayoutCompat) bindings[4]
        , (RelativeLayout) bindings[1]
        , (RelativeLayout) bindings[5]
        , (RecyclerView) bindings[23]
        , (RecyclerView) bindings[22]
        , (RecyclerView) bindings[50]
        , (RecyclerView) bindings[31]
        , (TextView) bindings[9]
        , (AppCompatTextView) bindings[41]
        , (AppCompatTextView) bindings[43]
        , (AppCompatTextView) bindings[45]
        , (AppCompatTextView) bindings[38]
        , (TextView) bindings[10]
        , (AppCompatTextView) bindings[48]
        , (AppCompatTextView) bindings[49]
        , (AppCompatTextView) bindings[2]
        , (AppCompatTextView) bindings[36]
        , (AppCompatTextView) bindings[34]
        , (AppCompatTextView) bindings[33]
        , (TextView) bindings[11]
        , (AppCompatTextView) bindings[14]
        , (AppCompatTextView) bindings[19]
        , (AppCompatTextView) bindings[16]
        , (AppCompatTextView) bindings[32]
        , (AppCompatTextView) bindings[28]
        , (AppCompatTextView) bindings[30]
        , (AppCompatTextView) bindings[26]
        , (AppCompatTextView) bindings[18]
        , (AppCompatTextView) bindings[46]
        , (LinearLayoutCompat) bindings[6]
        , (View) bindings[8]
        , (MaterialCardView) bindings[40]
        , (MaterialCardView) bindings[42]
        , (MaterialCardView) bindings[44]
        );
    // Slot 0 has no entry in the table and is read here as the root layout.
    rootLayout = (LinearLayoutCompat) bindings[0];
    // Clears the root's tag before setRootTag stores this binding on the root view, where
    // DataBindingUtil.getBinding can later find it.
    this.rootLayout.setTag(null);
    setRootTag(_root);
    // Marks everything dirty and asks for a rebind, so the first pass is scheduled as soon as the
    // binding exists.
    invalidateAll();
  }
  @Override
  protected void executeBindings() {
    synchronized(this) {
        // Clearing the flag is the whole pass. With no variables there is nothing to write to the
        // views, and hasPendingBindings turns false.
        dirtyFlags = 0;
    }
  }
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 1;
    }
    requestRebind();
  }

  /** The layout declares no variables. */
  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Ignores both the id and the value and returns true for every call.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No field is observed, so a change never triggers a rebind through this path.
    return false;
  }
}
