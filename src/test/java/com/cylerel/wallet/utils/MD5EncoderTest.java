/*
 * Checks MD5Encoder.encode against fixed digests for an ASCII password and a Chinese string, the
 * latter pinning the byte encoding used. The third digest begins with zero bytes, which the hex
 * output must keep to stay 32 characters long.
 */
package com.cylerel.wallet.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.cylerel.wallet.AppTestRunner;

@RunWith(AppTestRunner.class)
public class MD5EncoderTest {

    @Test
    public void encodesTheUtf8BytesAsThirtyTwoLowerCaseHexDigits() throws Exception {
        assertEquals("dc483e80a7a0bd9ef71d8cf973673924", MD5Encoder.encode("a123456"));
        assertEquals("783550a072f4e01bcfa93e68e4bc9c58", MD5Encoder.encode("果仁宝"));
        // Leading zero bytes are kept.
        assertEquals("0000000018e6137ac2caab16074784a6", MD5Encoder.encode("jk8ssl"));
    }
}
