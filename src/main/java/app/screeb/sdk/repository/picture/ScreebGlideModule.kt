/*
 * An empty AppGlideModule, so Glide keeps its defaults and finds the module through the
 * annotation.
 */
package app.screeb.sdk.repository.picture

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

@GlideModule
class ScreebGlideModule : AppGlideModule()
