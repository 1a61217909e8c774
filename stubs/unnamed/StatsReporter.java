/* Stand-in for the ad SDK's stats reporter; reports nothing. */
package unnamed;

import android.content.Context;

final class StatsReporter {
	StatsReporter(Context context) {
	}

	void report() {
	}
}
