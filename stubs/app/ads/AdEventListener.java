// Stand-in for the ad network's event listener: the screens that implement it handle no event, so it declares none.
package app.ads;

public interface AdEventListener {
}
