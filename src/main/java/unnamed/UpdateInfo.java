package unnamed;

/**
 * Reply of the update check: the jad file name and the build id that names its download folder.
 * Both stay null when the reply carries no new version.
 */
public final class UpdateInfo {
    public String fileName;
    public String versionPath;
}
