// Stand-in for com.google.firebase.encoders.json.JsonDataEncoderBuilder (Firebase encoders JSON, not served here): only
// the static a(value, context) that app/json/encoder/JsonObjectEncoder, the fallback for a type with no encoder, calls
// and never returns from; it reports that no encoder exists for the value's type.
package com.google.firebase.encoders.json;

import com.google.firebase.encoders.ObjectEncoderContext;

public class JsonDataEncoderBuilder {
    public static void a(Object value, ObjectEncoderContext context) {
        throw new IllegalArgumentException("No encoder for " + value.getClass().getName());
    }
}
