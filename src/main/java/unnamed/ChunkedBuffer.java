package unnamed;

/**
 * An append-only list in chunks of capacity entries; a chunk's slot at index capacity links to
 * the next chunk, and a null slot ends the filled part.
 */
public class ChunkedBuffer<T> {
    public final int capacity;
    public final Object[] head;
    private Object[] tail;
    private int offset;

    public ChunkedBuffer(int capacity) {
        this.capacity = capacity;
        this.head = new Object[capacity + 1];
        this.tail = head;
    }

    public void add(T value) {
        if (offset == capacity) {
            Object[] next = new Object[capacity + 1];
            tail[capacity] = next;
            tail = next;
            offset = 0;
        }
        tail[offset++] = value;
    }
}
