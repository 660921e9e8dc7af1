/*
 * Returns the ViewModelStore of whatever ownerProducer yields at call time, and the cast throws if
 * that value is not a ViewModelStoreOwner.
 */
package app.attachments

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProvider(private val ownerProducer: () -> Any?) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return (ownerProducer() as ViewModelStoreOwner).viewModelStore
    }
}
