/*
 * DecodeSource that wraps ad data with a stored buffer size; getDecodeBufferSize() returns a fixed
 * 4096.
 */
package unnamed;

public class LimitedDecodeSource extends DecodeSource {

  public final AdData source;
  public int bufferSize;

  public LimitedDecodeSource(AdData data, int bufferSize) {
    this.source = data;
    this.bufferSize = bufferSize;
  }

  @Override
  public int getDecodeBufferSize() {
    return 4096;
  }

}
