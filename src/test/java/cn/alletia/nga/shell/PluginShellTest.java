/*
 * Robolectric checks of the plugin update folders. Stable and updates are symbolic links into
 * plugin folders under one root, and assets are released into stable. A loader is picked from
 * updates before stable, and update.ini drives applying, switching to and rolling back from a
 * patch folder. Each test starts from setUp's links and released assets, and the helpers write
 * patch folders and ini files directly on disk.
 */
package cn.alletia.nga.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.alletia.nga.shell.install.AssetCopier;
import cn.alletia.nga.shell.install.UpdateDirectory;
import cn.alletia.nga.shell.rollback.UpdateManager;
import cn.alletia.nga.shell.update.report.UpdateResult;
import cn.alletia.nga.shell.util.FilePath;
import cn.alletia.nga.shell.util.FileUtils;
import cn.alletia.nga.shell.verify.ApkVerifier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PluginShellTest {
    /**
     * File name of the loader APK inside each plugin folder.
     */
    private static final String LOADER = "cn.alletia.adpsdk.loader.apk";
    private final Context context = RuntimeEnvironment.getApplication();
    private UpdateDirectory plugins;

    @Before
    public void setUp() {
        plugins = new UpdateDirectory(context);
        // prepareLinks runs again after cleanUnverified, so each test starts with links set up
        // after the release.
        plugins.prepareLinks();
        plugins.cleanUnverified();
        plugins.prepareLinks();
    }

    /**
     * Resolves the link and keeps only the target folder's name, e.g. plugins_0.
     */
    private String real(String path) {
        return new File(FileUtils.getRealPath(path)).getName();
    }

    private File folder(String name) {
        return new File(plugins.getRootPath(), name);
    }

    private void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** A downloaded patch: its loader and version, stamped as verified. */
    private void patch(String name, String version) throws Exception {
        write(new File(folder(name), LOADER), "loader " + version);
        write(new File(folder(name), "version"), version);
        ApkVerifier verifier = new ApkVerifier(folder(name).getPath());
        // The stamp holds the checksum at this moment, so writing the loader afterwards makes it
        // fail verification, as patch_c shows.
        verifier.writeVerifyStamp(verifier.getApkChecksum());
    }

    private void ini(String stable, String updates, String patch) throws Exception {
        // Writes the three keys stable, updates and patch, one per line.
        write(folder("update.ini"), "stable=" + stable + "\nupdates=" + updates + "\npatch=" + patch + "\n");
    }

    @Test
    public void prepareLinksPutsUpdatesOnTheOtherFolderThanStable() throws Exception {
        // A fresh setup links stable to plugins_0 and updates to plugins_1.
        assertEquals("plugins_0", real(plugins.getStablePath()));
        assertEquals("plugins_1", real(plugins.getUpdatesPath()));

        Files.delete(new File(plugins.getUpdatesPath()).toPath());
        Files.delete(new File(plugins.getStablePath()).toPath());
        // Pointing stable at plugins_1 makes prepareLinks move updates to plugins_0.
        Files.createSymbolicLink(new File(plugins.getStablePath()).toPath(), folder("plugins_1").toPath());
        plugins.prepareLinks();
        assertEquals("plugins_0", real(plugins.getUpdatesPath()));
    }

    @Test
    public void cleanUnverifiedReleasesTheAssetsIntoStableAndDropsABadUpdates() throws Exception {
        assertTrue(new ApkVerifier(plugins.getStablePath()).verifyApk(context));
        // The released assets in stable carry version 1.0.0.
        assertEquals("1.0.0", new String(Files.readAllBytes(new File(plugins.getStablePath(), "version").toPath())).trim());

        // A loader without a verify stamp is removed from updates, while stable's copy stays.
        write(new File(plugins.getUpdatesPath(), LOADER), "unverified");
        plugins.cleanUnverified();
        assertFalse(new File(plugins.getUpdatesPath(), LOADER).exists());
        assertTrue(new File(plugins.getStablePath(), LOADER).exists());
    }

    @Test
    public void assetsThatCannotBeReleasedReportFailure() throws Exception {
        File blocker = folder("blocker");
        // A plain file sits where the target's parent folder must be, so the copy reports false.
        write(blocker, "a file where a folder would go");
        assertFalse(AssetCopier.copyAssetList(context, new FilePath(plugins.getAssetDir()), new FilePath(new File(blocker, "stable").getPath())));
    }

    @Test
    public void selectLoaderTakesUpdatesThenStableThenNothing() throws Exception {
        assertEquals(new File(plugins.getStablePath(), LOADER).getPath(), plugins.selectLoader());
        write(new File(plugins.getUpdatesPath(), LOADER), "newer");
        assertEquals(new File(plugins.getUpdatesPath(), LOADER).getPath(), plugins.selectLoader());

        FileUtils.deletePath(plugins.getUpdatesPath());
        FileUtils.deletePath(plugins.getStablePath());
        // With both folders gone, the result is an empty string, not null.
        assertEquals("", plugins.selectLoader());
    }

    @Test
    public void onlyAVerifiedNewerPatchIsApplied() throws Exception {
        patch("patch_a", "1.1.0");
        ini("plugins_0", "patch_a", "patch_a");
        // Version 1.1.0 with a valid stamp is applied, and update.ini is kept.
        assertTrue(new UpdateManager(plugins.getRootPath()).checkAndApply(context));
        assertTrue(folder("update.ini").exists());

        patch("patch_b", "0.9.0");
        ini("plugins_0", "patch_b", "patch_b");
        // Version 0.9.0, below both 1.0.0 and 1.1.0, is refused, and its folder and update.ini are
        // deleted.
        assertFalse(new UpdateManager(plugins.getRootPath()).checkAndApply(context));
        assertFalse(folder("patch_b").exists());
        assertFalse(folder("update.ini").exists());

        patch("patch_c", "1.2.0");
        write(new File(folder("patch_c"), LOADER), "changed after the stamp");
        ini("plugins_0", "patch_c", "patch_c");
        // A loader changed after stamping is refused and its folder deleted, even though its
        // version is higher.
        assertFalse(new UpdateManager(plugins.getRootPath()).checkAndApply(context));
        assertFalse(folder("patch_c").exists());
    }

    @Test
    public void performUpdateSwitchesStableAndUpdatesToThePatch() throws Exception {
        patch("patch_a", "1.1.0");
        ini("plugins_0", "patch_a", "patch_a");
        // A null result means success.
        assertNull(new UpdateManager(plugins.getRootPath()).performUpdate("1.1.0"));

        assertEquals("patch_a", real(plugins.getStablePath()));
        assertEquals("patch_a", real(plugins.getUpdatesPath()));
        // After the switch, both links name patch_a and the old plugins_0 folder is gone.
        assertFalse(folder("plugins_0").exists());
        assertTrue(new ApkVerifier(plugins.getStablePath()).verifyApk(context));
    }

    @Test
    public void aFailedStepRollsStableBack() throws Exception {
        ini("plugins_0", "missing", "missing");
        // The named patch folder does not exist, so the update ends in UP_VERIFY_FAIL, with stable
        // left on plugins_0 and update.ini removed.
        assertEquals(UpdateResult.UP_VERIFY_FAIL, new UpdateManager(plugins.getRootPath()).performUpdate("1.3.0"));

        assertEquals("plugins_0", real(plugins.getStablePath()));
        assertFalse(folder("update.ini").exists());
    }

    @Test
    public void withoutUpdateIniTheUpdateFailsToParse() {
        // With no update.ini on disk, the result is PARSE_UPDATE_FAIL and stable is untouched.
        assertEquals(UpdateResult.PARSE_UPDATE_FAIL, new UpdateManager(plugins.getRootPath()).performUpdate("1.1.0"));
        assertEquals("plugins_0", real(plugins.getStablePath()));
    }

    @Test
    public void forcedRollbackRelinksToTheIniUnderItsBaseFolder() throws Exception {
        patch("patch_a", "1.1.0");
        ini("plugins_0", "patch_a", "patch_a");
        Files.delete(new File(plugins.getStablePath()).toPath());
        // Stable is relinked to plugins_1 while update.ini still names plugins_0 as stable.
        Files.createSymbolicLink(new File(plugins.getStablePath()).toPath(), folder("plugins_1").toPath());

        // rollback returns true after relinking stable to the folder the ini names.
        assertTrue(new UpdateManager(plugins.getRootPath()).rollback());
        assertEquals("plugins_0", real(plugins.getStablePath()));
    }
}
