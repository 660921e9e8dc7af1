package app.permission

import m7.c_2

/**
 * Adapts a Kotlin lambda to the a_2 callback and passes every result on unchanged.
 */
internal class ResultCallback(private val block: (c_2) -> Unit) : n7.a_2 {
    override fun a(result: c_2) {
        block(result)
    }

}
