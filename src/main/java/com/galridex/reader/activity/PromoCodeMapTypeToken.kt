/*
 * Gson type token used to parse a map from String keys to PromoCodeModel values.
 */
package com.galridex.reader.activity

import com.google.gson.reflect.TypeToken
import com.galridex.reader.models.PromoCodeModel

class PromoCodeMapTypeToken : TypeToken<Map<String, PromoCodeModel>>()
