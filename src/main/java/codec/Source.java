/*
 * Byte source that reads into an Okio Buffer, exposes a Timeout and must be closed.
 */
package codec;

import java.io.Closeable;
import java.io.IOException;

import okio.Buffer;
import okio.Timeout;

public interface Source extends Closeable {

  public long read(Buffer sink, long byteCount);

  public Timeout timeout();

  @Override
  public void close() throws IOException;
}
