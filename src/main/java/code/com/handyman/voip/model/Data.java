/*
 * Both strings are set only in the constructor, and with no getters, toString is the only way to
 * read them.
 */
package code.com.handyman.voip.model;

/**
 * One push of a CallUserApiRequest: its data, decoded to text, and its payload.
 */
public class Data {

    private String pushData;
    private String pushPayload;

    public Data(String pushData, String pushPayload) {
        this.pushData = pushData;
        this.pushPayload = pushPayload;
    }

    @Override
    public String toString() {
        return "Data{pushData=" + pushData + ", pushPayload=" + pushPayload + "}";
    }
}
