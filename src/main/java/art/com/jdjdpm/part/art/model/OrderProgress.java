/*
 * Mutable pair of a progress step name and whether that step is done, set by the constructor and
 * changeable through setters.
 */
package art.com.jdjdpm.part.art.model;

public class OrderProgress {

    private String pName;
    private boolean done;

    public OrderProgress(String pName, boolean done) {
        this.pName = pName;
        this.done = done;
    }

    public String getpName() {
        return pName;
    }

    public void setpName(String pName) {
        this.pName = pName;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }
}
