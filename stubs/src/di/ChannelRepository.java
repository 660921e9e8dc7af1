// Stand-in for Fetch2's FetchConfiguration (Fetch2 is not served), under the name ApplicationLevel uses.
package di;

import android.content.Context;

public class ChannelRepository {

    final Context context;
    final int threads;
    final boolean debug;

    private ChannelRepository(Builder b) {
        context = b.context;
        threads = b.threads;
        debug = b.debug;
    }

    public static class Builder {
        private final Context context;
        private int threads = 1;
        private boolean debug;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        /** Downloads that run at the same time. */
        public Builder setThreads(int threads) {
            this.threads = threads;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        /** Size of the download buffer cache, in MB (this stand-in streams straight to the file). */
        public Builder setCacheSize(int megabytes) {
            return this;
        }

        public ChannelRepository build() {
            return new ChannelRepository(this);
        }
    }
}
