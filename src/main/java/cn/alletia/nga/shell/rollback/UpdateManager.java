/*
 * Applies a downloaded plugin update by moving two links under baseDir and undoes it on failure.
 * update.ini names three directories, stable, updates and patch, and the getters load these lazily
 * into properties. checkAndApply decides whether a verified patch should be applied. performUpdate
 * then points stable at the updates directory, stamps it, points updates at patch and deletes the
 * old stable directory, recording each attempted step as a bit through recordStep. On a failed
 * step, rollback uses those bits to relink what changed, or falls back to relinking both and
 * clearing directories.
 */
package cn.alletia.nga.shell.rollback;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;

import cn.alletia.nga.shell.log.ShellLogger;
import cn.alletia.nga.shell.update.config.UpdateConfig;
import cn.alletia.nga.shell.update.error.UpdateException;
import cn.alletia.nga.shell.update.report.UpdateReporter;
import cn.alletia.nga.shell.update.report.UpdateResult;
import cn.alletia.nga.shell.util.FileCopier;
import cn.alletia.nga.shell.util.FileUtils;
import cn.alletia.nga.shell.util.IoUtils;
import cn.alletia.nga.shell.util.VersionUtils;
import cn.alletia.nga.shell.verify.ApkVerifier;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Properties;

public class UpdateManager {
    /**
     * Link names under baseDir, taken from LINK_DIRS[0] and LINK_DIRS[1].
     */
    private final String stableDirName ;
    private final String updatesDirName ;
    /**
     * Null until the first load; after loadProperties it is non-null even when reading failed, and
     * then empty.
     */
    private Properties properties;
    /**
     * Step values are single bits so completedSteps can record them with OR; normalRollback starts
     * from the highest one recorded.
     */
    private static final int STEP_LOAD = 1;        //解析update.ini
    private static final int STEP_MOVE_PLUGINS = 2;//移动文件
    private static final int STEP_STABLE_LINK = 4; //更新stable软链
    private static final int STEP_UPDATE_VERIFY = 8;//生成stable验证文件
    private static final int STEP_UPDATE_LINK = 16;  //更新updates软链
    /**
     * Example after a fully successful performUpdate: 1 | 4 | 8 | 16 = 29; nothing in this class
     * clears it.
     */
    private int completedSteps = 0;                   //已执行步骤的位标记
    private String baseDir = "";                      //基本目录
    private String updateIniPath = "";                 //update.ini文件路径
    private static final String UPDATE_INI_NAME = "update.ini";
    private static final String FLAG_NAME = ".flag";

    /**
     * movePlugins中已拷贝的插件路径
     * */
    private LinkedList<String> movedPlugins = null;

    public UpdateManager(String baseDir) {
        String[] dirs = UpdateConfig.LINK_DIRS;
        stableDirName = dirs[0];
        updatesDirName = dirs[1];
        this.baseDir = baseDir;
        updateIniPath = this.baseDir + File.separator + UPDATE_INI_NAME;
    }

    /**
     * 强制回滚: 恢复updates与stable链接, 并清理目录
     */
    private boolean forceRollback() throws UpdateException {
        boolean result = true;

        // && relinks stable only if updates was relinked; both names come from update.ini, the
        // directories the links used before the update.
        result &= copyIfChanged(getUpdates(), updatesDirName)
                && copyIfChanged(getStable(), stableDirName);

        if (result) {
            // list() follows the link, so this tests whether the updates target has entries; with
            // entries that path goes through deleteDir, otherwise the stable path is deleted.
            File updateFile = new File(baseDir + File.separator + updatesDirName);
            String[] updateSubNames = updateFile.list();
            if ((null != updateSubNames) && updateSubNames.length>0){
                result &= FileUtils.deleteDir(updateFile);
            } else{
                result &= FileUtils.deletePath(baseDir + File.separator + stableDirName);
            }
        }

        // Any failure throws, so forceRollback returns only true.
        if (!result){
            throw new UpdateException("强制回滚失败,客户端严重异常!");
        }
        return result;
    }

