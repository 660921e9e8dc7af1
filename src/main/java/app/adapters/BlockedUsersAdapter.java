package app.adapters;

import com.bumptech.glide.request.RequestOptions;

import app.util.AppPreferences;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;
import app.community.BlockedUser;

import app.reader.ui.ReportBlockDialog;

import java.util.ArrayList;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class BlockedUsersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<BlockedUser> users;
    /**
     * Must be an Activity, and an AppCompatActivity when the unblock dialog opens, because both
     * Glide and showUnblockDialog cast it and would throw ClassCastException otherwise.
     */
    private Context context;


    public BlockedUsersAdapter(Context context, ArrayList<BlockedUser> users) {
        // The caller's list is kept by reference, so changes the caller makes show up only after
        // the adapter is notified.
        this.users = users;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The cast holds because onCreateViewHolder only ever creates BlockedUserViewHolder rows.
        BlockedUserViewHolder blockedUserHolder = (BlockedUserViewHolder) holder;
        final BlockedUser item = users.get(position);
        blockedUserHolder.nameText.setText(item.getName());
        // The thumbnail address joins the user id with the stored profile-picture version. Glide
        // caches by address, so a new version value gives a new address and bypasses the image
        // already on disk.
        String userProfileImg = "https://media.example/readerapi/profile/" + item.getUserId() + "/thumb?&v="
                + AppPreferences.getInstance(ApplicationLevel.getInstance()).getString("profilePicVersion");

        // The image is cropped to a circle, cached on disk, cross-faded in, and replaced by the
        // avatar drawable if loading fails.
        Glide.with((Activity) context).load(userProfileImg)
                .apply(RequestOptions.circleCropTransform().diskCacheStrategy(DiskCacheStrategy.ALL))
                .transition(DrawableTransitionOptions.withCrossFade()).error(R.drawable.avatar)
                .into(blockedUserHolder.avatarView);

        // The item is captured when the row is bound, so the click acts on the user shown at that
        // time.
        blockedUserHolder.unblockView.setOnClickListener(view -> showUnblockDialog(item, view));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches row views itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_blocked_user, parent, false);
        return new BlockedUserViewHolder(view);
    }

    private void showUnblockDialog(BlockedUser user, View view) {
        ReportBlockDialog reportDialog = new ReportBlockDialog();
        // With this off, a back press or an outside tap cannot dismiss the dialog, so it closes
        // only through its own buttons.
        reportDialog.setCancelable(false);

        Bundle bundle = new Bundle();
        bundle.putString("userID", user.getUserId());
        bundle.putString("NAME", user.getName());
        // This flag puts the shared report/block dialog into unblock mode for the user id and name
        // given above.
        bundle.putBoolean("IS_UNBLOCK_USER", true);
        reportDialog.setArguments(bundle);
        reportDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "");
    }

    private class BlockedUserViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView nameText, unblockView;
        private AppCompatImageView avatarView;


        public BlockedUserViewHolder(View view) {
            super(view);

            // The views are looked up once per inflated row and reused on every rebind.
            nameText = view.findViewById(R.id.txt_name);
            unblockView = view.findViewById(R.id.txt_unblock);
            avatarView = view.findViewById(R.id.iv_user);
        }
    }
}
