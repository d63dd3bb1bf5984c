package unnamed;

import java.io.IOException;

/**
 * Thrown by a decoder atom when the input is used up; CharacterDecoder catches it to end the
 * buffer.
 */
public class StopDecodingException extends IOException {
}