    /**
     * 还原到最新一步修改之前,回滚本次升级操作
     * <pre>
     *     1.从最后一次最为正确的步骤开始回退,恢复链接
     *     2.若回退过程中出现问题,则采用forceRollback
     * </pre>
     * @return boolean
     */
    private boolean normalRollback() {
        // The highest recorded bit is the last step attempted. Example: 1 | 4 | 8 = 13 gives 8 and
        // relinks stable only; 29 gives 16 and relinks updates, then stable; 1 and 0 change
        // nothing and return true.
        boolean ret = true;
        // 从最后记录的步骤开始回退
        switch (Integer.highestOneBit(completedSteps)) {
            case STEP_LOAD:    //解析update.ini出现问题
                break;
            case STEP_MOVE_PLUGINS:
                break;
            case STEP_UPDATE_LINK://updates软链接异常
                ShellLogger.info("normalRollback, recover updates link");
                // No break follows: recovering updates falls through to the stable case, and &=
                // runs the stable relink even when this one failed.
                ret &= copyIfChanged(getUpdates(), updatesDirName);
                // 继续恢复stable链接
            case STEP_STABLE_LINK://stable软链接异常
            case STEP_UPDATE_VERIFY: //stable验证文件生成异常
                ShellLogger.info("normalRollback,recover stable link");
                ret &= copyIfChanged(getStable(), stableDirName);
                break;
            default:
                ret = true;
                break;
        }

        return ret;
    }

    private boolean hasProperties(){
        // Reads update.ini only while properties is null; later calls return true without reading
        // it again.
        return null == properties? loadProperties():true;
    }

    public boolean checkAndApply( Context context) {// 更新检查与应用
        boolean ret = false ;
        File file = new File(updateIniPath);
        // Returns false whenever update.ini is absent. It returns true only when the patch
        // directory verifies and isUpdateNeeded agrees, and then keeps both update.ini and the
        // patch for performUpdate.
        if (file.exists()){
            if( hasProperties() ){
                final String patch = getPatch();
                String patchVersion = baseDir + File.separator + patch;
                ApkVerifier verifier = new ApkVerifier(patchVersion);
                if (verifier.verifyApk(context) && isUpdateNeeded(context)) {
                    // 需要更新时保留update.ini
                    return true;
                }else{
                    // A patch that fails verification or is not needed is deleted; if loading
                    // failed, only update.ini below is deleted.
                    FileUtils.deletePath(patchVersion);
                }
            }
            FileUtils.deleteFile( file);
        }
        return ret;
    }

    /**
     * 清除指定插件更新记录的flag文件
     * @param plgName 插件文件夹名称
     * @return 是否清除成功
     */
    public boolean clearFlag(String plgName) {
        boolean result = false;
        String path = baseDir + File.separator + plgName + File.separator
                + FLAG_NAME;

        File file = new File(path);
        if (!file.exists()) {
            // A missing file counts as cleared, so the result is false only when delete() fails.
            result = true;
            ShellLogger.info("clearFlag, .flag文件不存在, folderName:" + plgName);
        } else {
            result = file.delete();
            ShellLogger.info("clearFlag, .flag文件删除"
                    + ((result) ? "成功" : "失败") + ", folderName:" + plgName);
        }

        return result;
    }

    /**
     * 读取.flag文件最后修改时间
     * @param folderName 所要读取的更新标记文件所在的父目录
     * @return .flag文件最后记录的日期如果不存在就返回空字符串
     */
    public String readFlag(String folderName) {
        String date = "";
        String path = baseDir + File.separator + folderName + File.separator
                + FLAG_NAME;
        long time = FileUtils.lastModified(path);
        // A modification time of 0 yields the empty string; otherwise the time is formatted as
        // yyyy-MM-dd.
        if (time != 0L) {
            date = DateFormat.format("yyyy-MM-dd", time).toString();
            ShellLogger.info("readFlag, .flag文件最后修改时间:" + date
                    + ", folderName:" + folderName);
        }
        return date;
    }

    public String getUpdates() {
        if (null == properties){
            loadProperties();
        }
        // getProperty returns null when the key is absent, including after a failed load.
        return properties.getProperty("updates");
    }

    public String getUpdateIniPath() {
        return updateIniPath;
    }

    public boolean loadProperties() {
        boolean ret = false ;
        // properties is replaced before reading, so a failed load leaves an empty set instead of
        // older values. Properties.load(InputStream) reads the file as ISO 8859-1, and any
        // exception counts as failure.
        properties = new Properties();
        FileInputStream file = null;

        try {
            file = new FileInputStream( new File(updateIniPath) );
            properties.load(file);
            ret = true ;
        } catch (Exception e) {
            ret = false ;
            e.printStackTrace();
        }finally {
            IoUtils.closeQuietly( file );
        }
        return ret;
    }

