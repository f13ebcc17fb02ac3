/*
 * Byte transform step whose work is CodecUtil.transform; the constructor that takes next chains
 * another ByteTransform to it.
 */
package app.cache;

public final class TransformStream extends ByteTransform {

  /**
   * @param next 下一个字节转换器
   */
  public TransformStream(ByteTransform next) {
    super(next);
  }

  public TransformStream() {
    super();
  }

  @Override
  protected final byte[] transform(byte[] input) {
    return CodecUtil.transform(input);
  }
}
