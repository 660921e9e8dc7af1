/*
 * Gson type token that keeps the List<ApplicablePromoCodesItem> generic type for deserialization.
 */
package app.reader.ui

import com.google.gson.reflect.TypeToken
import com.galridex.reader.models.ApplicablePromoCodesItem

class PromoCodeListTypeToken internal constructor() :
    TypeToken<List<ApplicablePromoCodesItem>>()