    public String getStable() {
        if (null == properties){
            loadProperties();
        }
        return properties.getProperty("stable") ;
    }

    private boolean isUpdateNeeded(Context context) {
        // 检测是否需要更新
        String patch = getPatch();
        // The patch directory must hold a plugin before any version is compared.
        boolean ret = VersionUtils.hasPlugin(context, baseDir + File.separator
                +patch);
        if (!ret) {
            return false;
        }
        // 比较assets中的版本与升级包版本
        String appVer = VersionUtils.getAssetVersion(context, UpdateConfig.ASSET_DIR);
        String upgradeVer = VersionUtils.getPluginVersion(context, baseDir, patch);
        // appChanged is true when compare(appVer, upgradeVer) is negative, the asset version
        // ranking below the patch.
        boolean appChanged = VersionUtils.compare(appVer, upgradeVer) < 0;

        // 读取stable与updates分区的插件版本
        String stableVer = VersionUtils.getDirVersion(context, baseDir + File.separator
                +stableDirName);
        String updatesVer = VersionUtils.getDirVersion(context, baseDir + File.separator
                +updatesDirName);
        // With appChanged, the patch must also rank above updates' version if present, else
        // stable's. Example: appChanged and compare(updatesVer, upgradeVer) = 0 gives false.
        // Without appChanged the result is false whatever the partitions hold.
        if (appChanged && !TextUtils.isEmpty(updatesVer)) {
            ret = VersionUtils.compare(updatesVer, upgradeVer) < 0;
        } else if ((appChanged) && !TextUtils.isEmpty(stableVer)) {
            ret = VersionUtils.compare(stableVer, upgradeVer) < 0;
        } else {
            ret = appChanged;
        }
        return ret;
    }

    private boolean recordStep(int step, boolean result) {
        // The step is marked done even when it failed, so normalRollback starts from the failed
        // step.
        completedSteps |= step;
        if (!result){
            // On failure rollback runs at once. The logged code changes from 0x12e to 0x12d only
            // when rollback returns true, and a thrown UpdateException is logged instead of
            // propagated.
            int code = 0x12e;
            try {
                if (rollback())
                    code = 0x12d;
            } catch (UpdateException e) {
                ShellLogger.error("checkStep,回滚失败", e);
            }
            ShellLogger.info("checkStep code=" + code);
        }
        // The step's result is returned unchanged so performUpdate can chain steps in an
        // if/else-if ladder.
        return result;
    }

    /**
     * 回滚本次升级操作
     * @return isSuccess 回滚是否成功
     */
    public boolean rollback() throws UpdateException {
        // With no steps recorded, forceRollback runs directly; otherwise it runs only when
        // normalRollback returns false, and its UpdateException reaches the caller.
        return (completedSteps == 0)?forceRollback():(normalRollback() || forceRollback());
    }

