/*
 * Subclasses Glide's AppGlideModule with an empty body, overriding no configuration hooks.
 */
package com.obvomex.tribit

import com.bumptech.glide.module.AppGlideModule

class GalleryModule: AppGlideModule()
