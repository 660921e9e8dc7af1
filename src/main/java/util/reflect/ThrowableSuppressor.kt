/*
 * Looks up Throwable's suppression methods once via reflection and invokes addSuppressed when it
 * exists. createStrategy returns the current thread's ThreadLocalRandom as a Kotlin Random.
 */
package util.reflect

import kotlin.random.Random
import kotlin.random.asKotlinRandom
import java.lang.reflect.Method

/**
 * Class that adds another [Throwable] as a suppressed exception, looking up the method by reflection.
 *
 */



@PublishedApi
internal open class ThrowableSuppressor {
    private object SuppressionMethods {

        @JvmField
        val addSuppressedMethod: Method?
        @JvmField
        val getSuppressedMethod: Method?

        init {
            val methods = Throwable::class.java.methods

            // The name test runs first, so single() only sees addSuppressed's parameter list. If
            // no match is found, the method stays null and addSuppressed does nothing.
            addSuppressedMethod = methods.find { it.name == "addSuppressed" && it.parameterTypes.single() == Throwable::class.java }
            getSuppressedMethod = methods.find { it.name == "getSuppressed" }
        }
    }

     open fun addSuppressed(cause: Throwable, exception: Throwable) {
        SuppressionMethods.addSuppressedMethod?.invoke(cause, exception)
    }

     open fun createStrategy(): Random = java.util.concurrent.ThreadLocalRandom.current().asKotlinRandom()
}
