/*
 * Checks the JSON and protobuf encoder pieces. A JSON data encoder is built from the boolean and
 * string value encoders plus an inline object encoder for Flag, and it must write Flag's fields in
 * the order they are added, with quotes escaped. Each of the two fallback encoders must throw an
 * EncodingException naming the type it was handed.
 */
package jsonencode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.firebase.encoders.DataEncoder;
import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder;

import org.junit.Test;

import protoencode.ProtobufFallbackEncoder;

public class EncodersTest {

    static class Flag {
        final boolean on;
        final String name;

        Flag(boolean on, String name) {
            this.on = on;
            this.name = name;
        }
    }

    @Test
    public void valueEncodersWriteBooleansAndStrings() {
        DataEncoder encoder = new JsonDataEncoderBuilder()
                .registerEncoder(Boolean.class, JsonBooleanEncoder.INSTANCE)
                .registerEncoder(String.class, JsonStringEncoder.INSTANCE)
                .registerEncoder(Flag.class, (Flag flag, com.google.firebase.encoders.ObjectEncoderContext ctx) ->
                        ctx.add("on", Boolean.valueOf(flag.on)).add("name", flag.name))
                .build();

        // Worked example: the name a "b" must come out as a \"b\", and "on" comes before "name"
        // because the lambda adds them in that order. The Java literal doubles every backslash.
        assertEquals("{\"on\":true,\"name\":\"a \\\"b\\\"\"}", encoder.encode(new Flag(true, "a \"b\"")));
    }

    @Test
    public void fallbackEncodersNameTheTypeTheyCannotEncode() {
        EncodingException json = assertThrows(EncodingException.class,
                () -> new JsonDataEncoderBuilder().registerFallbackEncoder(JsonFallbackEncoder.INSTANCE).build().encode(new Flag(false, "x")));
        // The nested class shows with a dot before Flag, not the $ of Class.getName, so the
        // message is expected to use the canonical name.
        assertEquals("Couldn't find encoder for type jsonencode.EncodersTest.Flag", json.getMessage());

        EncodingException proto = assertThrows(EncodingException.class,
                () -> ProtobufFallbackEncoder.INSTANCE.encode(new StringBuilder(), null));
        assertEquals("Couldn't find encoder for type java.lang.StringBuilder", proto.getMessage());
    }
}
