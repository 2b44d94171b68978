package com.mileza.tiles.android.interfaces;

/**
 * Interface denoting need for efficient data passage.
 *
 * @param <T> type of data to pick.
 */
public interface Pickable<T> {

    /**
     * Gets whether Pickable in carried object can be picked.
     *
     * @return true if objectcan be picked.
     */
    public boolean isPickable();

    /**
     * Returns data related to picked object.
     *
     * @return picked data object.
     */
    public T pick();
}
