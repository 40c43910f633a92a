/*
 * Group header row of the power-use list: item type TYPE_TITLE (10) plus its title text.
 */
package unnamed;

public class PowerUseTitleItem extends PowerUseItem {
    public CharSequence title;

    public PowerUseTitleItem(CharSequence title) {
        super(TYPE_TITLE);
        this.title = title;
    }
}
