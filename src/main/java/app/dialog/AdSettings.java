package app.dialog;

/**
 * Tells whether the banner ads may run: only once the user's consent is resolved (given, or not
 * required), as ConsentManager reads it.
 */
public final class AdSettings {
    public boolean isAdEnabled() {
        // Builds a fresh ConsentManager on every call rather than keeping one.
        return new ConsentManager().isConsentResolved();
    }
}
