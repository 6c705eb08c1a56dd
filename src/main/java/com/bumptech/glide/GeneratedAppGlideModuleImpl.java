/*
 * Adapts one ScreebGlideModule to Glide's app-module hooks: the constructor creates the delegate,
 * and the options, component registration and manifest-parsing calls are forwarded to it, while
 * the excluded modules and the request manager factory are fixed here instead of coming from the
 * delegate.
 */
package com.bumptech.glide;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import app.screeb.sdk.repository.picture.ScreebGlideModule;

import generated.glide.manager.DefaultRequestManagerFactory;

import com.bumptech.glide.manager.RequestManagerRetriever;

import java.util.Collections;
import java.util.Set;

/**
 * Glide module that delegates to the {@link ScreebGlideModule} discovered from its annotation.
 */
public final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

  public final ScreebGlideModule screebGlideModule;

  public GeneratedAppGlideModuleImpl(Context context) {
    screebGlideModule = new ScreebGlideModule();
    // The debug message is only written when the "Glide" tag is loggable at DEBUG level.
    if (Log.isLoggable("Glide", Log.DEBUG)) {
      Log.d("Glide",
          "Discovered AppGlideModule from annotation: app.screeb.sdk.repository.picture.ScreebGlideModule");
    }
  }

  @Override
  public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    screebGlideModule.applyOptions(context, builder);
  }

  @Override
  public void registerComponents(
      @NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
    screebGlideModule.registerComponents(context, glide, registry);
  }

  @Override
  public boolean isManifestParsingEnabled() {
    return screebGlideModule.isManifestParsingEnabled();
  }

  @NonNull
  @Override
  public Set<Class<?>> getExcludedModuleClasses() {
    // An empty set means no other module class is excluded.
    return Collections.emptySet();
  }

  @NonNull
  @Override
  public RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
    // Each call returns a new factory instance.
    return new DefaultRequestManagerFactory();
  }
}
