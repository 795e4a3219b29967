/*
 * Converts Strings to UTF-8 bytes and back, failing fast on a null argument; Base64Kt uses
 * decodeUtf8 to return its encoded bytes as text.
 */
package codec;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

public final class Utf8Kt {

  /**
   * Both methods use Charsets.UTF_8, so encoding and decoding share one charset.
   */
  public static final byte[] encodeUtf8(String $this$asUtf8ToByteArray) {
    Intrinsics.checkParameterIsNotNull($this$asUtf8ToByteArray, "$this$asUtf8ToByteArray");
    byte[] bytes = $this$asUtf8ToByteArray.getBytes(Charsets.UTF_8);
    // Asserts that getBytes returned a non-null array before handing it back.
    Intrinsics.checkExpressionValueIsNotNull(bytes, "(this as java.lang.String).getBytes(charset)");
    return bytes;
  }

  public static final String decodeUtf8(byte[] $this$toUtf8String) {
    Intrinsics.checkParameterIsNotNull($this$toUtf8String, "$this$toUtf8String");
    return new String($this$toUtf8String, Charsets.UTF_8);
  }
}
