package com.galridex.reader.spextractor.model;

import androidx.annotation.Keep;

/**
 * One media format (a stream) listed in StreamingData's formats and adaptiveFormats. Nothing reads its fields.
 */
@Keep
public class SPMedia {
}
