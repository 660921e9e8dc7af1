/*
 * Holds a model code and a color code, where zero in either means that kind is unset.
 */
package us.zoom.feature.videoeffects.ui.avatar.customized

import java.io.Serializable

data class ZmCustomized3DAvatarElementCategory(
    val modelCategory: Int = 0,
    val colorCategory: Int = 0
): Serializable {
    val categoryValue: Int
        get() {
            // The model code wins when both are set, so (3, 5) gives 3.
            if (isModel) return modelCategory
            if (isColor) return colorCategory
            return 0
        }

    val isModel: Boolean
        get() = modelCategory != 0

    val isColor: Boolean
        get() = colorCategory != 0
}
