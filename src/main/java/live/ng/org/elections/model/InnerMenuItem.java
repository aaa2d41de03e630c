package live.ng.org.elections.model;

/**
 * The type Inner menu items.
 */
public class InnerMenuItem {
    /**
     * Title string.
     */
    public final String title;
    /**
     * Description string.
     */
    public final String description;

    /**
     * Instantiates a new Inner menu items.
     *
     * @param title       the title
     * @param description the description
     */
    public InnerMenuItem(String title, String description) {
        // Both fields are final, so an item's title and description cannot change after
        // construction.
        this.title = title;
        this.description = description;
    }
}
