// Stand-in for AE2's IEnergyService: the grid's AE energy.
package appeng.api.networking.energy;

import appeng.api.config.*;

public interface IEnergyService {
    double extractAEPower(double amount, Actionable mode, PowerMultiplier pm);
}
