// Stand-in for the Spigot 1.8.8 API.
package org.bukkit.event.block;

public enum Action {
    /**
     * Bukkit also has LEFT_CLICK_BLOCK and PHYSICAL.
     */
    LEFT_CLICK_AIR, RIGHT_CLICK_AIR, RIGHT_CLICK_BLOCK
}
