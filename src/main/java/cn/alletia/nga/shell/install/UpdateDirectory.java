/*
 * Lays out the shell's plugin data under the app data directory and keeps it consistent. Two
 * links, stable and updates, point into a fixed set of plugin directories. prepareLinks creates
 * those directories and any missing link. cleanUnverified checks stable and then updates with
 * ApkVerifier, refilling stable from assets when it fails. resetAndRelease wipes the plugin
 * directories and copies the assets again, and selectLoader picks the loader APK, preferring
 * updates. update.ini, read by UpdateManager, is removed whenever cleanUnverified discards
 * updates.
 */
package cn.alletia.nga.shell.install;

import android.content.Context;
import android.text.TextUtils;

import cn.alletia.nga.shell.log.ShellLogger;
import cn.alletia.nga.shell.update.config.UpdateConfig;
import cn.alletia.nga.shell.util.FilePath;
import cn.alletia.nga.shell.util.FileUtils;
import cn.alletia.nga.shell.natives.SoftLinkHelper;
import cn.alletia.nga.shell.verify.ApkVerifier;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UpdateDirectory {
    private Context context;            //Application的context
    private String rootPath;            //数据根目录(应用数据目录下的assetDir子目录)
    private String assetDir;            //assets下插件存放根目录
    private String stablePath;          //stable链接完整路径
    private String updatesPath;         //updates链接完整路径

    private static final String UPDATE_INI_NAME = "update.ini";
    private static final String PLG_LOADER = "cn.alletia.adpsdk.loader.apk";
    private final String updateIniPath;            //update.ini

    public UpdateDirectory(Context context) {
        this.context = context.getApplicationContext() ;
        this.assetDir = UpdateConfig.ASSET_DIR ;

        // getFilesDir().getParent() is the app's data directory, so rootPath is that directory
        // plus ASSET_DIR. LINK_DIRS must hold at least two names, stable first and updates second.
        FilePath file = new FilePath( this.context.getFilesDir().getParent());
        this.rootPath = file.append(assetDir).toString();

        String delim = File.separator;
        String[] dirs = UpdateConfig.LINK_DIRS;
        this.stablePath = this.rootPath + delim + dirs[0];
        this.updatesPath = this.rootPath + delim + dirs[1];
        this.updateIniPath = this.rootPath + delim + UPDATE_INI_NAME;
    }

    /**
     * 获取stable软连接指向的插件目录在列表中的索引
     */
    private int findLinkIndex( List<String> pluginDirs ){
        // An empty readLink result keeps index 0. A target that no longer exists is looked up as
        // "", which, like any name outside pluginDirs, gives -1 unless PLUGIN_DIRS holds an empty
        // name; prepareLinks turns -1 into next index 0.
        String linkPath = rootPath + File.separator + UpdateConfig.LINK_DIRS[0];
        File linkFile = new File(linkPath);
        String linkedName = SoftLinkHelper.getInstance().readLink(linkFile.getAbsolutePath());
        int index = 0;
        if (!TextUtils.isEmpty(linkedName)) {
            linkFile = new File(linkedName);
            index = pluginDirs.indexOf(linkFile.exists() ? linkFile.getName() : "");
        }
        return index;
    }

    /**
     * 准备软连接, 使stable与updates指向插件目录中的两个
     */
    public final void prepareLinks() {
        String dataRootPath = rootPath;
        String plugins[] = UpdateConfig.PLUGIN_DIRS;

        // 创建plugins目录
        for (String plugin : plugins) {
            FileUtils.makeDirs( dataRootPath + File.separator + plugin);
        }

        // 指定加载目录，链接到stable与update目录
        List<String> pluginDirs = new ArrayList<>(Arrays.asList(UpdateConfig.PLUGIN_DIRS));
        int linkLength = UpdateConfig.LINK_DIRS.length;
        for (int i = 0; i < linkLength; i++) {
            // 分别处理stable与updates软连接
            String linkPath = dataRootPath + File.separator + UpdateConfig.LINK_DIRS[i];
            // File.exists follows links, so a link whose target is gone counts as missing and is
            // replaced.
            File linkFile = new File(linkPath);

            // 判断stable与update目录是否已经存在
            if (!linkFile.exists()) {
                // 首次创建 stable链接到plugins目录中的第一个
                if (i == 0) {
                    // stable comes first in the loop. Recreating it also drops updates, so the
                    // next pass finds updates missing and links it to the directory after
                    // stable's; removeLink clears any dangling link before createLink.
                    FileUtils.removeLink(linkFile.getAbsolutePath());
                    FileUtils.createLink(dataRootPath + File.separator + pluginDirs.get(0), linkPath);

                    // 删除updates链接
                    linkPath = dataRootPath + File.separator + UpdateConfig.LINK_DIRS[i + 1];
                    FileUtils.removeLink(new File(linkPath).getAbsolutePath());
                } else { //切换到下一个目录作为应用分区，交替切换
                    int index = findLinkIndex(pluginDirs);
                    // Example with PLUGIN_DIRS of two names A and B: stable on A gives index 0 and
                    // updates goes to B; stable on B gives 1, and (1 + 1) % 2 = 0 puts updates on
                    // A; index -1 also gives 0.
                    int nextIndex = (index + 1) % pluginDirs.size();
                    FileUtils.removeLink(linkFile.getAbsolutePath());
                    FileUtils.createLink(dataRootPath + File.separator + pluginDirs.get(nextIndex), linkPath);
                }
            }
        }
    }

    public Context getContext() {
        return context;
    }

    public String getAssetDir() {
        return assetDir;
    }

    public String getRootPath() {
        return rootPath;
    }

    public String getStablePath() {
        return stablePath;
    }

    public String getUpdatesPath() {
        return updatesPath;
    }

    /**
     * 重置, 从assets目录重新拷贝list文件指定的文件到stable目录
     * <pre>
     *     1.删除plugins目录
     *     2.从assets重新拷贝list指定的文件到stable目录中
     * </pre>
     */
    public final void resetAndRelease() {
        // 删除插件目录
        String dataRootPath = rootPath;
        // The plugin directories are the targets of both links, so their contents are gone before
        // the assets are copied into stablePath again.
        String plugins[] = UpdateConfig.PLUGIN_DIRS;
        for (String plugin : plugins) {
            FileUtils.deletePath( dataRootPath + File.separator + plugin);
        }

        // 重新拷贝宿主文件到新的目录
        ApkVerifier stableVerifier = new ApkVerifier(stablePath);
        // The checksum is taken only after a successful copy, so it comes from the files just
        // copied; on failure no stamp is written.
        if (AssetCopier.copyAssetList(context, new FilePath(assetDir), new FilePath(stablePath))) {
            ShellLogger.info("reset,release OK");
            // 创建完成后写验证文件
            stableVerifier.writeVerifyStamp(stableVerifier.getApkChecksum());
        }
    }

    /**
     * 判断应使用的loader插件
     * 1.优先使用updates下的loader
     * 2.若updates下不存在loader的情况下，使用stable下的loader
     * @return loader的完整路径, 都不存在时为空字符串
     */
    public final String selectLoader(){
        // Only existence is checked here, not ApkVerifier; an empty result means neither updates
        // nor stable holds the loader.
        String path = "";
        path = updatesPath + File.separator + PLG_LOADER;
        if (!new File(path).exists()) {
            path = stablePath + File.separator + PLG_LOADER;

            if ( !new File(path).exists() ) {
                path = "";
                ShellLogger.error("selectLoader,can not find loader plugin: "+PLG_LOADER);
            }
        }
        return path;
    }

    /**
     * 清理未通过校验的目录
     * <pre>
     *     1.优先判断stable目录，若校验失败，删除stable与updates及update.ini, 并从assets重新拷贝
     *     2.若stable目录校验通过而updates校验失败，则删除updates与update.ini
     * </pre>
     */
    public final void cleanUnverified() {
        // 校验Stable Path
        ApkVerifier apkVerifier = new ApkVerifier(stablePath);
        // A failing stable discards everything. update.ini goes first, because
        // UpdateManager.checkAndApply returns false without that file and so offers no update onto
        // the directories deleted below. stable is then refilled from UpdateConfig.ASSET_DIR, the
        // value the constructor stored in assetDir.
        if (!apkVerifier.verifyApk(context)) {// 校验失败
            // 删除update.ini
            FileUtils.deleteFile( updateIniPath);

            // 删除分区目录
            // updates
            FileUtils.deletePath(updatesPath);
            // stable
            FileUtils.deletePath(stablePath);

            // stable校验失败, 重新拷贝宿主文件到stable目录
            if (AssetCopier.copyAssetList(context, new FilePath(UpdateConfig.ASSET_DIR), new FilePath(stablePath))) {
                // The stamp is written only when every listed asset was copied, so a failed copy
                // leaves stable unstamped.
                ShellLogger.info("cleanUnverifiedDir release OK");
                // 创建完成后写验证文件
                apkVerifier.writeVerifyStamp(apkVerifier.getApkChecksum());
            }
        } else {
            ShellLogger.info("cleanUnverifiedDir verify OK");// stable校验通过
            //校验Updates Path
            apkVerifier = new ApkVerifier(updatesPath);
            if (!apkVerifier.verifyApk(context)) {
                FileUtils.deleteFile(updateIniPath); //删除update.ini
                // 删除分区目录, updates
                FileUtils.deletePath(updatesPath);
            }
        }
    }
}
