// Stand-in for the Bukkit API (org.bukkit.block.Block): a block's material.
package org.bukkit.block;

import org.bukkit.Material;

public interface Block {
    Material getType();

    void setType(Material type);
}
