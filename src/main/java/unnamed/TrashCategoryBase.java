package unnamed;

/**
 * Parallel tables of the trash categories: engine category id, title string and icon drawable.
 */
public class TrashCategoryBase {
    public int[] categoryIds;
    public int[] titleIds;
    public int[] iconIds;
}
