// Stand-in for the Sinch SDK (the calling service), which no registry here serves: the builder of a SinchClient
// for a context and a user id.
package com.sinch.android.rtc;

import android.content.Context;

public class Sinch {

    public static ClientBuilder getSinchClientBuilder() {
        return new ClientBuilder();
    }

    public static class ClientBuilder {
        private Context context;
        private String userId;

        public ClientBuilder context(Context context) {
            this.context = context;
            return this;
        }

        public ClientBuilder userId(String userId) {
            this.userId = userId;
            return this;
        }

        public SinchClient build() {
            return new SinchClient(context, userId);
        }
    }
}
