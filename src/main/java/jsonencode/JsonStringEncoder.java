/*
 * Value encoder that writes a String as a JSON string through the ValueEncoderContext; arguments
 * are cast without checks, so other types throw ClassCastException.
 */
package jsonencode;

import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;

import java.io.IOException;

public final class JsonStringEncoder implements ValueEncoder {
    public static final JsonStringEncoder INSTANCE = new JsonStringEncoder();

    @Override
    public final void encode(Object value, Object context) throws IOException {
        String text = (String) value;
        ValueEncoderContext valueEncoderContext = (ValueEncoderContext) context;
        valueEncoderContext.add(text);
    }
}
