/*
 * Declares an IOException subtype that has only the default no-message constructor.
 */
package unnamed;

import java.io.IOException;

public class DecoderException extends IOException {
}
