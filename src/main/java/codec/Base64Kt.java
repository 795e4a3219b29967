/*
 * Encodes bytes as padded Base64 text with a caller-chosen 64-entry alphabet, standard or
 * URL-safe. Each full 3-byte group becomes 4 characters, a 1- or 2-byte tail is padded with '=',
 * and the ASCII result is returned through Utf8Kt.decodeUtf8.
 */
package codec;

import kotlin.jvm.internal.Intrinsics;
import okio.ByteString;

public final class Base64Kt {

  public static final byte[] STANDARD_ALPHABET = ByteString.Companion.encodeUtf8(
      "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/").toByteArray();
  public static final byte[] URL_SAFE_ALPHABET =
      ByteString.Companion.encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_")
          .toByteArray();

  public static final String encode(
      byte[] $this$encodeBase64, byte[] map) {
    Intrinsics.checkParameterIsNotNull($this$encodeBase64, "$this$encodeBase64");
    Intrinsics.checkParameterIsNotNull(map, "map");
    // Output size rounds up to whole 4-character groups: 5 input bytes give (5+2)/3*4 = 8.
    byte[] base64 = new byte[(($this$encodeBase64.length + 2) / 3) * 4];
    // End of the last complete 3-byte group; for 5 bytes it is 3.
    int limit = $this$encodeBase64.length - $this$encodeBase64.length % 3;
    int src = 0;
    int dst = 0;

    while (src < limit) {
      byte b0 = $this$encodeBase64[src++];
      byte b1 = $this$encodeBase64[src++];
      byte b2 = $this$encodeBase64[src++];
      base64[dst++] = map[(b0 & 0xff) >> 2];
      base64[dst++] = map[(b0 & 3) << 4 | (b1 & 0xff) >> 4];
      base64[dst++] = map[(b1 & 15) << 2 | (b2 & 0xff) >> 6];
      base64[dst++] = map[b2 & 63];
    }

    // limit now holds the tail length, 0, 1 or 2; a tail of 0 writes nothing more.
    limit = $this$encodeBase64.length - limit;
    if (limit != 1) {
      if (limit == 2) {
        byte b0 = $this$encodeBase64[src++];
        byte b1 = $this$encodeBase64[src];
        base64[dst++] = map[(b0 & 0xff) >> 2];
        base64[dst++] = map[(b0 & 3) << 4 | (b1 & 0xff) >> 4];
        base64[dst] = map[(b1 & 15) << 2];
        base64[dst + 1] = (byte) 61;
      }
    } else {
      byte b0 = $this$encodeBase64[src];
      base64[dst++] = map[(b0 & 0xff) >> 2];
      base64[dst++] = map[(b0 & 3) << 4];
      // One tail byte yields two characters and two pads, whereas two tail bytes yield three
      // characters and one pad.
      base64[dst + 1] = base64[dst] = (byte) 61;
    }

    return Utf8Kt.decodeUtf8(base64);
  }

  // Falls back to the standard alphabet when bit 0 of the mask is set.
  public static String encode$default(byte[] bytes, byte[] map, int mask, Object unused) {
    if ((mask & 1) != 0) {
      map = STANDARD_ALPHABET;
    }

    return encode(bytes, map);
  }
}
