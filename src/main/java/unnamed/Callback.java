/*
 * Callback that receives a response string with its request name and may throw.
 */
package unnamed;

public interface Callback
{
    void apply(final String response, final String requestName) throws Exception;
}
