package app.community3

import android.os.Bundle
import com.galridex.applicationlevel.ApplicationLevel
import util.PreferenceHelper

/** The organisation has the community (chat) enabled. */
fun isCommunityEnabled(): Boolean = PreferenceHelper.getInstance(ApplicationLevel.getInstance()).isOrgCommunityEnabled

/** A push message's data as intent extras. */
fun Map<String, String>.toBundle(): Bundle = Bundle().also { bundle -> forEach { (k, v) -> bundle.putString(k, v) } }
