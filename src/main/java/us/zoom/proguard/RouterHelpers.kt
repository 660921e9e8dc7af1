/*
 * Groups small routing helpers: fixed router paths for the apps, calendar and mail pages, and
 * argument bundles for the whiteboard and apps pages. It also holds a page-path translator, a
 * fragment-class filter for the router, a subscription gate and two log wrappers. Most are
 * stateless singletons, reached through an instance field or static methods.
 */
package us.zoom.proguard

import android.content.Context
import android.os.Bundle

/** Maps an exported page path to the router path that serves it; unknown paths stay as they are. */
class PageRouteTranslator {
    private val table = mapOf<String, String>()

    /**
     * The table is empty, so every path falls through the elvis operator unchanged; for example,
     * translate("/x") returns "/x".
     */
    fun translate(path: String): String = table[path] ?: path

    companion object {
        @JvmField
        val instance = PageRouteTranslator()
    }
}

/** Fragments SimpleActivity may host when opened through the router: the module's own fragment classes. */
class FragmentPathWhitelist {
    /**
     * A plain prefix check on the fully qualified class name; a class from any other package is
     * refused.
     */
    fun isAllowed(fragmentPath: String): Boolean = fragmentPath.startsWith("com.belrozo.") || fragmentPath.startsWith("us.zoom.")

    companion object {
        @JvmField
        val instance = FragmentPathWhitelist()
    }
}

/** Whether the subscription pages may be opened: only with an active plan, which nothing here provides. */
class SubscriptionNavChecker {
    /**
     * Always false, so subscription navigation is never allowed.
     */
    fun canNavigate(): Boolean = false

    companion object {
        @JvmField
        val instance = SubscriptionNavChecker()
    }
}

/** Arguments the whiteboard page is opened with. */
object WhiteboardArgumentHelper {
    /**
     * Stores only the document id, under the key "docId".
     */
    @JvmStatic
    fun makeArgument(context: Context, docId: String): Bundle = Bundle().apply { putString("docId", docId) }
}

/** Arguments the apps page is opened with. */
class ZappArgumentHelper {
    fun makeArgument(): Bundle = Bundle()

    companion object {
        @JvmField
        val instance = ZappArgumentHelper()
    }
}

/** Router path of the apps page. */
class AppRouteProvider {
    fun getRoutePath(): String = "/zapp/fragment/main"

    companion object {
        @JvmField
        val instance = AppRouteProvider()
    }
}

/** Router path of the calendar page. */
object CalendarRouteProvider {
    @JvmStatic
    fun getRoutePath(): String = "/calendar/fragment/main"
}

/** Router path of the mail page. */
object MailRouteProvider {
    @JvmStatic
    fun getRoutePath(): String = "/mail/fragment/main"
}

/** The module's short logger. */
object ZmLog {
    @JvmStatic
    fun error(message: String) {
        android.util.Log.e("ZmLog", message)
    }
}

/** Reports a state the code does not expect. */
object DebugReporter {
    @JvmStatic
    fun report(message: String) {
        android.util.Log.w("DebugReporter", message)
    }
}
