/*
 * Models either a group of shape items or an ellipse. Each public constructor fills one case and
 * leaves the other case's fields unset. Both delegate to the private constructor, which does every
 * assignment.
 */
package unnamed;

import android.graphics.PointF;

import java.util.List;

/** A group of shape items, or an ellipse of a position and size (reversed when drawn backwards). */
public class ShapeGroup implements ContentModel {
    public final String name;
    public final List<ContentModel> items;
    public final AnimatablePathValue<PointF, PointF> position;
    public final AnimatablePointValue size;
    public final boolean reversed;
    public final boolean hidden;

    /**
     * Group form: position and size are null and reversed is false.
     */
    public ShapeGroup(String name, List<ContentModel> items, boolean hidden) {
        this(name, items, null, null, false, hidden);
    }

    /**
     * Ellipse form: items is null, and only position, size and reversed carry the shape.
     */
    public ShapeGroup(String name, AnimatablePathValue<PointF, PointF> position, AnimatablePointValue size,
                      boolean reversed, boolean hidden) {
        this(name, null, position, size, reversed, hidden);
    }

    private ShapeGroup(String name, List<ContentModel> items, AnimatablePathValue<PointF, PointF> position,
                       AnimatablePointValue size, boolean reversed, boolean hidden) {
        this.name = name;
        this.items = items;
        this.position = position;
        this.size = size;
        this.reversed = reversed;
        this.hidden = hidden;
    }
}
