/*
 * Callback that receives a URL and a title and returns a boolean.
 */
package unnamed;

public interface UrlOpenListener {
    boolean onOpenUrl(String url, String title);
}
