// Stand-in for playerAnimator's MathHelper: only reading a stream into a buffer.
package dev.kosmx.playerAnim.core.util;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class MathHelper {
    private MathHelper() {
    }

    public static ByteBuffer readFromIStream(InputStream stream) throws IOException {
        return ByteBuffer.wrap(stream.readAllBytes());
    }
}
