/*
 * Fallback for types with no registered protobuf encoder: encoding always throws an
 * EncodingException naming the value's canonical class name, and a null value throws
 * NullPointerException instead.
 */
package protoencode;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoder;

import app.analytics.Analytics;

public final class ProtobufFallbackEncoder implements ObjectEncoder {
    public static final ProtobufFallbackEncoder INSTANCE = new ProtobufFallbackEncoder();

    @Override
    public final void encode(Object value, Object context) {
        throw new EncodingException(Analytics.newBuilder("Couldn't find encoder for type ").append(value.getClass().getCanonicalName()).toString());
    }
}
