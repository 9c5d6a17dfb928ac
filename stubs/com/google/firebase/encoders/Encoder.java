// Stand-in for com.google.firebase.encoders.Encoder (Firebase encoders, not served here): declares the encode(value,
// context) that app/json/encoder/JsonObjectEncoder overrides through the raw ObjectEncoder.
package com.google.firebase.encoders;

public interface Encoder<TValue, TContext> {
    void encode(TValue value, TContext context);
}
