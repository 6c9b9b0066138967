package app.api;

public class ApiFacade {
    /**
     * Gates DebugLog output; false by default.
     */
    public static boolean enabled = false;

    private static Exception lastError;

    /*
     * Runs an api request and returns the response, or an empty string on failure
     *
     * @param requestData request data
     *
     * @param appKey key sent with the request
     */
    public static String request(final String requestData, final String appKey) {

        String result = "";
        try {
            result = new SignedRequest(requestData, appKey).execute();
        } catch (Exception e) {
            // Holds only the most recent failure; each later one replaces it.
            lastError = e;
            DebugLog.error("ApiFacade", e.toString());
            e.printStackTrace();
        }
        // An empty result may be a failure or an empty response body.
        return result;
    }
}
