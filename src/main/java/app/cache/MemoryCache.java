package app.cache;

/**
 * The in-memory side of AppResources' image cache. AppResources only creates it and calls nothing
 * on it, so it has no members.
 */
public class MemoryCache {
}
