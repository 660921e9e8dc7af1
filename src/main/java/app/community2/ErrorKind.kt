package app.community2

/** Codes given to calls that failed without an HTTP answer. */
class ErrorKind {
    object ErrorKinds {
        /** No network / I/O failure. */
        fun networkCode(): Int = -1

        /** Any other failure before an answer arrived. */
        fun otherCode(): Int = -2
    }
}
