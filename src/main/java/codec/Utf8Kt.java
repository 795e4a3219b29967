package codec;

public final class Utf8Kt {

  /**
   * Both methods use fc.c_2.b, so encoding and decoding share one charset.
   */
  public static final byte[] encodeUtf8(String $this$asUtf8ToByteArray) {
    xb.m_2.g($this$asUtf8ToByteArray, "$this$asUtf8ToByteArray");
    byte[] bytes = $this$asUtf8ToByteArray.getBytes(fc.c_2.b);
    xb.m_2.b(bytes, "(this as java.lang.String).getBytes(charset)");
    return bytes;
  }

  public static final String decodeUtf8(byte[] $this$toUtf8String) {
    xb.m_2.g($this$toUtf8String, "$this$toUtf8String");
    return new String($this$toUtf8String, fc.c_2.b);
  }
}
