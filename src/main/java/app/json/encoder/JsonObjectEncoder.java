/*
 * Singleton ObjectEncoder whose encode casts its second argument to ObjectEncoderContext and hands
 * both arguments to a static JsonDataEncoderBuilder helper; encode never returns normally, since
 * the throw null that follows raises NullPointerException.
 */
package app.json.encoder;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder;

public final class JsonObjectEncoder implements ObjectEncoder {
    public static final JsonObjectEncoder INSTANCE = new JsonObjectEncoder();

    private JsonObjectEncoder() {
    }

    @Override // com.google.firebase.encoders.ObjectEncoder
    public final void encode(Object obj, Object obj2) {
        JsonDataEncoderBuilder.a(obj, (ObjectEncoderContext) obj2);
        throw null;
    }
}
