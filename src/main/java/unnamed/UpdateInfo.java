package unnamed;

/**
 * Reply of the update check: the jad and jar file names and the build id that names their
 * download folder. All stay null when the reply carries no new version.
 */
public final class UpdateInfo {
    public String jadName;
    public String jarName;
    public String buildId;
}
