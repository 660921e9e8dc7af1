/*
 * Wraps a native contacts module whose public getters return null or false until the module is
 * initialized. Native handles of 0 mean the object is absent and give null, while nonzero handles
 * are wrapped in a new Java helper on each call. initialize attaches the UI search listener once.
 * The phone number queries build on the address book helper.
 */
package com.belrozo.videobox.common.jni;

import com.belrozo.videobox.ptapp.ABContactsHelper;
import com.belrozo.videobox.ptapp.ContactsSearchMgr;
import com.belrozo.videobox.ptapp.IContactsSearchEventListenerUI;
import com.belrozo.videobox.ptapp.PTBuddyHelper;

import us.zoom.proguard.NativeModule;
import us.zoom.proguard.ZmStringUtils;

public class ZmContactApp extends NativeModule {
  private static final String TAG = "ZmContactApp";

  /**
   * The handle getters return 0 when the native object is missing, and the wrappers below treat 0
   * as absent.
   */
  private native long getABContactsHelperHandle();

  private native long getBuddyHelperHandle();

  private native long getContactsSearchMgrImpl();

  private native String getMarketplaceURLImpl();

  private native String getZoomInvitationEmailBodyImpl();

  private native String getZoomInvitationEmailSubjectImpl();

  private native boolean isKeepCompanyContactsImpl();

  private native boolean isSyncUserGroupONImpl();

  /**
   * Returns null when the module is not initialized or the handle is 0. Otherwise it builds a new
   * helper around the handle on every call.
   */
  public ABContactsHelper getABContactsHelper() {
    if (!isInitialized()) {
      return null;
    }
    long abContactsHelperHandle = getABContactsHelperHandle();
    if (abContactsHelperHandle != 0) {
      return new ABContactsHelper(abContactsHelperHandle);
    }
    return null;
  }

  public PTBuddyHelper getBuddyHelper() {
    if (!isInitialized()) {
      return null;
    }
    long buddyHelperHandle = getBuddyHelperHandle();
    if (buddyHelperHandle != 0) {
      return new PTBuddyHelper(buddyHelperHandle);
    }
    return null;
  }

  public ContactsSearchMgr getContactsSearchMgr() {
    if (!isInitialized()) {
      return null;
    }
    long contactsSearchMgrImpl = getContactsSearchMgrImpl();
    if (contactsSearchMgrImpl == 0) {
      return null;
    }
    return new ContactsSearchMgr(contactsSearchMgrImpl);
  }

  public String getMarketplaceURL() {
    if (!isInitialized()) {
      return null;
    }
    return getMarketplaceURLImpl();
  }

  /**
   * Returns null when getABContactsHelper gives no helper. Otherwise it returns the number that
   * helper reports as verified.
   */
  public String getRegisteredPhoneNumber() {
    ABContactsHelper aBContactsHelper = getABContactsHelper();
    if (aBContactsHelper != null) {
      return aBContactsHelper.getVerifiedPhoneNumber();
    }
    return null;
  }

  @Override
  protected String getTag() {
    return TAG;
  }

  public String getZoomInvitationEmailBody() {
    if (!isInitialized()) {
      return null;
    }
    return getZoomInvitationEmailBodyImpl();
  }

  public String getZoomInvitationEmailSubject() {
    if (!isInitialized()) {
      return null;
    }
    return getZoomInvitationEmailSubjectImpl();
  }

  @Override
  public void initialize() {
    // The guard turns repeated calls into no-ops. The listener step must come after
    // super.initialize, because getContactsSearchMgr returns null while isInitialized is false.
    if (!isInitialized()) {
      super.initialize();
      ContactsSearchMgr contactsSearchMgr = getContactsSearchMgr();
      if (contactsSearchMgr != null) {
        contactsSearchMgr.setListener(IContactsSearchEventListenerUI.getInstance());
      }
    }
  }

  public boolean isKeepCompanyContacts() {
    if (!isInitialized()) {
      return false;
    }
    return isKeepCompanyContactsImpl();
  }

  public boolean isPhoneNumberRegistered() {
    // Returns false for a null number (no helper or not initialized) and for an empty string.
    return !ZmStringUtils.isEmptyOrNull(getRegisteredPhoneNumber());
  }

  public boolean isSyncUserGroupON() {
    if (!isInitialized()) {
      return false;
    }
    return isSyncUserGroupONImpl();
  }
}
