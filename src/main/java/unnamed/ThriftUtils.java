/*
 * Converts Thrift objects to and from bytes, and packs status checks into small bit-flag values.
 * Serializing returns null on failure, while deserializing throws TException and fills the given
 * object in place.
 */
package unnamed;

import android.content.Context;

import org.apache.thrift.TBase;
import org.apache.thrift.TDeserializer;
import org.apache.thrift.TException;
import org.apache.thrift.TSerializer;

public class ThriftUtils {


    // Packs the status value and the context checks into one bit-flag value.
    public static short computeFlags(Context context, PushMessage pushMessage) {
        // The terms are added rather than ORed. Example: a status value of 2, enabled, not active
        // and the last check true gives 2 + 4 + 0 + 16 = 22.
        short initial = 0;
        short withStatus = (short) (initial + PushStatusHelper.getStatus(context, pushMessage.packageName).getValue());
        short withEnabled = (short) (withStatus + (ContextChecker.isEnabled(context) ? 4 : 0));
        short withActive = (short) (withEnabled + (ContextChecker.isActive(context) ? 8 : 0));
        short result = (short) (withActive + (com.xiaomi.push.service.aa.a(context, pushMessage) ? 16 : 0));
        return result;
    }

    // Packs three booleans into the bits 4, 2 and 1.
    public static short encodeFlags(boolean highBit, boolean middleBit, boolean lowBit) {
        // Example: true, false, true gives 4 + 0 + 1 = 5; all false gives 0.
        short withHigh = (short) (0 + (highBit ? 4 : 0));
        short withMiddle = (short) (withHigh + (middleBit ? 2 : 0));
        short withLow = (short) (withMiddle + (lowBit ? 1 : 0));
        return withLow;
    }

    public static <T extends TBase<T, ?>> void deserializeThrift(T t, byte[] bytes) throws TException {
        // Null input is rejected with a TException. Otherwise the object passed in is filled
        // directly, and the array length is given to the protocol constructor.
        if (bytes == null) {
            throw new TException("the message byte is empty.");
        } else {
            new TDeserializer(new org.apache.thrift.protocol.k.a(true, true, bytes.length)).deserialize(t, bytes);
        }
    }

    public static <T extends TBase<T, ?>> byte[] serializeThrift(T t) {
        if (t == null) {
            // A null object yields null. A TException while writing is logged and also yields
            // null, so callers must check the result.
            return null;
        }
        byte[] bytes = null;
        try {
            bytes = new TSerializer(new org.apache.thrift.protocol.a.a_2()).serialize(t);
        } catch (TException ex) {
            Logger2.log("convertThriftObjectToBytes catch TException.", ex);
        }
        return bytes;
    }
}
