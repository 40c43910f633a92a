package unnamed;

/**
 * Load listener of a small-feed request.
 */
public class SmallFeedListener extends FeedListener {
}
