// Stand-in for playerAnimator's AnimationFormat: emote files known by their ending.
package dev.kosmx.playerAnim.core.data;

public enum AnimationFormat {
    JSON("json"),
    UNKNOWN(null);

    private final String extension;

    AnimationFormat(String extension) {
        this.extension = extension;
    }

    public static AnimationFormat byFileName(String fileName) {
        for (AnimationFormat format : values())
            if (format.extension != null && fileName.endsWith("." + format.extension)) return format;
        return UNKNOWN;
    }

    /** The ending, or null for a file that is no emote. */
    public String getExtension() {
        return extension;
    }
}
