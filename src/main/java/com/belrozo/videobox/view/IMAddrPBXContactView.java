/*
 * Shows a PBX message contact as an address-book row with only the screen name and an avatar. The
 * avatar comes from the contact's buddy meta info when present, otherwise from a default drawable.
 */
package com.belrozo.videobox.view;

import android.content.Context;
import android.util.AttributeSet;

import com.belrozo.videobox.model.ZmBuddyMetaInfo;
import com.belrozo.videobox.view.sip.sms.PBXMessageContact;

import us.zoom.proguard.AddrBookItemBaseView;
import us.zoom.proguard.ChatAppPictureHelper;
import us.zoom.proguard.ChatModuleProvider;
import us.zoom.proguard.MessengerInstanceProvider;
import us.zoom.videomeetings.R;

public class IMAddrPBXContactView extends AddrBookItemBaseView {
    public IMAddrPBXContactView(Context context) {
        super(context, ChatModuleProvider.getInstance(), MessengerInstanceProvider.getInstance());
    }

    public IMAddrPBXContactView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, ChatModuleProvider.getInstance(), MessengerInstanceProvider.getInstance());
    }

    public void setContactItem(PBXMessageContact pBXMessageContact) {
        // GONE, so these views take no space in the row.
        this.secondaryView.setVisibility(android.view.View.GONE);
        this.accessoryView.setVisibility(android.view.View.GONE);
        this.txtScreenName.setText(pBXMessageContact.getScreenName());
        // Contacts without buddy meta info get the generic no-avatar drawable instead of
        // helper-built avatar params.
        ZmBuddyMetaInfo item = pBXMessageContact.getItem();
        if (item != null) {
            this.avatarView.show(ChatAppPictureHelper.getAvatarParams(item));
        } else {
            // This branch is the fallback for contacts with no buddy item.
            this.avatarView.show(new AvatarView.ParamsBuilder(0, true).setResource(R.drawable.zm_no_avatar, null));
        }
    }
}
