package com.tordarex.ultimateshows.projections;

import com.sk89q.worldedit.EditSession;
import com.sk89q.worldedit.WorldEdit;
import com.sk89q.worldedit.WorldEditException;
import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.extent.clipboard.Clipboard;
import com.sk89q.worldedit.extent.clipboard.io.ClipboardFormats;
import com.sk89q.worldedit.extent.clipboard.io.ClipboardReader;
import com.sk89q.worldedit.function.operation.Operations;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.session.ClipboardHolder;
import com.tordarex.ultimateshows.UltimateShows;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;

import org.bukkit.World;

/**
 * Pastes the schematics in <data>/projections with WorldEdit and undoes the last paste of each.
 */
public class ProjectionsLib {
    /**
     * Projection names mapped to the edit session of their last paste, which undoProj undoes.
     */
    public static HashMap<String, EditSession> sessionHashMap = new HashMap<>();

    /**
     * Pastes the projection with its origin at x, y, z.
     */
    public static void pasteProj(World world, String name, int x, int y, int z) {
        paste(world, name, BlockVector3.at(x, y, z));
    }

    /**
     * Pastes the projection where it was copied, at the clipboard's own origin.
     */
    public static void loadProj(String name, World world) {
        paste(world, name, null);
    }

    private static void paste(World world, String name, BlockVector3 to) {
        File file = new File(UltimateShows.getInstance().getDataFolder().getAbsolutePath() + File.separator + "projections" + File.separator + name + ".schem");
        if (!file.exists()) {
            file = new File(UltimateShows.getInstance().getDataFolder().getAbsolutePath() + File.separator + "projections" + File.separator + name + ".schematic");
        }
        try (ClipboardReader reader = ClipboardFormats.findByFile(file).getReader(new FileInputStream(file))) {
            Clipboard clipboard = reader.read();
            EditSession editSession = WorldEdit.getInstance().newEditSession(BukkitAdapter.adapt(world));
            Operations.complete(new ClipboardHolder(clipboard).createPaste(editSession).to(to == null ? clipboard.getOrigin() : to).ignoreAirBlocks(false).build());
            editSession.close();
            sessionHashMap.put(name, editSession);
        } catch (IOException | WorldEditException e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts back the blocks that the last paste of this projection replaced.
     */
    public static void undoProj(String name) {
        EditSession editSession = sessionHashMap.remove(name);
        try (EditSession undo = WorldEdit.getInstance().newEditSession(editSession.getWorld())) {
            editSession.undo(undo);
        }
    }
}