    /**
     * 执行更新操作
     * <pre>
     *     1.解析update.ini
     *     2.stable链接到updates指向的目录
     *     3.生成stable分区的验证文件
     *     4.updates链接到patch目录
     *     5.删除旧的stable目录与update.ini文件
     * </pre>
     * @return 更新操作结果 <p> null：成功
     */
    public UpdateResult performUpdate(String version){
        //上报开始更新事件
        UpdateReporter.reportStart();
        long startUpdateTime = System.currentTimeMillis();
        //更新操作map
        HashMap opMap = null;
        // The load result is kept for the first recordStep; readFlag's getPatch then reuses the
        // loaded properties.
        boolean loaded = hasProperties();
        // 读取升级包的下载时间
        String downloadTime = readFlag(getPatch());
        opMap = new HashMap<>(4);
        opMap.put("pluginVer", version);
        opMap.put("downloadTime", downloadTime);

        // In the else-if chain below, the first failing step has already been rolled back inside
        // recordStep, later steps are skipped and result names that step. stable is relinked to
        // the directory named by update.ini's updates key.
        UpdateResult result = null;
        /*解析 update.ini*/
        if (!recordStep(STEP_LOAD, loaded)){
            result = UpdateResult.PARSE_UPDATE_FAIL;
        }
        /*stable -> updates*/
        else if (!recordStep(STEP_STABLE_LINK, copyIfChanged( getUpdates(), stableDirName))){
            result = UpdateResult.CH_ST_LINK_FAIL;
        }
        else {
            //stable生成验证文件
            ApkVerifier stableVerifier = new ApkVerifier(baseDir
                    + File.separator + stableDirName);
            // Only when stable is stamped does updates move onto patch. The directory named by
            // update.ini's stable key, which rollback would relink stable to, is deleted only
            // after both link steps succeeded.
            if (!recordStep(STEP_UPDATE_VERIFY,
                    stableVerifier.writeVerifyStamp(stableVerifier.getApkChecksum()))){
                result = UpdateResult.UP_VERIFY_FAIL;
            }
            /*updates -> patch*/
            else if (!recordStep(STEP_UPDATE_LINK, copyIfChanged( getPatch(), updatesDirName))){
                result = UpdateResult.CH_UP_LINK_FAIL;
            }
            else {
                //删除上次的stable目录
                FileUtils.deletePath(baseDir+File.separator+getStable());
            }
        }

        //删除update.ini
        String updateIniPath = getUpdateIniPath();
        // update.ini is deleted on success and failure alike, so checkAndApply will not offer this
        // update again.
        FileUtils.deleteFile(updateIniPath);

        // A null result means every step succeeded; opMap then carries only pluginVer and
        // downloadTime.
        if (result == null){
            ShellLogger.info("ONLINE_UPDATE_SUCC");
            //上报更新成功事件
            UpdateReporter.reportSuccess(startUpdateTime, opMap);
        }
        else{
            opMap.put("code", result.getCode());
            opMap.put("msg", result.getMsg());
            ShellLogger.info("ONLINE_UPDATE_FAIL:" + opMap.toString());
            //上报更新失败事件
            UpdateReporter.reportFailure(startUpdateTime, opMap);
        }
        return result;
    }

    public String getPatch() {
        if (null == properties){
            loadProperties();
        }
        return properties.getProperty("patch");
    }

    private boolean movePlugins(String source ,String destination ){
        String srcDir = baseDir + File.separator + source ;
        String destDir = baseDir + File.separator + destination ;

        File file = new File(srcDir);
        boolean ret = false ;
        int state = 0 ;
        if (file.exists() && file.isDirectory()){// 存在,目录,则继续
            file = new File(destDir);
            if ( file.exists() ){
                file = new File(srcDir) ;
                File[] files = file.listFiles();
                if (null != files) {// 列出源目录下文件
                    for (File apk : files) {
                        // Only files ending in .apk are copied; other entries are skipped without
                        // changing state.
                        if (apk.getName().endsWith(".apk") ){
                            final String targetPluginPath = destDir + File.separator
                                    + apk.getName();
                            state = FileCopier.copy(apk.getAbsolutePath(), targetPluginPath, false) ;
                            // A state below 1 stops the loop; a state of exactly 1 records the
                            // target in movedPlugins, and higher states continue without
                            // recording.
                            if (state < 1) {
                                ShellLogger.error("movePlugins"+String.format("copy %s failed",apk.getAbsolutePath()));
                                break;
                            } else if (state < 2){
                                if (movedPlugins == null){
                                    movedPlugins = new LinkedList<>();
                                }
                                movedPlugins.addLast(targetPluginPath);
                            }
                        }
                    }
                    // ret reflects the last copy's state, so a source with no .apk files leaves
                    // state 0 and yields false.
                    ret = state > 0 ;
                }

            }
        }
        return  ret;
    }

    /**
     * 将destination链接指向source的实际目录, 已指向时不做处理
     */
    private boolean copyIfChanged(String source, String destination) {
        String srcDir = baseDir + File.separator + source;
        String linkDir = baseDir + File.separator + destination;
        final String realSrcDir = FileUtils.getRealPath(srcDir);
        File file = new File(linkDir);
        String realLinkDir = FileUtils.getRealPath(linkDir);
        // A link already resolving to the source's real directory counts as success with nothing
        // changed.
        if (realSrcDir.equals(realLinkDir)) {
            return true;
        }
        if(file.exists() || Files.isSymbolicLink(file.toPath())) {
            // delete() on a symlink removes the link, not its target, also when the target is
            // gone; a non-empty real directory here would not be removed.
            file.delete();
        }
        // The link targets the resolved source path, so when source is itself a link, destination
        // keeps its current target even if source is later relinked.
        if (FileUtils.createLink(new File(realSrcDir).getAbsolutePath(),
                linkDir))
            return true;
        return false;
    }
}
