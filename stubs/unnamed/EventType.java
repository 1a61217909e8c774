/* Stand-in for the ad SDK's tracked event names. */
package unnamed;

enum EventType {
	push_call, landing_page_displayed
}
