// Stand-in for AE2's PowerMultiplier: scales AE amounts; CONFIG follows powerRatios.usageMultiplier (default 1.0).
package appeng.api.config;

public enum PowerMultiplier {
    ONE, CONFIG;

    public double multiplier = 1;

    public double multiply(double in) { return in * multiplier; }

    public double divide(double in) { return in / multiplier; }
}
