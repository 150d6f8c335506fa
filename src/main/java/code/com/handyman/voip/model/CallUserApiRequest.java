/*
 * A data holder whose toString prints the user id and each Data's own toString. data is a public,
 * mutable list that stays empty until pushes are added.
 */
package code.com.handyman.voip.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The body posted to constants.URL_SINCH: the user to push to and the pushes the SDK asked for.
 */
public class CallUserApiRequest {

    private String userId;
    public List<Data> data = new ArrayList<>();

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "CallUserApiRequest{userId=" + userId + ", data=" + data + "}";
    }
}
