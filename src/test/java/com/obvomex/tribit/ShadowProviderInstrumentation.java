package com.obvomex.tribit;

import android.app.Application;
import android.app.Instrumentation;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import androidx.work.impl.WorkManagerImpl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;

/**
 * Creates the content providers the manifest declares before the application's onCreate, as
 * Android does when it starts the app's process (Robolectric leaves them out): the libraries that
 * start with the app through their provider, WorkManager among them, start for the start command
 * and the tests too. Registered in robolectric.properties.
 */
@Implements(Instrumentation.class)
public class ShadowProviderInstrumentation extends ShadowInstrumentation {
  @Implementation
  protected void callApplicationOnCreate(Application app) throws ReflectiveOperationException {
    ProviderInfo[] providers;
    try {
      providers = app.getPackageManager()
          .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
    } catch (PackageManager.NameNotFoundException e) {
      providers = null; // an application outside the app's package declares none
    }
    // a phone starts the app in a new process, without the WorkManager of the previous start
    ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDefaultInstance", null);
    WorkManagerImpl.setDelegate(null);
    for (ProviderInfo info : providers == null ? new ProviderInfo[0] : providers) {
      ContentProvider provider = Class.forName(info.name).asSubclass(ContentProvider.class)
          .getDeclaredConstructor().newInstance();
      provider.attachInfo(app, info);
      for (String authority : info.authority.split(";")) {
        ShadowContentResolver.registerProviderInternal(authority, provider);
      }
    }
    app.onCreate();
  }
}
