// Stand-in for NeoForge's EnergyStorage: an FE buffer with a capacity and a receive limit.
package net.neoforged.neoforge.energy;

public class EnergyStorage implements IEnergyStorage {
    protected int energy, capacity, maxReceive;

    /**
     * maxExtract is ignored and nothing can be extracted; NeoForge keeps it as the extract limit.
     */
    public EnergyStorage(int capacity, int maxReceive, int maxExtract) {
        this.capacity = capacity;
        this.maxReceive = maxReceive;
    }

    public int getEnergyStored() { return energy; }
    public int getMaxEnergyStored() { return capacity; }

    public int receiveEnergy(int toReceive, boolean simulate) {
        int received = Math.max(0, Math.min(capacity - energy, Math.min(maxReceive, toReceive)));
        if (!simulate) energy += received;
        return received;
    }
}
