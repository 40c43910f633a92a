package unnamed;

/** A path item: its name, index, animated outline and hidden flag. */
public class ShapePath implements ContentModel {
    public final String name;
    public final int index;
    public final RepeaterTransform shapePath;
    public final boolean hidden;

    public ShapePath(String name, int index, RepeaterTransform shapePath, boolean hidden) {
        this.name = name;
        this.index = index;
        this.shapePath = shapePath;
        this.hidden = hidden;
    }
}
