/*
 * Stand-in for the Crashlytics core of the crash-reporting service, which no registry here serves:
 * it holds whether reporting is disabled and reports nothing.
 */
package com.crashlytics.android.core;

public class CrashlyticsCore {

    private final boolean disabled;

    private CrashlyticsCore(boolean disabled) {
        this.disabled = disabled;
    }

    /**
     * Only the disabled flag can be set on this builder, while the library's builder offers
     * further settings.
     */
    public static class Builder {
        private boolean disabled;

        public Builder disabled(boolean disabled) {
            this.disabled = disabled;
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore(disabled);
        }
    }
}
