// Stand-in for AE2's PowerMultiplier: scales AE amounts; CONFIG follows powerRatios.usageMultiplier (default 1.0).
package appeng.api.config;

public enum PowerMultiplier {
    CONFIG;

    private final double multiplier = 1; // AE2's powerRatios.usageMultiplier, default 1.0

    public double multiply(double in) { return in * multiplier; }

    public double divide(double in) { return in / multiplier; }
}
