// Stand-in for the Spigot 1.8.8 API.
package org.bukkit;

public enum Material {
    /**
     * Holds four of Bukkit's many materials.
     */
    AIR, STONE, WOOD_SWORD, DIAMOND_SWORD;

    public static Material getMaterial(String name) {
        for (Material material : values()) {
            if (material.name().equals(name)) {
                return material;
            }
        }
        return null;
    }
}
