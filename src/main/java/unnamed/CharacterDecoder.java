/*
 * Provides the driving loop for decoders that read text in lines made of fixed-size atoms.
 * Subclasses supply the atom and line sizes and override hooks, and decodeBuffer calls them over a
 * PushbackInputStream, writing bytes to an output stream. For each line it runs the line prefix,
 * the full atoms, a final full or partial atom and the line suffix. The loop ends only when a hook
 * throws StopDecodingException, after which the buffer suffix runs. The base decodeAtom throws
 * that exception at once, and the other overloads wrap strings and ByteBuffers around the stream
 * routine.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.nio.ByteBuffer;

public abstract class CharacterDecoder {
    protected abstract int bytesPerAtom();

    protected abstract int bytesPerLine();

    /**
     * Reads byte by byte into buffer from offset on; it returns -1 only if the stream is already
     * at its end, otherwise the count read, which falls short of length only when the end arrives
     * mid-read.
     */
    protected int readBytes(InputStream inputStream, byte[] buffer, int offset, int length) throws IOException {
        int count = 0;
        while (count < length) {
            int value = inputStream.read();
            if (value == -1) {
                return count == 0 ? -1 : count;
            }
            buffer[count + offset] = (byte) value;
            count++;
        }
        return length;
    }

    protected void decodeBufferPrefix(PushbackInputStream pushbackInputStream, OutputStream outputStream) {
    }

    protected void decodeAtom(PushbackInputStream pushbackInputStream, OutputStream outputStream, int length) throws IOException {
        throw new StopDecodingException();
    }

    /**
     * By default every line is taken as a full bytesPerLine long; an override can return a shorter
     * length.
     */
    protected int decodeLinePrefix(PushbackInputStream pushbackInputStream, OutputStream outputStream) {
        return bytesPerLine();
    }

    protected void decodeLineSuffix(PushbackInputStream pushbackInputStream, OutputStream outputStream) {
    }

    protected void decodeBufferSuffix(PushbackInputStream pushbackInputStream, OutputStream outputStream) {
    }

    public void decodeBuffer(InputStream inputStream, OutputStream outputStream) throws IOException {
        PushbackInputStream pushbackInputStream = new PushbackInputStream(inputStream);
        decodeBufferPrefix(pushbackInputStream, outputStream);
        try {
            int total = 0;
            // decode line by line until an atom signals the end of the stream
            while (true) {
                int lineLength = decodeLinePrefix(pushbackInputStream, outputStream);
                int position = 0;
                // The strict comparison keeps the last atom out of this loop; with 3-byte atoms a
                // 10-byte line decodes atoms at 0, 3 and 6 here and a 1-byte atom below, while a
                // 9-byte line stops at 6 and ends with a full atom.
                while (position + bytesPerAtom() < lineLength) {
                    decodeAtom(pushbackInputStream, outputStream, bytesPerAtom());
                    total += bytesPerAtom();
                    position += bytesPerAtom();
                }
                if (position + bytesPerAtom() == lineLength) {
                    decodeAtom(pushbackInputStream, outputStream, bytesPerAtom());
                    total += bytesPerAtom();
                } else {
                    // A line length of 0 still calls decodeAtom, with a length of 0.
                    decodeAtom(pushbackInputStream, outputStream, lineLength - position);
                    total += lineLength - position;
                }
                decodeLineSuffix(pushbackInputStream, outputStream);
            }
        } catch (StopDecodingException e) {
            // Stopping this way is the only normal exit; any other IOException propagates without
            // running the buffer suffix.
            decodeBufferSuffix(pushbackInputStream, outputStream);
        }
    }

    public byte[] decodeBuffer(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        decodeBuffer(inputStream, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    public byte[] decodeBuffer(String s) throws IOException {
        byte[] bytes = new byte[s.length()];
        // This getBytes form keeps only the low 8 bits of each char, so characters above 255 are
        // cut down rather than encoded.
        s.getBytes(0, s.length(), bytes, 0);
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        decodeBuffer(byteArrayInputStream, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    public ByteBuffer decodeBufferToByteBuffer(InputStream inputStream) throws IOException {
        return ByteBuffer.wrap(decodeBuffer(inputStream));
    }

    public ByteBuffer decodeBufferToByteBuffer(String s) throws IOException {
        return ByteBuffer.wrap(decodeBuffer(s));
    }
}
