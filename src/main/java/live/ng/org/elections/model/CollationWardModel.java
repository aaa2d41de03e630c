package live.ng.org.elections.model;

/**
 * A ward's id, its name and its collation centre (racc).
 */
public class CollationWardModel {
    int ward_id;
    String ward;
    String racc;

    public CollationWardModel(int ward_id, String ward, String racc) {
        this.ward_id = ward_id;
        this.ward = ward;
        this.racc = racc;
    }

    public int getWard_id() {
        return ward_id;
    }

    public String getWard() {
        return ward;
    }

    public String getRacc() {
        return racc;
    }
}
