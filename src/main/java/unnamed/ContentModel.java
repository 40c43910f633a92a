package unnamed;

/** An item of a shape group. */
public interface ContentModel {
}
