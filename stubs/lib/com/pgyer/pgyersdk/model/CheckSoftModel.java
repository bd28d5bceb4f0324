// Stand-in for the Pgyer SDK's CheckSoftModel: a build the update service offers.
package com.pgyer.pgyersdk.model;

public class CheckSoftModel {

    private final String buildVersion;
    private final String buildVersionNo;
    private final String buildUpdateDescription;
    private final String buildShortcutUrl;

    public CheckSoftModel(String buildVersion, String buildVersionNo, String buildUpdateDescription, String buildShortcutUrl) {
        this.buildVersion = buildVersion;
        this.buildVersionNo = buildVersionNo;
        this.buildUpdateDescription = buildUpdateDescription;
        this.buildShortcutUrl = buildShortcutUrl;
    }

    public String getBuildVersion() {
        return buildVersion;
    }

    public String getBuildVersionNo() {
        return buildVersionNo;
    }

    public String getBuildUpdateDescription() {
        return buildUpdateDescription;
    }

    public String getBuildShortcutUrl() {
        return buildShortcutUrl;
    }
}
