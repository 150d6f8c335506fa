/*
 * Stores three values as given: a dispencernum, an availabile flag and a busywithcarnum. All three
 * are set through the only constructor and can be changed through setters.
 */
package code.com.handyman.model;

public class carinfo {

    int dispencernum;
    boolean availabile;
    int busywithcarnum;

    /**
     * Nothing links the flag to busywithcarnum, so availabile true with a nonzero busywithcarnum
     * is stored as is, and negative numbers are accepted.
     */
    public carinfo(int dispencernum, boolean availabile, int busywithcarnum){
        this.dispencernum = dispencernum;
        this.availabile = availabile;
        this.busywithcarnum = busywithcarnum;
    }

    public int getBusywithcarnum() {
        return busywithcarnum;
    }

    public int getDispencernum() {
        return dispencernum;
    }

    public boolean isAvailabile() {
        return availabile;
    }

    public void setAvailabile(boolean availabile) {
        this.availabile = availabile;
    }

    public void setBusywithcarnum(int busywithcarnum) {
        this.busywithcarnum = busywithcarnum;
    }

    public void setDispencernum(int dispencernum) {
        this.dispencernum = dispencernum;
    }

    @Override
    public String toString() {
        return "carinfo{" +
                "dispencernum=" + dispencernum +
                ", availabile=" + availabile +
                ", busywithcarnum=" + busywithcarnum +
                '}';
    }
}
