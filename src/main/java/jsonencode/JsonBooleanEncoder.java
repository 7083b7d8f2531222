/*
 * Value encoder that writes a Boolean as a JSON boolean through the given ValueEncoderContext;
 * both arguments are cast, so other types throw ClassCastException.
 */
package jsonencode;

import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;

import java.io.IOException;

public final class JsonBooleanEncoder implements ValueEncoder {
    public static final JsonBooleanEncoder INSTANCE = new JsonBooleanEncoder();

    @Override
    public final void encode(Object value, Object context) throws IOException {
        Boolean flag = (Boolean) value;
        ValueEncoderContext valueEncoderContext = (ValueEncoderContext) context;
        // A null value throws NullPointerException here on unboxing.
        valueEncoderContext.add(flag.booleanValue());
    }
}
