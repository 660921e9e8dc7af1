/*
 * These extensions find the serializer for a subtype under a polymorphic base. Decoding looks it
 * up by the serial class name, and encoding looks it up by the runtime value. When no serializer
 * is registered, both throw the library's "subtype not registered" error instead of returning
 * null. The file-level Suppress and OptIn let these calls reach the library's internal members.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.serialization

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.AbstractPolymorphicSerializer
import kotlinx.serialization.internal.throwSubtypeNotRegistered

/**
 * The lookup is by the name read from the input. A name with no registered serializer is reported
 * together with baseClass.
 */
fun <T : Any> AbstractPolymorphicSerializer<T>.findPolymorphicDecoder(
    decoder: CompositeDecoder,
    klassName: String?
): DeserializationStrategy<out T> = findPolymorphicSerializerOrNull(decoder, klassName)
?: throwSubtypeNotRegistered(klassName, baseClass)

/**
 * The lookup is by the value's runtime class, and that class is what goes into the error.
 */
fun <T : Any> AbstractPolymorphicSerializer<T>.findPolymorphicEncoder(
    encoder: Encoder,
    value: T
): SerializationStrategy<T> = findPolymorphicSerializerOrNull(encoder, value)
?: throwSubtypeNotRegistered(value::class, baseClass)
