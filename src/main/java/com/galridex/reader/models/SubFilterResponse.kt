/*
 * Wraps the response's "sub-home" JSON object, which Gson maps to a SubFilterData.
 */
package com.galridex.reader.models

import com.google.gson.annotations.SerializedName

data class SubFilterResponse(@SerializedName("sub-home") val subHome: SubFilterData)
