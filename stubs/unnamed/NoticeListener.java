/* Stand-in for the ad SDK's notice type. */
package unnamed;

interface NoticeListener {
}
