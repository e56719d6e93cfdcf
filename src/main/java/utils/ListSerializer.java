package utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

/**
 * Turns a serializable list into a String that preferences can hold: Java serialization, then
 * Base64. A list that cannot be serialized throws the IOException to the caller.
 */
public class ListSerializer {

    public static String serialize(Object list) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(list);
        out.close();
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }
}
