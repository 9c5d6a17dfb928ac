// Stand-in for com.google.firebase.encoders.ObjectEncoderContext (Firebase encoders, not served here): only the type
// app/json/encoder/JsonObjectEncoder casts to; none of its members is called.
package com.google.firebase.encoders;

public interface ObjectEncoderContext {
}
