/*
 * Holds one local government area as a numeric id paired with its name, both set by the
 * constructor and changeable afterwards through setters.
 */
package live.ng.org.elections.model;

public class CollationLGAModel {
    int lga_id;
    String lga;

    public CollationLGAModel(int lga_id, String lga) {
       this.lga_id =  lga_id;
        this.lga = lga;
    }

    public int getLga_id() {
        return lga_id;
    }

    public void setLga_id(int lga_id) {
        this.lga_id = lga_id;
    }

    public String getLga() {
        return lga;
    }

    public void setLga(String lga) {
        this.lga = lga;
    }
}
