package com.galridex.reader.utility;

import imaging.GlideModuleBase;

public final class MyAppGlideModule extends GlideModuleBase{
}
