package unnamed;

/** A source of image data to decode. */
public abstract class DecodeSource {
    /** Bytes read at a time while decoding. */
    public abstract int getDecodeBufferSize();
}
