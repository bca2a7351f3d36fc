// Stand-in for the Spigot 1.8.8 API: the console world has no places.
package org.bukkit;

public class Location {
}
