/*
 * Nullable course package record; Serializable, so Java serialization can carry it.
 */
package com.galridex.reader.models

import java.io.Serializable

data class CoursePackageItem(
    val id: String?,
    val title: String?,
    val version: Int?,
    val defaultCover: String?
) : Serializable
