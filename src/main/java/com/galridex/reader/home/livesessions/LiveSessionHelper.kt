package com.galridex.reader.home.livesessions

/** The landing page's name for the live-session UI helper. */
typealias LiveSessionHelper = LiveSessionUiHelper
