// Stand-in for NeoForge's IEnergyStorage: an FE buffer seen from outside.
package net.neoforged.neoforge.energy;

public interface IEnergyStorage {
    int receiveEnergy(int toReceive, boolean simulate);
    int getEnergyStored();
    int getMaxEnergyStored();
}
