package pitb.gov.pk.pestiscan.network.interfaces;

/**
 * Result of a request, always called on the main thread.
 */
public interface NetworkManagerInterface {

    /**
     * The reply parsed into the request's response class, or the reply body as a String when the
     * request named no class.
     */
    void onSuccess(Object result);

    /**
     * A transport error, an HTTP error status or a reply that could not be parsed.
     */
    void onFailure(String error);
}
