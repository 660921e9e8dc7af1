/*
 * Each type has no members, only Kotlin's default no-argument constructor, so an instance carries
 * no data.
 */
package model

/**
 * Nested objects of the user JSON that UserModel keeps but no caller reads (server-side timestamps and
 * push/token bookkeeping); their members are not used, so they hold none.
 */
class CreatedDate

class From

class LastLoginAt

class PasswordChangedAt

class PushFailed

class Token
