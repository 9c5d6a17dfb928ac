/*
 * Singleton Provider whose get makes a static call to RemoteConfigComponent.a and then returns
 * null instead of a provided object; the private constructor keeps INSTANCE as the only instance.
 */
package app.config;

import com.google.firebase.inject.Provider;
import com.google.firebase.remoteconfig.RemoteConfigComponent;

public final class RemoteConfigProvider implements Provider {
    public static final RemoteConfigProvider INSTANCE = new RemoteConfigProvider();

    private RemoteConfigProvider() {
    }

    @Override // com.google.firebase.inject.Provider
    public final Object get() {
        RemoteConfigComponent.a();
        return null;
    }
}
