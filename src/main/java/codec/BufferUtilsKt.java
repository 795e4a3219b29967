/*
 * Static byte helpers: a range comparison of two arrays, a bounds check for size/offset/count that
 * throws ArrayIndexOutOfBoundsException, byte-order swaps for int and short, and hex formatting of
 * a byte or an int using the digit table from Okio's ByteStringKt.
 */
package codec;

import kotlin.jvm.internal.Intrinsics;
import okio.internal.ByteStringKt;

public final class BufferUtilsKt {

    public static final boolean rangeEquals(
            byte[] segmentDataA,
            int segmentPosA,
            byte[] bytesB,
            int bytesOffset,
            int byteCountB) {
        Intrinsics.checkParameterIsNotNull(segmentDataA, "a");
        Intrinsics.checkParameterIsNotNull(bytesB, "b");

        // No bounds checks beyond Java's own: a zero count returns true, and an index past either
        // array throws.
        for (int i = 0; i < byteCountB; ++i) {
            if (segmentDataA[i + segmentPosA] != bytesB[i + bytesOffset]) {
                return false;
            }
        }
        return true;
    }

    public static final void checkOffsetAndCount(long $this$checkOffsetAndCount, long offset, long byteCount) {
        // OR-ing the two values catches either one being negative through the sign bit, and
        // subtracting instead of adding avoids long overflow. For size 10, offset 4, count 7: 10-4
        // = 6 < 7, so it throws.
        if ((offset | byteCount) < 0L || offset > $this$checkOffsetAndCount || $this$checkOffsetAndCount - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException("size=" + $this$checkOffsetAndCount + " offset=" + offset + " byteCount=" + byteCount);
        }
    }

    public static final int reverseBytes(int $this$reverseBytes) {
        // Each byte moves to its mirror position, so 0x11223344 becomes 0x44332211; the top byte
        // uses >>> so its sign bit is not copied down.
        return ($this$reverseBytes & 255) << 24 | ($this$reverseBytes & -16777216) >>> 24 | ($this$reverseBytes & 16711680) >>> 8 | ($this$reverseBytes & '\uff00') << 8;
    }

    public static final short reverseBytesShort(short $this$reverseBytesShort) {
        int i = $this$reverseBytesShort & '\uffff';
        // Swaps the two low bytes, so 0x1234 becomes 0x3412.
        return (short)((i & 255) << 8 | (i & '\uff00') >>> 8);
    }

    public static final String byteToHex(byte $this$byteToHex) {
        final char[] HEX_DIGIT_CHARS = ByteStringKt.getHEX_DIGIT_CHARS();
        char[] result = new char[2];
        // The shift sign-extends negative bytes, and & 0x0f keeps just the high nibble.
        result[0] = HEX_DIGIT_CHARS[($this$byteToHex >> 4)&  0x0f];
        result[1] = HEX_DIGIT_CHARS[$this$byteToHex & 0x0f];
        return new String(result);
    }

    public static final String intToHex(int $this$intToHex) {
        // Zero is handled apart because trimming every leading zero would otherwise leave an empty
        // string.
        if ($this$intToHex == 0) {
            return "0";
        } else {
            final char[] HEX_DIGIT_CHARS = ByteStringKt.getHEX_DIGIT_CHARS();
            char[] result = new char[8];
            result[0] = HEX_DIGIT_CHARS[$this$intToHex >> 28 &  0x0F];
            result[1] = HEX_DIGIT_CHARS[$this$intToHex >> 24 &  0x0F];
            result[2] = HEX_DIGIT_CHARS[$this$intToHex >> 20 &  0x0F];
            result[3] = HEX_DIGIT_CHARS[$this$intToHex >> 16 &  0x0F];
            result[4] = HEX_DIGIT_CHARS[$this$intToHex >> 12 &  0x0F];
            result[5] = HEX_DIGIT_CHARS[$this$intToHex >> 8 &  0x0F];
            result[6] = HEX_DIGIT_CHARS[$this$intToHex >> 4 &  0x0F];
            result[7] = HEX_DIGIT_CHARS[$this$intToHex & 0x0F];
            int firstDigit = 0;
            // Skip leading zero digits.
            while(firstDigit < 8 && result[firstDigit] == '0') { ++firstDigit; }
            // For 0x1F0 the eight digits begin with five zeros, which are trimmed, leaving three
            // characters.
            return new String(result, firstDigit, 8 - firstDigit);
        }
    }
}
