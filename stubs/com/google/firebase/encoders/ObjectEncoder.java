// Stand-in for com.google.firebase.encoders.ObjectEncoder (Firebase encoders, not served here): the encoder type that
// app/json/encoder/JsonObjectEncoder implements.
package com.google.firebase.encoders;

public interface ObjectEncoder<T> extends Encoder<T, ObjectEncoderContext> {
}
