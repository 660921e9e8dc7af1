package com.galridex.reader.models

/**
 * The "reports" object of a continue-watching item; nothing reads its fields.
 */
class ContinueReports
