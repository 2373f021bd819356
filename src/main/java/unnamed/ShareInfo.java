/*
 * Holds the values for a share action and renders six of them as an ampersand-joined key=value
 * string. locale and carrier are never written by toString. Values are not escaped, and a null
 * field appears as the text "null".
 */
package unnamed;

public final class ShareInfo {
    public String appName;
    public String pageName;
    public String smsTitle;
    public String phoneModel;
    public String userId;
    public String buildId;
    public String locale;
    public String carrier;

    /**
     * Output order is appName, pageName, smsTitle, userId, buildId, phoneModel, with no trailing
     * ampersand.
     */
    public final String toString() {
        StringBuffer buffer;
        (buffer = new StringBuffer())
                .append(new StringBuffer().append("appName=")
                        .append(this.appName).toString()).append("&")
                .append(new StringBuffer().append("pageName=")
                        .append(this.pageName).toString()).append("&");
        buffer.append(new StringBuffer().append("smsTitle=")
                .append(this.smsTitle).toString()).append("&");
        buffer.append(new StringBuffer().append("userId=").append(this.userId)
                .toString()).append("&");
        buffer.append(new StringBuffer().append("buildId=")
                .append(this.buildId).toString()).append("&");
        buffer.append(new StringBuffer().append("phoneModel=")
                .append(this.phoneModel).toString());
        return buffer.toString();
    }
}
