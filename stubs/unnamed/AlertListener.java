/* Stand-in for the ad SDK's listener type. */
package unnamed;

public interface AlertListener {
}
