package com.galridex.reader.models

import com.google.gson.h_2

import wf.c_2

/**
 * Only data may be null; total, limit and skip are non-null Ints.
 */
data class SubFilterData(@c_2("data") val data: h_2?,
                         @c_2("total") val total: Int,
                         @c_2("limit") val limit: Int,
                         @c_2("skip") val skip: Int)
