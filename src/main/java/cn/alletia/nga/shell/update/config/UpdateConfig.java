package cn.alletia.nga.shell.update.config;

/**
 * Where the plug-ins live: ASSET_DIR names both the assets folder of the bundled plug-ins and the
 * app data folder of the partitions; LINK_DIRS are the links stable and updates, PLUGIN_DIRS the
 * two folders they alternate on.
 */
public class UpdateConfig {
    /**
     * Also used as an asset path: FilePath adds a leading separator, which the asset lookup then
     * cuts off.
     */
    public static final String ASSET_DIR = "nga_plugins";
    public static final String[] LINK_DIRS = {"stable", "updates"};
    public static final String[] PLUGIN_DIRS = {"plugins_0", "plugins_1"};
}
