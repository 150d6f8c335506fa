package code.com.handyman.remote;

public class ApiContract {
    /**
     * Must end with "/", because Retrofit's baseUrl rejects a URL whose path lacks a trailing
     * slash. The system property handyman.base.url points it at another server.
     */
    public static final String BASE_URL = System.getProperty("handyman.base.url", "https://api.handyman-app.example/v1/");
    public static final String URL_SIGNUP = BASE_URL + "signup";

    public static final String GET_CATEGORY = BASE_URL + "categories";

    public static final String URL_ORDER_SERVICE = BASE_URL + "requests";

    public static final String URL_SINCH_MISSEDCALL = BASE_URL + "sinch/missedcall";

    public static final String URL_GET_USER = BASE_URL + "users";
}
