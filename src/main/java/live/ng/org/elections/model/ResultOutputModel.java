package live.ng.org.elections.model;

/**
 * The type Result output model.
 */
public class ResultOutputModel {
    /**
     * Party ID int.
     */
    public final int p_id;
    /**
     * Party title string.
     */
    public final String ptitle;
    /**
     * Party description string.
     */
    public final String pdescription;

    /**
     * Instantiates a new Result output model.
     *
     * @param p_id         the partyID
     * @param ptitle       the title
     * @param pdescription the description
     */
    public ResultOutputModel(int p_id, String ptitle, String pdescription) {
        // All three fields are public and final; values are stored as passed, with no null or
        // range check.
        this.p_id = p_id;
        this.ptitle = ptitle;
        this.pdescription = pdescription;
    }
}
