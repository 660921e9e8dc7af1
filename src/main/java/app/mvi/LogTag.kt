/*
 * Builds a log tag of at most 23 characters from the receiver's class name. tagOfOwner and logTag
 * both delegate to the extension.
 */
package app.mvi

fun Any.tagOf(): String {
    return if(this::class.java.isAnonymousClass)
    {
       val name = this::class.java.name

        if (name.length <= 23) name
        else
        {
           // Anonymous classes have no useful simple name, so the full name is cut from the front.
           // For example, a 30-character name loses its first 7 characters.
           name.substring(name.length - 23, name.length)
        }
    }

    else
    {
        val name = this::class.java.simpleName

        if (name.length <= 23) name
        else

            name.substring(0, 23)
    }


}

@JvmName("tagOfOwner")
fun tagOf(owner: Any): String = owner.tagOf()

fun Any.logTag(): String = tagOf()
