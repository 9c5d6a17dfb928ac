// Stand-in for com.google.firebase.inject.Provider (Firebase components, not served here): the get() that
// app/config/RemoteConfigProvider implements.
package com.google.firebase.inject;

public interface Provider<T> {
    T get();
}
