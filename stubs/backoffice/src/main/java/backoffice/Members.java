package backoffice;

import java.util.Map;
import java.util.function.Function;

/** Back-office stand-in: handlers for the jobs of one group (see README, "Stand-ins"). */
final class Members {
    private Members() {
    }

    static void register(BackOffice bo, Map<String, Function<BackOffice.Req, String>> lan,
            Map<String, Function<BackOffice.Req, String>> cloud) {
    }
}
