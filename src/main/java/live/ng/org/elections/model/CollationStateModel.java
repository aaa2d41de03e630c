/*
 * Holds an immutable pair of a state's numeric id and its name, both set once by the constructor.
 */
package live.ng.org.elections.model;

/**
 * Pairs a state id with its name.
 */
public class CollationStateModel {
    int state_id;
    String state;

    public CollationStateModel(int state_id, String state) {
        this.state_id = state_id;
        this.state = state;
    }

    public int getState_id() {
        return state_id;
    }

    public String getState() {
        return state;
    }
}
