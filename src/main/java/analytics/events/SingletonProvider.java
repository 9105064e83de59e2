/*
 * Lazily creates the FirebaseEventLogger and UserPropertyLogger singletons on first request and
 * stores each one in its class's static instance field. Both getters use double-checked locking on
 * this provider.
 */
package analytics.events;

public final class SingletonProvider {
    public FirebaseEventLogger getFirebaseEventLogger() {
        FirebaseEventLogger firebaseEventLogger = FirebaseEventLogger.instance;
        if (firebaseEventLogger == null) {
            synchronized (this) {
                // The field is read again inside the lock so that two threads which both saw null
                // cannot each create and publish a logger.
                firebaseEventLogger = FirebaseEventLogger.instance;
                if (firebaseEventLogger == null) {
                    firebaseEventLogger = new FirebaseEventLogger();
                    FirebaseEventLogger.instance = firebaseEventLogger;
                }
            }
        }
        // The local copy is returned, so the static field is read at most twice per call.
        return firebaseEventLogger;
    }

    public UserPropertyLogger getUserPropertyLogger() {
        UserPropertyLogger userPropertyLogger = UserPropertyLogger.instance;
        if (userPropertyLogger == null) {
            synchronized (this) {
                userPropertyLogger = UserPropertyLogger.instance;
                if (userPropertyLogger == null) {
                    userPropertyLogger = new UserPropertyLogger();
                    UserPropertyLogger.instance = userPropertyLogger;
                }
            }
        }
        return userPropertyLogger;
    }
}
