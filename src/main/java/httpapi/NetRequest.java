package httpapi;

/**
 * A POST request: the options and requests of HttpRequest, and a body.
 */
public abstract class NetRequest extends HttpRequest implements RequestParams {
}
