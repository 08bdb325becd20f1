/*
 * Checks that StreamResetException keeps the given error code in errorCode and builds its message
 * as "stream was reset: " followed by the code's name.
 */
package app.stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import okhttp3.internal.http2.ErrorCode;

public class StreamResetExceptionTest {

    @Test
    public void carriesItsCode() {
        StreamResetException e = new StreamResetException(ErrorCode.CANCEL);
        assertSame(ErrorCode.CANCEL, e.errorCode);
        assertEquals("stream was reset: CANCEL", e.getMessage());
    }
}
